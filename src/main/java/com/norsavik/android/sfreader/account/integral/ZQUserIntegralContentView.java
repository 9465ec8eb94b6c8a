/*
 * Shows a local HTML page in a WebView under a title bar. The layout, title and back button are
 * wired at construction, but the WebView is only configured and loaded when handleEvent receives
 * 13. The back button raises pop event 17 for the hosting activity.
 */
package com.norsavik.android.sfreader.account.integral;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader10000492.R;

public class ZQUserIntegralContentView extends FrameLayout
{
	Context 						mContext;

	public static ZQUserIntegralContentView newZQUserIntegralContentView(Context c)
	{
		return new ZQUserIntegralContentView(c);
	}

	private ZQUserIntegralContentView(Context c)
	{
		super(c);
		mContext 	= c;
		buildLayoutTree(c);
	}

	private void buildLayoutTree(Context c)
	{
		View v 		= View.inflate(c, R.layout.read_news_detail_web, null);
		addView(v, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		v.findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ZQBinder.dispatchPopEvent(c, 17, null, 0L);
			}
		});

		((TextView)v.findViewById(R.id.common_title_tv)).setText(R.string.zq_account_integral);
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data)
	{
		if(13 == nEvent)
		{
			handleInitData();
		}
	}

	protected void handleInitData()
	{
		WebView webView = (WebView)findViewById(R.id.zqWebView);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);

		// Loading the URL into the same WebView and returning true keeps every followed link
		// inside this view instead of handing it to another app.
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});

		// The page is read from the app's assets folder, so showing it needs no network.
		webView.loadUrl("file:///android_asset/zq_account_integral.html");
	}
}

/*
 * Shows one task's web page under a title bar. Event 13 takes the Intent from the event data, sets
 * the title from zq_task_name and dispatches ZQGetUserTaskInfoAction for zq_task_id. The OK
 * callback posts the JSON to mH, where loadTaskInfoUrl loads its url into the WebView. The back
 * button sends pop event 17.
 */
package com.norsavik.android.sfreader.account.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.ZQGetUserTaskInfoAction;

import org.json.JSONException;
import org.json.JSONObject;

public class ZQUserTaskInfoContentView extends FrameLayout {
	Context mContext;
	/**
	 * handleMessage does nothing; the handler only moves the callback's result onto the thread
	 * that built the view.
	 */
	protected Handler mH = new Handler() {
		@Override
		public void handleMessage(final Message m) {
		}
	};

	public static ZQUserTaskInfoContentView newZQUserTaskInfoContentView(
			final Context c) {
		return new ZQUserTaskInfoContentView(c);
	}

	private ZQUserTaskInfoContentView(final Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}

	private void buildLayoutTree(final Context c) {
		final View v = View.inflate(c, R.layout.read_news_detail_web, null);
		addView(v, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		v.findViewById(R.id.common_title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						ZQBinder.dispatchPopEvent(c,
								17, null,
								0);
					}
				});
	}

	public void handleEvent(final int nEvent, final ZQBinder.BinderData data) {
		switch (nEvent) {
		case 13:
			handleInitData(data);
			break;
		}
	}

	protected void handleInitData(final ZQBinder.BinderData data) {
		final Context c = mContext;
		// data must hold an Intent whose extras carry both keys, as ZQUserTaskInfoActivity
		// supplies them.
		final Intent intent = (Intent) data.getObject();
		final String id = intent.getExtras().getString(
				"zq_task_id");
		final String name = intent.getExtras().getString(
				"zq_task_name");

		final TextView tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText(name);

		ZQThreadDispatcher.dispatch(new ZQGetUserTaskInfoAction(c, id, new ActionListenerStub() {
			public void OK(Object obj) {
				final JSONObject bean = (JSONObject) obj;
				mH.post(new Runnable() {
					public void run() {
						loadTaskInfoUrl(bean);
					}
				});
			}
		}));
	}

	protected void loadTaskInfoUrl(JSONObject bean) {
		try {
			// If the url key is missing, the empty catch is reached and the WebView is left
			// unloaded.
			final String url = bean.getString("url");
			WebView webView = (WebView) findViewById(R.id.zqWebView);
			WebSettings ws = webView.getSettings(); 
			ws.setSupportZoom(false);
			ws.setJavaScriptEnabled(true);
			// Links followed inside the page load in this same WebView, because the client loads
			// them itself and returns true.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(final WebView view,
						final String url) {
					view.loadUrl(url);
					return true;
				}
			});

			webView.loadUrl(url);
		} catch (final JSONException ex) {
		}
	}
}

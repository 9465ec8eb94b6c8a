/*
 * Shows a detail page in a full-size WebView under a title bar. The constructor inflates the
 * layout and wires up the WebView and the back button, but it loads no page. Event 13, passed to
 * handleEvent, then loads the URL carried in the binder data, so nothing appears until that event
 * arrives. The back button dispatches pop event 17 through ZQBinder. The inner chrome client
 * answers every JavaScript dialog itself, so the page never opens a native dialog.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader10000492.R;

import logic.util.Utils;

public class ZQNewsInfoContentView extends FrameLayout {
	private ImageView btnBack;
	private TextView tvTitle;
	private WebView wvSpecial;
	public static ZQNewsInfoContentView newZQNewsInfoContentView(Context c) {
		return new ZQNewsInfoContentView(c);
	}
	
	Context mContext;
	private ZQNewsInfoContentView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}
	
	private void buildLayoutTree(final Context c) {
		View v = View.inflate(c,R.layout.read_news_detail_web,null);
		this.addView(v,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		btnBack=(ImageView)v.findViewById(R.id.common_title_back);
		tvTitle=(TextView)v.findViewById(R.id.common_title_tv);
		wvSpecial=(WebView)v.findViewById(R.id.zqWebView);
		tvTitle.setText("详情");
		
		WebSettings ws=wvSpecial.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);
		
		wvSpecial.setWebChromeClient(new HarlanWebChromeClient());
        wvSpecial.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                	// Each clicked link loads in this same WebView, and returning true keeps the
                	// navigation here instead of handing the URL to another app.
                	view.loadUrl(url);
                    return true;
                }
        });
		
		btnBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// 17: pop back from the detail page
				ZQBinder.dispatchPopEvent(c, 17, null, 0);
			}
			
		});
	}

	public void handleEvent(int nEvent,ZQBinder.BinderData data) {
		// 13: initialise the content view
		if (13==nEvent) {
			handleInitData(data);
		}
		
	}

	protected void handleInitData(ZQBinder.BinderData data) {
        // Only the string slot of the binder data is read, so the caller must put the page URL
        // there.
        String url  = data.getString();
        wvSpecial.loadUrl(url);
	}
	protected class HarlanWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url,
                        String message, JsResult result) {
                // Alerts become toasts, and confirming the result lets the page's script carry on
                // at once.
                Utils.showToast(ZQNewsInfoContentView.this.mContext, message);
                result.confirm();
                return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url,
                        String message, JsResult result) {
                // Confirm dialogs are always cancelled, so page script sees them as declined and
                // gets false.
                result.cancel();
                return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                        String defaultValue, JsPromptResult result) {
                // Prompts are always cancelled too, so page script gets null and no input.
                result.cancel();
                return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                        String message, JsResult result) {
                // Confirming lets the page unload without asking the user.
                result.confirm();
                return true;
        }
}

}

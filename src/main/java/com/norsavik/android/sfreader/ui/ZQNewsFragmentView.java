/*
 * Shows enterprise news in a WebView held by one shared static view instance. Building the layout
 * loads a default page from ActionConstant.server and sends message 13. That message shows the
 * progress bar and hands a QryEnterpriseNewsUrlAction to ZQThreadDispatcher, whose ENAction
 * callbacks post back to mHandler to load the returned or default page. Page scripts call the
 * "zqreader" bridge, whose calls become message 4196 on mHandler, and gotoNewsDetail turns the
 * link into a URL and dispatches it as pop event 19 through ZQBinder.
 */
package com.norsavik.android.sfreader.ui;

import android.net.Uri;
import android.content.Intent;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseNewsUrlAction;

import logic.util.AppConfig;
import logic.util.Utils;

public class ZQNewsFragmentView extends FrameLayout{
	Context mContext;
	/**
	 * Shared instance returned by newZQNewsFragmentView until destroyTheView clears it.
	 */
	static ZQNewsFragmentView mTheView;
	
	private WebView wvWeb;
	private LinearLayout webProgress;
	// set once the server-provided news URL has been loaded; links are then absolute
	private boolean isResvle = false;
	/**
	 * Default page URL, loaded first; ENAction compares against it to skip reloading the same
	 * page.
	 */
	private String mStrUrlWillLoad;
	
    /**
     * Created without a Looper, so it runs on the thread that builds the view; script calls and
     * network callbacks reach the WebView only through it.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
        	int nType = msg.what;
        	// 4196 carries a link from the script bridge; 13 is sent once, at the end of
        	// buildLayoutTree.
        	if(4196 == nType)
        	{
        		String strMessage = (String)msg.obj;
				
				gotoNewsDetail(strMessage);
        	}
        	else if(13 == nType){
        		ZQNewsFragmentView.this.showView(0);
        		ActionListener actionListener = new ENAction();
        		QryEnterpriseNewsUrlAction action = new QryEnterpriseNewsUrlAction(mContext, ActionConstant.phone_number, actionListener);
        		ZQThreadDispatcher.dispatch(action);
        	}
        }
    };
    
	private class ENAction implements ActionListener {
		@Override
		public void OK(Object bean) {
			String url = (String) bean;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					String urlWillLoad = url;
					if (Utils.isEmpty(url)) {
						ZQNewsFragmentView.this.showView(1);
						urlWillLoad = ActionConstant.server + "/zqsw_website/index.html?enterprise_id=" + AppConfig.getEnterpriseId();
					}
					// An empty server answer falls back to the default URL, which equals
					// mStrUrlWillLoad, so the page already loaded is kept and isResvle stays
					// false; showView(1) above has made it visible.
					if (urlWillLoad.compareTo(mStrUrlWillLoad) == 0) {
						return;
					}
					ZQNewsFragmentView.this.wvWeb.loadUrl(urlWillLoad);
					// From here on, links from the page reach gotoNewsDetail as full URLs and are
					// used unchanged.
					isResvle = true;
				}
			});
		}

		@Override
		public void ERROR(int resultCode, String errorMsg) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ZQNewsFragmentView.this.wvWeb.loadUrl(ActionConstant.server + "/zqsw_website/index.html?enterprise_id=" + AppConfig.getEnterpriseId());
				}
			});
		}

		@Override
		public void HTTPERROR(int resultCode) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ZQNewsFragmentView.this.wvWeb.loadUrl(ActionConstant.server + "/zqsw_website/index.html?enterprise_id=" + AppConfig.getEnterpriseId());
				}
			});
		}
	}
	
    private ZQNewsFragmentView(Context context)
    {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }
    
    public static void destroyTheView()
    {
    	mTheView = null;
    }
    
    /**
     * Reuses the shared instance across calls, ignoring the context after the first; if it is
     * still attached, its old parent is emptied so the caller can add it again.
     */
    public static ZQNewsFragmentView newZQNewsFragmentView(Context context)
    {
    	if(mTheView != null)
    	{
    		ViewGroup parent = (ViewGroup)mTheView.getParent();
    		if(parent != null)
    		{
    			parent.removeAllViewsInLayout();
    		}
    	}
    	else
    	{
    		mTheView = new ZQNewsFragmentView(context);
    	}
    	
    	return mTheView;
    }
    
    protected void buildLayoutTree(Context context)
    {
    	View view = View.inflate(context, R.layout.read_news_web, null);
		addView(view, new LinearLayout.LayoutParams(-1, -1));
		
		wvWeb = (WebView) view.findViewById(R.id.read_news_web_web);
		webProgress = (LinearLayout) view.findViewById(R.id.news_web_progress);

		wvWeb.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				default:
					return false;
				}
			}
		});

		WebSettings settings = wvWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		// Must be set before message 13 is sent below, since ENAction compares the server URL
		// against it.
		mStrUrlWillLoad = ActionConstant.server + "/zqsw_website/index.html?enterprise_id=" + AppConfig.getEnterpriseId();
		wvWeb.loadUrl(mStrUrlWillLoad);
		wvWeb.setWebChromeClient(new HarlanWebChromeClient());
		wvWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String serverHost = Uri.parse(ActionConstant.server).getHost();
				if (serverHost != null && serverHost.equals(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
		});

		wvWeb.addJavascriptInterface(new SubMaintenanceJavaScriptInterface(),"zqreader");
		mHandler.sendEmptyMessage(13);
    }
    
    public void handleEvent(int nEvent, ZQBinder.BinderData data)
    {
    }
    
    private void gotoNewsDetail(String src){
    	// Before the server URL is loaded, links are relative: src "a.html" becomes server +
    	// "/zqsw_website/a.html".
    	String url = (isResvle ? src : ActionConstant.server + "/zqsw_website/" + src);
    	ZQBinder.dispatchPopEvent(mContext, 19, new ZQBinder.BinderData().setString(url), 0L);
    }
    
	/**
	 * 0 shows only the progress bar and 1 only the WebView; any other value hides both.
	 */
	private void showView(int type) {
		webProgress.setVisibility(type == 0 ? VISIBLE : GONE);
		wvWeb.setVisibility(type == 1 ? VISIBLE : GONE);
	}

	protected class HarlanWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
			Utils.showToast(mContext, message);
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,String defaultValue, JsPromptResult result) {
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress 100 reveals the WebView, replacing the progress bar shown on message 13.
			if (newProgress == 100) {
				ZQNewsFragmentView.this.showView(1);
			}
		}
	}
    
	final class SubMaintenanceJavaScriptInterface {
		 @JavascriptInterface
		 public void openNewsDetail(String url){
             sendOpenNewsMessage(url);
		 }
		 @JavascriptInterface
		 public void fireLog(String info) {
		 }
	}
	
    private void sendOpenNewsMessage(String strMessage)
    {
        Message m = mHandler.obtainMessage(4196, strMessage);
        mHandler.sendMessage(m);
    }
}

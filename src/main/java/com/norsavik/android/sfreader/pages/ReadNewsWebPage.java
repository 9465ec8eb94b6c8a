/*
 * Shows a news web page in a WebView and turns links tapped in it into detail pages. createView
 * builds the view once, loads a default index URL carrying the enterprise id, and installs the
 * WebView clients and a JavaScript bridge. While isReload is true, each enter() shows the progress
 * view and asks for the news URL. The reply either loads a different URL or reveals the page
 * already loaded. The script's openNewsDetail sends message 200 through updateUIHandler;
 * notifyView handles type 200 by opening a WapPage and clearing isReload, so later entries skip
 * the request.
 */
package com.norsavik.android.sfreader.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseNewsUrlAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;
import logic.util.AppConfig;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.UpdateIconUtil;

public class ReadNewsWebPage extends AbstractUIPage<BaseBusinessActivity> {

	/**
	 * Shared page returned by getInstance; pageDestory drops it so the next getInstance builds a
	 * new page with a new view.
	 */
	private static ReadNewsWebPage instance;
	public static void pageDestory(){instance = null;}
	
	private LinearLayout webProgress;
	/**
	 * Starts true; only gotoNewsDetail assigns it, setting it to false, so enter() stops
	 * requesting the news URL after a detail page is opened.
	 */
	public static boolean isReload = true;
	/**
	 * Set true once a server-supplied URL that differs from the default has been loaded;
	 * gotoNewsDetail then uses detail URLs exactly as given.
	 */
	public static boolean isResvle = false;
	// -------------------------视图控件--------------------------
	private ImageView ivSet;
	//-------------------------web视图--------------------------
	private WebView wvWeb;
	//首次加载的页面地址；之后取到的地址与之不同时才重新加载
	private String mStrUrlWillLoad;

	/**
	 * Creates the page lazily; later calls return the existing instance and ignore the context
	 * argument.
	 */
	public static ReadNewsWebPage getInstance(BaseBusinessActivity context) {
		if (null == instance) {
			instance = new ReadNewsWebPage(context);
			
		}
		return instance;
	}

	public ReadNewsWebPage(BaseBusinessActivity context) {
		super(context);
	}

	@Override
	public <T extends Activity> View createView(T activity, int currentThemeID) {
		// The WebView and its first load are set up once; later calls return the cached view.
		if (null != curMyView) return curMyView;

		findViews();
		setWebView();
		setListeners();
		return curMyView;
	}

	
	@SuppressLint("SetJavaScriptEnabled") 
	private void setWebView()
	{
		WebSettings settings =  wvWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		
		// Kept so ENAction.OK can tell whether the URL from the server differs from the page
		// already loading.
		mStrUrlWillLoad = ActionConstant.server + "/zqsw_website/index.html?enterprise_id="+AppConfig.getEnterpriseId();
		wvWeb.loadUrl(mStrUrlWillLoad);
		wvWeb.setWebChromeClient(new HarlanWebChromeClient());
		wvWeb.setWebViewClient(new HarlanWebViewClient());
		
		// Page scripts reach the inner object's methods under the name zqreader.
		wvWeb.addJavascriptInterface(new SubMaintenanceJavaScriptInterface(),"zqreader");
	}
	
	/**
	 * WebView calls bridge methods on a background thread, so goBack posts to the UI handler and
	 * openNewsDetail sends a handler message instead of touching views directly.
	 */
	final class SubMaintenanceJavaScriptInterface
	{
		public void openNewsDetail(String url)
		{
			LogUtil.d("fw", "url：" + url);
			sendOpenNewsMessage(url);
		}
		
		public void fireLog(String message)
		{
            LogUtil.d("fw",message);
		}
		public void goBack(){
			BaseBusinessActivity.uiHandler.post(new Runnable() {
				@Override
				public void run() {
					bActivity.onBackPressed();
				}
			});
			
		}
	}
	
	/**
	 * The what value 200 and key read_news_url_s must match what notifyView reads.
	 */
	private void sendOpenNewsMessage(String url) {
		Message message = Message.obtain();
		message.what = 200;
		Bundle data = new Bundle();
		data.putString("read_news_url_s", url);
		message.setData(data);
		bActivity.updateUIHandler.sendMessage(message);
	}
	
	/**
	 * 消息处理
	 */
	@Override
	public void notifyView(int nitifyType, Bundle args) {
		// Only type 200 is handled; any other type is ignored.
		switch (nitifyType) {
		case 200:
			String url = args.getString("read_news_url_s");
			gotoNewsDetail(url);
			break;
		}
	}

	private void gotoNewsDetail(String url) {
		// A new detail page is built for each link rather than a shared instance.
		WapPage newsDetailPage = new WapPage(bActivity);
		if (isResvle) {
			newsDetailPage.setInfo("资讯", url);
		} else {
			// Example: a relative link such as news/1.html becomes server +
			// "/zqsw_website/news/1.html".
			newsDetailPage.setInfo("资讯", ActionConstant.server + "/zqsw_website/" + url);
		}
		
		bActivity.changePage(newsDetailPage,0);
		isReload = false;
	}
	@Override
	public int enter(IUIPage<?> arg0) {
		UpdateIconUtil.setVisibility(curMyView);//设置消息提示框
		// Once isReload is false, the page keeps what it last showed and no request is made.
		if(isReload){
			showView(0);
			new QryEnterpriseNewsUrlAction(context, ActionConstant.phone_number, new ENAction()).start();
		}
		return 0;
	}
	//state 0 正在请求 1 请求完成
	private void showView(int state){
		// State 0 shows the progress view and hides the web view, and 1 does the reverse; any
		// other value hides both.
		webProgress.setVisibility(state==0?View.VISIBLE:View.GONE);
		wvWeb.setVisibility(state==1?View.VISIBLE:View.GONE);
	}

	@Override
	public int leave(IUIPage<?> arg0) {
		return 0;
	}

	private void findViews() {
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.read_news_web, null);
		TextView tvTitle = ((TextView) curMyView.findViewById(R.id.common_title_tv));
		tvTitle.setText(bActivity.getResources().getString(R.string.maintab_message));
		ivSet = (ImageView) curMyView.findViewById(R.id.common_right_set);
		wvWeb = (WebView) curMyView.findViewById(R.id.read_news_web_web);
		webProgress = (LinearLayout) curMyView.findViewById(R.id.news_web_progress);
	}

	private void setListeners() {
		ClickListener l = new ClickListener();
		ivSet.setOnClickListener(l);
		// Returns false, so every touch event still reaches the WebView for scrolling and link
		// taps.
		wvWeb.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_right_set:
				bActivity.changePage(AccountPage.getInstance(bActivity),0);
				break;
			}
		}
	}
	

	class HarlanWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Links on the same host as the server stay in this WebView; any other host, or a URL
	        // with no host, goes to an external ACTION_VIEW activity. Returning true stops the
	        // WebView from loading it by itself.
	        String serverHost = Uri.parse(ActionConstant.server).getHost();
	        if (serverHost != null && serverHost.equals(Uri.parse(url).getHost())) {
	            view.loadUrl(url);
	        } else {
	            bActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	        }
	        return true;
	    }
	    
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	super.onPageStarted(view, url, favicon);
	    }
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	super.onPageFinished(view, url);
	    }
	    
	    @Override
	    public void onLoadResource(WebView view, String url) {
	    	super.onLoadResource(view, url);
	    }
	    
	    @Override
	    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    	
	    };
	}

	class HarlanWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// A script alert appears as a toast and is confirmed at once, so the script continues
			// without a dialog.
			Utils.showToast(bActivity, message);
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Any load that reaches 100 reveals the web view, including a fallback reload after an
			// error.
			if(newProgress==100){
				showView(1);
			}
		}
	}
	
	private class ENAction implements ActionListener{
		@Override
		public void OK(final Object obj) {
			final String url = (String) obj;
			bActivity.getUIHandler().post(new Runnable() {
				
				@Override
				public void run() {
					String urlWillLoad = url;

					// An empty reply falls back to the default index URL, which equals
					// mStrUrlWillLoad and so ends in the else branch.
					if(Utils.isEmpty(url)) {
                        showView(1);
                        urlWillLoad = ActionConstant.server + "/zqsw_website/index.html?enterprise_id="+AppConfig.getEnterpriseId();
                    }
					// The comparison needs mStrUrlWillLoad set by setWebView, so createView must
					// run before the reply. A different URL is loaded and waits for
					// onProgressChanged to reveal it; the same URL is already loaded, so the view
					// is shown at once.
					if(urlWillLoad.compareTo(mStrUrlWillLoad)!=0){
						wvWeb.loadUrl(urlWillLoad);
						isResvle=true;
					} else {
						showView(1);
					}
				}
			});
			
		}

		@Override
		public void ERROR(int resultCode, String resultInfo) {
			bActivity.getUIHandler().post(new Runnable() {
				
				@Override
				public void run() {
					// On a failed request the default index page is loaded again and isResvle is
					// left unchanged; the progress view stays until the load reaches 100.
					wvWeb.loadUrl(ActionConstant.server + "/zqsw_website/index.html?enterprise_id="+AppConfig.getEnterpriseId());
				}
			});
			
			
		}

		@Override
		public void HTTPERROR(int responseCode) {
			bActivity.getUIHandler().post(new Runnable() {
				
				@Override
				public void run() {
					// Same fallback as ERROR, for a failed HTTP response.
					wvWeb.loadUrl(ActionConstant.server + "/zqsw_website/index.html?enterprise_id="+AppConfig.getEnterpriseId());
				}
			});
		}
	}
	
}

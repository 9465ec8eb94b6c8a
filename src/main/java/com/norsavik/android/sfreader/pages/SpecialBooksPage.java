/*
 * Shows a web page with a title bar and exposes a JavaScript bridge that lets the page dial, open
 * an SMS draft, pass book details back to the app, log, or go back. setUrl and setTitleName must
 * be called before createView, because the view is built once and the URL is loaded at that
 * moment. onPageStarted records the URL of each page as it starts loading. dial, sendTo and
 * setBookInfo act only when that page's host matches the start URL's host. Book details reach the
 * activity as message 4188 on its updateUIHandler.
 */
package com.norsavik.android.sfreader.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

public class SpecialBooksPage extends AbstractUIPage<BaseBusinessActivity> implements OnClickListener {

	private ImageView btnBack;
	private TextView tvTitle;
	private WebView wvSpecial;
	private String titleStr;
	private String url;
	/**
	 * Written by onPageStarted on the WebView callback thread and read by bridge methods, which
	 * WebView calls on its own background thread; volatile makes the latest write visible there.
	 */
	private volatile String currentPageUrl;

	public String fromPage;

	public SpecialBooksPage(BaseBusinessActivity t) {
		super(t);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitleName(String name) {
		this.titleStr = name;
	}

	@Override
	public <E extends Activity> View createView(E activity, int flags) {
		// The view is inflated once and cached, so calling setUrl or setTitleName after the first
		// createView changes neither the title nor the loaded page.
		if (null != curMyView) {
			return curMyView;
		}
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.special, null);

		initView();
		setListener();
		setWebView();

		return curMyView;
	}

	private void initView() {
		btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
		tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
		wvSpecial = (WebView) curMyView.findViewById(R.id.special_webview);

		tvTitle.setText(titleStr);
	}

	private void setListener() {
		tvTitle.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		WebSettings webSettings = wvSpecial.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js使用
		webSettings.setSupportZoom(false);// 不支持缩放

		wvSpecial.loadUrl(url);
		wvSpecial.setWebChromeClient(new HarlanWebChromeClient());
		wvSpecial.setWebViewClient(new HarlanWebViewClient());
		// Page scripts reach SubMaintenanceJavaScriptInterface as the global object zqreader.
		wvSpecial.addJavascriptInterface(new SubMaintenanceJavaScriptInterface(), "zqreader");
	}

	/**
	 * 发送消息 到UI主线程显示 上报消息的数据
	 * 
	 */
	private void sendOpenBookMessage(String bookid, String bookName, String bookType) {
		// The what value 4188 and the three bundle keys match what notifyView reads back.
		Message msg = Message.obtain();
		msg.what = 4188;
		Bundle bundle = new Bundle();
		bundle.putString("bookid", bookid);
		bundle.putString("bookName", bookName);
		bundle.putString("bookType", bookType);
		msg.setData(bundle);
		bActivity.updateUIHandler.sendMessage(msg);
	}

	private boolean isPageFromStartOrigin() {
		String page = currentPageUrl;
		if (page == null || url == null) {
			return false;
		}
		Uri start = Uri.parse(url);
		Uri current = Uri.parse(page);
		String startHost = start.getHost();
		if (startHost == null) {
			return current.getHost() == null && start.getScheme() != null && start.getScheme().equalsIgnoreCase(current.getScheme());
		}
		return startHost.equalsIgnoreCase(current.getHost());
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		case 4188:
			String bookid = bundle.getString("bookid");
			String bookName = bundle.getString("bookName");
			String bookType = bundle.getString("bookType");
			break;

		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public boolean handleBack() {
		boolean flag;
		// Back first steps through the WebView history and only leaves the page once there is
		// nothing left to go back to.
		if (wvSpecial.canGoBack()) {
			wvSpecial.goBack();
			flag = true;
		} else {
			flag = super.handleBack();
		}
		return flag;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Has no break, so the back arrow and the title both close the page.
		case R.id.common_title_back:

		case R.id.common_title_tv:
			bActivity.onBackPressed();
			break;
		}
	}

	// ******************************WebView***********************************

	class HarlanWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link loads inside this view only when its host equals the host of
			// ActionConstant.server exactly, and the comparison is case-sensitive. Any other link,
			// including every link when the server has no host, opens through ACTION_VIEW.
			// Returning true stops the WebView from loading the link on its own.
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
			// Feeds isPageFromStartOrigin, so the bridge checks are made against the page now
			// loading rather than against the start URL.
			currentPageUrl = url;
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
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	class HarlanWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Shows alert() text as a toast, and confirming the result lets the script continue.
			Utils.showToast(bActivity, message);
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			// With no dialog shown, confirm() in the page returns false.
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// Cancelling makes prompt() return null.
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			// Confirming lets the page unload without asking the user.
			result.confirm();
			return true;
		}
	}

	final class SubMaintenanceJavaScriptInterface {

		public void dial(String phoneNumber) {

			if (!isPageFromStartOrigin()) {
				return;
			}
			// A dial screen opens only for a non-empty value that passes Utils.isNumeric, and the
			// flag starts it as a new task.
			if (!Util.isEmpty(phoneNumber) && Utils.isNumeric(phoneNumber)) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bActivity.startActivity(intent);
			}
		}

		public void sendTo(String mobilePhoneNumber, String content) {

			if (!isPageFromStartOrigin()) {
				return;
			}
			if (Utils.isNumeric(mobilePhoneNumber)) {
				Intent intentSMS = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobilePhoneNumber));

				// A null or empty content value still gives an empty sms_body extra.
				if (Util.isNotEmpty(content)) {
					intentSMS.putExtra("sms_body", content);
				} else {
					intentSMS.putExtra("sms_body", "");
				}
				bActivity.startActivity(intentSMS);
			}
		}

		/**
		 * 调用原生界面显示 书籍信息
		 */
		public void setBookInfo(String bookId, String bookName, String bookType) {
			if (!isPageFromStartOrigin()) {
				return;
			}
			LogUtil.d("--", "bookId：" + bookId + " | bookName:" + bookName + " |bookType:" + bookType);
			// Hands the values to the UI thread, because this bridge call does not run on the main
			// thread.
			sendOpenBookMessage(bookId, bookName, bookType);
		}

		/**
		 * Unlike dial, sendTo and setBookInfo, this method makes no origin check.
		 */
		public void fireLog(String message) {
			LogUtil.d("dddd", message);
		}

		public void goBack() {
			// Posted to the UI handler because onBackPressed must run on the main thread, and
			// bridge calls arrive on a background thread.
			bActivity.getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					bActivity.onBackPressed();
				}
			});
		}
	}

}

/*
 * Shows any URL with an optional title in a WebView that has JavaScript and DOM storage turned on.
 * setInfo stores the pair, and enter applies it each time the page is entered, so one page can be
 * reused for different targets. Every link the page follows stays in the same WebView. The back
 * arrow closes the page.
 */
package com.norsavik.android.sfreader.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

public class WapPage extends AbstractUIPage<BaseBusinessActivity> implements OnClickListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private WebView webView;
	private String title;
	private String url;

	public WapPage(BaseBusinessActivity t) {
		super(t);
	}

	/**
	 * Takes effect only on the next enter, not on a page that is already showing.
	 */
	public void setInfo(String title, String url) {
		this.title = title;
		this.url = url;
	}

	@Override
	public <E extends Activity> View createView(E activity, int flags) {
		if (null != curMyView) {
			return curMyView;
		}
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.notilives_layout, null);
		initView();
		return curMyView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initView() {
		tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
		ivBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
		webView = (WebView) curMyView.findViewById(R.id.noti_lives_url);

		// 支持javascript
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// 设置支持 DomStorage
		webSettings.setDomStorageEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link ourselves keeps navigation in this view.
				webView.loadUrl(url);
				return true;
			}
		});

		ivBack.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {

	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// A null or empty title is shown as an empty title bar.
		tvTitle.setText(Utils.isEmpty(title) ? "" : title);

		if (Util.isNotEmpty(url)) {
			webView.loadUrl(url);
		} else {
			// With no URL, about:blank replaces whatever the previous setInfo loaded.
			webView.loadUrl("about:blank");
		}

		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back arrow acts. A tap on the title falls through to default and does nothing.
		case R.id.common_title_back:
			bActivity.onBackPressed();
			break;
		default:
			break;
		}

	}
}

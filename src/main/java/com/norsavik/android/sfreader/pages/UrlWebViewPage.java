/*
 * Detail page that shows one NewEnterpriseColumn. Its content field is loaded as a URL into a
 * WebView, and its shareUrl field decides whether the share icon appears. setColumnInfo must be
 * called before enter, because enter reads columnInfo directly. Every link the page follows loads
 * inside the same WebView. The back arrow closes the page, and the share icon passes the column to
 * InformationShare.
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

import cn.sharesdk.umeng.InformationShare;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;

/**
 * 页面：信息详情页
 */
public class UrlWebViewPage extends AbstractUIPage<BaseBusinessActivity> implements OnClickListener {

	TextView tvTitle;
	ImageView ivTitleShare;
	private WebView webView;

	private NewEnterpriseInfo.NewEnterpriseColumn columnInfo;

	public UrlWebViewPage(BaseBusinessActivity t) {
		super(t);
	}

	public NewEnterpriseInfo.NewEnterpriseColumn getColumnInfo() {
		return columnInfo;
	}

	public void setColumnInfo(NewEnterpriseInfo.NewEnterpriseColumn columnInfobj) {
		this.columnInfo = columnInfobj;
	}

	@Override
	public <E extends Activity> View createView(E activity, int flags) {
		if (null != curMyView) {
			return curMyView;
		}
		// Uses the same layout as WapPage, with the WebView found under noti_lives_url.
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.notilives_layout, null);
		initView();
		return curMyView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initView() {
		tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
		ImageView btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
		ivTitleShare = (ImageView) curMyView.findViewById(R.id.common_right_share);
		tvTitle.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		ivTitleShare.setOnClickListener(this);
		webView = (WebView) curMyView.findViewById(R.id.noti_lives_url);

		// 支持javascript
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every navigation inside this
				// WebView instead of handing it to another app.
				webView.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {

	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// The title is always cleared on entry.
		tvTitle.setText("");
		// An empty shareUrl hides the share icon. It is re-evaluated on every enter, so reusing
		// the page with a different column updates the icon.
		if (Util.isEmpty(columnInfo.shareUrl)) {
			ivTitleShare.setVisibility(View.GONE);
		} else {
			ivTitleShare.setVisibility(View.VISIBLE);
		}
		if (Util.isNotEmpty(columnInfo.content)) {
			webView.loadUrl(columnInfo.content);
		} else {
			// about:blank clears the previous column's page when the new column has no content
			// URL.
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
		// The title also gets this page as its click listener, but it has no case here, so tapping
		// it does nothing.
		case R.id.common_title_back:
			bActivity.onBackPressed();
			break;
		case R.id.common_right_share:
			// Shares the current columnInfo, so the icon must only be shown after setColumnInfo
			// has been called.
			new InformationShare(bActivity, columnInfo);
			break;
		}

	}
}

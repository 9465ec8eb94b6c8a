/*
 * Shows a page named by the title and url intent extras in a WebView, and may first report a
 * message as read to the server. onCreate sends that report, adds a time parameter to the URL and
 * calls initView. initView configures the WebView and sends links either into the view or out to
 * another app. It also toggles the progress bar around each load and exposes JSInterface to page
 * scripts. Both the back key and the title bar step back through the web history before closing
 * the activity.
 */
package com.norsavik.android.sfreader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.http.callback.EmptyActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ReadMsgByViewIdAction;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.util.Util;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

public class WebActivity extends BaseBusinessActivity implements View.OnClickListener {
    private WebView webView;

    private TextView tvTitle;

    private ProgressBar bar;

    private WebSettings mWebSettings;

    private String title, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        // When opened from a message, from_tag is mapped to its enum, and an unmatched tag falls
        // back to MSGNOTICE. The read report's result is ignored.
        if (getIntent().hasExtra("NoRead_MsgViewId")) {
            From_tag_enum tag = From_tag_enum.MSGNOTICE;
            String tagString = getIntent().getStringExtra("from_tag");
            if (tagString.equals(From_tag_enum.MSGNOTICE.getValue())) {
                tag = From_tag_enum.MSGNOTICE;
            } else if (tagString.equals(From_tag_enum.BOOKREADSHELF.getValue())) {
                tag = From_tag_enum.BOOKREADSHELF;
            } else if (tagString.equals(From_tag_enum.MSGNEWS.getValue())) {
                tag = From_tag_enum.MSGNEWS;
            } else if (tagString.equals(From_tag_enum.BANNER.getValue())) {
                tag = From_tag_enum.BANNER;
            }

            ZQThreadDispatcher.dispatch(new ReadMsgByViewIdAction(this, getIntent()
                    .getStringExtra("NoRead_MsgViewId"), tag, new EmptyActionListener()));
        }
        // Both extras are required; without them the activity closes without building its view.
        if (getIntent().hasExtra("title") && getIntent().hasExtra("url")) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
            // A URL without "?" gets "?time=" plus the current milliseconds, and one that already
            // has a query gets "&time=" instead, so each opening asks for a fresh copy.
            url = url.indexOf("?") == -1 ? url + "?time=" + System.currentTimeMillis() : url
                    + "&time=" + System.currentTimeMillis();
            System.err.println("活动URL:" + url);
            initView();
        } else {
            finish();
        }
    }

    /**
     * Returns null, since nothing in this activity posts work through a UI handler.
     */
    @Override
    public Handler getUIHandler() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    void initView() {
        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        ((ImageView) findViewById(R.id.common_title_back)).setOnClickListener(this);

        // An empty title falls back to the default label "活动".
        tvTitle.setText(Util.isEmpty(title) ? "活动" : title);
        tvTitle.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.web_webview);
        bar = (ProgressBar) findViewById(R.id.web_progress);
        webView.requestFocusFromTouch();
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings = webView.getSettings();
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the same host as ActionConstant.server stay in this WebView; any other
                // host, or any link when the server has no host, opens through ACTION_VIEW.
                String serverHost = Uri.parse(ActionConstant.server).getHost();
                if (serverHost != null && serverHost.equals(Uri.parse(url).getHost())) {
                    webView.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The page stays hidden behind the progress bar until it finishes or fails.
                bar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On error the view is shown again, so whatever the WebView shows for the failure
                // becomes visible.
                bar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Alerts are confirmed at once without a dialog. Prompts and confirms are cancelled,
            // so scripts always get the cancel result.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            public boolean onJsPrompt(WebView view, String url, String message,
                    String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
        });

        // Page scripts reach JSInterface under the name zqreader.
        webView.addJavascriptInterface(new JSInterface(), "zqreader");
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and closes the activity only when there is no
        // history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
            case R.id.common_title_tv:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Methods callable from page scripts; each checks its phone argument before starting an
     * intent.
     */
    class JSInterface {

        /**
         * 拨打电话
         */
        public void dial(String phone) {
            // Runs only for a non-empty numeric number and opens the dialer with the number filled
            // in, without placing the call.
            if (!Util.isEmpty(phone) && Utils.isNumeric(phone)) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        }

        /**
         * 发送短信
         */
        public void sendTo(String phone, String content) {
            // Needs a numeric number; a missing or empty content becomes an empty message body.
            if (Utils.isNumeric(phone)) {
                Intent sendIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"
                        + phone));
                sendIntent.putExtra("sms_body", Util.isNotEmpty(content) ? content : "");
                startActivity(sendIntent);
            }
        }

    }

}

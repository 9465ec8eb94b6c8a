/*
 * Shows the feedback page in a WebView. The layout and the back button are set up at construction,
 * but the page is configured and loaded only when handleEvent receives event 13. getUserInfoMap
 * collects the user id, the phone number and a comment string. appendUserInfo turns these into a
 * URL-encoded metadata suffix for the chat URL.
 */
package com.norsavik.android.sfreader.account.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.constant.MeChatConstant;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import logic.util.AppConfig;

public class ZQFeedBackContentView extends FrameLayout {
	Context mContext;

	public static ZQFeedBackContentView newZQFeedBackContentView(Context c){
		return new ZQFeedBackContentView(c);
	}
	
	private ZQFeedBackContentView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}

	private void buildLayoutTree(Context c){
		View v = View.inflate(c, R.layout.zq_feed_back, null);
		this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView tvTitle = (TextView)findViewById(R.id.common_title_tv);
		tvTitle.setText("意见反馈");
		findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back raises pop event 17, which the hosting activity answers by finishing.
				ZQBinder.dispatchPopEvent(c, 17, null, 0L);
			}});
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data){
		if(13 == nEvent){
			handleInitData();
		}
	}
	 
	@SuppressLint("SetJavaScriptEnabled")
	protected void handleInitData(){
		WebView webView = (WebView)findViewById(R.id.zqWebView); 
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads inside this WebView rather than being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            	// Cancelling stops loading any page whose certificate fails validation.
            	handler.cancel();
            }
        });
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,	JsResult result) {
				// JavaScript dialogs are answered without showing anything: alerts and
				// before-unload prompts are confirmed, while confirm and prompt dialogs are
				// cancelled.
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
		    public boolean onJsPrompt(WebView view, String url, String message,
		            String defaultValue, JsPromptResult result) {
		    	result.cancel();
		    	return true;
		    }
		    
		    @Override
		    public boolean onJsBeforeUnload(WebView view, String url, String message, 
		            JsResult result) {
		        result.confirm();
		        return true;
		    } 

		});	
		
		// The suffix is appended directly after ME_CHAT_URL; an empty map adds nothing.
		webView.loadUrl(MeChatConstant.ME_CHAT_URL + appendUserInfo());
	}
	
	/**
	 * Produces &metadata= followed by a JSON-like object of the non-empty pairs, in HashMap order.
	 * Keys and values are URL-encoded, but the braces and quotes are not. For example, pairs a=1
	 * and b=x y give &metadata={"a":"1","b":"x+y"}.
	 */
	protected String appendUserInfo(){
		StringBuilder sb = new StringBuilder(1024);
		HashMap<String, String> userInfoMap = getUserInfoMap();
		if(null != userInfoMap && !userInfoMap.isEmpty()){
			Iterator<String> keys = userInfoMap.keySet().iterator();
			sb.append("&metadata={");
			while (keys.hasNext()) {
				String tempKey = keys.next();
				String tempValue = userInfoMap.get(tempKey);
				// Pairs with an empty key or value are skipped. The comma is chosen by looking
				// ahead to any next key, so skipping the last pair can leave a trailing comma,
				// which is trimmed below.
				if(!TextUtils.isEmpty(tempKey) && !TextUtils.isEmpty(tempValue)){
					try {
						tempKey = URLEncoder.encode(tempKey, "utf-8");
						tempValue = URLEncoder.encode(tempValue, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					if(keys.hasNext()){
						sb.append("\"").append(tempKey).append("\":")
							.append("\"").append(tempValue).append("\",");
					}else{
						sb.append("\"").append(tempKey).append("\":")
							.append("\"").append(tempValue).append("\"");
					}
				}
			}
			// If every pair was skipped, the text ends with the brace instead, giving
			// &metadata={}.
			if(sb.charAt(sb.length() - 1) == ','){
				sb.setLength(sb.length() - 1);
			}
			sb.append("}");
		}
		return sb.toString();
	}
	
	protected HashMap<String, String> getUserInfoMap(){
		HashMap<String, String> map = new HashMap<String, String>();
		// Name and telephone are added only for a positive user id; an empty phone number is later
		// dropped by appendUserInfo.
		if(0L < ActionConstant.user_id){
			map.put(MeChatConstant.TAG_PUBLIC_NAME, String.valueOf(ActionConstant.user_id));
			map.put(MeChatConstant.TAG_PUBLIC_TELEPHONE, ActionConstant.phone_number);
		}
		StringBuilder sb = new StringBuilder(255);
		sb.append("enterpriseId：" + AppConfig.getEnterpriseId()).append(";clientVersion：ZQSW_Android_1_4_1");
		// The comment entry is always added, so the map is never empty and appendUserInfo always
		// writes a metadata block.
		map.put(MeChatConstant.TAG_PUBLIC_COMMENT, sb.toString());
		return map;
	}
}

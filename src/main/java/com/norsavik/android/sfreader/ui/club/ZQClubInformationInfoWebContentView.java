/*
 * Shows a club news item as a web page under a title bar with back and share. After event 13 it
 * reads the current column from ZQUtils, titles the bar, and shows share only when a share URL
 * exists. It then loads the column's content field as a URL into the WebView and keeps later link
 * clicks inside that view.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.umeng.InformationShare;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.util.Util;

public class ZQClubInformationInfoWebContentView extends FrameLayout{
	
	public static ZQClubInformationInfoWebContentView newZQClubInformationInfoWebContentView(Context context) {
		return new ZQClubInformationInfoWebContentView(context);
	}
	
	private ZQClubInformationInfoWebContentView(Context context) {
		super(context);
		mContext= context;
		buildLayoutTree(context);
	}
	
	Context mContext;
	private void buildLayoutTree(final Context context){
		// 内容
		View v = View.inflate(context, R.layout.notilives_layout, null);
		
		this.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		v.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(context, 17 ,null ,0);
			}
		});
		// Shares mColumnInfo, which only handleInitData sets.
		v.findViewById(R.id.common_right_share).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new InformationShare(context, 
						mColumnInfo);
			}
		});
	}
	
	/**
	 * Only event 13 triggers loading; other numbers are ignored.
	 */
	@SuppressWarnings("incomplete-switch")
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		switch (nEvent) {
			case 13:
				handleInitData();
			break;
		}
	}
	private NewEnterpriseInfo.NewEnterpriseColumn mColumnInfo;

	/**
	 * Each call reads the column again and installs a fresh WebViewClient before loading.
	 */
	protected void handleInitData() {
		mColumnInfo = ZQUtils.getClubEnterpriseColumnInfo();
		
		TextView tv_title = (TextView) this.findViewById(R.id.common_title_tv);
		tv_title.setText(mColumnInfo.title);
		
		if (Util.isEmpty(mColumnInfo.shareUrl)){
			this.findViewById(R.id.common_right_share).setVisibility(View.GONE);
        }else {
        	this.findViewById(R.id.common_right_share).setVisibility(View.VISIBLE);
        }
		
		WebView webView = (WebView) this.findViewById(R.id.noti_lives_url);
       //允许执行JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            webView.loadUrl(url);
            return true;
        }
       });
		// Here content is treated as an address rather than HTML, and an empty value loads a blank
		// page instead of keeping the previous one.
		if(Util.isNotEmpty(mColumnInfo.content)){
			webView.loadUrl(mColumnInfo.content);
		}else{
			webView.loadUrl("about:blank"); 
		}
	}
}

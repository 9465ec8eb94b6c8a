/*
 * Shows one enterprise news item: the caller hands it a column through setEnterprisColumn,
 * createView inflates and caches the layout once, and enter fills the title, author, time and HTML
 * body from that column. Images in the body come from HtmlImageGetter, which returns a scaled
 * drawable from the SD-card image cache or else a placeholder whose image a background task
 * downloads, saves and swaps in. The page is reused through a static instance per activity, so the
 * column set last is the one shown on the next enter. The title-bar buttons go back or share the
 * current column.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.tina.core.log.LogPrinter;

import cn.sharesdk.umeng.InformationShare;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.http.DownLoadPicture;
import logic.util.FileUtil;
import logic.util.SDcardUtil;
import logic.util.Utils;

import org.geometerplus.android.util.ScreenUtil;

/**
 * 企业快讯：详情页
 *
 */
public class EnterpriseNewsDetailPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener{

	private static EnterpriseNewsDetailPage instance;
	private TextView tvTitle;//标题
	private ImageView btnBack;//返回
	private ImageView ivTitleShare;//分享
	private TextView tvNewsTitle;//新闻标题
	private TextView tvNewsAuthor;//新闻作者
	private TextView tvNewsTime;//新闻时间
	private TextView tvNewsContent;//新闻内容
	/**
	 * Must be set before enter runs, since enter reads it without a null check.
	 */
	private NewEnterpriseInfo.NewEnterpriseColumn enterprisColumn;
	private Drawable defaultDrawable;

	public void setEnterprisColumn(NewEnterpriseInfo.NewEnterpriseColumn enterprisColumn) {
		this.enterprisColumn = enterprisColumn;
	}

	/**
	 * The first call creates the page; later calls return it while the activity is the same, and
	 * a new page is created for a different activity.
	 */
	public static EnterpriseNewsDetailPage getInstance(BaseBusinessActivity bActivity) {
		if (instance == null || instance.bActivity != bActivity) {
			instance = new EnterpriseNewsDetailPage(bActivity);
		}
		return instance;
	}

	public EnterpriseNewsDetailPage(BaseBusinessActivity bActivity) {
		super(bActivity);
	}

	public <E extends Activity> View createView(E activity, int flags) {
		// The inflated view and the widget fields bound to it by initView are kept for the page's
		// lifetime, so later calls skip inflation and listener setup.
		if ( curMyView != null ) {//如果已经有记录，则使用记录
			return curMyView;
		}
		
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.enterprise_news_detail, null);
		// Loaded once per inflation and passed to every HtmlImageGetter as the placeholder for
		// images not yet cached.
		defaultDrawable = bActivity.getResources().getDrawable(R.drawable.enterprise_news_default);

		initView();//初始化组件，赋值
		setOnListener();//组件事件
		return curMyView;
	}
	
	/**
	 * 初始化组件，赋值
	 */
	void initView() {
		tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
		btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
		ivTitleShare = (ImageView) curMyView.findViewById(R.id.common_right_share);//标题栏分享
		tvNewsTitle = (TextView) curMyView.findViewById(R.id.enterprise_news_detail_title);//新闻标题
		tvNewsAuthor = (TextView) curMyView.findViewById(R.id.enterprise_news_detail_author);//新闻作者
		tvNewsTime = (TextView) curMyView.findViewById(R.id.enterprise_news_detail_time);//新闻时间
		tvNewsContent = (TextView) curMyView.findViewById(R.id.enterprise_news_detail_content);//新闻内容

		tvTitle.setText("");
	}

	/**
	 * 组件事件
	 */
	void setOnListener() {
		tvTitle.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		ivTitleShare.setOnClickListener(this);
	}
	

	public void notifyView(int msgId, Bundle bundle) {
		
	}

	public int enter(IUIPage<?> prePage) {
		// Needs createView to have run first, because the text views are only bound in initView.
		tvNewsTitle.setText(enterprisColumn.title);
		tvNewsAuthor.setText(Utils.isEmpty(enterprisColumn.author) ? "" : enterprisColumn.author);
		// The publish time string is parsed to a Date and its epoch millis are formatted by the
		// utility for display.
		tvNewsTime.setText(Utils.getTimeByDuration(Utils.getStringtoDate(enterprisColumn.publicTime).getTime()));
		// 分享是否隐藏
		if (Util.isEmpty(enterprisColumn.shareUrl)) {
			ivTitleShare.setVisibility(View.GONE);
		} else {
			ivTitleShare.setVisibility(View.VISIBLE);
		}
		// Each img tag in the content is resolved through a fresh getter, so all images of one
		// enter share the same placeholder.
		Spanned sp = Html.fromHtml(enterprisColumn.content, new HtmlImageGetter(defaultDrawable), null);
		tvNewsContent.setText(sp);
		return 0;
	}
	
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	public class HtmlImageGetter implements Html.ImageGetter {
		private String TAG="HtmlImageGetter";
		private Drawable _defaultDrawable = null;
		public HtmlImageGetter(Drawable defaultDrawable){
			this._defaultDrawable = defaultDrawable;
		}
		@Override
		public Drawable getDrawable(String url) {
			// The cache file name is the URL's hash code plus the text after the last dot of the
			// URL's file name (query and fragment dropped),
			// so the same URL always maps to the same file in the image directory, e.g.
			// ".../a.png" becomes "<dir>/<hash>.png".
			String filename = String.valueOf(url.hashCode());
			String dir = SDcardUtil.getImagePath(bActivity).getPath();
			String lastfix = url.replaceAll("[?#].*$", "");
			// If the name has no dot, lastIndexOf gives -1 and the whole file name becomes the
			// extension.
			lastfix = lastfix.substring(lastfix.lastIndexOf("/")+1);
			lastfix = lastfix.substring(lastfix.lastIndexOf(".")+1);

			filename = dir+"/"+filename+"."+lastfix;
			Drawable d = null;
			if(FileUtil.exists(filename)){
				d = FileUtil.getImageDrawable(filename);
				if(d!=null){
					// Width is fixed to screen width minus 100, whatever the image's own width.
					int width = ScreenUtil.screenWidth-100;
					// For densityDpi 320 and density 2.0 the multiple is 320/160*2 = 4, so a
					// 100-pixel-high image is drawn 400 high unless that exceeds the screen
					// height, in which case half the screen height is used.
					int multiple = (int)(ScreenUtil.densityDpi/160*ScreenUtil.density);
					int height = d.getIntrinsicHeight()*multiple;
					if(height>ScreenUtil.screenHeight){
						height = ScreenUtil.screenHeight/2;
					}
					d.setBounds(0, 0, width, height);
					return d;
				}else{
					LogPrinter.d("fw", "load img:"+filename+":null");
				}
			}
			// The placeholder is returned at once, and the task later replaces its inner drawable.
			URLDrawable drawable = new URLDrawable(this._defaultDrawable);
			AsyncThread thread = new AsyncThread(drawable);
			// The order matters: doInBackground reads the cache path as args[0] and the URL as
			// args[1].
			thread.execute(filename,url);
			return drawable;
		}
		/**
		 * Wraps another drawable and delegates drawing to it, so the object held by the text's
		 * span can change content without being replaced.
		 */
		public class URLDrawable extends BitmapDrawable {
			private Drawable drawable;
			public URLDrawable(Drawable drawable){
				super();
				setDrawable(drawable);
			}
			private void setDrawable(Drawable drawable){
				this.drawable = drawable;
				if(this.drawable!=null){
					this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
					// Bounds follow the wrapped drawable's intrinsic size, so a swapped-in
					// download is sized by its own pixels, not by the screen scaling used for
					// cached images.
					this.setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
				}
				this.invalidateSelf();
			}
			@Override
			public void draw(Canvas canvas) {
				this.drawable.draw(canvas);
			}
		}
		private class AsyncThread extends AsyncTask<String, Integer, Drawable>{
			private URLDrawable _drawable = null;
			public AsyncThread(URLDrawable drawable){
				this._drawable = drawable;
			}
			String imgKey = null;
			@Override
			protected Drawable doInBackground(String... args) {
				imgKey = args[0];
				InputStream inputStream = DownLoadPicture.getInputStream(args[1]);
				Drawable d = null;
				if(inputStream==null){
					// Returning the placeholder itself makes onPostExecute skip the swap.
					d = _drawable;
				}else{
					try {
						saveFile(imgKey,inputStream);
					} finally {
						try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
					}
					// Decodes from the saved file, so a failed save yields null and the
					// placeholder stays.
					d = Drawable.createFromPath(imgKey);
				}
				return d;
			}
			@Override
			public void onProgressUpdate(Integer... progress){}
			@Override
			protected void onPostExecute(Drawable result){
				// keep the placeholder when the download or decoding failed
				if(result!=null && result!=this._drawable){
					this._drawable.setDrawable(result);
					// Setting the same text again makes the TextView lay out and redraw, picking
					// up the new bounds and content.
					tvNewsContent.setText(tvNewsContent.getText());
				}
			}
		}
		
		public File saveFile(String filename,InputStream httpStream)
		{
		    File file = null;
		    OutputStream output = null;
		    try
		    {
		    	file = new File(filename);
		    	String dirPath = file.getParent();
		    	File dir = new File(SDcardUtil.getImagePath(bActivity).getPath());
		    	// The image directory is only checked, not created; when absent nothing is saved
		    	// and null is returned.
		    	if(!FileUtil.exists(dir.getPath())){
	    			Log.e(TAG,"can't create dir:"+dirPath);
	    			return null;
	    		}
	    		if(!file.exists())
		    	{
		    		file.createNewFile();
		    	}
		    	output = new FileOutputStream(file);
		    	byte[] array=new byte[1024];
		    	int len;
		    	// Copies the stream to the file in 1024-byte chunks until end of stream.
		    	while((len=httpStream.read(array))!=-1)
		    	{
		    		output.write(array,0,len);
		    	}
		    	output.flush();
		    }
		    catch(IOException e) { e.printStackTrace(); return null;}
		    finally
		    {
		        try { if(output!=null)output.close(); } catch(IOException ops) { ops.printStackTrace(); }
		    }
		    Log.v(TAG, "[FileUtil]save file:"+filename+":"+Boolean.toString(file.exists()));
		    return file;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.common_title_back:
				// Back is delegated to the activity, which handles the page change.
				bActivity.onBackPressed();
				break;
			case R.id.common_right_share:// 分享
				// The share dialog works on the whole column, including the share URL checked in
				// enter.
				new InformationShare(bActivity, enterprisColumn);
				break;
		}
	}
}

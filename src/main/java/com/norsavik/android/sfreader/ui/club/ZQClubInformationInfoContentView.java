/*
 * Shows one club news item as a native screen: a title bar with back and share buttons, plus the
 * title, author, relative publish time and HTML body. Nothing is filled in until handleEvent
 * receives event 13. That event pulls the current column from ZQUtils into enterprisColumn, and
 * the share button reads the same field. The body is parsed with Html.fromHtml and
 * HtmlImageGetter, which serves each image from a hash-named file cache or returns a placeholder
 * URLDrawable. On a miss it starts an AsyncThread that downloads, saves and decodes the image,
 * swaps it into the placeholder, and re-sets the text so the TextView lays out again.
 */
package com.norsavik.android.sfreader.ui.club;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.umeng.InformationShare;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logic.hzdracom.reader.http.DownLoadPicture;
import logic.util.FileUtil;
import logic.util.SDcardUtil;
import logic.util.Utils;

import org.geometerplus.android.util.ScreenUtil;

public class ZQClubInformationInfoContentView extends FrameLayout {
	
	public static ZQClubInformationInfoContentView newZQClubInformationInfoContentView(Context context) {
		return new ZQClubInformationInfoContentView(context);
	}
	
	private ZQClubInformationInfoContentView(Context context) {
		super(context);
		mContext= context;
		buildLayoutTree(context);
	}
	
	Context mContext;
	private TextView tvNewsTitle;
	private TextView tvNewsAuthor;
	private TextView tvNewsTime;
	private TextView tvNewsContent;
	private Drawable defaultDrawable;
	private ImageView ivTitleShare;

	/**
	 * Inflates the detail layout to fill this frame and caches its views; the back button raises
	 * pop event 17, which the activities shown here answer by finishing.
	 */
	private void buildLayoutTree(Context context){
		
		
		// 内容
		View v = View.inflate(context, R.layout.enterprise_news_detail, null);

		this.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		//点击返回 
		v.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(context, 17 ,null ,0);
			}
		});
		ivTitleShare = (ImageView) v.findViewById(R.id.common_right_share);
		tvNewsTitle = (TextView) v.findViewById(R.id.enterprise_news_detail_title);
		tvNewsAuthor = (TextView) v.findViewById(R.id.enterprise_news_detail_author);
		tvNewsTime = (TextView) v.findViewById(R.id.enterprise_news_detail_time);
		tvNewsContent = (TextView) v.findViewById(R.id.enterprise_news_detail_content);
		
		ivTitleShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes whatever column handleInitData last stored, and before event 13 that
				// field is still null; handleInitData hides the button when the column has no
				// share URL.
				new InformationShare((Activity) context, 
						enterprisColumn);
			}
		});
		// Placeholder shown in the body until a downloaded image replaces it.
		defaultDrawable = context.getResources().getDrawable(R.drawable.enterprise_news_default);
	}
	
	/**
	 * Only event 13 does anything; every other event number passes through with no effect.
	 */
	@SuppressWarnings("incomplete-switch")
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		switch (nEvent) {
			case 13:
				handleInitData();
			break;
		}
	}
	
	private NewEnterpriseInfo.NewEnterpriseColumn enterprisColumn;

	/**
	 * Must run after buildLayoutTree because it writes into the cached views; publicTime is parsed
	 * to a date and shown as the time elapsed since then.
	 */
	protected void handleInitData() {
		enterprisColumn=ZQUtils.getClubEnterpriseColumnInfo();
		tvNewsTitle.setText(enterprisColumn.title);
		tvNewsAuthor.setText(Utils.isEmpty(enterprisColumn.author)?"":enterprisColumn.author);
		tvNewsTime.setText(Utils.getTimeByDuration(Utils.getStringtoDate(enterprisColumn.publicTime).getTime()));
		
		if (Util.isEmpty(enterprisColumn.shareUrl)){
			ivTitleShare.setVisibility(View.GONE);
		}else {
			ivTitleShare.setVisibility(View.VISIBLE);
		}
		
		TextView tv_title = (TextView) ZQClubInformationInfoContentView.this.findViewById(R.id.common_title_tv);
		tv_title.setText(enterprisColumn.title);
		
	    // Images are resolved by HtmlImageGetter while the markup is parsed; the null tag handler
	    // leaves unknown tags to the default handling.
	    Spanned  sp = Html.fromHtml(enterprisColumn.content,
				new HtmlImageGetter(tvNewsContent,defaultDrawable), null);
	    tvNewsContent.setText(sp);
	}
	

	/**
	 * Resolves each img source to a drawable tied to _htmlText, the view that must be refreshed
	 * once a late image arrives.
	 */
	protected class HtmlImageGetter implements Html.ImageGetter {
		private Drawable _defaultDrawable;
        private TextView _htmlText;
        
        public HtmlImageGetter(TextView htmlText,Drawable defaultDrawable) {
               this._htmlText = htmlText;   
               this._defaultDrawable= defaultDrawable;
          }

        public Drawable getDrawable(String source) {
          	// The cache file name is the decimal hashCode of the source plus the text after its
          	// last dot, so a source ending in pic.jpg maps to imageDir/hash.jpg; with no dot,
          	// lastIndexOf gives -1 and the whole source becomes the extension.
          	final String key = String.valueOf(source.hashCode());
          	String imageDir =SDcardUtil.getImagePath(mContext).getPath();
 			String ex = source.substring(source.lastIndexOf(".") + 1,source.length());
		    //文件路径
 			String filePath =imageDir+"/"+key + "." + ex;
			Drawable drawable = null;
			// On a cache hit the image is returned already sized, and no download starts.
			if(FileUtil.exists(filePath)){
				drawable = FileUtil.getImageDrawable(filePath);
				if(drawable!=null){
					//按屏幕宽度等比缩放
					int width = drawable.getIntrinsicWidth();
					int height = drawable.getIntrinsicHeight();
					// The width is fixed at screen width minus 100 and the height keeps the aspect
					// ratio: on a 1080 px screen, a 490x300 image gets scale 980/490 = 2.0 and
					// bounds of 980x600.
					float scale = (ScreenUtil.screenWidth-100)*1.0f/width;
					drawable.setBounds(0, 0, ScreenUtil.screenWidth-100, (int)(height* scale));
					return drawable;
				 }
			}
		    // On a cache miss or an unreadable file, a placeholder is returned now while source is
		    // fetched into filePath in the background.
		    URLDrawable  _drawable = new URLDrawable(_defaultDrawable);
              new AsyncThread(_drawable).execute(filePath,source);              
               return  _drawable;
        }
        
        /**
         * Placeholder whose content can be swapped later; it draws only through the wrapped
         * drawable, and its own bounds are what the TextView uses for layout.
         */
        protected class URLDrawable extends BitmapDrawable 
        {
            private Drawable drawable;
            public URLDrawable(Drawable  drawable) 
            {
            	setDrawable(drawable, false);
            }

			/**
			 * With isReset false, both sets of bounds take the wrapped drawable's natural size;
			 * with true, both are scaled to screen width minus 100 as on a cache hit, so the outer
			 * size changes and the text needs relayout. A null drawable leaves the bounds
			 * untouched.
			 */
			private void setDrawable(Drawable  ndrawable, boolean isReset) {
				drawable = ndrawable;
				if (drawable != null) {
					if (isReset) {
						int width = drawable.getIntrinsicWidth();
						int height = drawable.getIntrinsicHeight();
						float scale = (ScreenUtil.screenWidth - 100) * 1.0f / width;
						this.setBounds(0, 0, ScreenUtil.screenWidth - 100,
								(int) (height * scale));
						drawable.setBounds(0, 0, ScreenUtil.screenWidth - 100,
								(int) (height * scale));

					} else {
						this.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
					}
				}
			}

            @Override
            public void draw(Canvas canvas) 
            {
                drawable.draw(canvas);
            }            
       }
        
        
        /**
         * Downloads params[1], saves it to the path in params[0], decodes that file, and hands the
         * result to the placeholder on the UI thread.
         */
        protected class AsyncThread extends AsyncTask <String,Integer,Drawable>{
        	private URLDrawable _drawable;
			private String imgKey;
        	
        	public AsyncThread(URLDrawable drawable){
        		_drawable= drawable;
        	}
        	@Override
			protected Drawable doInBackground(String... params) {
        		Drawable drawable=null;		
        		imgKey = params[0];		
        		InputStream input= DownLoadPicture.getInputStream(params[1]);		
            	if(input==null){
            		return _drawable;
            	}else{ 
					File saved;
					try {
						saved = saveFile(imgKey,input);
					} finally {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (saved == null) {
						return _drawable;
					}
            	}
				// Decodes from the saved file, so later getDrawable calls for this source hit the
				// cache; a failed decode yields null, which also keeps the placeholder.
				drawable= Drawable.createFromPath(imgKey);
				 
				return drawable;
			}
			@Override
			public void onProgressUpdate(Integer... values) {
				 
			}
			@Override
		    protected void onPostExecute(Drawable result) { 
				//下载失败时保留默认图片
				if (result == null || result == _drawable) {
					return;
				}
				// Scales the real image into the placeholder, then re-sets the same text so the
				// TextView measures the new bounds and redraws.
				_drawable.setDrawable(result, true);
		        _htmlText.setText(_htmlText.getText());
		    }	
        } 

		/**
		 * Copies input to filePath in 1024-byte chunks, but only if the image directory exists;
		 * otherwise it returns null without reading. On an IOException the partial file is deleted
		 * and null is returned, and the output stream is closed on every path.
		 */
		public File saveFile(String filePath , InputStream input ){
			OutputStream output = null;
			try {
				File file = new File(filePath);
				File filePic= SDcardUtil.getImagePath(mContext);
				if (FileUtil.exists(filePic.getPath())){
					if (!file.exists()) {
						file.createNewFile();
					}
					output = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len;
			        // read returns -1 at end of stream, and each write copies only the len bytes
			        // actually read.
			        while ((len = input.read(buffer)) != -1) { 
			        	output.write(buffer, 0, len);
			        }	         
			        output.flush();
				}else {
					return null;
				}
		        return file;
			} catch (IOException e) {
				e.printStackTrace();
				new File(filePath).delete();
			} finally {
				if (output != null) {
					try {
						output.close();				
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}		
			return null;
		}
	}
}

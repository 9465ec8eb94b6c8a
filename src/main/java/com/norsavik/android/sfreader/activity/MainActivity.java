/*
 * Routes each launch of the app: it copies the launching intent's extras, stores any book link
 * found in the intent's data URI, then opens the main screen if ZQUtils already holds one, or the
 * splash screen if not. It then finishes itself.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norsavik.android.sfreader.main.ZQMainActivity;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.splash.ZQSplashActivity;
import com.quavivex.android.sfreader.util.QASNetStat;
import com.brarovan.httpsdk.bean.ZQBookInfo;

import logic.external.base.BaseBusinessActivity;

public class MainActivity extends BaseBusinessActivity {
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// 上报应用使用情况
		QASNetStat.getInstance().init(this, (short) 3, 0);

		// The forwarded intent carries the same extras, so the next screen receives whatever the
		// launcher passed in.
		Intent intent = new Intent();
		intent.putExtras(getIntent());

		tryToDetectQrcodeBookInfo(getIntent());
		if (ZQUtils.getMainActivity() != null) {
			intent.setClass(this, ZQMainActivity.class);
		} else {
			intent.setClass(this, ZQSplashActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 检测是否有二维码信息
	 */
	protected void tryToDetectQrcodeBookInfo(Intent intent) {
		// The stored link is cleared first, so a launch without a URI never reuses book info from
		// an earlier link. For ?bookid=12&bookname=A&bookType2=2 it stores bookId "12", name "A"
		// and bookType2 2. It runs before startActivity so the next screen can read the result.
		Uri uri = intent.getData();
		ZQUtils.setQrcodeBookInfo(null);
		if (uri != null) {
			ZQBookInfo bookInfo = new ZQBookInfo();
			bookInfo.bookId = uri.getQueryParameter("bookid");
			bookInfo.name = uri.getQueryParameter("bookname");
			try {
				bookInfo.bookType2 = Integer.parseInt(uri.getQueryParameter("bookType2"));
			} catch (NumberFormatException e) {
				// 缺少或无法解析时保留默认值
			}
			ZQUtils.setQrcodeBookInfo(bookInfo);
		}
	}

}

package com.norsavik.android.sfreader.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;

/**
 * Book detail opened by id (extras bookContentId, bookName, musicBook): forwards to the book-info
 * screen of the book's type.
 */
public class ReadBookstoreDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZQBookInfo bookInfo = new ZQBookInfo();
		bookInfo.bookId = getIntent().getStringExtra("bookContentId");
		bookInfo.name = getIntent().getStringExtra("bookName");
		bookInfo.bookType2 = getIntent().getBooleanExtra("musicBook", false) ? 2 : 1;
		ZQUtils.startZQBookInfoActivity(this, new ZQBinder.BinderData().setString(From_tag_enum.BOOKCITY.getValue()).setObject(bookInfo));
		finish();
	}
}

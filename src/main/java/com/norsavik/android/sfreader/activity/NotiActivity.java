/*
 * Handles a tap on a message notification. If a view id is supplied, it marks that message read on
 * the server. It then opens the book detail screen for the book described in the extras, records
 * the message locally and finishes. The detail step runs from onPostCreate on first launch, and
 * from onNewIntent when an existing instance receives a new intent.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Intent;
import android.os.Bundle;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.http.callback.EmptyActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ReadMsgByViewIdAction;

import logic.action.InsertReadingMessageAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.MessageInfo;

public class NotiActivity extends BaseBusinessActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request goes through ZQThreadDispatcher with an EmptyActionListener, and nothing
		// here waits for it before the detail screen opens.
		if (getIntent().hasExtra("NoRead_MsgViewId")){
			ZQThreadDispatcher.dispatch(new ReadMsgByViewIdAction(this, getIntent().getStringExtra("NoRead_MsgViewId"), From_tag_enum.MSGNOTICE, new EmptyActionListener()));
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		gotoBookDetailPage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		gotoBookDetailPage(intent);
	}

	/**
	 * contentid is read as a long and turned into a string id, so 1024L becomes "1024". Missing
	 * int keys read as 0 and missing strings as null, per Bundle defaults. The message id and user
	 * id from the same bundle are recorded after the detail screen starts. finish() then removes
	 * this screen from the back stack.
	 */
	void gotoBookDetailPage(Intent intent) {
		Bundle bundle = intent.getExtras();
		ZQBookInfo bookInfo = new ZQBookInfo();
		bookInfo.bookId = String.valueOf(bundle.getLong("contentid"));
		bookInfo.name = bundle.getString("name");
		bookInfo.editorRecommend = bundle.getString("editorRecommend");
		bookInfo.firstSortId =  bundle.getInt("firstSortId");
		bookInfo.secondSortId = bundle.getInt("secondSortId");
		bookInfo.columnId = bundle.getInt("columnId");
		bookInfo.firstSortName = bundle.getString("firstSortName");
		ZQUtils.startZQBookInfoActivity(this, new ZQBinder.BinderData().setString(From_tag_enum.MSGNOTICE.getValue()).setObject(bookInfo));
		InsertReadingMessageAction<BaseBusinessActivity> insertReadingMessageAction = new InsertReadingMessageAction<BaseBusinessActivity>(this);
		MessageInfo msgInfo = new MessageInfo();
		msgInfo.id = bundle.getInt("MsgId");
		msgInfo.phone_number = bundle.getString("UserID");
		insertReadingMessageAction.start(msgInfo);
		finish();
	}
}

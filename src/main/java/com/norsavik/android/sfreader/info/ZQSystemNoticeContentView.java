/*
 * Displays a system notice under a title bar. The constructor inflates the layout and wires the
 * back button to pop event 17. Event 13 fills the notice text from the Intent in the binder data.
 * When that Intent names an unread message id, a read action for it is dispatched through
 * ZQThreadDispatcher before the text is set. It uses a stub listener, so its result is not acted
 * on here.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.ReadMsgByViewIdAction;

public class ZQSystemNoticeContentView extends FrameLayout {
	public static ZQSystemNoticeContentView newZQSystemNoticeContentView(Context c) {
		return new ZQSystemNoticeContentView(c);
	}
	
	Context mContext;
	private ZQSystemNoticeContentView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}
	
	private void buildLayoutTree(final Context c) {
		View v = View.inflate(c, R.layout.zq_system_notice_layout, null);
		this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		View backView = v.findViewById(R.id.common_title_back);
		backView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// 17: pop back from the system notice page
				ZQBinder.dispatchPopEvent(c, 17, null, 0);
			}
			
		});
		
		TextView tv = (TextView) v.findViewById(R.id.common_title_tv);
		tv.setText("系统通知");
	}

	public void handleEvent(int nEvent,ZQBinder.BinderData data) {
		// 13: initialise the system notice view
		if (13 == nEvent) {
			handleInitData(data);
		}
		
	}

	protected void handleInitData(ZQBinder.BinderData data) {
		Context c = mContext;
		// The binder object must be the activity's Intent; any other type fails this cast.
		Intent intent = (Intent)data.getObject();
		
		// Without this extra no read action is sent, and the notice is still shown.
		if(intent.hasExtra("NoRead_MsgViewId")){
			ZQThreadDispatcher.dispatch(new ReadMsgByViewIdAction(c, intent.getStringExtra("NoRead_MsgViewId"), From_tag_enum.MSGNOTICE,new ActionListenerStub()));
		}
		
		TextView tvSystemNotice = (TextView)findViewById(R.id.zqSystemNoticeText);
		
        // A missing "notice" extra gives null, which the TextView shows as empty text.
        tvSystemNotice.setText(intent.getStringExtra("notice"));
	}

}

/*
 * Bottom-aligned, full-width activity for replying to one comment. The static starter packs the
 * content ID, the comment and its list position, and onCreate cancels at once unless checkEntrance
 * accepts them. Otherwise it builds the input box, capped at 400 characters, and a submit button
 * that is enabled only while the text is non-empty. On submit, a local Comment is assembled and
 * sent through CommonUtil.submitComment. A handler listener stores the server's comment ID, and a
 * confirm listener returns the new comment and the original position with RESULT_OK once that ID
 * is present.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.AbsContextActivity;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.data.Comment;
import com.quavivex.android.sfreader.data.UserInfo;
import com.quavivex.android.sfreader.packageOnly.analytics.utils.DateUtil;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.pelrotra.sfreader.utils.Utils;

public class CommentReplyActivity extends AbsContextActivity {

	public static final String TAG = CommentReplyActivity.class.getSimpleName();
	
	/** 启动控制器的extra参数。评论*/
	public static final String EXTRA_COMMENT = "EXTRA_COMMENT";
	/** 启动控制器的extra参数。内容ID*/
	public static final String EXTRA_CONTENT_ID = "EXTRA_CONTENT_ID";
	/** 启动控制器的extra参数。评论位置*/
	public static final String EXTRA_POSITION = "EXTRA_POSITION";
	
	/** 返回的时候传入的的extra参数。回复后新的评论*/
	public static final String EXTRA_RESULT_COMMENT = "EXTRA_RESULT_COMMENT";
	/** 返回的时候传入的的extra参数。回复后新的评论位置*/
	public static final String EXTRA_RESULT_POSITION = "EXTRA_RESULT_POSITION";
	
	private Context mContext;
	private EditText mReplyEt;
	private Button mCommitBtn;
	private Comment mComment;
	private String mContentId;
	private int position;
	
	/** 以startActivityForResult方式启动*/
	public static void startCommentReplyActivityForResult(Activity context, String contentId, Comment comment, int position, int requestCode){
    	Intent intent = new Intent(context,CommentReplyActivity.class);
    	intent.putExtra(EXTRA_COMMENT, comment);
    	intent.putExtra(EXTRA_CONTENT_ID, contentId);
    	intent.putExtra(EXTRA_POSITION, position);
    	context.startActivityForResult(intent, requestCode);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before checkEntrance, because its rejection toasts use it.
		mContext = this;
		// A rejected entrance finishes with RESULT_CANCELED before setContentView, so no view is
		// bound or touched.
		if(!checkEntrance()){
			setResult(RESULT_CANCELED);
			finish();
		}else{
			setContentView(R.layout.comment_reply);
			setDialogAttributes();
			initView();
			initData();
			refreshUI();
		}
	}
	
	/** 检查入口*/
	private boolean checkEntrance() {
		// Checks run in order and the first failure wins: empty content ID, missing comment,
		// deleted comment, then the user's own comment. Only the last two show a toast.
		Intent intent = getIntent();
		mContentId = intent.getStringExtra(EXTRA_CONTENT_ID);
		if(TextUtils.isEmpty(mContentId)){
			return false;
		}
		mComment = (Comment) intent.getSerializableExtra(EXTRA_COMMENT);
		if(mComment == null){
			return false;
		}
		position = intent.getIntExtra(EXTRA_POSITION, 0);
		if(mComment.isDeleted){
			ToastUtil.showToast(mContext, R.string.comment_cannot_be_reply);
			return false;
		}
		// For the self-reply check, a logged-in user is identified by the user ID. A guest uses
		// the comment guest ID, or the plain guest ID when that is empty.
		String userId = DataCache.getInstance().getUserID();
		if(ClientInfoUtil.isGuest()){
			userId = DataCache.getInstance().getCommentGuestID();
			if(TextUtils.isEmpty(userId)){
				userId = DataCache.getInstance().getGuestID();
			}
		}
		// A null fromUserId never matches, so comments without an author can always be replied to.
		if(mComment.fromUserId != null && mComment.fromUserId.equals(userId)){
			ToastUtil.showToast(mContext, R.string.self_comment_cannot_be_reply);
			return false;
		}
		return true;
	}

	private void initView() {
		mReplyEt = (EditText)findViewById(R.id.reply_et);
		mCommitBtn = (Button)findViewById(R.id.commit_btn);
		// The length filter stops input at 400 characters, and the watcher below shows the limit
		// toast once the text reaches 400.
		mReplyEt.setFilters( new InputFilter[]{new InputFilter.LengthFilter(400)} );
		mReplyEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() >= 400) {
					ToastUtil.showToast(mContext, mContext.getString(R.string.comment_content_limit,400));
				}
				// The button is enabled for 1 to 400 characters. Whitespace-only text still
				// enables it, and submitCommentReply rejects it instead.
				setSubmitBtnEnable(s.toString().length() > 400 || s.toString().length() <= 0?false:true);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void setSubmitBtnEnable(boolean enable) {
		mCommitBtn.setEnabled(enable);
	}
	
	private void initData() {
		String userName = mContext.getString(R.string.comment_no_from_user);
		// An author with an empty name is shown in the hint by the comment_no_from_user string.
		if(!TextUtils.isEmpty(mComment.fromUser)){
			userName = mComment.fromUser;
		}
		String replyHint = mContext.getString(R.string.comment_reply_hint, userName);
		mReplyEt.setHint(replyHint);
		mCommitBtn.setOnClickListener(onClick);
	}
	
	private void refreshUI() {
	}

	/** 提交回复评论*/
	private void submitCommentReply() {
		String replyStr = mReplyEt.getText().toString();
		// Whitespace-only replies are rejected here as well as empty ones: "   " trims to length
		// 0.
		if(TextUtils.isEmpty(replyStr) || replyStr.trim().length() == 0){
			ToastUtil.showToast(mContext, R.string.comment_reply_cannot_be_empty);
		}else{
			final Comment resultComment = new Comment();
			// Guest identity uses the same ID fallback as checkEntrance. The display name is the
			// comment guest name, or the fixed prefix "Y09" joined to the ID when that name is
			// empty.
			if(ClientInfoUtil.isGuest()){
				resultComment.fromUserId = DataCache.getInstance().getCommentGuestID();
				if(TextUtils.isEmpty(resultComment.fromUserId)){
					resultComment.fromUserId = DataCache.getInstance().getGuestID();
				}
				resultComment.fromUser = DataCache.getInstance().getCommentGuestName();
				if(TextUtils.isEmpty(resultComment.fromUser)){
					resultComment.fromUser = "Y09"+resultComment.fromUserId;
				}
			}else{
				// userInfo stays null, so the chain falls through to the comment_no_from_user
				// string. The result is then passed through Utils.hidePhoneNum and
				// Utils.hideEmail.
				UserInfo userInfo = null;
					resultComment.fromUserId = DataCache.getInstance().getUserID();
					if(userInfo != null && !TextUtils.isEmpty(userInfo.nickName)){
						resultComment.fromUser = userInfo.nickName;
					}else if(userInfo != null && !TextUtils.isEmpty(userInfo.phoneNum)){
						resultComment.fromUser = userInfo.phoneNum;
					}else if(userInfo != null && !TextUtils.isEmpty(userInfo.email)){
						resultComment.fromUser = userInfo.email;
					}else{
						resultComment.fromUser = mContext.getString(R.string.comment_no_from_user);
					}
					resultComment.fromUser = Utils.hidePhoneNum(resultComment.fromUser);
					resultComment.fromUser = Utils.hideEmail(resultComment.fromUser);
			}
			// The new comment starts with zero counters and flags, and its commentNum is one more
			// than the parent's.
			resultComment.time = DateUtil.now(null);
			resultComment.content = replyStr;
			resultComment.flowerValue = 0;
			resultComment.eggValue = 0;
			resultComment.commentNum = mComment.commentNum + 1;
			resultComment.supportValue = 0;
			resultComment.mark = 0;
			resultComment.isHiden = false;
			resultComment.isEssence = false;
			// This assigns the parent's list object itself, so adding the parent below also
			// changes mComment.subCommentList. The contains check keeps the parent from being
			// added twice.
			resultComment.subCommentList = mComment.subCommentList;
			resultComment.parentCommondId = mComment.commentID;
			if(resultComment.subCommentList != null && !resultComment.subCommentList.contains(mComment)){
				resultComment.subCommentList.add(mComment);
			}
			// A non-empty message from the submit call is taken as the new comment's ID, and an
			// empty one leaves commentID unset.
			CommonUtil.HandlerListener handlerListener = new CommonUtil.HandlerListener() {
				@Override
				public void onResult(String msg) {
					Log.d(TAG, "提交评论commentId="+msg);
					if(!TextUtils.isEmpty(msg)){
						resultComment.commentID = msg;
					}
				}
				@Override
				public void flash(String msg) {
				}
			};
			CommonUtil.ConfirmListener confirmListener = new CommonUtil.ConfirmListener() {
				@Override
				public void onClick(View v) {
					// An ID is present only if onResult delivered a non-empty message before this
					// click. Without one, the failure toast is shown and the activity stays open.
					if(!TextUtils.isEmpty(resultComment.commentID)){
						Intent intent = new Intent();
				    	intent.putExtra(EXTRA_RESULT_COMMENT, resultComment);
				    	intent.putExtra(EXTRA_RESULT_POSITION, position);
						setResult(RESULT_OK,intent);
				    	finish();
					}else{
						ToastUtil.showToast(mContext, R.string.comment_reply_failed);
					}
				}
			};
			String parentId = mComment.commentID;
			// The replied-to comment's ID is sent as the parent, and the reply text is replyStr as
			// typed, untrimmed.
			CommonUtil.submitComment(this, mContentId, null, replyStr, null, parentId, handlerListener, confirmListener);
		}
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitCommentReply();
		}
	};
	
	private void setDialogAttributes(){
        setGravity(getDefaultGravity());
        Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Width equal to the display width makes the bottom-aligned window span the screen.
		lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setAttributes(lp);
    }
	
    private void setGravity(int gravity){
    	Window window = getWindow();
    	window.setGravity(gravity);
    }
    
    /**
	* 功能介绍：获取Dialog的gravity
	* 
	* @return 默认为Gravity.BOTTOM
	*/
	private int getDefaultGravity(){
		return Gravity.BOTTOM;
	}
}

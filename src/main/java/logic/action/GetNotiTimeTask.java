/*
 * Polls for messages on a timer and turns the newest unread one into a system notification. Each
 * doTimeMethod tick refreshes the global account and user id in ActionConstant and dispatches a
 * query. Its NotiMsgListener passes the first unread message to showNotification. A tap on that
 * notification broadcasts "NotifyClick" with the message id. The receiver registered in the
 * constructor then calls gotoNotifyUI, which looks up the message and opens its screen through
 * changeIntent, via MainActivity when the app is not alive. The last notified id is kept per user
 * in shared preferences, so a message is not announced on consecutive polls.
 */
package logic.action;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.RemoteViews;

import base.tina.core.task.timer.TimerTask;

import com.norsavik.android.sfreader.activity.MainActivity;
import com.norsavik.android.sfreader.activity.NotiActivity;
import com.norsavik.android.sfreader.activity.WebActivity;
import com.norsavik.android.sfreader.info.ZQSystemNoticeActivity;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.EmptyActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryBookMsgAction;
import com.brarovan.httpsdk.http.face.norsavik.ReadMsgByViewIdAction;
import com.brarovan.httpsdk.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.hzdracom.reader.bean.MessageInfo;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class GetNotiTimeTask extends TimerTask{
	Context context;
	/**
	 * Extra key under which the NotifyClick broadcast carries the message's int id, read back by
	 * gotoNotifyUI.
	 */
	public static final String MESSAGE_INFO_OBJECT = "messageinfoobject";

	String UserID;
	/**
	 * Last message passed to showNotification; gotoNotifyUI falls back to it when the tapped id is
	 * not in msgInfos.
	 */
	MessageInfo msgInfo;
	UserBean user;
	
	/**
	 * Every notified message, keyed by its id as a string, so a tap can recover the full
	 * MessageInfo from the id in the broadcast.
	 */
	Map<String, MessageInfo> msgInfos = new HashMap<String, MessageInfo>();
	Intent Have_New_Message;
	
	public GetNotiTimeTask(int milliSecond, Context context) {
		super(milliSecond);
		this.context = context;
		Have_New_Message = new Intent("Have_New_Message_Flag");
		NotifyClick nc = new NotifyClick();
		// Registered on the constructor's context; this receiver is what routes taps on the
		// notifications to gotoNotifyUI.
		context.registerReceiver(nc, new IntentFilter("NotifyClick"));
		// Initial value only; showNotification reloads it from ActionConstant when it is empty,
		// and changeIntent copies it into each intent it builds.
		UserID = ActionConstant.phone_number;
	}
	
	@Override
	public int getSerialNum() {
		return 0;
	}

	@Override
	protected boolean doTimeMethod() {
		User_Dao dao = new User_Dao(context);
		user = dao.getLastLoginUserBean();
		String user_id, account;
		if (user != null) {
			user_id = user.user_id + "";
			account = user.account;
		} else {
			// With no stored login, the pseudo id and account from shared preferences are used
			// instead.
			user_id = SESharedPerferencesUtil.getInstance(context, 0).getPseudoUserId();
			account = SESharedPerferencesUtil.getInstance(context, 0).getPseudoUserAccount();
		}
		
		// Written on each tick, so the query below and the preference lookups keyed by
		// ActionConstant.user_id follow the latest login.
		ActionConstant.phone_number = account;
		// Long.parseLong throws NumberFormatException if user_id is not a decimal number, ending
		// this tick before any query is dispatched.
		ActionConstant.user_id = Long.parseLong(user_id);
	
		// The reply is handled by NotiMsgListener, not by this method.
		QryBookMsgAction action=new QryBookMsgAction(context, ActionConstant.phone_number, "3", "1", From_tag_enum.MSGNOTICE, new NotiMsgListener());
		ZQThreadDispatcher.dispatch(action);
		return false;
	}
	
	@TargetApi(11)
	private void showNotification(MessageInfo msgInfo)
	{
		if(TextUtils.isEmpty(UserID))
		{
			UserID = ActionConstant.phone_number;
		}
		this.msgInfo = msgInfo;
		// Read from preferences keyed by the current user id, so each user keeps their own last
		// notified message id.
		int currentMsgID = SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).getNotiMsgRecentID();

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Dedupe on the last notified id: with 7 stored, polling message 7 again posts nothing,
		// while message 9 is posted.
		if(currentMsgID != msgInfo.id)
		{
			Intent notificationIntent = new Intent("NotifyClick");
			msgInfos.put(msgInfo.id + "", msgInfo);
			notificationIntent.putExtra(MESSAGE_INFO_OBJECT, msgInfo.id);
			// The request code is currentMsgID and FLAG_UPDATE_CURRENT overwrites the extras of a
			// matching pending intent, so a tap delivers the id set just above.
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, currentMsgID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder mNotificationBuilder=new Notification.Builder(context);
			mNotificationBuilder.setContentIntent(contentIntent)
								 .setSmallIcon(R.drawable.ic_noti_reader)
								 .setWhen(System.currentTimeMillis())
								 .setTicker(msgInfo.title)
								 .setAutoCancel(true)
								 .setContentTitle(msgInfo.title)
								 .setContentText(msgInfo.shortMsg);
						
			Notification notif=mNotificationBuilder.getNotification();
	        notif.flags |= Notification.FLAG_AUTO_CANCEL;
			
			// Assigning contentView replaces the builder's standard layout, so the shade shows the
			// launcher icon and shortMsg.
			RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.noti_layout);
			contentView.setImageViewResource(R.id.noti_image, R.drawable.ic_launcher);
			contentView.setTextViewText(R.id.noti_text, msgInfo.shortMsg);
	        notif.contentView = contentView;
		
		// The notification id is the previously stored id, not the new one: with 7 stored, message
		// 9 is posted under id 7 and then 9 is stored.
		mNotificationManager.notify(currentMsgID, notif);
		
		SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setNotiMsgRecentID(msgInfo.id);
		
		// Sent only when a new notification was actually posted.
		context.sendBroadcast(Have_New_Message);
		}
	}
	
	/**
	 * Builds the screen intent for a tapped message. A URL opens WebActivity; otherwise type 1
	 * opens NotiActivity and type 4 opens ZQSystemNoticeActivity. Any other type gets only the
	 * common extras added at the end.
	 */
	Intent changeIntent(MessageInfo msgInfo) {
		Intent notificationIntent = new Intent();
		if (Util.isNotEmpty(msgInfo.addressUrl)) {
			notificationIntent.setClass(context, WebActivity.class);
			notificationIntent.putExtra("url", msgInfo.addressUrl);
			notificationIntent.putExtra("title", msgInfo.title);
			notificationIntent.putExtra("from_tag", From_tag_enum.MSGNOTICE.getValue());
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			switch (msgInfo.type) {
			case 1:
				notificationIntent.setClass(context, NotiActivity.class);
				notificationIntent.putExtra("contentid", msgInfo.contentId);
				// Book fields come from the first booklist entry alone; an empty list leaves them
				// out, but booklist itself must not be null.
				if(msgInfo.booklist.size()>0){
					notificationIntent.putExtra("firstSortId", msgInfo.booklist.get(0).firstSortId);
					notificationIntent.putExtra("secondSortId", msgInfo.booklist.get(0).secondSortId);
					notificationIntent.putExtra("columnId", msgInfo.booklist.get(0).columnId);
					notificationIntent.putExtra("editorRecommend", msgInfo.booklist.get(0).editorRecommend);
					notificationIntent.putExtra("logoUrl", msgInfo.booklist.get(0).logoUrl);
					notificationIntent.putExtra("name", msgInfo.booklist.get(0).name);
					notificationIntent.putExtra("booktype", msgInfo.booklist.get(0).bookType2);
					notificationIntent.putExtra("firstSortName", msgInfo.booklist.get(0).firstSortName);
				}
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case 4:
				notificationIntent.setClass(context, ZQSystemNoticeActivity.class);
				notificationIntent.putExtra("from", 4);
				notificationIntent.putExtra("notice", msgInfo.content);
				notificationIntent.putExtra("title", msgInfo.title);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			}
		}
		notificationIntent.putExtra("Running", ZQUtils.checkWhetherAppIsAlive(context));
		notificationIntent.putExtra("MsgId", msgInfo.id);
		notificationIntent.putExtra("UserID", UserID);
		// Building the intent for an unread message also dispatches ReadMsgByViewIdAction for its
		// msgViewId, whose outcome is discarded through EmptyActionListener.
		if(msgInfo.read == 0)
		{
			notificationIntent.putExtra("NoRead_MsgViewId", String.valueOf(msgInfo.msgViewId));
			ZQThreadDispatcher.dispatch(new ReadMsgByViewIdAction(context, String.valueOf(msgInfo.msgViewId), From_tag_enum.MSGNEWS, new EmptyActionListener()));
		}
		return notificationIntent;
	}
	
	private void gotoNotifyUI(Intent notificationIntent) {
		// 0 is the default when the extra is missing; the map keys are strings, hence id + "".
		int id = notificationIntent.getIntExtra(MESSAGE_INFO_OBJECT, 0);
		MessageInfo msg = msgInfos.get(id + "");
		if (msg == null) {
			msg = msgInfo;
		}
		if (msg == null) {
			return;
		}
		Intent intent = changeIntent(msg);
		// The target intent is started directly only while the app is alive; otherwise it rides
		// inside MainActivity's intent under zq_intent_noti.
		if (ZQUtils.checkWhetherAppIsAlive(context)) {
			context.startActivity(intent);
		} else {
			Intent mainIntent = new Intent();
			mainIntent.setClass(context, MainActivity.class);
			mainIntent.putExtra("zq_from_noti_n", true);
			mainIntent.putExtra("zq_intent_noti", intent);
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
			// Activity.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);
		}
	}
	
	class NotifyClick extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			gotoNotifyUI(intent);
		}
		
	}
	
	class NotiMsgListener implements ActionListener
	{

		@Override
		public void OK(Object data) {
			// Only the first message is considered, and only when its read is 0; a null, empty or
			// already-read list posts nothing.
			List<MessageInfo> msgInfos = (List<MessageInfo>) data;
			if(msgInfos!=null && !msgInfos.isEmpty())
			{
				if(msgInfos.get(0)!=null)
				{
					if(msgInfos.get(0).read==0)
					{
						showNotification(msgInfos.get(0));
					}
				}
			}
		}
		/**
		 * HTTP and result errors are ignored, so a failed poll shows nothing.
		 */
		@Override
		public void HTTPERROR(int httpcode) {}
		
		@Override
		public void ERROR(int errorcode, String strerrorcode) {}
	}
}

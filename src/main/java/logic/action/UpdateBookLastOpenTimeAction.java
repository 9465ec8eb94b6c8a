/*
 * Records that a book was opened by updating its last read time on a background task, then reports
 * the outcome to the UI. start takes "bookContentId" from a Bundle and queues an
 * UpdateLastOpenTimeTask. That task calls BookMarks_Dao.updateLastReadTime and commits an
 * UpdateLastOpenTimeResult holding the DAO's boolean. handleResult sends it as message code 105
 * with an "ok" flag; on failure exCaught only logs, so the UI gets no message then.
 */
package logic.action;

import android.os.Bundle;
import android.os.Message;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.util.logutil.LogUtil;

public class UpdateBookLastOpenTimeAction<T extends BaseBusinessActivity> extends
		AsyncUIAction<T> {

	/**
	 * Created with the activity in the constructor and read by the inner task when it runs.
	 */
	private BookMarks_Dao bookList_Dao;

	public UpdateBookLastOpenTimeAction(T bActivity) {
		super(bActivity);
		bookList_Dao = new BookMarks_Dao(bActivity);

	}

	@Override
	public boolean exCaught(ITaskResult message, TaskService taskService) {
		boolean ret = true;
		switch (message.getSerialNum()) {
		case UpdateLastOpenTimeTask.SerialNum:
			LogUtil.d("readerdev", this.getClass().getName() + "exceptionCaught");
			break;

		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public boolean handleResult(ITaskResult message, TaskService taskService) {
		boolean ret = true;
		switch (message.getSerialNum()) {
		case UpdateLastOpenTimeResult.SerialNum:
			UpdateLastOpenTimeResult result = (UpdateLastOpenTimeResult) message;
			Message msg = Message.obtain();
			msg.what = 105;
			Bundle bundle = new Bundle();
			bundle.putBoolean("ok", result.result);
			msg.setData(bundle);
			BaseBusinessActivity ma = this.bActivity;
			ma.getUIHandler().sendMessage(msg);
			break;

		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public void create() {
	}

	@Override
	public <E> void start(E data) {
		// Null or non-Bundle data queues nothing; a Bundle without the key still queues a task
		// with a null content id, since getString returns null for a missing key.
		if(data!=null&&data instanceof Bundle){
			String contentID=((Bundle)data).getString("bookContentId");
			this.bActivity.mAService
			.requestService(new UpdateLastOpenTimeTask(contentID), true, this.getBindSerial());
			}
		}


	public static class UpdateLastOpenTimeResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x00020005;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		/**
		 * Set by the task from the DAO's return value and read back in handleResult as the "ok"
		 * flag.
		 */
		boolean result;

		public void dispose() {
			super.dispose();
		}
	}

	final class UpdateLastOpenTimeTask extends Task {
		public static final int SerialNum = -0x00020005;
		String contentID;

		public UpdateLastOpenTimeTask(String contentID) {
			super(0);
			this.contentID = contentID;
		}

		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			UpdateLastOpenTimeResult result = new UpdateLastOpenTimeResult();
			result.result = bookList_Dao.updateLastReadTime(contentID);
			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

}

/*
 * Reads one read-state flag from Message_Dao in a background task and posts it to the UI handler
 * as message 185 under the key news_all_read. start queues GetMessageAllReadTask, whose run stores
 * the DAO's answer in a GetMessageAllReadResult, and handleResult copies it into the message
 * Bundle.
 */
package logic.action;

import android.content.Context;
import android.os.Bundle;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.dao.external.Message_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;

public class GetMessageAllReadAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {

	public GetMessageAllReadAction(T ba) {
		super(ba);
	}

	@Override
	public boolean exCaught(ITaskResult taskOrResult, TaskService service) {
		boolean ishandled = true;
		switch (taskOrResult.getSerialNum()) {
		// Matches the task serial -131094; the failure is only logged, and no 185 message is sent.
		case GetMessageAllReadTask.SerialNum:
			LogPrinter.d(null, "GetAllMessageTask error!");
			break;
		default:
			ishandled = false;
			break;
		}
		return ishandled;
	}

	@Override
	public boolean handleResult(ITaskResult taskOrResult, TaskService service) {
		boolean ishandled = true;
		switch (taskOrResult.getSerialNum()) {
		case GetMessageAllReadResult.SerialNum:
			GetMessageAllReadResult getAllMessageResult = (GetMessageAllReadResult) taskOrResult;
			android.os.Message ms = android.os.Message.obtain();
			ms.what = 185;
			Bundle bn = new Bundle();
			bn.putBoolean("news_all_read", getAllMessageResult.isAllRead);
			ms.setData(bn);
			bActivity.getUIHandler().sendMessage(ms);
			break;
		default:
			ishandled = false;
			break;
		}
		return ishandled;
	}

	public static class GetMessageAllReadResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131094;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		public boolean isAllRead;
	}

	public class GetMessageAllReadTask extends Task {
		public static final int SerialNum = -131094;
		Message_Dao message_Dao;

		/**
		 * The DAO is fetched when the task is built, on the thread that calls start, with the
		 * activity as context.
		 */
		public GetMessageAllReadTask(Context context) {
			super(0);
			message_Dao = Message_Dao.Instance(context);
		}

		@Override
		public void run() throws Exception {
			GetMessageAllReadResult result = new GetMessageAllReadResult();
			// The value of getIs_ExistRead passes through unchanged as isAllRead and later as
			// news_all_read.
			result.isAllRead = message_Dao.getIs_ExistRead();
			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	@Override
	public void create() {

	}

	@SuppressWarnings("hiding")
	@Override
	public <E> void start(E arg0) {
		// Passes false as the second argument, where GetAllMessageAction passes true; arg0 is
		// ignored.
		bActivity.mAService.requestService(new GetMessageAllReadTask(bActivity), false, getBindSerial());
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}

/*
 * Inserts a MessageInfo into storage on a background task, then posts a what=4179 message to the
 * activity's updateUIHandler. start hands an InsertMessageTask to the activity's service under
 * this action's bind serial. The task's run stores the message and commits an
 * AddBookAnnotionResult, which handleResult recognises by its serial. If the task fails, exCaught
 * matches the task's own serial and posts the same 4179 message, so the UI gets the same signal
 * whether or not the insert succeeded.
 */
package logic.action;

import android.content.Context;
import android.os.Message;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.dao.external.Message_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.MessageInfo;

public class InsertReadingMessageAction <T extends BaseBusinessActivity> extends AsyncUIAction<T>{

	public static class AddBookAnnotionResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x00020013;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
	public InsertReadingMessageAction(T baseActivity) {
		super(baseActivity);
	}
	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		// The argument must be a MessageInfo; any other type fails this cast with a
		// ClassCastException.
		MessageInfo messageList = (MessageInfo) e;
		bActivity.mAService
	        .requestService(new InsertMessageTask(bActivity,messageList), false,getBindSerial());
	}

	@Override
	public void dispose() {
		super.dispose();
		
	}

	@Override
	public boolean handleResult(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case AddBookAnnotionResult.SerialNum:
			Message m1 = Message.obtain();
			m1.what = 4179;
			bActivity.updateUIHandler.sendMessage(m1);
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean exCaught(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case InsertMessageTask.SerialNum:
			LogPrinter.d(null, "InsertMessageTask error!");
			Message m1 = Message.obtain();
			m1.what = 4179;
			bActivity.updateUIHandler.sendMessage(m1);
			break;
		default:
			isHandled = false;
			break;
		
		}
		return isHandled;
	}
	
	public class InsertMessageTask extends Task
	{
		/**
		 * The task serial is the negation of the result serial, so exCaught can tell a failed task
		 * apart from the result that handleResult matches.
		 */
		public static final int SerialNum = -0x00020013;
		Message_Dao message_Dao;
		private MessageInfo messageList;
		
		public InsertMessageTask(Context context, MessageInfo messageList) {
			super(0);
			this.messageList = messageList;
			message_Dao = Message_Dao.Instance(context);
		}

		@Override
		public void run() throws Exception {
			AddBookAnnotionResult result = new AddBookAnnotionResult();
			// The result object exists before the insert but is committed only after insertMessage
			// returns, so a throwing insert never reaches commitResult.
			message_Dao.insertMessage(messageList);

			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}
}

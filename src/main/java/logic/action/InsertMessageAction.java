/*
 * Stores a list of MessageInfo through Message_Dao on the task service, then notifies the
 * activity. start casts its argument to a list and queues an InsertMessageTask. The task inserts
 * each message in list order and commits an empty AddBookAnnotionResult. handleResult on success
 * and exCaught on failure both send what 4179 to updateUIHandler, so the UI is told either way.
 */
package logic.action;

import android.content.Context;
import android.os.Message;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import java.util.List;

import logic.dao.external.Message_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.MessageInfo;

public class InsertMessageAction<T extends BaseBusinessActivity>
		extends AsyncUIAction<T> {
	public InsertMessageAction(T t) {
		super(t);
	}

	public static class AddBookAnnotionResult extends
			AbstractAsyncUIData {
		/**
		 * Positive serial matched in handleResult; InsertMessageTask's serial is its negation,
		 * matched in exCaught.
		 */
		public static final int SerialNum = 0x00020013;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	public class InsertMessageTask extends Task {
		public static final int SerialNum = -0x00020013;
		private List<MessageInfo> messageList;
		Message_Dao message_Dao;

		public InsertMessageTask(Context ctx, List<MessageInfo> msgList) {
			super(0);
			messageList = msgList;
			message_Dao = Message_Dao.Instance(ctx);
		}

		@Override
		public void run() throws Exception {
			AddBookAnnotionResult result = new AddBookAnnotionResult();
			// Messages are inserted one at a time; the result is committed only after the last
			// insert returns.
			for (MessageInfo msg : messageList) {
				message_Dao.insertMessage(msg);
			}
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

	@SuppressWarnings("unchecked")
	@Override
	public <E> void start(E data) {
		// Unchecked cast: a list holding other element types passes here and only fails when the
		// task's loop reads an element as MessageInfo.
		List<MessageInfo> messageList = (List<MessageInfo>) data;
		BaseBusinessActivity baseBusinessActivity = bActivity;
		// The activity serves as the Context that Message_Dao.Instance receives inside the task.
		baseBusinessActivity.mAService
				.requestService(new InsertMessageTask(this.bActivity, messageList), false,
						getBindSerial());
	}

	@Override
	public boolean handleResult(ITaskResult taskResult, TaskService taskService) {
		boolean IgnoreIt = true;
		switch (taskResult.getSerialNum()) {
		case AddBookAnnotionResult.SerialNum: {
			Message msg = Message.obtain();
			// Same what code as the failure path, so the handler cannot tell success from failure
			// by the message alone.
			msg.what = 4179;
			bActivity.updateUIHandler.sendMessage(msg);
		}
			break;
		default:
			IgnoreIt = false;
			break;
		}
		return IgnoreIt;
	}

	@Override
	public boolean exCaught(ITaskResult taskResult, TaskService taskService) {
		boolean IgnoreIt = true;
		switch (taskResult.getSerialNum()) {
		case InsertMessageTask.SerialNum: {

			// The failure is logged and the UI is still notified, so a waiting screen is not left
			// without a message.
			LogPrinter.d(null, "InsertMessageTask error!");
			Message msg = Message.obtain();
			msg.what = 4179;
			bActivity.updateUIHandler.sendMessage(msg);
		}
			break;
		default:
			IgnoreIt = false;
			break;
		}
		return IgnoreIt;
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}

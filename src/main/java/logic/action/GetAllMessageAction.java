/*
 * Reads firm and system messages from Message_Dao in a background task and delivers both lists to
 * a registered listener. start queues GetAllMessageTask, whose run fills a GetAllMessageResult
 * with both lists and commits it. handleResult passes them to the listener, firm messages first,
 * and then posts message 181 with no data.
 */
package logic.action;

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

public class GetAllMessageAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {
	Message_Dao message_Dao;

	public GetAllMessageAction(T ba) {
		super(ba);
		// The DAO comes from the static Message_Dao.Instance factory with the activity as context,
		// the same call GetMessageAllReadAction makes.
		message_Dao = Message_Dao.Instance(ba);
	}

	@Override
	public boolean exCaught(ITaskResult taskOrResult, TaskService service) {
		boolean ishandled = true;
		switch (taskOrResult.getSerialNum()) {
		case GetAllMessageTask.SerialNum:
			// A failure is logged with a null tag; the listener is not called and no 181 message
			// is sent.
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
		case GetAllMessageResult.SerialNum:
			GetAllMessageResult getAllMessageResult = (GetAllMessageResult) taskOrResult;
			// OnGetMessagesListener must have been called first; with no listener set, these calls
			// throw NullPointerException.
			getMessagesListener.setFirmMessage(getAllMessageResult.FirmMessages);
			getMessagesListener.setSystemMessage(getAllMessageResult.SystemMessages);
			android.os.Message ms = android.os.Message.obtain();
			ms.what = 181;
			bActivity.getUIHandler().sendMessage(ms);
			break;
		default:
			ishandled = false;
			break;
		}
		return ishandled;
	}

	public static class GetAllMessageResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131092;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		public List<MessageInfo> SystemMessages;
		public List<MessageInfo> FirmMessages;
	}

	public class GetAllMessageTask extends Task {
		public static final int SerialNum = -131092;

		public GetAllMessageTask() {
			super(0);
		}

		@Override
		public void run() throws Exception {
			GetAllMessageResult getAllMessageResult = new GetAllMessageResult();

			// Both lists come from one run, so the listener receives them as a pair; if either DAO
			// call throws, neither is committed.
			getAllMessageResult.FirmMessages = message_Dao.getFirmMessage();
			getAllMessageResult.SystemMessages = message_Dao.getSystemMessage();
			commitResult(getAllMessageResult, ITaskRun.CommitAction.WAKE_UP);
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
		// arg0 is ignored; every call queues a fresh task.
		bActivity.mAService.requestService(new GetAllMessageTask(), true, getBindSerial());
	}

	public interface GetMessagesListener {
		void setSystemMessage(List<MessageInfo> systemMessages);

		void setFirmMessage(List<MessageInfo> firmMessages);
	}

	GetMessagesListener getMessagesListener;

	public void OnGetMessagesListener(GetMessagesListener l) {
		getMessagesListener = l;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}

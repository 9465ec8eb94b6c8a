/*
 * Runs an add-annotation request on the activity's task service and reports back through the
 * activity's UI handler. start reads four strings from a Bundle and queues an
 * AddBookAnnoationTask; the task commits an AddBookAnnotionResult, and handleResult turns it into
 * message 107 with an "ok" flag. The task uses serial -131079 and the result uses 131079, and each
 * handler matches on one of them.
 */
package logic.action;

import android.os.Bundle;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.util.logutil.LogUtil;

public class AddBookAnnotionAction<T extends BaseBusinessActivity> extends
		AsyncUIAction<T> {

	private BookMarks_Dao bookAnnoations_Dao;

	public AddBookAnnotionAction(T ba) {
		super(ba);
		bookAnnoations_Dao = new BookMarks_Dao(ba);
	}

	@Override
	public boolean handleResult(ITaskResult taskOrResult, TaskService service) {
		boolean ishandled = true;
		// Only the result serial is claimed here; any other serial returns false, marking it as
		// not handled by this action.
		switch (taskOrResult.getSerialNum()) {
		case AddBookAnnotionResult.SerialNum:
			AddBookAnnotionResult addBookAnnotionResult = (AddBookAnnotionResult) taskOrResult;
			android.os.Message ms = android.os.Message.obtain();
			// AddBookRemarkAction posts the same what value 107 with the same "ok" key, so the
			// activity's handler cannot tell the two apart by the message alone.
			ms.what = 107;
			Bundle bn = new Bundle();
			bn.putBoolean("ok", addBookAnnotionResult.result);
			ms.setData(bn);
			bActivity.getUIHandler().sendMessage(ms);
			break;
		default:
			ishandled = false;
			break;
		}
		return ishandled;
	}

	@Override
	public boolean exCaught(ITaskResult task, TaskService service) {
		boolean ishandled = true;
		switch (task.getSerialNum()) {
		// Failures arrive under the negative task serial and are only logged; no 107 message is
		// sent for them.
		case AddBookAnnoationTask.SerialNum:
			LogUtil.d("luhuhai", getClass().getName() + "exceptionCaught");
			break;
		default:
			ishandled = false;
			break;
		}
		return ishandled;

	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E arg0) {
		// A null or non-Bundle argument returns quietly, so nothing is queued.
		if (arg0 == null || !(arg0 instanceof Bundle))
			return;
		Bundle bundle = (Bundle) arg0;
		String bookid = bundle.getString("bookid");
		String type = bundle.getString("annoation_type");
		String body = bundle.getString("body");
		String sample = bundle.getString("sample");
		bActivity.mAService.requestService(new AddBookAnnoationTask(bookid,
				type, body, sample), true, getBindSerial());
	}

	final class AddBookAnnoationTask extends Task {
		public static final int SerialNum = -131079;
		String bookId;
		String annoationType;
		String body;
		String sample;

		public AddBookAnnoationTask(String bookId, String type, String body,
				String sample) {
			super(0);
			this.bookId = bookId;
			this.annoationType = type;
			this.body = body;
			this.sample = sample;
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			AddBookAnnotionResult addBookAnnotionResult = new AddBookAnnotionResult();
			commitResult(addBookAnnotionResult, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	/**
	 * result is package-private and stays false until assigned.
	 */
	public static class AddBookAnnotionResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131079;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			super.dispose();
		}

		boolean result;
	}

}

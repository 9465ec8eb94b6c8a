/*
 * Queues a background task for one Bookmark on the activity's task service and reports completion
 * to the activity's UI handler as message 107 with an "ok" flag. start accepts only a Bookmark,
 * AddBookRemarkTask commits an AddBookRemarkResult, and handleResult forwards it. Serial -131080
 * for the task and 131080 for the result keep this pair apart from the other actions' tasks.
 */
package logic.action;

import android.content.Context;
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

import org.geometerplus.fbreader.book.Bookmark;

public class AddBookRemarkAction<T extends BaseBusinessActivity> extends
		AsyncUIAction<T> {

	private BookMarks_Dao bookAnnoations_Dao;

	public AddBookRemarkAction(T ba) {
		super(ba);
		bookAnnoations_Dao = new BookMarks_Dao(ba);
	}

	@Override
	public boolean handleResult(ITaskResult taskOrResult, TaskService service) {
		boolean ishandled = true;
		switch (taskOrResult.getSerialNum()) {
		// Any serial other than this result's returns false, so this action does not claim it.
		case AddBookRemarkResult.SerialNum:
			AddBookRemarkResult addBookRemarkResult = (AddBookRemarkResult) taskOrResult;
			android.os.Message ms = android.os.Message.obtain();
			ms.what = 107;
			Bundle bn = new Bundle();
			bn.putBoolean("ok", addBookRemarkResult.result);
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
		// A task failure is only logged, so the UI handler receives no 107 message in that case.
		case AddBookRemarkTask.SerialNum:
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
		// Anything but a non-null Bookmark is ignored, and no task is queued.
		if (arg0 == null || !(arg0 instanceof Bookmark))
			return;
		Bookmark bookMark = (Bookmark) arg0;
		// The activity is passed in as the task's Context.
		bActivity.mAService.requestService(new AddBookRemarkTask(bActivity,
				bookMark), true, getBindSerial());
	}

	final class AddBookRemarkTask extends Task {
		public static final int SerialNum = -131080;
		private Bookmark bookmark;
		private Context context;

		public AddBookRemarkTask(Context context, Bookmark bookmark) {
			super(0);
			this.context = context;
			this.bookmark = bookmark;
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			AddBookRemarkResult addBookRemarkResult = new AddBookRemarkResult();
			commitResult(addBookRemarkResult, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	/**
	 * result is package-private and defaults to false until assigned; handleResult copies it into
	 * the "ok" flag.
	 */
	public static class AddBookRemarkResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131080;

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

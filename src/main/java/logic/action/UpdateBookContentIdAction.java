/*
 * Saves a book's content id and chapter id into the books database on a background task. start
 * reads "bookid", "bookContentId" and "bookChapterId" from the Bundle and queues an
 * UpdateBookContentIdTask. That task writes them through SQLiteBooksDatabase.saveBookContentId and
 * commits an UpdateBookContentIdResult. exCaught and handleResult both return false for every
 * serial, so neither the result nor a failure leads to any UI message from this action.
 */
package logic.action;

import android.content.Context;
import android.os.Bundle;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;

import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;

public class UpdateBookContentIdAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {

	/**
	 * 构造函数
	 */
	public UpdateBookContentIdAction(T aActivity) {
		super(aActivity);
	}

	@Override
	public boolean exCaught(ITaskResult message, TaskService taskService) {
		boolean ret = false;
		switch (message.getSerialNum()) {
		default:
			ret = false;
			break;
		}

		return ret;
	}

	@Override
	public boolean handleResult(ITaskResult message, TaskService taskService) {
		boolean ret = false;
		switch (message.getSerialNum()) {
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
		Bundle bundle = (Bundle) data;
		// Bundle.getLong gives 0 when "bookid" is absent and getString gives null, so a missing
		// key still queues a task carrying those defaults.
		long bookId = bundle.getLong("bookid");
		String contentId = bundle.getString("bookContentId");
		String chapterId = bundle.getString("bookChapterId");
		this.bActivity.mAService.requestService(
				new UpdateBookContentIdTask(this.bActivity, bookId, contentId,chapterId),
				this.getBindSerial());
	}

	public static class UpdateBookContentIdResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x00020010;

		boolean result;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	public class UpdateBookContentIdTask extends Task {
		public static final int SerialNum = -0x00020010;
		Context context;

		long bookId;
		String contentId;
		String chapterId;

		public UpdateBookContentIdTask(Context context, long bookId, String contentId, String chapterId) {
			super(0);
			// The activity is kept as the Context for the database lookup in run.
			this.context = context;
			this.bookId = bookId;
			this.contentId = contentId;
			this.chapterId = chapterId;
		}

		@Override
		public void run() throws Exception {
			UpdateBookContentIdResult result = new UpdateBookContentIdResult();
			// The database instance is fetched inside run, so the lookup happens on the task's
			// thread rather than in start.
			SQLiteBooksDatabase myDatabase = (SQLiteBooksDatabase) SQLiteBooksDatabase.Instance(context);
			myDatabase.saveBookContentId(bookId,contentId,chapterId);
			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

}

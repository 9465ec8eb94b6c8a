/*
 * Moves a list of book files off the bookshelf on a background task and reports whether it worked
 * to the activity's UI handler. start reads the paths from a Bundle and queues a
 * MoveBookShelfBooksTask. When that task runs, it asks the BookMarks_Dao held by this action to
 * move them and commits a MoveBookShelfBooksResult. handleResult turns that result into message
 * code 104 with an "ok" flag, while exCaught sends the same code with "ok" false when the task
 * fails, so the UI sees one message code for both outcomes.
 */
package logic.action;

import android.os.Bundle;
import android.os.Message;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import java.util.ArrayList;

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.util.logutil.LogUtil;

public class MoveBookShelfBooksAction<T extends BaseBusinessActivity> extends
		AsyncUIAction<T> {

	/**
	 * Built once in the constructor and read by each task of this action, since the task is an
	 * inner class of it.
	 */
	private BookMarks_Dao bookList_Dao;

	public MoveBookShelfBooksAction(T bActivity) {
		super(bActivity);
		bookList_Dao = new BookMarks_Dao(bActivity);

	}

	@Override
	public boolean exCaught(ITaskResult message, TaskService taskService) {
		boolean ret = true;
		// A failure is matched by the task's negative serial, not the result's positive one; any
		// other serial falls to default and returns false.
		switch (message.getSerialNum()) {
		case MoveBookShelfBooksTask.SerialNum:
			LogUtil.d("readerdev", this.getClass().getName() + "exceptionCaught");
			Message msg = Message.obtain();
			msg.what = 104;
			Bundle bundle = new Bundle();
			bundle.putBoolean("ok", false);
			msg.setData(bundle);
			this.bActivity.getUIHandler().sendMessage(msg);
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
		case MoveBookShelfBooksResult.SerialNum:
			MoveBookShelfBooksResult result = (MoveBookShelfBooksResult) message;
			Message msg = Message.obtain();
			msg.what = 104;
			Bundle bundle = new Bundle();
			// "ok" carries the DAO's own boolean, so the UI learns whether the move succeeded, not
			// merely that the task finished.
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
		// With null or non-Bundle data nothing is queued and no message reaches the UI.
		if(data!=null&&data instanceof Bundle){
			ArrayList<String> filePaths=((Bundle)data).getStringArrayList("pathArray");
			this.bActivity.mAService
			.requestService(new MoveBookShelfBooksTask(filePaths), true, this.getBindSerial());
			}
		}

	public static class MoveBookShelfBooksResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x00020004;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		boolean result;

		public void dispose() {
			super.dispose();
		}
	}

	final class MoveBookShelfBooksTask extends Task {
		public static final int SerialNum = -0x00020004;
		ArrayList<String> bookPaths;

		public MoveBookShelfBooksTask(ArrayList<String> BookPaths) {
			super(0);
			this.bookPaths = BookPaths;
		}

		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			MoveBookShelfBooksResult result = new MoveBookShelfBooksResult();
			result.result = bookList_Dao.moveBooksFromBookShelf(bookPaths);
			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

}

/*
 * Loads all book notes for the current user from the reader's SQLite books database in a
 * background task and hands them to a registered listener. start queues GetAllBookNoteTask, whose
 * run queries notes for ActionConstant.user_id and commits a GetAllBookNoteResult. handleResult
 * passes that list to the listener and then posts message 111 with no data.
 */
package logic.action;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import com.brarovan.httpsdk.constant.ActionConstant;

import java.util.List;

import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BookNoteInfo;

import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;
import org.geometerplus.fbreader.book.BooksDatabase;

public class GetAllBookNoteAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {
	public GetAllBookNoteAction(T ba) {
		super(ba);
	}

	/**
	 * Must be called before a result arrives: handleResult calls the listener with no null check,
	 * so an unset listener throws NullPointerException.
	 */
	public void OnSearchInfoListener(AllBookNotesListener l) {
		allBookNotesListener = l;
	}

	public interface AllBookNotesListener {
		void setAllBookInfos(List<BookNoteInfo> allBookNotes);
	}

	AllBookNotesListener allBookNotesListener;

	@Override
	public boolean handleResult(ITaskResult taskOrResult, TaskService service) {
		boolean ishandled = true;
		switch (taskOrResult.getSerialNum()) {
		case GetAllBookNoteResult.SerialNum:
			GetAllBookNoteResult getAllBookNoteResult = (GetAllBookNoteResult) taskOrResult;
			android.os.Message ms = android.os.Message.obtain();
			ms.what = 111;
			// The listener gets the list before message 111 is sent, so code handling 111 runs
			// after delivery.
			allBookNotesListener.setAllBookInfos(getAllBookNoteResult.infos);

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
		// Failures are claimed as handled, but nothing is logged, posted or passed to the
		// listener.
		case GetAllBookNoteTask.SerialNum:

			break;
		default:
			ishandled = false;
			break;
		}
		return ishandled;
	}

	static class GetAllBookNoteResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131084;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		public List<BookNoteInfo> infos;
	}

	public class GetAllBookNoteTask extends Task {
		public static final int SerialNum = -131084;

		public GetAllBookNoteTask() {
			super(0);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void run() throws Exception {
			GetAllBookNoteResult getAllBookNoteResult = new GetAllBookNoteResult();
			BooksDatabase booksDatabase = SQLiteBooksDatabase.Instance(bActivity);
			// user_id is turned into its string form with String.valueOf before being passed as
			// the query key.
			getAllBookNoteResult.infos = booksDatabase.loadMyBookNotes(String.valueOf(ActionConstant.user_id));
			commitResult(getAllBookNoteResult, ITaskRun.CommitAction.WAKE_UP);
		}
	}

	@Override
	public void create() {

	}

	@SuppressWarnings("hiding")
	@Override
	public <E> void start(E arg0) {
		// arg0 is ignored, so each call queues a new task for the same query.
		bActivity.mAService.requestService(new GetAllBookNoteTask(), getBindSerial());
	}

}

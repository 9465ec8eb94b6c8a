/*
 * Loads the bookshelf through the task service and hands it to a caller-supplied Handler. start
 * queues a GetBookShelfBooksTask whatever its argument. The task's run reads the shelf list, the
 * book paths and the recommended books from bookList_Dao into a GetBookShelfBooksResult and
 * commits it. handleResult recognises that result by its positive serial and posts both lists to
 * mH. exCaught recognises a failure by the task's negated serial and only logs it.
 */
package logic.action;

import android.os.Handler;
import android.os.Message;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import com.norsavik.android.sfreader.main.ZQBinder;

import java.util.ArrayList;

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BookInfoBean;
import logic.util.logutil.LogUtil;
import logic.hzdracom.reader.data.DefaultConsts;

public class GetBookShelfBooksAction<T extends BaseBusinessActivity>
		extends AsyncUIAction<T> {
	/**
	 * Receives the UPDATEUI_GET_BOOK_SHELF_BOOKS message instead of the activity's own handler;
	 * set once in the constructor and needed non-null by the time a result arrives.
	 */
	private Handler mH;

	public GetBookShelfBooksAction(T t, Handler h) {
		super(t);
		this.mH = h;
		bookList_Dao = new BookMarks_Dao(bActivity);
	}

	/**
	 * Created once per action and read by every GetBookShelfBooksTask through the enclosing
	 * instance.
	 */
	private BookMarks_Dao bookList_Dao;

	public static class GetBookShelfBooksResult extends
			AbstractAsyncUIData {
		
		public static final int SerialNum = 0x00020001;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		ArrayList<BookInfoBean> bookInfoBeans = new ArrayList<BookInfoBean>();
		ArrayList<BookInfoBean> recommendBooks = new ArrayList<BookInfoBean>();
		/**
		 * Equals recommendBooks.size() when the dao returned recommendations, 0 otherwise.
		 */
		int recommendCount;
		ArrayList<String> bookPath = new ArrayList<String>();

		@Override
		public void dispose() {
			super.dispose();
			bookInfoBeans = null;
			bookPath = null;
		}
	}

	/**
	 * Non-static so run() can reach the enclosing action's bookList_Dao.
	 */
	final class GetBookShelfBooksTask extends Task {

		public static final int SerialNum = -0x00020001;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		public GetBookShelfBooksTask() {
			super(0);
		}

		@Override
		public void initTask() {
			this.isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			GetBookShelfBooksResult result = new GetBookShelfBooksResult();
			result.bookInfoBeans.clear();
			result.bookInfoBeans.addAll(bookList_Dao.getBookList());
			// The dao's list replaces the pre-allocated one instead of being copied into it.
			result.bookPath = bookList_Dao.getBookPath();
			result.recommendBooks.clear();
			ArrayList<BookInfoBean> data=bookList_Dao.getRecommendBooks();
			// Null and empty are treated alike, leaving recommendBooks empty and recommendCount 0;
			// if the dao returns three books, both the list size and recommendCount become 3.
			if (data != null && data.size() > 0) {
				result.recommendBooks.addAll(data);
				result.recommendCount = result.recommendBooks.size();
			} else {
				result.recommendCount = 0;
			}

			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E data) {
		// The data argument is ignored; every call queues a new task.
		BaseBusinessActivity baseBusinessActivity = bActivity;
		baseBusinessActivity.mAService.requestService(new GetBookShelfBooksTask(), true,
				getBindSerial());
	}

	@Override
	public boolean handleResult(ITaskResult taskResult, TaskService taskService) {

		boolean isIntercept = true;

		if (GetBookShelfBooksResult.SerialNum == taskResult.getSerialNum()) {

			GetBookShelfBooksResult result = (GetBookShelfBooksResult) taskResult;

			// Message UPDATEUI_GET_BOOK_SHELF_BOOKS carries a BinderData whose object is the shelf list and object2 the
			// recommendations. bookPath and recommendCount are not passed on.
			ZQBinder.BinderData binderData = new ZQBinder.BinderData();
			binderData.setObject(result.bookInfoBeans);
			binderData.setObject2(result.recommendBooks);

			// obtainMessage on mH makes mH the message target, and sendMessage on the same handler
			// delivers it there.
			Message msg = mH
					.obtainMessage(DefaultConsts.UPDATEUI_GET_BOOK_SHELF_BOOKS,
							binderData);
			mH.sendMessage(msg);
		} else {
			isIntercept = false;
		}

		return isIntercept;
	}

	@Override
	public boolean exCaught(ITaskResult taskResult, TaskService taskService) {
		boolean IgnoreIt = true;

		switch (taskResult.getSerialNum()) {
		case GetBookShelfBooksTask.SerialNum:
			// A failed load is only logged; mH receives no message in that case.
			LogUtil.d("luhuhai", this.getClass().getName() + "exceptionCaught");
			break;

		default:
			IgnoreIt = false;
			break;
		}

		return IgnoreIt;
	}
}

/*
 * Adds a batch of books described in a Bundle to storage through BookMarks_Dao and reports whether
 * that worked. start rebuilds BookInfoBean objects from parallel arrays, AddBookShelfBooksTask
 * passes the list to addBookInfoBeans on the activity's task service, and handleResult posts
 * message 103 carrying that call's boolean as "ok". Serials -131075 and 131075 tie the task and
 * its result to exCaught and handleResult.
 */
package logic.action;

import android.os.Bundle;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import java.util.ArrayList;

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BookInfoBean;
import logic.util.logutil.LogUtil;

public class AddBookShelfBooksInScanPageAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {

	/**
	 * Built in the constructor with the activity as context; the inner task reaches it through the
	 * enclosing instance in run.
	 */
	private BookMarks_Dao bookList_Dao;

	public AddBookShelfBooksInScanPageAction(T ba) {
		super(ba);
		bookList_Dao = new BookMarks_Dao(ba);
	}

	@Override
	public boolean handleResult(ITaskResult taskOrResult, TaskService service) {
		boolean ishandled = true;
		switch (taskOrResult.getSerialNum()) {
		case AddBookShelfBooksResult.SerialNum:
			AddBookShelfBooksResult addBookShelfBooksResult = (AddBookShelfBooksResult) taskOrResult;
			android.os.Message ms = android.os.Message.obtain();
			// Message 103 carries the DAO's return value, so an "ok" of false means
			// addBookInfoBeans itself reported false.
			ms.what = 103;
			Bundle bn = new Bundle();
			bn.putBoolean("ok", addBookShelfBooksResult.result);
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
		// A failure is only logged; no 103 message is sent.
		case AddBookShelfBooksTask.SerialNum:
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
		// A null or non-Bundle argument returns before any array is read.
		if (arg0 == null || !(arg0 instanceof Bundle))
			return;
		ArrayList<BookInfoBean> bookInfoBeans = new ArrayList<BookInfoBean>();
		Bundle bn = (Bundle) arg0;
		// The arrays are parallel: index i in each one describes the same book.
		String[] pathArray = bn.getStringArray("pathArray");
		String[] nameArray = bn.getStringArray("nameArray");
		String[] authorArray = bn.getStringArray("authorArray");
		int[] typeArray = bn.getIntArray("typeArray");
		String[] charsetArray = bn.getStringArray("charsetArray");
		String[] coverArray = bn.getStringArray("coverArray");
		int[] lastpageArray = bn.getIntArray("lastpageArray");
		String[] lastpageTitleArray = bn.getStringArray("lastpageTitleArray");
		long[] lastTimeArray = bn.getLongArray("lastTimeArray");
		int[] lastChapterArray = bn.getIntArray("lastChapterArray");
		// pathArray sets the count, so each other array must be at least as long. With three paths
		// and two names, the loop throws ArrayIndexOutOfBoundsException at i = 2, and a missing
		// key gives null and a NullPointerException; either way this happens before any task is
		// queued.
		for (int i = 0; i < pathArray.length; i++) {
			BookInfoBean bookInfoBean = new BookInfoBean();
			bookInfoBean.setPath(pathArray[i]);
			bookInfoBean.setName(nameArray[i]);
			bookInfoBean.setAuthor(authorArray[i]);
			bookInfoBean.setType(typeArray[i]);
			bookInfoBean.setCharset(charsetArray[i]);
			bookInfoBean.setCover(coverArray[i]);
			bookInfoBean.setLastPage(lastpageArray[i]);
			bookInfoBean.setLastPageTitle(lastpageTitleArray[i]);
			bookInfoBean.setLastTime(lastTimeArray[i]);
			bookInfoBean.setLastChapter(lastChapterArray[i]);
			bookInfoBeans.add(bookInfoBean);
		}
		// The same list object built above is handed to the task.
		bActivity.mAService.requestService(new AddBookShelfBooksTask(bookInfoBeans), true,
				getBindSerial());
	}

	final class AddBookShelfBooksTask extends Task {
		public static final int SerialNum = -131075;
		ArrayList<BookInfoBean> bookInfoBeans;

		public AddBookShelfBooksTask(ArrayList<BookInfoBean> bookInfoBeans) {
			super(0);
			this.bookInfoBeans = bookInfoBeans;
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			AddBookShelfBooksResult addBookShelfBooksResult = new AddBookShelfBooksResult();
			// If addBookInfoBeans throws, commitResult is never reached and no result is
			// committed.
			boolean addBookInfoBeans = bookList_Dao.addBookInfoBeans(bookInfoBeans);
			addBookShelfBooksResult.result = addBookInfoBeans;
			commitResult(addBookShelfBooksResult, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	public static class AddBookShelfBooksResult extends AbstractAsyncUIData {
		public static final int SerialNum = 131075;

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

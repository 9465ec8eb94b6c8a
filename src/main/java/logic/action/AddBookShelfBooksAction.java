/*
 * Adds several books to the shelf in one background step. start unpacks parallel arrays from a
 * Bundle into BookInfoBean objects and queues a task on the activity's task service. The task
 * saves the whole list through the DAO and commits a result. handleResult matches that result by
 * its positive serial number, and exCaught matches a failed task by the negative one. The DAO is
 * created in the constructor and shared by every task this action queues.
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
import logic.hzdracom.reader.bean.BookInfoBean;
import logic.util.logutil.LogUtil;
import logic.hzdracom.reader.data.DefaultConsts;

/**
 * 添加书架图书
 *
 * @param <T>
 */
public class AddBookShelfBooksAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {
	/**
	 * Builds BookInfoBeans from parallel arrays in a Bundle and saves them on the task service.
	 * The outcome goes to the activity's UI handler as message UPDATEUI_ADD_BOOK_SHELF_BOOKS.
	 */
	public AddBookShelfBooksAction(T base) {
		// The DAO must exist before start can queue a task, because the task's run reads it from
		// the enclosing action.
		super(base);
		bookList_Dao = new BookMarks_Dao(base);
	}

	/**
	 * Its serial 0x00020002 is the one handleResult switches on. AddOneBookShelfBooksAction uses
	 * the same value.
	 */
	public static class AddBookShelfBooksResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x00020002;
		boolean result;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * Its serial is the negative of the result's, so exCaught can tell a failed task from a
	 * finished result.
	 */
	final class AddBookShelfBooksTask extends Task {
		public static final int SerialNum = -0x00020002;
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
			AddBookShelfBooksResult result = new AddBookShelfBooksResult();

			// The DAO's boolean for the whole list becomes the single ok flag. There is no
			// per-book outcome.
			result.result = bookList_Dao.addLockBookInfos(bookInfoBeans);
			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	@Override
	public <E> void start(E e) {
		// Input that is not a Bundle is ignored and no task is queued.
		if (e != null && e instanceof Bundle) {
			ArrayList<BookInfoBean> bookInfoBeans = new ArrayList<BookInfoBean>();

			Bundle bundle = (Bundle) e;

			// A missing key gives a null array. Every array must have at least path.length
			// entries, or the loop below throws.
			String path[] = bundle.getStringArray("pathArray");
			String name[] = bundle.getStringArray("nameArray");
			String author[] = bundle.getStringArray("authorArray");
			int type[] = bundle.getIntArray("typeArray");
			String charset[] = bundle.getStringArray("charsetArray");
			String cover[] = bundle.getStringArray("coverArray");
			int lastpage[] = bundle.getIntArray("lastpageArray");
			String lastpageTitle[] = bundle
					.getStringArray("lastpageTitleArray");
			long lastTime[] = bundle.getLongArray("lastTimeArray");

			int chapter[] = bundle.getIntArray("lastChapterArray");

			// Entry i of every array forms one book. For example, pathArray of length 3 yields
			// three beans in the same order.
			for (int i = 0; i < path.length; i++) {
				BookInfoBean bookInfoBean = new BookInfoBean();
				bookInfoBean.setPath(path[i]);
				bookInfoBean.setName(name[i]);
				bookInfoBean.setAuthor(author[i]);
				bookInfoBean.setType(type[i]);
				bookInfoBean.setCharset(charset[i]);
				bookInfoBean.setCover(cover[i]);
				bookInfoBean.setLastPage(lastpage[i]);
				bookInfoBean.setLastPageTitle(lastpageTitle[i]);
				bookInfoBean.setLastTime(lastTime[i]);
				bookInfoBean.setLastChapter(chapter[i]);
				bookInfoBeans.add(bookInfoBean);
			}

			bActivity.mAService.requestService(new AddBookShelfBooksTask(
					bookInfoBeans), true, getBindSerial());
		}
	}

	@Override
	public void create() {

	}

	private BookMarks_Dao bookList_Dao;

	/**
	 * Returns false for other serial numbers, so they are left to other handlers.
	 */
	@Override
	public boolean handleResult(ITaskResult message, TaskService mgrService) {
		boolean ret = true;
		switch (message.getSerialNum()) {
		case AddBookShelfBooksResult.SerialNum: {
			AddBookShelfBooksResult result = (AddBookShelfBooksResult) message;

			Message msg = Message.obtain();
			msg.what = DefaultConsts.UPDATEUI_ADD_BOOK_SHELF_BOOKS;
			Bundle b = new Bundle();
			// The receiver of UPDATEUI_ADD_BOOK_SHELF_BOOKS reads the DAO outcome from key ok.
			b.putBoolean("ok", result.result);
			msg.setData(b);
			bActivity.getUIHandler().sendMessage(msg);
		}
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public boolean exCaught(ITaskResult message, TaskService mgrService) {
		boolean ret = true;
		switch (message.getSerialNum()) {
		case AddBookShelfBooksTask.SerialNum: {

			LogUtil.d("luhuhai", getClass().getName() + "exceptionCaught");
		}
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

}

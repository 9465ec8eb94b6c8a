/*
 * Adds one local file to the shelf in the background. start builds a BookInfoBean from a File with
 * default reading state and queues a task. The task saves the bean through the DAO and commits a
 * result. handleResult accepts every message without telling the UI, so only exCaught reacts, by
 * logging a failed task.
 */
package logic.action;

import android.text.TextUtils;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import java.io.File;

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BookInfoBean;
import logic.util.logutil.LogUtil;

/**
 * 添加单本书籍
 *
 * @param <T>
 */
public class AddOneBookShelfBooksAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {
	public AddOneBookShelfBooksAction(T base) {
		super(base);
		bookList_Dao = new BookMarks_Dao(base);
	}

	/**
	 * Uses the same serial numbers as AddBookShelfBooksAction, so the two cannot be told apart by
	 * serial alone.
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

	final class AddBookShelfBooksTask extends Task {
		public static final int SerialNum = -0x00020002;
		BookInfoBean bookInfoBean;

		public AddBookShelfBooksTask(BookInfoBean bookInfoBean) {
			super(0);
			this.bookInfoBean = bookInfoBean;
		}

		@Override
		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			AddBookShelfBooksResult result = new AddBookShelfBooksResult();

			result.result = bookList_Dao.addOneLockBookInfo_(bookInfoBean);
			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	@Override
	public <E> void start(E e) {
		// Only a File starts a task. Null or any other type does nothing.
		if (e instanceof File) {
			File f = (File) e;
			BookInfoBean bookInfoBean = new BookInfoBean();
			// The file path serves as both id and path. The name keeps its extension.
			bookInfoBean.setId(f.getPath());
			bookInfoBean.setPath(f.getPath());
			String name = f.getName();
			bookInfoBean.setName(name);
			bookInfoBean.setAuthor("佚名");
			bookInfoBean.setType(4);

			// 给本地txt/umd设置内容类型
			if (!TextUtils.isEmpty(name)
					&& (name.endsWith(".txt") || name.endsWith(".umd"))) {
				bookInfoBean.setContentType(String.valueOf(0));
			}

			bookInfoBean.setCharset(null);
			bookInfoBean.setCover(null);

			bookInfoBean.setLastPage(0);
			bookInfoBean.setLastPageTitle(null);
			// The negated current time makes lastTime below zero.
			bookInfoBean.setLastTime(-System.currentTimeMillis());
			bookInfoBean.setLastChapter(0);

			bActivity.mAService.requestService(new AddBookShelfBooksTask(
					bookInfoBean), true, getBindSerial());
		}

	}

	@Override
	public void create() {

	}

	private BookMarks_Dao bookList_Dao;

	/**
	 * Returns true for every serial, including results meant for other actions, and posts nothing
	 * to the UI handler.
	 */
	@Override
	public boolean handleResult(ITaskResult message, TaskService mgrService) {
		return true;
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

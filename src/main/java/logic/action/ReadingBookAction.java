/*
 * Opens a book file in the activity's FBReader instance on a background task and notifies the UI
 * when done. start reads "bookfilePath" from the Bundle and queues a ReadingBookTask. The task
 * resolves the path to a Book through createBookForFile, passes it to openBookInternal and commits
 * a ReadingBookResult, which handleResult turns into empty message 106. exCaught returns false for
 * every serial, so this action handles no task failure.
 */
package logic.action;

import android.os.Bundle;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class ReadingBookAction<T extends ReadingBookActivity> extends
		AsyncUIAction<T> {

	public ReadingBookAction(T aActivity) {
		super(aActivity);

	}

	@Override
	public boolean exCaught(ITaskResult message, TaskService taskService) {
		return false;
	}

	@Override
	public boolean handleResult(ITaskResult message, TaskService taskService) {
		boolean ret = true;
		switch (message.getSerialNum()) {
		case ReadingBookResult.SerialNum:
			ReadingBookActivity ma = this.bActivity;
			ma.getUIHandler().sendEmptyMessage(106);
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
		if (data != null) {
			// Any non-null data must be a Bundle; only null is screened out before the cast.
			String path = ((Bundle)data).getString("bookfilePath");
			this.bActivity.mAService
					.requestService(new ReadingBookTask(path),
							this.getBindSerial());
		}
	}

	/**
	 * Returns null for a null file, or when neither the file nor, for an archive, any of its
	 * entries is known to the book collection.
	 */
	private Book createBookForFile(ZLFile file) {
		if (file == null)
			return null;
		Book book = bActivity.myFBReaderApp.Collection
				.getBookByFile(file);
		if (book != null) {
			return book;
		}
		// For archives, use the first entry that resolves to a book
		if (file.isArchive()) {
			for (ZLFile child : file.children()) {
				book = bActivity.myFBReaderApp.Collection
						.getBookByFile(child);
				if (book != null) {
					return book;
				}
			}
		}
		return null;
	}

	public static class ReadingBookResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x00020006;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		public void dispose() {
			super.dispose();
		}
	}

	final class ReadingBookTask extends Task {
		public static final int SerialNum = -0x00020006;
		private String path;
		private Book myBook = null;
		public ReadingBookTask(String path) {
			super(0);
			this.path = path;
		}

		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			ReadingBookResult result = new ReadingBookResult();
			// The path becomes a ZLFile first so createBookForFile can test whether it is an
			// archive and walk its children.
			myBook = createBookForFile(ZLFile.createFileByPath(path));
			bActivity.myFBReaderApp.openBookInternal(
					myBook, false);
			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}
	
}

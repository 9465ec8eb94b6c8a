/*
 * Updates the last read time of a local book, named by its file path, on a background task and
 * reports the outcome to the UI. Callers use start(String, OnClickListener), which queues an
 * UpdateLastOpenTimeTask for a non-empty path. The task calls
 * BookMarks_Dao.updateLocalBookLastReadTime and commits an UpdateLastOpenTimeResult. handleResult
 * forwards the DAO's boolean as message code 105 with an "ok" flag, and exCaught only logs on
 * failure.
 */
package logic.action;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.util.logutil.LogUtil;

public class UpdateLocalBookLastOpenTimeAction<T extends BaseBusinessActivity>
		extends AsyncUIAction<T> {

	private BookMarks_Dao bookList_Dao;

	public UpdateLocalBookLastOpenTimeAction(T bActivity) {
		super(bActivity);
		bookList_Dao = new BookMarks_Dao(bActivity);

	}

	@Override
	public boolean exCaught(ITaskResult message, TaskService taskService) {
		boolean ret = true;
		switch (message.getSerialNum()) {
		case UpdateLastOpenTimeTask.SerialNum:
			LogUtil.d("readerdev", this.getClass().getName() + "exceptionCaught");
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
		case UpdateLastOpenTimeResult.SerialNum:
			UpdateLastOpenTimeResult result = (UpdateLastOpenTimeResult) message;
			Message msg = Message.obtain();
			msg.what = 105;
			Bundle bundle = new Bundle();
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
		
	}
	
	public  void start(String Path,View.OnClickListener listener) {
		// TextUtils.isEmpty is true for null and for a zero-length string, so either one skips the
		// request and no UI message follows.
		if (!TextUtils.isEmpty(Path)) {
			this.bActivity.mAService.requestService(
					new UpdateLastOpenTimeTask(Path), true, this
							.getBindSerial());
		}
	}

	public static class UpdateLastOpenTimeResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x00020005;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		boolean result;

		public void dispose() {
			super.dispose();
		}
	}

	final class UpdateLastOpenTimeTask extends Task {
		public static final int SerialNum = -0x00020005;
		String Path;

		/**
		 * The argument is stored as Path and later passed to the DAO as the local file path.
		 */
		public UpdateLastOpenTimeTask(String ContentID) {
			super(0);
			Path = ContentID;

		}

		public void initTask() {
			isBloker = true;
			super.initTask();
		}

		@Override
		public void run() throws Exception {
			UpdateLastOpenTimeResult result = new UpdateLastOpenTimeResult();
			result.result = bookList_Dao.updateLocalBookLastReadTime(Path);
			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}
}

/*
 * Saves a DownloadInfo through DLBooks_Dao on the task service and reports the outcome to a
 * Handler. start queues one task per call, the task stores saveBook's boolean in a result, and
 * handleResult posts it to mH. The handler is chosen at construction and shared by every task this
 * action starts.
 */
package logic.action;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.dao.external.DLBooks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.DownloadInfo;
import logic.hzdracom.reader.data.DefaultConsts;

public class DownloadBookAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {
	
	/** results go to the activity's UI handler */
	public DownloadBookAction(T base) {
		this(base, base.getUIHandler());
	}

	/**
	 * Every result of this action is posted to h, which must be non-null by the time a result
	 * arrives.
	 */
	public DownloadBookAction(T base, Handler h) {
		super(base);
		this.mH = h;
	}

	public static class DownloadBookResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x0002000E;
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

	public class DownloadBookTask extends Task {
		public static final int SerialNum = -0x0002000E;
		DLBooks_Dao dao;
		DownloadInfo info;
		/**
		 * Each task gets its own DAO, built from the activity passed by start.
		 */
		public DownloadBookTask(Context context, DownloadInfo info) {
			super(0);
			this.dao = new DLBooks_Dao(context);
			this.info = info;
		}

		@Override
		public void run() throws Exception {
			DownloadBookResult result = new DownloadBookResult();

			result.result = dao.saveBook(info);
            commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	Handler mH;
	
	@Override
	public <E> void start(E e) {
	    // Any non-DownloadInfo argument throws ClassCastException here. A null argument reaches
	    // the task as a null info.
	    DownloadInfo info = (DownloadInfo)e;
		bActivity.mAService.requestService(new DownloadBookTask(bActivity, info),
				getBindSerial());
	}

	@Override
	public void create() {

	}

	@Override
	public boolean handleResult(ITaskResult taskOrResult, TaskService mgrService) {
		boolean ret = true;
		// Other serials return false so other handlers can take them.
		switch (taskOrResult.getSerialNum()) {
			case DownloadBookResult.SerialNum: {
				DownloadBookResult res = (DownloadBookResult) taskOrResult;
				// Message UPDATEUI_DOWNLOAD_OFFLINE_BOOK carries saveBook's return value under "ok".
				Message msg = mH.obtainMessage(DefaultConsts.UPDATEUI_DOWNLOAD_OFFLINE_BOOK);
				Bundle b = new Bundle();
				b.putBoolean("ok", res.result);
				msg.setData(b);
				mH.sendMessage(msg);
				break;
			}
			default:
				ret = false;
				break;
		}
		return ret;
	}

	@Override
	public boolean exCaught(ITaskResult taskResult, TaskService mgrService) {
		boolean ret = true;
		switch (taskResult.getSerialNum()) {
			case DownloadBookTask.SerialNum:
				// A failed save is only logged, and the handler receives no UPDATEUI_DOWNLOAD_OFFLINE_BOOK message.
				LogPrinter.d("", "DownloadBookTask error");
			break;
			default:
				ret = false;
		break;
		}
		return ret;
	}
    
}

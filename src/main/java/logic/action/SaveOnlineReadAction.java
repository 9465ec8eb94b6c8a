/*
 * Persists an online-book bookmark on a background task, choosing between insert and update, and
 * reports the boolean outcome to a Handler. start queues a SaveOnlineReadTask under this action's
 * bind serial. The task's run checks hasOnlineBook, calls saveOnlineBook or updateBookStatus, and
 * commits a SaveOnlineReadResult. handleResult matches the result serial and packs the flag into a
 * Bundle, while exCaught matches the task serial, which is the result serial negated.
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

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.data.OnlineBookMark;
import logic.hzdracom.reader.data.DefaultConsts;

/**
 * Saves a bookmark for an online book, or updates it if one already exists, and reports the
 * outcome to the given Handler as what=UPDATEUI_SAVE_ONLINE_BOOKMARK.
 */
public class SaveOnlineReadAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {

	/**
	 * Receiver of the UPDATEUI_SAVE_ONLINE_BOOKMARK message; the one-argument constructor fills it
	 * with the activity's UI handler.
	 */
	Handler mH;

	/** results go to the activity's UI handler */
	public SaveOnlineReadAction(T baseActivity) {
		this(baseActivity, baseActivity.getUIHandler());
	}

	public SaveOnlineReadAction(T baseActivity, Handler h) {
		super(baseActivity);
		mH = h;
	}

	@Override
	public boolean exCaught(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case SaveOnlineReadTask.SerialNum:
			// A failure is only logged, so the handler gets no UPDATEUI_SAVE_ONLINE_BOOKMARK message and no "ok" value.
			LogPrinter.d("","SaveOnlineReadTask error");
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
	public boolean handleResult(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case SaveOnlineReadResult.SerialNum:
			// The serial match identifies the result as the one SaveOnlineReadTask commits, so
			// this cast holds for it.
			SaveOnlineReadResult result = (SaveOnlineReadResult) taskResult;
			Message msg = mH.obtainMessage(DefaultConsts.UPDATEUI_SAVE_ONLINE_BOOKMARK);
			Bundle bundle = new Bundle();
			// Receivers read the outcome from the "ok" key of the message data, not from arg1 or
			// obj.
			bundle.putBoolean("ok", result.result);
			msg.setData(bundle);
			mH.sendMessage(msg);
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	@Override
    public void create() {

    }

	@Override
    public <E> void start(E e) {
		// The argument must be an OnlineBookMark; any other type fails this cast.
		OnlineBookMark bookmark = (OnlineBookMark) e;
	    bActivity.mAService.requestService(new SaveOnlineReadTask(bActivity,bookmark),getBindSerial());	
    }
	
	/**
	 * 异步UI回调数据
	 * 保存在线阅读的书目
	 */
	public static class SaveOnlineReadResult extends AbstractAsyncUIData {
        public static final int SerialNum = 0x0002000D;
        /**
         * Copies the return value of whichever of saveOnlineBook or updateBookStatus ran, and
         * handleResult forwards it as "ok".
         */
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
	 * 保存在线阅读书的任务线程
	 */
	public class SaveOnlineReadTask extends Task {      
        public static final int SerialNum = -SaveOnlineReadResult.SerialNum;
        BookMarks_Dao dao;
        OnlineBookMark bookmark;
        
        public SaveOnlineReadTask(Context context, OnlineBookMark bookmark) {
        	super(0);
        	dao = new BookMarks_Dao(context);
        	this.bookmark = bookmark;
        }

		 @Override
        public void run() throws Exception {
			SaveOnlineReadResult result = new SaveOnlineReadResult();
			// The existence check picks the path, so a bookmark already stored is updated through
			// updateBookStatus rather than saved a second time; the check and the write are two
			// separate DAO calls.
			if(!dao.hasOnlineBook(bookmark)){
	            result.result = dao.saveOnlineBook(bookmark);
			} else {
				result.result = dao.updateBookStatus(bookmark);
			}
            commitResult(result, ITaskRun.CommitAction.WAKE_UP);
        }
        
        @Override
    	public int getSerialNum() {
    		return SerialNum;
    	}
    }
}

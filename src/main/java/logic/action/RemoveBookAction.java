/*
 * Deletes a book record by id on a background task and notifies a caller-supplied Handler when
 * done. start reads the id from a Bundle and queues a RemoveBookTask under the bind serial. The
 * task's run calls removeBookById and commits a RemoveBookResult. handleResult answers that result
 * with what=4130 on mH, while exCaught only logs a failed task, so mH hears nothing on failure.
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

public class RemoveBookAction<T extends BaseBusinessActivity> extends AsyncUIAction<T>{

	/**
	 * Set by the constructor; handleResult posts to it, so it must be non-null before a result
	 * arrives.
	 */
	protected Handler mH;
	@Override
	public void create() {
	}

	@Override
	public <E> void start(E e) {
		// The argument must be a Bundle carrying the id under "bookid"; a missing key leaves the
		// id null.
		String contentId = ((Bundle) e).getString("bookid");
		bActivity.mAService.requestService(new RemoveBookTask(bActivity, contentId), getBindSerial());
	}

	@Override
	public boolean handleResult(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;
		
		if(RemoveBookResult.SerialNum == taskResult.getSerialNum()){
			// Only the message code is sent; the int that removeBookById returned stays in the
			// result and is not forwarded to mH.
			Message m = mH.obtainMessage(4130);
			mH.sendMessage(m);
		} else {
			isHandled = false;
		}
		return isHandled;
	}

	@Override
	public boolean exCaught(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case RemoveBookTask.SerialNum:
			LogPrinter.d("","RemoveBookTask error");
			break;
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	public RemoveBookAction(T baseActivity, Handler h) {
		super(baseActivity);
		mH = h;
	}
	
	/********************************************
	 * InnerClass
	 *******************************************/
	public static class RemoveBookResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x0002000F;
		int result;
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
		
		@Override
		public void dispose() {
			super.dispose();
		}
	}
	
	public class RemoveBookTask extends Task{
		/**
		 * Negative of the result serial, and the value exCaught matches to recognise a failed
		 * removal.
		 */
		public static final int SerialNum = -0x0002000F;
		BookMarks_Dao dao;
		String id;
		
		public RemoveBookTask(Context context, String id){
			super(0);
			dao = new BookMarks_Dao(context);
			this.id = id;
		}
		
		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		@Override
		public void run() throws Exception {
			RemoveBookResult result = new RemoveBookResult();
			result.result = dao.removeBookById(id);
			commitResult(result, ITaskRun.CommitAction.WAKE_UP);
		}
		
	}

}

/*
 * Stores a DRM ticket byte array for a content id on a background task. start pulls the content id
 * and bytes out of a Bundle and queues a SaveDrmTicketTask. The task's run inserts them through
 * Drm_Dao and commits a SaveDrmTicketResult. handleResult accepts that result without posting any
 * message, and exCaught only logs a failed task, so the caller gets no UI signal either way.
 */
package logic.action;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.dao.external.Drm_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;

public class SaveDrmTicketAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {

	Handler mH;

	/** results go to the activity's UI handler */
	public SaveDrmTicketAction(T baseActivity) {
		this(baseActivity, baseActivity.getUIHandler());
	}

	public SaveDrmTicketAction(T baseActivity, Handler h) {
		super(baseActivity);
		mH = h;
	}

	@Override
	public boolean exCaught(ITaskResult taskResult, TaskService taskService) {
		boolean isHandled = true;
		switch (taskResult.getSerialNum()) {
		case SaveDrmTicketTask.SerialNum:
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
		// Returns true for the save result and does nothing more, so a successful save is silent.
		case SaveDrmTicketResult.SerialNum:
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
		Bundle bundle = (Bundle) e;
		String contentId = bundle.getString("bookContentId");
		// Keys must match what the caller put in the Bundle: "bookContentId" for the id and
		// "drm_tickets_data" for the ticket bytes; a missing key yields null.
		byte[] datas = bundle.getByteArray("drm_tickets_data");
	    ((BaseBusinessActivity) bActivity).mAService.requestService(new SaveDrmTicketTask(bActivity,contentId,datas),getBindSerial());	
    }
	
	/**
	 * 异步UI回调数据
	 * 保存DRM票据
	 */
	public static class SaveDrmTicketResult extends AbstractAsyncUIData {
        public static final int SerialNum = 0x00020017;
        
        @Override
        public int getSerialNum() {
        	return SerialNum;
        }
    }
	
	/**
	 * 保存DRM票据的任务线程
	 */
	public class SaveDrmTicketTask extends Task {      
        /**
         * Derived from the result serial so the pair stays in step: the result uses 0x00020017 and
         * the task -0x00020017, which is what exCaught matches.
         */
        public static final int SerialNum = -SaveDrmTicketResult.SerialNum;
        Drm_Dao drm_Dao;
        String contentId;
        byte[] datas;
        
        public SaveDrmTicketTask(Context context,String contentId, byte[] datas) {
        	super(0);
        	drm_Dao = new Drm_Dao(context);
        	this.contentId = contentId;
        	this.datas = datas;
        }

		 @Override
        public void run() throws Exception {
			SaveDrmTicketResult result = new SaveDrmTicketResult();
            // The commit follows the insert, so a throwing insert leaves no result committed and
            // handleResult is not reached for it.
            drm_Dao.insertData(contentId,datas);
            commitResult(result, ITaskRun.CommitAction.WAKE_UP);
        }
        
        @Override
    	public int getSerialNum() {
    		return SerialNum;
    	}
    }
}

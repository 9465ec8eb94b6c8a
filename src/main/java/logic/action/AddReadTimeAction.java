/*
 * Reports stored reading-time records on a background task. start queues a task built with the
 * activity as context. That task reads all records from ReadTime_Dao, hands a non-empty list to an
 * OfflineAction tagged with frompage, and dispatches it on ZQThreadDispatcher. handleResult
 * accepts the result without updating the UI.
 */
package logic.action;

import android.content.Context;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.OfflineAction;

import java.util.List;

import logic.dao.external.ReadTime_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.ReadRecordBean;
import logic.util.logutil.LogUtil;

public class AddReadTimeAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {
	/** the page reading came from, sent as the from_tag of the report */
	public String frompage;

	public AddReadTimeAction(T base) {
		super(base);
	}

	@Override
	public void create() {

	}

	public static class ReadTimeResult extends AbstractAsyncUIData {
		public static final int SerialNum = 0x0002001C;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

	}

	public class ReadTimeTask extends Task {
		public static final int SerialNum = -0x0002001C;
		ReadTime_Dao dao;
		Context context;
		/**
		 * A new DAO is created for each task, so each start reads the records fresh.
		 */
		public ReadTimeTask(Context context) {
			super(0);
			this.dao = new ReadTime_Dao(context);
			this.context = context;
		}

		@Override
		public void run() throws Exception {
			ReadTimeResult result = new ReadTimeResult();
			List<ReadRecordBean> list = dao.getAllReadRecord();
			// With no records, nothing is dispatched and no result is committed, so handleResult
			// is not reached for this run.
			if(list!=null && list.size() >= 1)
			{
				// ActionListenerStub is the listener, so nothing here reacts to the report's
				// outcome.
				OfflineAction offline = new OfflineAction(context, list, new ActionListenerStub());
				// frompage is read when the task runs, not when start is called, so it must be set
				// before the task executes.
				offline.BuriedPoint_Banner(frompage);
				ZQThreadDispatcher.dispatch(offline);
				commitResult(result, ITaskRun.CommitAction.WAKE_UP);
			}
		}

		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}

	@Override
	public <E> void start(E e) {
	    // The start argument is ignored.
	    bActivity.mAService.requestService(new ReadTimeTask(bActivity), 
	            getBindSerial());
	}

	@Override
	public boolean handleResult(ITaskResult taskOrResult, TaskService mgrService) {
		boolean ret = true;
		switch (taskOrResult.getSerialNum()) {
			// The result is claimed by returning true, but nothing else is done with it.
			case ReadTimeResult.SerialNum:
				
				break;
			default:
				ret = false;
				break;
		}
		return ret;
	}

	@Override
	public boolean exCaught(ITaskResult task, TaskService mgrService) {
		boolean ret = true;
		switch (task.getSerialNum()) {
		case ReadTimeTask.SerialNum: {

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

/*
 * Drives automatic banner paging. start reads the banner count and current position from a Bundle
 * and queues a BannerAutoTimeTask with a 4-second delay. Each result the task commits is forwarded
 * to the UI handler as the next position. setDone stops the task most recently started.
 */
package logic.action;

import android.os.Bundle;
import android.os.Message;

import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;

import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.util.logutil.LogUtil;
import logic.hzdracom.reader.data.DefaultConsts;

/**
 * 用于自动切换Banner图片
 *
 * @param <T>
 */
public class BannerAutoTimeAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {
	BannerAutoTimeTask task;
	public BannerAutoTimeAction(T base) {
		super(base);
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {
		// e must be a Bundle. Missing keys read as 0.
		Bundle bundle = ((Bundle) e);
		final int bannerSize=bundle.getInt("banner_size");
		final int currentPosition=bundle.getInt("banner_position");
		
		// The field is overwritten on each start, so setDone can reach only the newest task.
		task=new BannerAutoTimeTask(bActivity, 4, bannerSize, currentPosition);
		bActivity.mAService.requestService(task,false);
		
		System.out.println("~~~~~~BannerAutoTimeAction :start |size:"+bannerSize+"|currentPosition:"+currentPosition);
	}

	@Override
	public boolean handleResult(ITaskResult taskOrResult, TaskService mgrService) {
		boolean ret = true;
		switch (taskOrResult.getSerialNum()) {
			case BannerAutoTimeTask.BannerAutoTimeResult.SerialNum:
				BannerAutoTimeTask.BannerAutoTimeResult result = (BannerAutoTimeTask.BannerAutoTimeResult)taskOrResult;
				Message msg = Message.obtain();
				msg.what = DefaultConsts.UPDATEUI_AUTO_CHANGE_BANNER;
				Bundle b = new Bundle();
				// nextPosition is not wrapped by banner size. The receiver of message UPDATEUI_AUTO_CHANGE_BANNER must
				// handle positions past the last banner.
				b.putInt("banner_position", result.nextPosition);
				msg.setData(b);
				System.out.println("~~~~~~BannerAutoTimeAction :get Result");
				bActivity.getUIHandler().sendMessage(msg);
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
		case BannerAutoTimeTask.SerialNum: {

			LogUtil.d("fangwei", getClass().getName() + "exceptionCaught");
		}
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}
	
	/**
	 * Does nothing if start was never called.
	 */
	public void setDone(){
	    if(task!=null){
	        task.setDone();
	    }
	}

}

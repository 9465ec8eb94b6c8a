/*
 * Timer task behind banner paging. Each time doTimeMethod runs, it advances its own position
 * counter and commits it in a BannerAutoTimeResult. The counter lives in the task, so successive
 * firings continue from the last value.
 */
package logic.action;

import android.content.Context;

import base.tina.core.task.infc.ITaskRun;
import base.tina.core.task.timer.TimerTask;

import logic.external.base.AbstractAsyncUIData;

/**
 * 自动播放Banner图片
 * 
 */
public class BannerAutoTimeTask extends TimerTask {

    public static final int SerialNum = -0x00020012;

    private int bannerSize = 1;
    private int currentPosition = 0;

    /**
     * delaySecond goes to the timer base.
     */
    public BannerAutoTimeTask(Context context, int delaySecond, int bSize, int cPosition) {
        super(delaySecond);
        this.bannerSize = bSize;
        this.currentPosition = cPosition;
    }

    @Override
    public int getSerialNum() {
        return SerialNum;
    }

    @Override
    protected boolean doTimeMethod() {

        BannerAutoTimeResult result = new BannerAutoTimeResult();
        // The increment is stored back, so a start position of 2 yields 3, then 4, and so on, with
        // no wrap.
        result.nextPosition = ++currentPosition;
        System.out.println("~~~~~~nextPosition:" + result.nextPosition);
        commitResult(result, ITaskRun.CommitAction.WAKE_UP);
        return false;
    }

    public class BannerAutoTimeResult extends AbstractAsyncUIData {
        public static final int SerialNum = 0x00020012;

        int nextPosition;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

    }
}

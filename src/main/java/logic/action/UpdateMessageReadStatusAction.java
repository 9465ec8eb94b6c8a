/*
 * Marks one message as read on a background task and tells the UI once the update is done. start
 * casts its argument to MessageInfo and queues an UpdateMessageReadStatusTask. That task fetches
 * Message_Dao with the activity as Context, calls updateRead and commits an empty
 * UpdateMessageReadStatusResult. handleResult then sends empty message 184 on updateUIHandler;
 * exCaught only logs, so a failed update sends nothing to the UI.
 */
package logic.action;

import android.content.Context;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.dao.external.Message_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.MessageInfo;

public class UpdateMessageReadStatusAction <T extends BaseBusinessActivity>
        extends AsyncUIAction<T> {
    /**
     * 构造函数
     */
    public UpdateMessageReadStatusAction(T aActivity) {
        super(aActivity);
    }

    @Override
    public boolean exCaught(ITaskResult message, TaskService taskService) {
        boolean ret = true;
        switch (message.getSerialNum()) {
            // Matches the task's negative serial; the success path below matches the result's
            // positive one.
            case UpdateMessageReadStatusTask.SerialNum:
                LogPrinter.d(null, "UpdateMessageReadStatusTask error!");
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
            case UpdateMessageReadStatusResult.SerialNum:
                bActivity.updateUIHandler.sendEmptyMessage(184);
      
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
    
    /**
     * Holds no fields; a message with its serial reaching handleResult is itself the signal that
     * updateRead finished without throwing.
     */
    public static class UpdateMessageReadStatusResult extends AbstractAsyncUIData {
        public static final int SerialNum = 0x00020015;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

    }

    @Override
    public <E> void start(E data) {
        // A non-null argument of another type throws here, before any task is queued.
        MessageInfo info = (MessageInfo)data;
        bActivity.mAService.requestService(new UpdateMessageReadStatusTask(bActivity,info), false, this.getBindSerial());
    }
    
    public class UpdateMessageReadStatusTask extends Task{
        public static final int SerialNum = -0x00020015;
        private MessageInfo messageInfo;
        Message_Dao message_Dao; // 公告DAO层实例
        
        public UpdateMessageReadStatusTask(Context context,MessageInfo info) {
            super(0);
            this.messageInfo = info;
            // The DAO is looked up when the task is built in start, not when run executes.
            message_Dao = Message_Dao.Instance(context);
        }
        
        @Override
        public void run() throws Exception {
            UpdateMessageReadStatusResult result = new UpdateMessageReadStatusResult();
            message_Dao.updateRead(messageInfo);
            commitResult(result, ITaskRun.CommitAction.WAKE_UP);
        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }
        
    }

    public void dispose() {
        super.dispose();
    }
}

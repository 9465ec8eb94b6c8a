/*
 * Runs Message_Dao.getMessageReadingInfo over batches of message lists on a background task, then
 * tells the activity to refresh. start casts its argument to a list of lists and queues an
 * InsertMessageTask. The task calls the DAO once per inner list and commits an empty
 * MessageReadingInfoResult. Whether the task completes or fails, the UI gets message code 183 on
 * updateUIHandler, so the code alone does not tell the two cases apart.
 */
package logic.action;

import android.content.Context;
import android.os.Message;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import java.util.List;

import logic.dao.external.Message_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.MessageInfo;

public class Obtain_MessageReadingInfoAction<T extends BaseBusinessActivity>
        extends AsyncUIAction<T> {
    /**
     * 构造函数
     */
    public Obtain_MessageReadingInfoAction(T aActivity) {
        super(aActivity);
    }

    @Override
    public boolean exCaught(ITaskResult message, TaskService taskService) {
        boolean ret = true;
        // A failure carries the task's serial, the negative of the result's, so this switch and
        // the one in handleResult never match the same message.
        switch (message.getSerialNum()) {
            case InsertMessageTask.SerialNum:
                LogPrinter.d(null, "InsertMessageTask error!");
                Message msg = Message.obtain();
                msg.what = 183;
                bActivity.updateUIHandler.sendMessage(msg);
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
            case MessageReadingInfoResult.SerialNum:
                Message msg = Message.obtain();
                msg.what = 183;
                bActivity.updateUIHandler.sendMessage(msg);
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
     * Carries no data; its only role is to deliver the serial that handleResult matches.
     */
    public static class MessageReadingInfoResult extends AbstractAsyncUIData {
        public static final int SerialNum = 0x00020019;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

    }

    @Override
    public <E> void start(E data) {
       // The caller must pass a List of List<MessageInfo>; the cast checks only that the object is
       // a List, so the element types are met only when the task walks the batches.
       List<List<MessageInfo>> messageList = (List<List<MessageInfo>>)data;
        bActivity.mAService.requestService(new InsertMessageTask(bActivity,messageList), false, getBindSerial());
    }
    
    public class InsertMessageTask extends Task {
        public static final int SerialNum = -0x00020019;
        private List<List<MessageInfo>> messageList;
        Message_Dao message_Dao; // 公告DAO层实例
        
        public InsertMessageTask(Context context,List<List<MessageInfo>> messageList) {
            super(0);
            this.messageList = messageList;
            // The DAO is looked up when the task is built in start, using the activity as Context.
            message_Dao = Message_Dao.Instance(context);
        }
        
        @Override
        public void run() throws Exception {
            MessageReadingInfoResult result = new MessageReadingInfoResult();
            // An empty outer list makes no DAO calls but still commits the result, so the UI still
            // gets code 183.
            for (List<MessageInfo> listMessage : messageList) {
                message_Dao.getMessageReadingInfo(listMessage);
              
            }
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

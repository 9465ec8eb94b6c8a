/*
 * Works on a book annotation identified by uuid through the task service. start queues a task, and
 * the task commits a result with positive serial 0x00020009. handleResult forwards that result to
 * the UI, and exCaught matches the task's negative serial 0x00020009.
 */
package logic.action;

import android.os.Bundle;
import android.os.Message;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.util.logutil.LogUtil;
import logic.hzdracom.reader.data.DefaultConsts;

/**
 * Takes a "uuid" from a Bundle, runs a task on the task service, and posts message UPDATEUI_DELETE_BOOK_ANNOATION with an
 * "ok" flag to the UI handler.
 */
public class DeleteBookAnnotionAction<T extends BaseBusinessActivity> extends AsyncUIAction<T> {
    /**
     * The DAO is created once per action.
     */
    public DeleteBookAnnotionAction(T base) {
        super(base);
        bookAnnoations_Dao = new BookMarks_Dao(base);
    }

    public static class DeleteBookAnnotionResult extends AbstractAsyncUIData {
        public static final int SerialNum = 0x00020009;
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
     * Its negative serial lets exCaught tell this task apart from its result.
     */
    final class DeleteBookAnnoationTask extends Task {
        public static final int SerialNum = -0x00020009;
        String uuid;

        public DeleteBookAnnoationTask(String uuid) {
            super(0);
            this.uuid = uuid;
        }

        @Override
        public void initTask() {
            isBloker = true;
            super.initTask();
        }

        @Override
        public void run() throws Exception {
            DeleteBookAnnotionResult result = new DeleteBookAnnotionResult();

            commitResult(result, ITaskRun.CommitAction.WAKE_UP);
        }

        @Override
        public int getSerialNum() {
            return SerialNum;
        }
    }

    @Override
    public <E> void start(E e) {
        // Non-Bundle input is ignored. A Bundle without uuid passes null to the task.
        if (e != null && e instanceof Bundle) {
            String uuid = ((Bundle) e).getString("uuid");

            bActivity.mAService.requestService(new DeleteBookAnnoationTask(
                    uuid), true, getBindSerial());
        }
    }

    @Override
    public void create() {

    }

    private BookMarks_Dao bookAnnoations_Dao;

    /**
     * Returns false for unknown serials so they can reach other handlers.
     */
    @Override
    public boolean handleResult(ITaskResult message, TaskService mgrService) {
        boolean ret = true;
        switch (message.getSerialNum()) {
        case DeleteBookAnnotionResult.SerialNum: {
            DeleteBookAnnotionResult result = (DeleteBookAnnotionResult) message;

            Message msg = Message.obtain();
            // The receiver reads the outcome from the "ok" key of message UPDATEUI_DELETE_BOOK_ANNOATION.
            msg.what = DefaultConsts.UPDATEUI_DELETE_BOOK_ANNOATION;
            Bundle b = new Bundle();
            b.putBoolean("ok", result.result);
            msg.setData(b);
            bActivity.getUIHandler().sendMessage(msg);
        }
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }

    @Override
    public boolean exCaught(ITaskResult message, TaskService mgrService) {
        boolean ret = true;
        switch (message.getSerialNum()) {
        case DeleteBookAnnoationTask.SerialNum: {
            // A task failure is only logged, and the UI handler gets no UPDATEUI_DELETE_BOOK_ANNOATION message.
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

/*
 * Loads notes for one book through the activity's task service. start takes a book id from a
 * Bundle and queues a GetBookNotesTask bound to this action's serial. The task commits a
 * GetBookNotesResult, which handleResult answers with a bare UI message. The result's serial is
 * positive and the task's is the same value negated, so success and failure land in different
 * switch cases. Nothing but the what code travels to the UI.
 */
package logic.action;

import android.os.Bundle;
import android.os.Message;

import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

import java.util.ArrayList;

import logic.dao.external.BookMarks_Dao;
import logic.external.base.AbstractAsyncUIData;
import logic.external.base.AsyncUIAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BookNoteInfo;
import logic.util.logutil.LogUtil;
import logic.hzdracom.reader.data.DefaultConsts;

/**
 * Queues a background task for one book id and, when its result comes back, posts what code UPDATEUI_GET_BOOK_NOTE
 * to the activity's UI handler.
 */
public class GetBookNotesAction<T extends BaseBusinessActivity>
        extends AsyncUIAction<T> {
    public GetBookNotesAction(T t) {
        super(t);
        bookAnnoations_Dao = new BookMarks_Dao(bActivity);
    }

    private BookMarks_Dao bookAnnoations_Dao;

    public static class GetBookNotesResult extends
            AbstractAsyncUIData {
        /**
         * Matched by handleResult; the task below carries this value with the opposite sign.
         */
        public static final int SerialNum = 0x0002000B;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        ArrayList<BookNoteInfo> bookNoteInfos;

        @Override
        public void dispose() {
            bookNoteInfos = null;
            super.dispose();
        }
    }

    final class GetBookNotesTask
            extends Task {
        /**
         * The negated result serial; only exCaught compares against it.
         */
        public static final int SerialNum = -0x0002000B;

        @Override
        public int getSerialNum() {
            return SerialNum;
        }

        String bookId;

        public GetBookNotesTask(String bookId) {
            super(0);
            this.bookId = bookId;
        }

        @Override
        public void initTask() {
            // Assigned before super.initTask() so the flag is already true while the base class
            // initialises.
            this.isBloker = true;
            super.initTask();
        }

        @Override
        public void run() throws Exception {
            GetBookNotesResult result = new GetBookNotesResult();
            commitResult(result, ITaskRun.CommitAction.WAKE_UP);
        }
    }

    @Override
    public void create() {

    }

    @Override
    public <E> void start(E data) {
        // Without a non-null Bundle the method returns without queuing anything.
        if (data != null) {
            if (data instanceof Bundle) {
                Bundle b = (Bundle) data;
                // A missing "bookid" key yields null from Bundle.getString, and that null is
                // passed to the task unchanged.
                String bookid = b.getString("bookid");
                BaseBusinessActivity baseBusinessActivity = bActivity;
                baseBusinessActivity.mAService
                        .requestService(new GetBookNotesTask(bookid), true,
                                getBindSerial());
            }
        }
    }

    @Override
    public boolean handleResult(ITaskResult taskResult, TaskService taskService) {

        // True means the result was this action's own; for any other serial the method returns
        // false.
        boolean IgnoreIt = true;

        switch (taskResult.getSerialNum()) {
            case GetBookNotesResult.SerialNum: {
                GetBookNotesResult result = (GetBookNotesResult) taskResult;
                // The pooled Message carries only UPDATEUI_GET_BOOK_NOTE, with no obj or
                // arguments.
                Message msg = Message.obtain();
                msg.what = DefaultConsts.UPDATEUI_GET_BOOK_NOTE;
                bActivity.getUIHandler().sendMessage(msg);
            }
            break;

            default:
                IgnoreIt = false;
                break;
        }

        return IgnoreIt;
    }

    @Override
    public boolean exCaught(ITaskResult taskResult, TaskService taskService) {
        // Returns true only for GetBookNotesTask's serial; in that case the failure is just logged
        // and the UI is not told.
        boolean IgnoreIt = true;

        switch (taskResult.getSerialNum()) {
            case GetBookNotesTask.SerialNum:
                LogUtil.d("luhuhai", this.getClass().getName() + "exceptionCaught");
                break;

            default:
                IgnoreIt = false;
                break;
        }

        return IgnoreIt;
    }
}

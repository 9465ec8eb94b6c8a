package com.brarovan.httpsdk.http.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brarovan.httpsdk.bean.CommentPraiseShareTotalNumBean;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** The comment actions' requests and reply parsing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentActionsTest {

    static class Result implements ActionListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Object value;

        public void OK(Object result) {
            value = result;
            done.countDown();
        }

        public void ERROR(int resultCode, String errorString) {
            value = "ERROR " + resultCode;
            done.countDown();
        }

        public void HTTPERROR(int code) {
            value = "HTTPERROR " + code;
            done.countDown();
        }

        Object await() throws Exception {
            assertTrue("no reply", done.await(20, TimeUnit.SECONDS));
            return value;
        }
    }

    @Test
    public void aTargetWithSpaceAndAmpersandIsPraisedAndCountedAsSent() throws Exception {
        ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
        ActionConstant.phone_number = "13800000001";
        Application app = RuntimeEnvironment.getApplication();
        Result r = new Result();
        new AddPariseAction(app, "2", "a b&c", r).start();
        assertEquals(true, r.await());
        r = new Result();
        new QryCommentPraiseShareTotalNum(app, "2", "a b&c", r).start();
        assertEquals(1, ((CommentPraiseShareTotalNumBean) r.await()).getPraiseNum());
    }

    @Test
    public void aReplyThatCannotBeReadReachesError() {
        Application app = RuntimeEnvironment.getApplication();
        Result r = new Result();
        new QryCommentListCountAction(app, "1", "1", 0, 10, r).doResponseXml("{\"resultCode\":1000,\"returnObject\":\"\"}");
        assertEquals("ERROR -1", r.value);
        r = new Result();
        new QryCommentPraiseShareTotalNum(app, "2", "1", r).doResponseXml("{\"resultCode\":1000,\"returnObject\":\"\"}");
        assertEquals("ERROR -1", r.value);
        r = new Result();
        new AddPariseAction(app, "2", "1", r).doResponseXml("{}");
        assertEquals("ERROR -1", r.value);
        r = new Result();
        new AddCommentAction(app, "1", "1", "a", null, null, null, r).doResponseXml("{}");
        assertEquals("ERROR -1", r.value);
        r = new Result();
        new DelCommentAction(app, "1", "1", 1L, null, r).doResponseXml("{}");
        assertEquals("ERROR -1", r.value);
        r = new Result();
        new AddClickAction(app, "1", "1", 2, r).doResponseXml("{}");
        assertEquals("ERROR -1", r.value);
    }
}

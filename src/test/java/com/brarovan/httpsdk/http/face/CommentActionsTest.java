/*
 * These Robolectric tests cover the comment actions. One test sends a praise for a target id
 * containing a space and an ampersand through StubServer, then checks that the count query for
 * that same id sees it. The other test hands each action an unreadable reply directly and checks
 * that its listener gets an ERROR with code -1. Requests go through UserLoginActionTest.run, which
 * blocks until the Result listener fires.
 */
package com.brarovan.httpsdk.http.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brarovan.httpsdk.bean.CommentPraiseShareTotalNumBean;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginActionTest;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginActionTest.Result;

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

    @Test
    public void aTargetWithSpaceAndAmpersandIsPraisedAndCountedAsSent() throws Exception {
        // Port 0 lets the system choose a free port, and the port returned goes into the static
        // server URL before any action is built.
        ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
        ActionConstant.phone_number = "13800000001";
        Application app = RuntimeEnvironment.getApplication();
        Result r = new Result();
        // A space and an ampersand would split or alter a form or query string if they were sent
        // raw. The count of 1 read back for the same id shows that the target arrived intact.
        assertEquals(true, UserLoginActionTest.run(new AddPariseAction(app, "2", "a b&c", r), r));
        r = new Result();
        assertEquals(1, ((CommentPraiseShareTotalNumBean) UserLoginActionTest.run(new QryCommentPraiseShareTotalNum(app, "2", "a b&c", r), r)).getPraiseNum());
    }

    @Test
    public void aReplyThatCannotBeReadReachesError() {
        Application app = RuntimeEnvironment.getApplication();
        Result r = new Result();
        // doResponseXml is called directly, with no network involved. Here returnObject is an
        // empty string where an object is expected.
        new QryCommentListCountAction(app, "1", "1", 0, 10, r).doResponseXml("{\"resultCode\":1000,\"returnObject\":\"\"}");
        // Only the prefix is checked, so the error text after the code may vary.
        assertTrue(((String) r.value).startsWith("ERROR -1 "));
        r = new Result();
        new QryCommentPraiseShareTotalNum(app, "2", "1", r).doResponseXml("{\"resultCode\":1000,\"returnObject\":\"\"}");
        assertTrue(((String) r.value).startsWith("ERROR -1 "));
        r = new Result();
        new AddPariseAction(app, "2", "1", r).doResponseXml("{}");
        assertTrue(((String) r.value).startsWith("ERROR -1 "));
        r = new Result();
        // The reply "{}" carries no resultCode at all.
        new AddCommentAction(app, "1", "1", "a", null, null, null, r).doResponseXml("{}");
        assertTrue(((String) r.value).startsWith("ERROR -1 "));
        r = new Result();
        new DelCommentAction(app, "1", "1", 1L, null, r).doResponseXml("{}");
        assertTrue(((String) r.value).startsWith("ERROR -1 "));
        r = new Result();
        new AddClickAction(app, "1", "1", 2, r).doResponseXml("{}");
        assertTrue(((String) r.value).startsWith("ERROR -1 "));
    }
}

/*
 * These Robolectric tests run real actions through AbstractHttpBase against StubServer and wait
 * for their listener. run starts an action and blocks on a CountDownLatch, which Result releases
 * from any of its three callbacks. Result also turns failures into comparable strings such as
 * "ERROR 1102 ..." or "HTTPERROR -3". The static server URL is shared state: useServer points it
 * at the port opened once in startServer, and a test may repoint it elsewhere, so each test sets
 * it before its requests. The other test classes reuse run and Result.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.brarovan.httpsdk.bean.SplashUpdateInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpBase;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logic.bean.MyBookMark;
import logic.bean.MyBookMarkResult;
import logic.util.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** Login and a JSON request through AbstractHttpBase to the stand-in server and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserLoginActionTest {
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once per class, and every test in the class reaches it on this
        // port.
        port = StubServer.start(0);
    }

    /** runs the action and returns what reached its listener: the OK object, or "ERROR code text" / "HTTPERROR code" */
    public static Object run(AbstractHttpBase action, Result r) throws Exception {
        action.start();
        // The wait is capped at twenty seconds, so a callback that never comes fails with "no
        // reply" instead of hanging the run.
        assertTrue("no reply", r.done.await(20, TimeUnit.SECONDS));
        return r.value;
    }

    public static class Result implements ActionListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * value is written on the callback's thread and read by the test thread after await.
         */
        public volatile Object value;

        public void OK(Object result) {
            value = result;
            done.countDown();
        }

        public void ERROR(int resultCode, String errorString) {
            value = "ERROR " + resultCode + " " + errorString;
            done.countDown();
        }

        public void HTTPERROR(int code) {
            value = "HTTPERROR " + code;
            done.countDown();
        }
    }

    private static void useServer() {
        ActionConstant.server = "http://127.0.0.1:" + port;
    }

    @Test
    public void loginSetsTheUserAndStartImgGivesTheSplash() throws Exception {
        useServer();
        Application app = RuntimeEnvironment.getApplication();
        Result r = new Result();
        assertEquals("AuthenticateByOtherWayAction", run(new UserLoginAction(app, "1", "13800000001", "123456", r), r));
        // A successful login must leave a positive user id and a non-empty token in
        // ActionConstant's static fields.
        assertTrue(ActionConstant.user_id > 0);
        assertTrue(ActionConstant.login_token.length() > 0);

        r = new Result();
        SplashUpdateInfo info = (SplashUpdateInfo) run(new GetStartImgAction(app, "", "720*1280", "1", r), r);
        assertTrue(info.imageUrl, info.imageUrl.endsWith(".png"));
        // The refusal test sends this exact timestamp back, and the server then answers 1011.
        assertEquals("1765843200000", info.timeStamp);
    }

    @Test
    public void feedbackAndAnEditedNoteWithSpacesReachTheServerAsSent() throws Exception {
        useServer();
        ActionConstant.phone_number = "13800000001";
        Application app = RuntimeEnvironment.getApplication();
        Result r = new Result();
        assertEquals("FeedbackAction", run(new FeedBackAction(app, "13800000001", "good app + 100%", r), r));
        r = new Result();
        // The add reply is a comma-separated pair. ids[1] is the detail id matched below, and
        // ids[0] goes to the list query.
        String[] ids = ((String) run(new AddBookNoteDetailAction(app, "1001", "n", "x", "1", "0", "1", r), r)).split(",");
        r = new Result();
        // A space, a plus and a percent sign would change under form decoding if sent unencoded,
        // so reading them back unchanged proves the encoding.
        assertEquals("修改成功", run(new UpdateBookNoteByNoteDetailIdAction(app, ids[1], "a b+c 100%", r), r));
        r = new Result();
        MyBookMarkResult notes = (MyBookMarkResult) run(new QryBookNoteDetailListAction(app, "13800000001", AppConfig.getEnterpriseId(), ids[0], 1, 100, r), r);
        String remark = null;
        // remark stays null when no listed note has that detail id, which fails the comparison.
        for (MyBookMark m : notes.getBookMarkInfos()) if (m.getNoteDetailId().equals(ids[1])) remark = m.getRemark();
        assertEquals("a b+c 100%", remark);
    }

    @Test
    public void refusalsAndNetworkFailuresReachTheListener() throws Exception {
        useServer();
        Application app = RuntimeEnvironment.getApplication();
        Result r = new Result();
        // A wrong password comes back as ERROR 1102, with the action's name as the text.
        assertEquals("ERROR 1102 AuthenticateByOtherWayAction", run(new UserLoginAction(app, "1", "13800000001", "bad", r), r));
        r = new Result();
        assertEquals("ERROR 1011 启动画面没有更新", run(new GetStartImgAction(app, "1765843200000", "720*1280", "1", r), r));

        // Binding port 0 and then closing the socket leaves a port that nothing listens on, so the
        // connection is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        ActionConstant.server = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        r = new Result();
        // The refused connection is reported as HTTPERROR -3.
        assertEquals("HTTPERROR -3", run(new UserLoginAction(app, "1", "13800000001", "123456", r), r));

        // With no active network in the shadow ConnectivityManager, the same login reports
        // HTTPERROR -1 instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        r = new Result();
        assertEquals("HTTPERROR -1", run(new UserLoginAction(app, "1", "13800000001", "123456", r), r));
    }
}

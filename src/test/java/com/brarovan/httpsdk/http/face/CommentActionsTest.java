package com.brarovan.httpsdk.http.face;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brarovan.httpsdk.http.callback.ActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The comment actions' requests and reply parsing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentActionsTest {

    static class Result implements ActionListener {
        Object value;

        public void OK(Object result) {
            value = result;
        }

        public void ERROR(int resultCode, String errorString) {
            value = "ERROR " + resultCode;
        }

        public void HTTPERROR(int code) {
            value = "HTTPERROR " + code;
        }
    }

    @Test
    public void aCountReplyThatCannotBeReadReachesError() {
        Application app = RuntimeEnvironment.getApplication();
        Result r = new Result();
        new QryCommentListCountAction(app, "1", "1", 0, 10, r).doResponseXml("{\"resultCode\":1000,\"returnObject\":\"\"}");
        assertEquals("ERROR -1", r.value);
    }
}

/*
 * These Robolectric tests hand each action's doResponseXml a reply it cannot use, and check that
 * the shared Result listener records an ERROR rather than an OK. The cases cover replies without
 * resultCode, a reply without returnObject, a refused special-subject query passed with code 1,
 * and column queries answered with resultCode 1002. No server is used. Each assertion runs right
 * after the call, so the listener must already be set when doResponseXml returns.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brarovan.httpsdk.http.face.GetSpecialSubjectInfoAction;

import logic.action.ActivateEcardAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Replies that cannot be read reach the listener's ERROR. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyErrorsTest {

    @Test
    public void aReplyWithoutResultCodeReachesError() {
        UserLoginActionTest.Result r = new UserLoginActionTest.Result();
        new DelMsgByViewIdAction(RuntimeEnvironment.getApplication(), "1001", r).doResponseXml("{}");
        // Most of these actions report code -1 with the fixed text 失败.
        assertEquals("ERROR -1 失败", r.value);
        r = new UserLoginActionTest.Result();
        new ReadMsgByViewIdAction(RuntimeEnvironment.getApplication(), "1001", null, r).doResponseXml("{}");
        assertEquals("ERROR -1 失败", r.value);
        r = new UserLoginActionTest.Result();
        new DelReadBookAction(RuntimeEnvironment.getApplication(), "13800000001", "1", r).doResponseXml("{}");
        assertEquals("ERROR -1 失败", r.value);
        r = new UserLoginActionTest.Result();
        new QryUnReadTotalAction(RuntimeEnvironment.getApplication(), "1", r).doResponseXml("{}");
        // QryUnReadTotalAction differs here, because its error text is the raw reply itself.
        assertEquals("ERROR -1 {}", r.value);
        r = new UserLoginActionTest.Result();
        new AddReadBookAction(RuntimeEnvironment.getApplication(), "13800000001", "1001", 1, 0, 1, "1", null, null, r).doResponseXml("{}");
        assertEquals("ERROR -1 失败", r.value);
        r = new UserLoginActionTest.Result();
        new UploadUserImageAction(RuntimeEnvironment.getApplication(), "a.jpeg", r).doResponseXml("{}");
        assertEquals("ERROR -1 失败", r.value);
    }

    @Test
    public void aReplyWithoutReturnObjectReachesError() {
        UserLoginActionTest.Result r = new UserLoginActionTest.Result();
        // A reply with resultCode 1000 but no returnObject still ends in ERROR -1, not OK.
        new ActivateEcardAction(RuntimeEnvironment.getApplication(), "13800000001", "", "1", "1", "1", "", r).doResponseXml("{\"resultCode\":1000}");
        assertEquals("ERROR -1 失败", r.value);
    }

    @Test
    public void aRefusedSpecialSubjectQueryReachesError() {
        UserLoginActionTest.Result r = new UserLoginActionTest.Result();
        // This overload takes a code, a null second argument and the body. Code 1 becomes the
        // ERROR code and the body becomes its text.
        new GetSpecialSubjectInfoAction(RuntimeEnvironment.getApplication(), "1", "0", 0, 0, r).doResponseXml(1, null, "<x/>");
        assertEquals("ERROR 1 <x/>", r.value);
    }

    @Test
    public void aRefusedColumnQueryReachesErrorNotAnEmptyList() {
        UserLoginActionTest.Result r = new UserLoginActionTest.Result();
        // With resultCode 1002, the refusal must come out as an error that carries the whole
        // reply, not be parsed into an empty book list.
        String reply = "{\"resultCode\":1002,\"returnObject\":\"参数长度、格式不合法\"}";
        new QryBooksByColumnIdAction(RuntimeEnvironment.getApplication(), "13800000001", 1, 1, 100, null, r).doResponseXml(reply);
        assertEquals("ERROR -1 " + reply, r.value);
        r = new UserLoginActionTest.Result();
        new QryBooksListAction(RuntimeEnvironment.getApplication(), "13800000001", null, r).doResponseXml(reply);
        assertEquals("ERROR -1 " + reply, r.value);
    }
}

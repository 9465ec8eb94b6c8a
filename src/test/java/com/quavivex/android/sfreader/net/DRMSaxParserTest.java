package com.quavivex.android.sfreader.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.quavivex.android.sfreader.data.drm.ContentTicket;
import com.quavivex.android.sfreader.net.drm.DRMException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The content ticket of a CEB book from the stand-in DRM server: read through the local DB, decrypted and parsed. */
@RunWith(RobolectricTestRunner.class)
public class DRMSaxParserTest {
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = StubServer.start(0);
    }

    @Before
    public void useServer() {
        ActionConstant.server = "http://127.0.0.1:" + port;
    }

    @Test
    public void ticketOfAnOrderedBookOnlyIsGiven() throws Exception {
        DRMSaxParser drm = DRMSaxParser.getInstance(RuntimeEnvironment.getApplication());
        ContentTicket t = drm.getContentTicket("1001");
        assertEquals("1001", t.cid);
        assertFalse(t.keyValue.isEmpty());
        try {
            drm.getContentTicket("1002");
            fail("a refused ticket must throw");
        } catch (DRMException e) {
            assertEquals("1002", e.getResultCode());
        }
    }

    /** A content ticket fetched after the product ticket of the same book is read back from the phone when the server is gone. */
    @Test
    public void aContentTicketSavedAfterTheProductTicketIsFoundOffline() throws Exception {
        DRMSaxParser drm = DRMSaxParser.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("0", drm.requestProductTicket("p1", "2001").resultCode);
        assertEquals("2001", drm.getContentTicket("2001").cid);
        ActionConstant.server = "http://127.0.0.1:1";
        assertEquals("2001", drm.getContentTicket("2001").cid);
    }
}

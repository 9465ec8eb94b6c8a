package com.quavivex.android.sfreader.net.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content ticket of a CEB book: fetched once, kept, decrypted and parsed on the JVM's SAX parser. */
@RunWith(RobolectricTestRunner.class)
public class DRMProcessTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    static class Tickets extends DRMProcess {
        final Map<String, byte[]> db = new HashMap<>();
        DRMResponse reply;
        int requests;

        Tickets() {
            super(RuntimeEnvironment.getApplication());
        }

        protected void saveContentTicket(String cid, DRMResponse response) { db.put(cid, response.content); }
        protected void saveProductTicket(String cid, DRMResponse response) { }
        protected byte[] getContentTicketOnDB(String cid) { return db.get(cid); }
        protected byte[] getREX() { return KEY; }
        protected String getDrmResultStr(Context context, String resultCode) { return "drm " + resultCode; }
        protected String getServerErrStr(Context context) { return "server"; }

        protected DRMConnectInterface getDRMConnect(Context context) {
            return new DRMConnectInterface() {
                public void authenticate() { }
                public DRMResponse getTicket(DRMRequest request) {
                    requests++;
                    return reply;
                }
            };
        }
    }

    private static DRMResponse reply(String code, String xml) throws Exception {
        DRMResponse r = new DRMResponse();
        r.resultCode = code;
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        r.content = c.doFinal(xml.getBytes("UTF-8"));
        return r;
    }

    @Test
    public void ticketIsFetchedOnceKeptAndParsed() throws Exception {
        Tickets t = new Tickets();
        t.reply = reply("0", "<?xml version=\"1.0\" encoding=\"utf-8\"?><ContentTicket><action>2</action><cid>1001</cid>"
                + "<drmcontentid>1001</drmcontentid><KeyValue>a2V5</KeyValue><pid>P1</pid></ContentTicket>");
        assertEquals("a2V5", t.getContentTicket("1001").keyValue);
        assertEquals("a2V5", t.getContentTicket("1001").keyValue);
        assertEquals(1, t.requests);
        assertTrue(t.db.containsKey("1001"));
    }

    @Test
    public void notOrderedBookThrowsItsCodeAndKeepsNothing() throws Exception {
        Tickets t = new Tickets();
        t.reply = reply("1002", "");
        try {
            t.getContentTicket("1002");
            fail("a refused ticket must throw");
        } catch (DRMException e) {
            assertEquals("1002", e.getResultCode());
            assertTrue(t.db.isEmpty());
        }
    }
}

package com.quavivex.android.sfreader.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Portal requests through DataSaxParser/HttpConnect to the stand-in server, parsed into their data objects. */
@RunWith(RobolectricTestRunner.class)
public class DataSaxParserTest {
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = StubServer.start(0);
    }

    @Before
    public void useServer() {
        ActionConstant.server = "http://127.0.0.1:" + port;
    }

    private static DataSaxParser portal() {
        return DataSaxParser.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bookInfoAndChapterComeBackParsed() throws Exception {
        ContentInfo info = portal().getContentInfo("1001");
        assertEquals("春江夜读", info.contentName);
        assertEquals("林晓", info.authorName);
        ChapterInfo first = info.volumnInfoList.get(0).chapterInfoList.get(0);
        assertEquals("江边的灯", first.chapterName);

        ChapterInfo chapter = portal().getChapterInfo("1", "1001", first.chapterID);
        assertEquals(first.chapterID, chapter.chapterID);
        assertTrue(chapter.content, chapter.content.contains("傍晚的江面像一块旧绸子"));
    }

    @Test
    public void unpaidChapterThrowsItsResultCode() throws Exception {
        try {
            portal().getChapterInfo("1", "1002", "100202");
            fail("an unpaid chapter must not come back");
        } catch (ResultCodeException e) {
            assertEquals("2016", e.getResultCode());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.result_code_user_unorder), e.getMessage());
        }
    }
}

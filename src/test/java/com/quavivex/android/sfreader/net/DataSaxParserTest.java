/*
 * Exercises DataSaxParser in two ways. Live tests send requests to StubServer on a local port and
 * check a book's info, its first chapter, and the result code of an unpaid chapter. Body tests
 * feed prepared responses to parserXml with a chosen handler. They check that volume and chapter
 * types, a catalog item's author and recommendation, and a pack catalog's name and price end up in
 * the right fields.
 */
package com.quavivex.android.sfreader.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.PackProductInfo;
import com.quavivex.android.sfreader.data.VolumnInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.parser.CatalogContentHandler;
import com.quavivex.android.sfreader.net.parser.ChapterListHandler;
import com.quavivex.android.sfreader.net.parser.ContentInfoHandler;
import com.quavivex.android.sfreader.net.parser.GetZhengQiPackHandler;

import org.apache.http.util.ByteArrayBuffer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** Portal requests through DataSaxParser/HttpConnect to the stand-in server, parsed into their data objects. */
@RunWith(RobolectricTestRunner.class)
public class DataSaxParserTest {
    /**
     * Port of the server, shared by every test in the class.
     */
    private static int port;

    /**
     * Runs once before all tests; the port returned by StubServer.start is kept for the request
     * address.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        port = StubServer.start(0);
    }

    /**
     * The static server address is set again before each test, because other tests change it;
     * DRMSaxParserTest, for one, points it at port 1.
     */
    @Before
    public void useServer() {
        ActionConstant.server = "http://127.0.0.1:" + port;
    }

    /**
     * Gets the parser from getInstance with the Robolectric application as context.
     */
    private static DataSaxParser portal() {
        return DataSaxParser.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bookInfoAndChapterComeBackParsed() throws Exception {
        // One request gives the book's name, author and its volume and chapter tree; the first
        // chapter's id then feeds the chapter request.
        ContentInfo info = portal().getContentInfo("1001");
        assertEquals("春江夜读", info.contentName);
        assertEquals("林晓", info.authorName);
        ChapterInfo first = info.volumnInfoList.get(0).chapterInfoList.get(0);
        assertEquals("江边的灯", first.chapterName);

        ChapterInfo chapter = portal().getChapterInfo("1", "1001", first.chapterID);
        assertEquals(first.chapterID, chapter.chapterID);
        // The chapter text is the assertion message, so a failure prints what came back.
        assertTrue(chapter.content, chapter.content.contains("傍晚的江面像一块旧绸子"));
    }

    @Test
    public void unpaidChapterThrowsItsResultCode() throws Exception {
        try {
            // A chapter of book 1002 is answered with result code 2016, which getChapterInfo turns
            // into a ResultCodeException instead of a chapter.
            portal().getChapterInfo("1", "1002", "100202");
            fail("an unpaid chapter must not come back");
        } catch (ResultCodeException e) {
            assertEquals("2016", e.getResultCode());
            // The exception message is the app's user-not-ordered string resource, looked up from
            // the code.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.result_code_user_unorder), e.getMessage());
        }
    }

    /**
     * Wraps the UTF-8 bytes of xml in a ByteArrayBuffer, the body type parserXml takes; the
     * capacity equals the length, so one append fills it.
     */
    private static ByteArrayBuffer body(String xml) {
        byte[] b = xml.getBytes(StandardCharsets.UTF_8);
        ByteArrayBuffer buf = new ByteArrayBuffer(b.length);
        buf.append(b, 0, b.length);
        return buf;
    }

    @Test
    public void eachVolumeKeepsItsOwnTypeAndItsChaptersTypes() throws Exception {
        // A magazine lists each article as a volume with its type before its chapters: article 1
        // free, article 2 charged.
        String volumes = "<VolumnInfoList>"
                + "<VolumnInfo><volumnID>11</volumnID><type>0</type><ChapterInfoList><ChapterInfo><chapterID>11</chapterID><type>0</type></ChapterInfo></ChapterInfoList></VolumnInfo>"
                + "<VolumnInfo><volumnID>12</volumnID><type>1</type><ChapterInfoList><ChapterInfo><chapterID>12</chapterID><type>1</type></ChapterInfo></ChapterInfoList></VolumnInfo>"
                + "</VolumnInfoList>";
        // The same volume list is parsed by two handlers: nested in ContentInfo for the book info
        // response, and directly under the chapter-list response.
        ContentInfoHandler info = new ContentInfoHandler();
        portal().parserXml(info, body("<Response><GetContentInfoRsp><ContentInfo>" + volumes + "</ContentInfo></GetContentInfoRsp></Response>"));
        ChapterListHandler list = new ChapterListHandler();
        portal().parserXml(list, body("<Response><GetChapterListRsp>" + volumes + "</GetChapterListRsp></Response>"));

        // Both parsed lists get the same checks: the first volume's chapter has type 0, and the
        // second volume and its chapter both have type 1.
        for (List<VolumnInfo> vols : Arrays.asList(info.getContentInfo().volumnInfoList, list.getChapterListData().volumnInfoList)) {
            assertEquals(0, vols.get(0).chapterInfoList.get(0).type);
            assertEquals(1, vols.get(1).type);
            assertEquals(1, vols.get(1).chapterInfoList.get(0).type);
        }
    }

    @Test
    public void aCatalogItemKeepsItsAuthorBesideItsRecommendation() throws Exception {
        CatalogContentHandler handler = new CatalogContentHandler();
        portal().parserXml(handler, body("<Response><GetCatalogContentRsp><ContentInfoList><ContentInfo>"
                + "<contentID>1001</contentID><authorName>林晓</authorName><recommend>江边小城的四季</recommend>"
                + "</ContentInfo></ContentInfoList></GetCatalogContentRsp></Response>"));
        // The recommend element lands in recSentence, beside authorName of the same item.
        ContentInfo item = handler.getCatalogContent().contentInfoList.get(0);
        assertEquals("林晓", item.authorName);
        assertEquals("江边小城的四季", item.recSentence);
    }

    @Test
    public void aZhengQiCatalogKeepsItsNameAndItsReadPointPrice() throws Exception {
        GetZhengQiPackHandler handler = new GetZhengQiPackHandler();
        portal().parserXml(handler, body("<Response><GetZhengQiPackListRsp><CatalogInfoList><CatalogInfo>"
                + "<catalogID>7</catalogID><catalogName>政企包月</catalogName><readPointPrice>500</readPointPrice>"
                + "</CatalogInfo></CatalogInfoList></GetZhengQiPackListRsp></Response>"));
        PackProductInfo catalog = handler.getMyPackProduct().productList.get(0);
        assertEquals("政企包月", catalog.catalogName);
        // The price stays a string, "500" as text.
        assertEquals("500", catalog.readPointPrice);
    }
}

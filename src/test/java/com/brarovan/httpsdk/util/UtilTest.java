/*
 * This plain JUnit test makes a round trip with no Android runtime. Util.tocNcx builds an NCX
 * table of contents from a chapter-list XML reply. Parsing that result with NCXHandler under the
 * JDK's SAX parser must give one nav point per chapter, in order.
 */
package com.brarovan.httpsdk.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import logic.xml.parser.NCXHandler;

import org.junit.Test;

public class UtilTest {

    /** the toc.ncx made from a chapter list is what the reader's NCXHandler reads back */
    @Test
    public void tocNcxOfAChapterListReadsBackAsTheChapters() throws Exception {
        String list = "<Response><VolumnInfoList><VolumnInfo><volumnID>1</volumnID><volumnName>正文</volumnName>"
                + "<ChapterInfoList><ChapterInfo><chapterID>11</chapterID><chapterName>第一章</chapterName></ChapterInfo>"
                + "<ChapterInfo><chapterID>12</chapterID><chapterName>第二章</chapterName></ChapterInfo>"
                + "</ChapterInfoList></VolumnInfo></VolumnInfoList></Response>";
        // One volume holds two chapters, so the result should have two nav points, and the second
        // should carry id 12 and the label 第二章.
        String toc = Util.tocNcx("书", "作者", "100", "1", list);

        NCXHandler handler = new NCXHandler();
        // The text is passed as UTF-8 bytes so the Chinese labels reach the parser intact.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(toc.getBytes("UTF-8")), handler);
        assertEquals(2, handler.getNavPointList().size());
        assertEquals("12", handler.getNavPointList().get(1).getId());
        assertEquals("第二章", handler.getNavLabels().get(1));
    }
}

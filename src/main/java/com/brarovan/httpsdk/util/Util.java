/*
 * Holds blank-string tests and two builders that turn server xml, read through SimpleXmlHelper's
 * regex look-ups, into ebook markup: a toc.ncx navigation file and a chapter html page.
 */
package com.brarovan.httpsdk.util;

import java.util.List;

public class Util {

    public static boolean isEmpty(String s) {
        // Trimming first makes a whitespace-only string count as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** toc.ncx of a book from its chapter list xml (ChapterInfo, else VolumnInfo) */
    public static String tocNcx(String name, String author, String bookId, String type, String xml) {
        List<String> items = SimpleXmlHelper.getTagList(xml, "ChapterInfo");
        String id = "chapterID", label = "chapterName";
        // Volume entries are used only when the xml has no ChapterInfo element at all.
        if (items.isEmpty()) {
            items = SimpleXmlHelper.getTagList(xml, "VolumnInfo");
            id = "volumnID";
            label = "volumnName";
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ncx><docTitle><text>")
                .append(name).append("</text></docTitle><docAuthor><text>").append(author)
                .append("</text></docAuthor><navMap>");
        int order = 1;
        for (String item : items) {
            String chapterId = SimpleXmlHelper.getTagValue(item, id);
            // playOrder counts from 1 and the id doubles as the page name, so ids 11 and 12 give
            // src 11.html and 12.html; a missing id gives src ".html".
            sb.append("<navPoint id=\"").append(chapterId).append("\" playOrder=\"").append(order++)
                    .append("\"><navLabel><text>").append(SimpleXmlHelper.getTagValue(item, label))
                    .append("</text></navLabel><content src=\"").append(chapterId).append(".html\"/></navPoint>");
        }
        return sb.append("</navMap></ncx>").toString();
    }

    /** html page of a chapter from its getChapterInfo xml */
    public static String doBookChapterInfo(String title, String xml) {
        String text = SimpleXmlHelper.getTagValue(xml, "text");
        // Each newline starts a new paragraph: "a\nb" gives <p>a</p><p>b</p>, and a missing <text>
        // gives one empty paragraph.
        return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + text.replace("\n", "</p><p>") + "</p></body></html>";
    }
}

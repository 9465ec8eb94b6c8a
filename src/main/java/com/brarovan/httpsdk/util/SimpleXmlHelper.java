package com.brarovan.httpsdk.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tag and attribute look-ups in xml text, without a parser. */
public class SimpleXmlHelper {

    private static Matcher elements(String xml, String tag) {
        String t = Pattern.quote(tag);
        return Pattern.compile("<" + t + "(\\s[^>]*)?>(.*?)</" + t + ">", Pattern.DOTALL)
                .matcher(xml == null ? "" : xml);
    }

    /** text inside the first &lt;tag&gt;, "" when there is none */
    public static String getTagValue(String xml, String tag) {
        Matcher m = elements(xml, tag);
        return m.find() ? m.group(2) : "";
    }

    /** every &lt;tag ...&gt;...&lt;/tag&gt; element, tags included */
    public static List<String> getTagList(String xml, String tag) {
        List<String> list = new ArrayList<String>();
        Matcher m = elements(xml, tag);
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

    /** the text inside every &lt;tag&gt; */
    public static List<String> getTagDataList(String xml, String tag) {
        List<String> list = new ArrayList<String>();
        Matcher m = elements(xml, tag);
        while (m.find()) {
            list.add(m.group(2));
        }
        return list;
    }

    /** value of the first attribute prop="..." */
    public static String getPropValue(String xml, String prop) {
        Matcher m = Pattern.compile("[\\s<]" + Pattern.quote(prop) + "\\s*=\\s*[\"']([^\"']*)[\"']")
                .matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1) : "";
    }

    public static String xmlUnEscape(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}

package com.brarovan.httpsdk.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class XmlHelper {

    /** the root element of an xml text; null when it does not parse */
    public static Element getElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }
}

package com.quavivex.android.sfreader.net;

import android.text.TextUtils;

import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.ceb.ocfparse.smil.DummyDtdResolver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DownloadSmilImage extends DefaultHandler {
    /**
     * Extra attempts after a failed image download, so an image is tried at most three times.
     */
    private static final int RETRY_TIMES = 2;
    /**
     * Null when the no-argument constructor is used; it is passed unchanged to the path and
     * download helpers.
     */
    private String contentID;

    public DownloadSmilImage() {
    }

    public DownloadSmilImage(String contendID) {
        this.contentID = contendID;
    }

    public void parse(String smilContent) throws Exception {
        // Converts with the platform default charset before parsing.
        parse(new ByteArrayInputStream(smilContent.getBytes()));
    }

    public void parse(InputStream stream) throws Exception {
        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        SAXParser parser = null;
        try {
            long time1 = System.currentTimeMillis();
            parser = saxFactory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // External entity lookups go to DummyDtdResolver while parsing.
            reader.setEntityResolver(new DummyDtdResolver());
            reader.setContentHandler(this);
            InputSource inputSource = new InputSource(stream);
            reader.parse(inputSource);
            LogUtil.v("download smil image", "time " + (System.currentTimeMillis() - time1));

        } catch (Exception e) {
            // Any parse or setup failure is replaced by a generic exception with a fixed message;
            // the original cause is not kept.
            throw new Exception("该数据格式尚不支持！");
        } finally {
            // Closes the stream even when the caller supplied it, so callers must not reuse it
            // afterwards.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);


        // Uses the local name when the parser reports one, otherwise the qualified name, so
        // matching works with or without namespace processing.
        if (localName.length() != 0) {
            name = localName;
        }

        if (name.equalsIgnoreCase("img")) {

            String src = attributes.getValue("src");
            if (!TextUtils.isEmpty(src) && src.startsWith("http://")) {
                String keyStr = "key=";
                int keyLenth = keyStr.length();
                int keyIndex = src.indexOf(keyStr) + keyLenth;
                int bitmapIndex = src.indexOf(".", keyIndex);
                if (keyIndex > keyLenth && bitmapIndex > 1) {
                    downloadImage(src, keyIndex, bitmapIndex);
                } else {
                    keyStr = "/";
                    keyLenth = keyStr.length();
                    keyIndex = src.lastIndexOf(keyStr) + keyLenth;
                    bitmapIndex = src.indexOf(".", keyIndex);
                    if (keyIndex > 1 && bitmapIndex > 1) {
                        downloadImage(src, keyIndex, bitmapIndex);
                    }
                }

            }
        } else if (name.equalsIgnoreCase("area")) {
            long time = System.currentTimeMillis();
            String href = attributes.getValue("href");
            if (!TextUtils.isEmpty(href) && href.startsWith("http://")) {
                String keyStr = "key=";
                int keyLenth = keyStr.length();
                int keyIndex = href.indexOf(keyStr) + keyLenth;
                int txtIndex = href.indexOf(".", keyIndex);
                if (keyIndex > keyLenth && txtIndex > 1) {
                    // Text files are named from the key= value plus .online; area links without
                    // key= and a following dot are ignored, and these downloads are not retried.
                    String txtName = href.substring(keyIndex, txtIndex) + ".online";
                    if (!TextUtils.isEmpty(txtName)) {
                        String txtPath = CommonUtil.getOnlineFilePath(contentID, txtName);
                        long time1 = System.currentTimeMillis();
                        LogUtil.v("download smil image", "area 1 " + caclulate(time, time1));
                        if (!FileUtil.isFileExists(txtPath)) {
                            DownloadFile df = new DownloadFile();
                            long time2 = System.currentTimeMillis();
                            LogUtil.v("download smil image", "area 2 " + caclulate(time1, time2));
                            df.downloadOnlineFile(href, contentID, txtName);
                            long time3 = System.currentTimeMillis();
                            LogUtil.v("download smil image", "area 3 " + caclulate(time2, time3));
                        }
                    }
                }
            }
        }

    }

    /**
     * Whole seconds between two millisecond stamps, truncated, e.g. 1500 ms gives 1.
     */
    private long caclulate(long time, long time1) {
        return (time1 - time) / 1000;
    }

    /**
     * keyIndex and bitmapIndex bound the file name inside src, so the image is stored under its
     * name without the extension.
     */
    private void downloadImage(String src, int keyIndex, int bitmapIndex) {
        String bitmapName = src.substring(keyIndex, bitmapIndex);
        if (!TextUtils.isEmpty(bitmapName)) {
            String imagePath = CommonUtil.getOnlineFilePath(contentID, bitmapName);
            if (!FileUtil.isFileExists(imagePath)) {
                DownloadFile df = new DownloadFile();

                boolean success = df.downloadOnlineFile(src, contentID, bitmapName);
                if (!success) {
                    LogUtil.i("DownloadSmilImage", "download image fail: " + src);
                    int count = 0;
                    // Retries only after a failed first attempt and stops at the first success.
                    while (!success && count < RETRY_TIMES) {
                        LogUtil.i("DownloadSmilImage", "download image fail: retry" + count);
                        success = df.downloadOnlineFile(src, contentID, bitmapName);
                        count++;
                    }
                }
                LogUtil.i("DownloadSmilImage", "download image success: " + src);
            }
        }
    }


    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

    }

}

/*
 * Thin static wrappers that Base64-encode bytes to a String and decode a String back to bytes
 * using the encoder package's classes.
 */
package logic.util;

import java.io.IOException;

import logic.util.encoder.BASE64Decoder;
import logic.util.encoder.BASE64Encoder;

public class BASE64 {

    /**
     * BASE64编码
     */
    public static String base64Encode(byte[] msg) {
        BASE64Encoder base64encoder = new BASE64Encoder();
        return base64encoder.encode(msg);
    }

    /**
     * BASE64解码，失败时返回null
     */
    public static byte[] base64Decode(String msg) {
        // An IOException from decodeBuffer is printed and turned into a null return, so callers
        // must check for null.
        BASE64Decoder base64encoder = new BASE64Decoder();
        try {
            return base64encoder.decodeBuffer(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Encodes text as unwrapped Base64 after xor with a repeating key, and decodes Base64 back to
 * bytes without undoing any xor; android.util.Base64 is named in full because this class has the
 * same name.
 */
package com.brarovan.httpsdk.util.norsavik;

import java.io.UnsupportedEncodingException;

public class Base64 {

    /** Base64 of value's bytes xor-ed with the key's bytes */
    public static String base64Encode(String value, String key, String charset) {
        try {
            byte[] b = value.getBytes(charset);
            byte[] k = key.getBytes(charset);
            // The key repeats: with three value bytes and a two-byte key, bytes 0, 1 and 2 take
            // key bytes 0, 1 and 0. The length check keeps i % k.length from dividing by zero.
            for (int i = 0; k.length > 0 && i < b.length; i++) {
                b[i] ^= k[i % k.length];
            }
            return android.util.Base64.encodeToString(b, android.util.Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}

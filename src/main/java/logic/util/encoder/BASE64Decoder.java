/*
 * Decodes Base64 text to bytes through android.util.Base64, turning its unchecked failure into a
 * checked CEFormatException.
 */
package logic.util.encoder;

import android.util.Base64;

/** Bytes of Base64 text (line breaks allowed). */
public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws CEFormatException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Bad padding or illegal characters raise IllegalArgumentException inside
            // Base64.decode. This rewraps it so callers must handle malformed input explicitly.
            throw new CEFormatException(e.getMessage());
        }
    }
}

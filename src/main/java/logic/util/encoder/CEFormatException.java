/*
 * A checked IOException that carries a message, for format errors in this encoder package.
 */
package logic.util.encoder;

import java.io.IOException;

public class CEFormatException extends IOException {
	public CEFormatException(String s) {
		super(s);
	}
}

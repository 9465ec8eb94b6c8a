/*
 * An IOException with no message, which callers can catch apart from other I/O errors.
 */
package logic.util.encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
	public CEStreamExhausted() {
	}
}

/*
 * Writes tagged messages to the java.util.logging logger named tina: d at FINE, w at WARNING, e at
 * SEVERE. The Throwable forms log the tag as the message (a null tag becomes "null") with the
 * exception attached.
 */
package base.tina.core.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogPrinter {
	private static final Logger log = Logger.getLogger("tina");

	public static void d(String tag, String msg) {
		log.fine(tag + ": " + msg);
	}

	public static void w(String tag, String msg) {
		log.warning(tag + ": " + msg);
	}

	public static void w(String tag, Throwable e) {
		log.log(Level.WARNING, String.valueOf(tag), e);
	}

	public static void e(String tag, Throwable e) {
		log.log(Level.SEVERE, String.valueOf(tag), e);
	}
}

// Stand-in for epublib (nl.siegmann.epublib), which no registry serves.
package nl.siegmann.epublib.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

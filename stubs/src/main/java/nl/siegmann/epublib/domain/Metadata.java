// Stand-in for epublib (nl.siegmann.epublib), which no registry serves.
package nl.siegmann.epublib.domain;

import java.util.ArrayList;
import java.util.List;

public class Metadata {
    private final List<Author> authors = new ArrayList<Author>();
    private final List<String> titles = new ArrayList<String>();

    public List<Author> getAuthors() {
        return authors;
    }

    public List<String> getTitles() {
        return titles;
    }

    /** The first non-blank title, or "". */
    public String getFirstTitle() {
        for (String title : titles) {
            if (title.trim().length() > 0) {
                return title;
            }
        }
        return "";
    }
}

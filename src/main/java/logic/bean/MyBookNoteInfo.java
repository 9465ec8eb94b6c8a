/*
 * Serializable record of one book that has notes: ids, title, author, cover url and note count,
 * all as strings. Only author has a setter, so the other fields can be filled only through
 * reflection or deserialization and otherwise stay null.
 */
package logic.bean;

import java.io.Serializable;

/** A book that has notes (qryBookNoteList.do). */
public class MyBookNoteInfo implements Serializable {
    private String noteId;
    private String bookId;
    private String name;
    private String author;
    private String logoUrl;
    /**
     * Kept as the text received rather than a number, so callers must parse it before counting and
     * handle null or non-digit text.
     */
    private String noteDetailCount;

    public String getNoteId() {
        return noteId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNoteDetailCount() {
        return noteDetailCount;
    }
}

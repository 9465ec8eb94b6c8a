package logic.beanenum;

/** How the reader gets a book: the "bookstatus" extra of ReadingBookActivity. */
public enum BookStatus_Enum {
    ONLINE(2), DOWNLOAD(3), LOCAL(4);

    private int value;

    BookStatus_Enum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

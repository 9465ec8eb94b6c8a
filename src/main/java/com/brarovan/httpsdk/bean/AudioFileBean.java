/*
 * Holds a book's id, name, cover, author and an int position.
 */
package com.brarovan.httpsdk.bean;

public class AudioFileBean {
    public String bookId;
    public String bookName;
    public String bookCover;
    public String bookAuthor;
    public int currentPosition;
}

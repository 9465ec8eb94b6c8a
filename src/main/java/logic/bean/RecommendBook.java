/*
 * Serializable record of a recommended book with its id, names, two type codes, cover URL and
 * click count, all in public fields.
 */
package logic.bean;

import java.io.Serializable;

/**
 * @类名：RecommendBook.java
 */
public class RecommendBook implements Serializable {
	private static final long serialVersionUID = -5206280044996048935L;
	public long id;
	public String bookId;
	public String name;
	public String author;
	public int bookType;
	public int bookType2;
	public String logoUrl;
	public int clicknum;
	/**
	 * Leaves every field at zero or null for field-by-field filling.
	 */
	public RecommendBook(){}
	/**
	 * Copies each of the eight arguments into the field of the same name, in order.
	 */
	public RecommendBook(long _id,String _bookId,String _name,String _author,int _bookType,int _bookType2,String _logoUrl,int _clicknum){
		id = _id;
		bookId = _bookId;
		name = _name;
		author = _author;
		bookType = _bookType;
		bookType2 = _bookType2;
		logoUrl = _logoUrl;
		clicknum = _clicknum;
	}
	@Override
	public String toString() {
		// The click count part shows the current value of clicknum.
		return "RecommendBook [id=" + id + ", bookId=" + bookId + ", name="
				+ name + ", author=" + author + ", bookType=" + bookType
				+ ", bookType2=" + bookType2 + ", logoUrl=" + logoUrl + 
				",cliclNum=" + clicknum + "]";
	}
	
}

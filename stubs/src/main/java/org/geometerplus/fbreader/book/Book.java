// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.List;

import logic.hzdracom.reader.bean.TOCItem;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class Book {
	public final ZLFile File;
	private String myTitle;
	private String myLanguage;
	private final List<String> myAuthors = new ArrayList<String>();
	private final List<String> myTags = new ArrayList<String>();
	private String mySeriesTitle;
	private String mySeriesIndex;
	private String myChapterId;
	private String myContentId;
	private int myBookStatus;
	private List<TOCItem> myCatalogList;

	/**
	 * Unlike FBReaderJ's Book, which reads metadata through the file's format plugin, this stub
	 * only takes a title from the file name: "a.b.epub" gives "a.b", ".epub" stays whole.
	 */
	public Book(ZLFile file) {
		File = file;
		final String name = file.getLongName();
		final int dot = name.lastIndexOf('.');
		myTitle = dot > 0 ? name.substring(0, dot) : name;
	}

	public String getTitle() {
		return myTitle;
	}

	public void setTitle(String title) {
		myTitle = title;
	}

	public String getLanguage() {
		return myLanguage;
	}

	public void setLanguage(String language) {
		myLanguage = language;
	}

	public void addAuthor(String author) {
		myAuthors.add(author);
	}

	public void addTag(String tag) {
		myTags.add(tag);
	}

	public void setSeriesInfo(String title, String index) {
		mySeriesTitle = title;
		mySeriesIndex = index;
	}

	public String getChapterId() {
		return myChapterId;
	}

	public void setChapterId(String chapterId) {
		myChapterId = chapterId;
	}

	public String getContentId() {
		return myContentId;
	}

	public void setContentId(String contentId) {
		myContentId = contentId;
	}

	public int getBookStatus() {
		return myBookStatus;
	}

	public void setBookStatus(int bookStatus) {
		myBookStatus = bookStatus;
	}

	public List<TOCItem> getCatalogList() {
		return myCatalogList;
	}

	public void setCatalogList(List<TOCItem> catalogList) {
		myCatalogList = catalogList;
	}
}

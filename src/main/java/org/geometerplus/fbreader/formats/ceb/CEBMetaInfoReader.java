/*
 * Fills a Book's title, authors, subject tags, language and series from the metadata section of an
 * OPF file. The handlers form a state machine: an opf metadata or dc-metadata element enters
 * Metadata, a Dublin Core title, creator, subject or language element switches to a field state
 * whose text is buffered, and each end tag stores the trimmed text and returns to Metadata.
 * readMetaInfo then turns the collected authors into display names and applies the series.
 */
package org.geometerplus.fbreader.formats.ceb;

import java.io.IOException;
import java.util.ArrayList;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.BookReadingException;
import org.geometerplus.zlibrary.core.constants.XMLNamespaces;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.xml.ZLStringMap;
import org.geometerplus.zlibrary.core.xml.ZLXMLProcessor;
import org.geometerplus.zlibrary.core.xml.ZLXMLReaderAdapter;

class CEBMetaInfoReader extends ZLXMLReaderAdapter implements XMLNamespaces {

	private final Book myBook;
	private String mySeriesTitle = "";
	private String mySeriesIndex = null;

	private final ArrayList<String> myAuthorList = new ArrayList<String>();
	private final ArrayList<String> myAuthorList2 = new ArrayList<String>();

	CEBMetaInfoReader(Book book) {
		// Title and language are cleared first so only values found in the file remain.
		myBook = book;
		myBook.setTitle(null);
		myBook.setLanguage(null);
	}

	void readMetaInfo(ZLFile file) throws BookReadingException {
		myReadState = ReadState.Nothing;
		mySeriesTitle = "";
		mySeriesIndex = null;

		try {
			ZLXMLProcessor.read(this, file, 512);
		} catch (IOException e) {
			throw new BookReadingException(e, file);
		}

		// Creators marked with role "aut" win; creators with no role are used only when there are
		// none.
		final ArrayList<String> authorList = myAuthorList.isEmpty() ? myAuthorList2 : myAuthorList;
		for (String author : authorList) {
			final int index = author.indexOf(',');
			if (index >= 0) {
				// Only the first comma splits, so "Austen, Jane" becomes "Jane Austen".
				author = author.substring(index + 1).trim() + ' ' + author.substring(0, index).trim();
			} else {
				author = author.trim();
			}
			myBook.addAuthor(author);
		}

		if (!"".equals(mySeriesTitle)) {
			myBook.setSeriesInfo(mySeriesTitle, mySeriesIndex);
		}
	}

	@Override
	public boolean processNamespaces() {
		return true;
	}

	/**
	 * Accepts a tag in either Dublin Core namespace.
	 */
	private boolean testDCTag(String name, String lowerCaseTag) {
		return
			testTag("http://purl.org/dc/elements/1.1/", name, lowerCaseTag) ||
			testTag("http://purl.org/metadata/dublin_core", name, lowerCaseTag);
	}

	@Override
	public boolean startElementHandler(String tag, ZLStringMap attributes) {
		final String lowerCaseTag = tag.toLowerCase();

		switch (myReadState) {
			case Nothing:
				if (testTag("http://www.idpf.org/2007/opf", "metadata", lowerCaseTag) ||
					("dc-metadata".equals(lowerCaseTag))) {
					myReadState = ReadState.Metadata;
				}
				break;
			case Metadata:
				if (testDCTag("title", lowerCaseTag)) {
					myReadState = ReadState.Title;
				} else if (testDCTag("creator", lowerCaseTag)) {
					// A creator with any other role leaves the state at Metadata, so its text is
					// dropped.
					final String role = attributes.getValue("role");
					if (role == null) {
						myReadState = ReadState.Author2;
					} else if (role.equals("aut")) {
						myReadState = ReadState.Author;
					}
				} else if (testDCTag("subject", lowerCaseTag)) {
					myReadState = ReadState.Subject;
				} else if (testDCTag("language", lowerCaseTag)) {
					myReadState = ReadState.Language;
				} else if (testTag("http://www.idpf.org/2007/opf", "meta", lowerCaseTag)) {
					// Series name and index come from calibre meta attributes, not from element
					// text.
					if("calibre:series".equals(attributes.getValue("name"))) {
						mySeriesTitle = attributes.getValue("content");
					}
					else if("calibre:series_index".equals(attributes.getValue("name"))){
						mySeriesIndex = attributes.getValue("content");
					}
				}
				break;
		}

		return false;
	}

	@Override
	public void characterDataHandler(char[] data, int start, int length) {
		switch (myReadState) {
			case Title:
			case Author:
			case Author2:
			case Subject:
			case Language:
				// Text may arrive in several chunks, so it is appended until the end tag.
				myBuffer.append(data, start, length);
				break;
			case Nothing:
				break;
		}
	}

	@Override
	public boolean endElementHandler(String tag) {
		final String lowerCaseTag = tag.toLowerCase();

		if ((myReadState == ReadState.Metadata) &&
			(testTag("http://www.idpf.org/2007/opf", "metadata", lowerCaseTag) ||
			 "dc-metadata".equals(lowerCaseTag))) {
			myReadState = ReadState.Nothing;
			// Leaving the metadata section is the only place a handler here returns true.
			return true;
		}

		// Empty or whitespace-only text is ignored for every field.
		final String content = myBuffer.toString().trim();
		switch (myReadState) {
			case Nothing:
			case Metadata:
				break;
			case Title:
				if (content.length() != 0) {
					myBook.setTitle(content);
				}
				break;
			case Author:
				if (content.length() != 0) {
					myAuthorList.add(content);
				}
				break;
			case Author2:
				if (content.length() != 0) {
					myAuthorList2.add(content);
				}
				break;
			case Subject:
				if (content.length() != 0) {
					myBook.addTag(content);
				}
				break;
			case Language:
				if (content.length() != 0) {
					// Keeps the primary language subtag: "en_US" and "pt-BR" become "en" and "pt",
					// and "cz" is stored as "cs".
					final int index = content.indexOf('_');
					final String code = (index >= 0) ? content.substring(0, index) : content;
					final int index2 = code.indexOf('-');
					final String code2 = (index2 >= 0) ? code.substring(0, index2) : code;
					myBook.setLanguage("cz".equals(code2) ? "cs" : code2);
				}
				break;
		}
		// Clearing the buffer keeps one field's text from leaking into the next.
		myBuffer.delete(0, myBuffer.length());
		myReadState = ReadState.Metadata;
		return false;
	}

	enum ReadState {
		Nothing, Metadata, Author, Author2, Title, Subject, Language,
	}
    
	private final StringBuilder myBuffer = new StringBuilder();

	private ReadState myReadState;
}

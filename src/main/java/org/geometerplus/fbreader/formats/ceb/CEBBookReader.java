/*
 * Loads a CEB book into a BookModel chapter by chapter: readBook parses an NCX catalog into
 * TOCItem entries stored on the book and, for a locally downloaded book, reads every listed
 * chapter. readChapter resolves a chapter's XHTML path, from the catalog's content source or from
 * the online content path, creates a fresh text model for it and streams the XHTML in through
 * XHTMLReader. As an XML handler the class also walks an OPF package with a small state machine,
 * collecting manifest hrefs, spine order, guide and tour references and covers, which readNCX and
 * generateTOC turn into contents paragraphs via the aliases in myFileNumbers.
 */
package org.geometerplus.fbreader.formats.ceb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import logic.hzdracom.reader.bean.TOCItem;
import logic.util.FileUtil;
import logic.xml.parser.NCXHandler;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.BookReader;
import org.geometerplus.fbreader.bookmodel.BookReadingException;
import org.geometerplus.fbreader.formats.oeb.XHTMLImageFinder;
import org.geometerplus.fbreader.formats.util.MiscUtil;
import org.geometerplus.fbreader.formats.xhtml.XHTMLReader;
import org.geometerplus.zlibrary.core.constants.XMLNamespaces;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.image.ZLFileImage;
import org.geometerplus.zlibrary.core.util.MimeType;
import org.geometerplus.zlibrary.core.xml.ZLStringMap;
import org.geometerplus.zlibrary.core.xml.ZLXMLReaderAdapter;

class CEBBookReader extends ZLXMLReaderAdapter implements XMLNamespaces {
	private static final String ITEM = "item";
	private static final String MANIFEST = "manifest";
	private static final String ITEMREF = "itemref";
	private static final String SPINE = "spine";
	private static final String GUIDE = "guide";
	private static final String REFERENCE = "reference";
	private static final String TOUR = "tour";
	private static final String SITE = "site";
	private static final String COVER = "cover";
	private static final String COVER_IMAGE = "other.ms-coverimage-standard";

	/**
	 * Which OPF section is being read; set when a manifest, spine, guide or tour element opens and
	 * reset to READ_NONE when it closes.
	 */
	private static final int READ_NONE = 0;
	private static final int READ_MANIFEST = 1;
	private static final int READ_SPINE = 2;
	private static final int READ_GUIDE = 3;
	private static final int READ_TOUR = 4;

	private static final char[] Dots = {'.', '.', '.'};

	private final BookReader myModelReader;
	private final ArrayList<String> myHtmlFileNames = new ArrayList<String>();
	/**
	 * Href of the manifest item named by the spine's toc attribute, or null.
	 */
	private String myNCXTOCFileName;
	private final ArrayList<Reference> myTourTOC = new ArrayList<Reference>();
	private final ArrayList<Reference> myGuideTOC = new ArrayList<Reference>();

	private int myState;

	/**
	 * Prefix bound to the OPF namespace, including its colon, which is stripped from tag names;
	 * null when the namespace is not bound.
	 */
	private String myOPFSchemePrefix;

	/**
	 * Manifest id to decoded href; spine and toc lookups depend on the manifest having been read
	 * first.
	 */
	private final HashMap<String,String> myIdToHref =
		new HashMap<String,String>();
    /**
     * File reference to alias map, shared with every XHTMLReader built in readChapter and read
     * back by getTOCLabel.
     */
    private HashMap<String,String> myFileNumbers =
    	new HashMap<String,String>();
    private HashMap<String,Integer> myTOCLabels =
        new HashMap<String,Integer>();
    private String myCoverFileName;
    private String myFilePrefix;
    private boolean isDownloadedBook;

	CEBBookReader(BookModel model) {
		myModelReader = new BookReader(model);
		// A label id resolves to the part before '#', so "c1.html#s2" yields "c1.html"; ids
		// without '#' or starting with it yield no candidates.
		model.setLabelResolver(new BookModel.LabelResolver() {
			@Override
			public List<String> getCandidates(String id) {
				final int index = id.indexOf("#");
				return index > 0 ?
					Collections.singletonList(id.substring(0, index)) :
					Collections.<String>emptyList();
			}
		});
		// status 3 marks a book that has been downloaded locally
		if(model.Book.getBookStatus() == 3)
		    isDownloadedBook=true;
		else 
		    isDownloadedBook=false;
	}

	void readBook(ZLFile file) throws BookReadingException {
		myFilePrefix = MiscUtil.htmlDirectoryPrefix(file);

		myState = READ_NONE;
		
		List<TOCItem> catalogList;
		// A downloaded book keeps its catalog in book.ncx under the book's directory prefix;
		// otherwise the given file itself is parsed as the NCX.
		if(isDownloadedBook)
		    catalogList = initTOC(ZLFile.createFileByPath(myFilePrefix + "book.ncx"));
		else
		    catalogList =initTOC(ZLFile.createFileByPath(file.getPath()));
		// initTOC returns null on any read or parse failure, leaving the catalog unset and no
		// chapters read.
		if(catalogList!=null){
		    BookModel bookmodel = myModelReader.getBookModel();
		    bookmodel.Book.setCatalogList(catalogList);
		    if(isDownloadedBook){
		        // Each call switches the current chapter and creates a text model for it before
		        // reading its file.
		        for(TOCItem tocicon:catalogList){
		            readChapter(file, tocicon.getId());
		        }
		    }
		}
	}
	
	/**
	 * Reads one chapter into a new text model; for a downloaded book the catalog must already be
	 * on the book, as readBook leaves it.
	 */
	void readChapter(ZLFile file, String chapterid) throws BookReadingException{
		String mychapterfile;
		String currentchapterpath;
		BookModel bookmodel = myModelReader.getBookModel();
		if(isDownloadedBook){
			String prefix = MiscUtil.htmlDirectoryPrefix(file);
			mychapterfile="";
			List<TOCItem> catalogList = bookmodel.Book.getCatalogList();
			for(TOCItem tocicon : catalogList){
				// Chapter ids match case-insensitively; with no match the file stays empty and the
				// path is the bare prefix. A source of "Text/c1.html" becomes "/Text/c1.html"
				// appended to the prefix.
				if(chapterid.equalsIgnoreCase(tocicon.getId())){
					mychapterfile=tocicon.getContentSrc();
					if(!mychapterfile.startsWith("/")){
						mychapterfile="/"+mychapterfile;
					}
					break;
				}
			}
			currentchapterpath=prefix+mychapterfile;
		}else{
			// Online chapters are named by id, so chapter "12" reads "12.html" from the content's
			// online path.
			mychapterfile=chapterid+".html";
			Book book = bookmodel.Book;
			currentchapterpath=FileUtil.OnlinePath(String.valueOf(book.getContentId()))+mychapterfile;
		}
		// Order matters: the id must be set before createTextModel, which keys the new model by
		// it, and both precede setMainTextModel and the XHTML read.
		bookmodel.setCurrentChapterid(chapterid);
		bookmodel.createTextModel();
		myModelReader.setMainTextModel();

		ZLFile mfile=ZLFile.createFileByPath(currentchapterpath);
		XHTMLReader reader = new XHTMLReader(myModelReader, myFileNumbers);
		String fileAlias = reader.getFileAlias(
			MiscUtil.archiveEntryName(mfile.getPath())
		);
		// The file alias becomes a hyperlink label for the chapter start, and alias plus '#'
		// prefixes anchors found inside the file.
		myModelReader.addHyperlinkLabel(fileAlias);
		try {
		    reader.readFile(mfile, fileAlias + '#');
		} catch (IOException e) {
		    throw new BookReadingException(e, mfile);
		}

		myModelReader.insertEndOfSectionParagraph();
		
	}
	
	/**
	 * Parses an NCX file into TOCItem entries with NCXHandler; any exception, including a missing
	 * file, is printed and yields null. The stream is closed even when parsing fails.
	 */
	private List<TOCItem> initTOC(ZLFile file){
		List<TOCItem> catalogList = null;
		SAXParserFactory saxfac=SAXParserFactory.newInstance();  
		// External general and parameter entities and external DTD loading are switched off before
		// the parser is built, so the parser does not fetch them.
		disableParserFeature(saxfac, "http://xml.org/sax/features/external-general-entities");
		disableParserFeature(saxfac, "http://xml.org/sax/features/external-parameter-entities");
		disableParserFeature(saxfac, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		SAXParser saxparser;
		try {
			saxparser = saxfac.newSAXParser();
			InputStream stream = file.getInputStream();
			try {
				NCXHandler navPointHandler = new NCXHandler();
				saxparser.parse(stream, navPointHandler);
				catalogList = navPointHandler.getNavPointList();
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return catalogList;
	}

	private static void disableParserFeature(SAXParserFactory factory, String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (Exception e) {
			// feature is not known to this parser implementation
		}
	}

	/**
	 * Resolves a contents href to a paragraph label: the part before '#' picks a file alias from
	 * myFileNumbers, or null if unknown. With no fragment the alias is looked up in myTOCLabels;
	 * with one, "c1.html#s2" whose alias is "3" looks up model label "3#s2".
	 */
	private BookModel.Label getTOCLabel(String href) {
		final int index = href.indexOf('#');
		final String reference = (index >= 0) ? href.substring(0, index) : href;
		final String id = myFileNumbers.get(reference);
		if (id == null) {
		    return null;
		}
		if (index == -1) {
		    Integer paragraphIndex = myTOCLabels.get(id);
		    return paragraphIndex != null ? new BookModel.Label(null, paragraphIndex) : null;
		}
		return myModelReader.Model.getLabel(id + href.substring(index));
	}

	/**
	 * Builds nested contents paragraphs from the spine's NCX file; returns false when there is no
	 * toc name, no such file or no navigation points, so the caller can fall back.
	 */
	private boolean readNCX() throws BookReadingException {
		if (myNCXTOCFileName == null) {
		    return false;
		}
		final ZLFile file = ZLFile.createFileByPath(myFilePrefix + myNCXTOCFileName);
		if ((file == null) || !file.exists()) {
		    return false;
		}

		final CEBNCXReader ncxReader = new CEBNCXReader(myModelReader);

		ncxReader.readFile(file);

		// level counts the open contents paragraphs and ends at point.Level + 1 after each point.
		// Going from a Level 0 point to a Level 2 point closes nothing, opens one dotted filler
		// with index -2 for the missing level, then opens the point.
		int level = 0;
		final Map<Integer,CEBNCXReader.NavPoint> navigationMap = ncxReader.navigationMap();
		if (navigationMap.isEmpty()) {
		    return false;
		}
		for (CEBNCXReader.NavPoint point : navigationMap.values()) {
		    final BookModel.Label label = getTOCLabel(point.ContentHRef);
		    final int paragraphIndex = label != null ? label.ParagraphIndex : -1;
		    for (; level > point.Level; --level) {
		        myModelReader.endContentsParagraph();
		    }
		    for (++level; level <= point.Level; ++level) {
		        myModelReader.beginContentsParagraph(-2);
		        myModelReader.addContentsData(Dots);
		    }
		    myModelReader.beginContentsParagraph(paragraphIndex);
		    myModelReader.addContentsData(point.Text.toCharArray());
		}
		for (; level > 0; --level) {
		    myModelReader.endContentsParagraph();
		}
		return true;
	}

	/**
	 * Prefers the NCX contents; otherwise uses tour sites, or guide references when there are
	 * none, skipping any whose target has no paragraph.
	 */
	private void generateTOC() throws BookReadingException {
		if (!readNCX()) {
		    final ArrayList<Reference> tour = myTourTOC;
		    for (Reference ref : tour.isEmpty() ? myGuideTOC : tour) {
		        final BookModel.Label label = getTOCLabel(ref.HRef);
		        if (label != null && label.ParagraphIndex != -1) {
		            myModelReader.beginContentsParagraph(label.ParagraphIndex);
		            myModelReader.addContentsData(ref.Title.toCharArray());
		            myModelReader.endContentsParagraph();
		        }
		    }
		}
	}

	@Override
	public boolean startElementHandler(String tag, ZLStringMap xmlattributes) {
		// Lowercased and stripped of the OPF prefix, so "opf:Manifest" matches MANIFEST.
		tag = tag.toLowerCase();
		// interned so that the tag constants can be compared by reference
		final String lowerCaseTag =
			(((myOPFSchemePrefix != null) && tag.startsWith(myOPFSchemePrefix)) ?
				tag.substring(myOPFSchemePrefix.length()) : tag).intern();

		if (MANIFEST == lowerCaseTag) {
			myState = READ_MANIFEST;
		} else if (SPINE == lowerCaseTag) {
			// The toc attribute is a manifest id, so this only resolves if the manifest came
			// earlier; otherwise the NCX name stays null.
			myNCXTOCFileName = myIdToHref.get(xmlattributes.getValue("toc"));
			myState = READ_SPINE;
		} else if (GUIDE == lowerCaseTag) {
			myState = READ_GUIDE;
		} else if (TOUR == lowerCaseTag) {
			myState = READ_TOUR;
		} else if ((myState == READ_MANIFEST) && (ITEM == lowerCaseTag)) {
			final String id = xmlattributes.getValue("id");
			String href = xmlattributes.getValue("href");			
			if (id != null && href != null) {
				href = MiscUtil.decodeHtmlReference(href);
				myIdToHref.put(id, href);
			}
		} else if ((myState == READ_SPINE) && (ITEMREF == lowerCaseTag)) {
			final String ref = xmlattributes.getValue("idref");
			if (ref != null) {
				// Spine references to ids absent from the manifest are dropped.
				final String file = myIdToHref.get(ref);
				if (file != null) {
					myHtmlFileNames.add(file);
				}
			}
		} else if ((myState == READ_GUIDE) && (REFERENCE == lowerCaseTag)) {
			final String type = xmlattributes.getValue("type");
			final String title = xmlattributes.getValue("title");
			String href = xmlattributes.getValue("href");
			if (href != null) {
				href = MiscUtil.decodeHtmlReference(href);
				// A reference without a title stays out of the guide contents but can still supply
				// the cover.
				if (title != null) {
					myGuideTOC.add(new Reference(title, href));
				}
				// A cover reference points at a page; XHTMLImageFinder extracts its image, which
				// is written into the main text as a separate section, and the cover name is
				// cleared if none is found.
				if (COVER.equals(type)) {
					final ZLFile imgFile = ZLFile.createFileByPath(myFilePrefix + href);
					myCoverFileName = imgFile.getPath();
					final String imgFileName = imgFile.getLongName();
					final ZLFileImage img = XHTMLImageFinder.getCoverImage(imgFile);
					if (img != null) {
						myModelReader.setMainTextModel();
						myModelReader.addImageReference(imgFileName, (short)0, true);
						myModelReader.addImage(imgFileName, img);
						myModelReader.insertEndOfSectionParagraph();
					} else {
						myCoverFileName = null;
					}
				} else if (COVER_IMAGE.equals(type)) {
					final ZLFile imgFile = ZLFile.createFileByPath(myFilePrefix + href);
					myCoverFileName = imgFile.getPath();
					final String imgFileName = imgFile.getLongName();
					myModelReader.setMainTextModel();
					myModelReader.addImageReference(imgFileName, (short)0, true);
					myModelReader.addImage(imgFileName, new ZLFileImage(MimeType.IMAGE_AUTO, imgFile));
					myModelReader.insertEndOfSectionParagraph();
				}
			}
		} else if ((myState == READ_TOUR) && (SITE == lowerCaseTag)) {
			final String title = xmlattributes.getValue("title");
			String href = xmlattributes.getValue("href");
			if ((title != null) && (href != null)) {
				href = MiscUtil.decodeHtmlReference(href);
				myTourTOC.add(new Reference(title, href));
			}
		}
		return false;
	}

	@Override
	public boolean endElementHandler(String tag) {
		tag = tag.toLowerCase();
		final String lowerCaseTag = 
			(((myOPFSchemePrefix != null) && tag.startsWith(myOPFSchemePrefix)) ?
				tag.substring(myOPFSchemePrefix.length()) : tag).intern();

		// Closing any section returns to READ_NONE, so items or references outside a section are
		// ignored.
		if ((MANIFEST == lowerCaseTag) ||
			(SPINE == lowerCaseTag) ||
			(GUIDE == lowerCaseTag) ||
			(TOUR == lowerCaseTag)) {
			myState = READ_NONE;
		}
		return false;
	}

	@Override
	public boolean processNamespaces() {
		return true;
	}

	@Override
	public void namespaceMapChangedHandler(Map<String,String> namespaceMap) {
		// Recomputed on each namespace change; binding opf to the OPF URI gives "opf:", and no
		// binding leaves null.
		myOPFSchemePrefix = null;
		for (Map.Entry<String,String> entry : namespaceMap.entrySet()) {
			if ("http://www.idpf.org/2007/opf".equals(entry.getValue())) {
				myOPFSchemePrefix = entry.getKey() + ":";
				break;
			}
		}
	}

	@Override
	public boolean dontCacheAttributeValues() {
		return true;
	}
}

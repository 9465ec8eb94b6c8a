/*
 * Abstract base for book format readers. Subclasses supply the table of contents, chapter files,
 * resource streams, cover data, and init and recycle. The base class turns a chapter index into
 * content. It bounds-checks the index against getTocItems and picks the TOCItem through
 * getTOCItemByIndex. Then it either fetches HTML through getChapterFile(TOCItem), or opens the
 * item's content source as a stream and parses it as a SMIL page or a stream-magazine page.
 * Decryption, SMIL online-file and string-replacement helpers are injected by setters into
 * protected fields for subclasses, and the file and screen fields are state set by callers.
 */
package com.quavivex.bookformats;

import com.quavivex.bookformats.ceb.ocfparse.smil.SMILlParser;
import com.quavivex.bookformats.ceb.ocfparse.smil.Smil;
import com.quavivex.bookformats.ceb.ocfparse.smil.SmilOnlineFileInterface;
import com.quavivex.bookformats.ceb.resources.ChangeStringInterface;
import com.quavivex.bookformats.ceb.resources.DRMDecryInterface;
import com.quavivex.bookformats.ceb.streammagazine.PageData;
import com.quavivex.bookformats.ceb.streammagazine.StreamMagazineHandler;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.exception.ChapterContentNotFoundException;
import com.quavivex.bookformats.exception.DRMDecryptedException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class FormatPlugin {
	public boolean isSystemFormat = true;
	/**
	 * Static, so the value is shared by every plugin instance, and setting it for one changes it
	 * for all.
	 */
	public static String contentId;

	protected boolean mIsMetaInfoAquired;

	protected String fileName;
	protected String fileNameWithoutExtension;
	protected long fileSize;
	protected String filePath;
	private String booksOnlinePath;

	public String getFileName() {
		return fileName;
	}
	
	public String getFileNameWithoutExtension() {
		// filename without extension
		return fileNameWithoutExtension;
	}
	
	public void setFileNameWithoutExtension(String filenamenoextension) {
		fileNameWithoutExtension = filenamenoextension;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		// The name is used as a path, and File.length returns 0 when no file exists there.
		fileSize = new File(fileName).length();
	}

	public abstract BookMetaInfo getBookMetaInfo();

	public abstract ArrayList<TOCItem> getTocItems() throws TocItemNotFoundException;

	public abstract String[] getTocItemNavLabels() throws TocItemNotFoundException;

	public TOCItem getTOCItemByIndex(int index) throws TocItemNotFoundException {
		// The lock guards the list only if getTocItems returns the same object on each call,
		// because the list is fetched again inside the block.
		synchronized (getTocItems()) {
			ArrayList<TOCItem> tempTOCItemList = getTocItems();
			if (tempTOCItemList == null || tempTOCItemList.isEmpty()) {
				throw new TocItemNotFoundException("该电子书格式有误,目录不存在");
			}
			// The index is clamped rather than rejected: -3 becomes 0, and 12 on a ten-item list
			// becomes 9.
			if (index < 0)
				index = 0;
			if (index > tempTOCItemList.size() - 1)
				index = tempTOCItemList.size() - 1;

			TOCItem mTOCItem = null;
			// Any exception from get is swallowed, and a null entry becomes
			// TocItemNotFoundException in the finally block.
			try {
				mTOCItem = tempTOCItemList.get(index);
			} catch (Exception e) {
			}  finally{
				if (mTOCItem == null) {
					throw new TocItemNotFoundException("该电子书格式有误，目录不存在");
				}
			}
			return mTOCItem;
		}
	}

	/**
	 * The default returns null, which makes getChapterHtmlText throw
	 * ChapterContentNotFoundException unless a subclass overrides it.
	 */
	public String getChapterFile(TOCItem tocItem) throws Exception {
		return null;
	}
	
	public abstract String getChapterFile(String path) throws Exception;
	
	public abstract InputStream getChapterResourceFile(String path) throws Exception;
	
	public String getBooksOnlinePath() {
		return booksOnlinePath;
	}

	public void setBooksOnlinePath(String booksOnlinePath) {
		this.booksOnlinePath = booksOnlinePath;
	}
	
	public PageData getChapterContent(int charpterIndex) throws Exception{
		return null;
	}

	public String getChapterHtmlText(long chapterIndex) throws TocItemNotFoundException, ChapterContentNotFoundException, ChapterContentNotChargeException, DRMDecryptedException, Exception {
		String htmlStr = null;
		// The boolean tells callers which end was hit: true for before the start, false for past
		// the end.
		if (chapterIndex < 0) {
			throw new TocItemNotFoundException(true, "对不起，当前已经是该书的开始");
		}
		// On a ten-item list an index of 10 is past the end, so the clamping inside
		// getTOCItemByIndex is never reached from here.
		if (chapterIndex> getTocItems().size() - 1) {
			throw new TocItemNotFoundException(false, "对不起，当前已经是该书的末尾");
		}

		TOCItem mTOCItem = getTOCItemByIndex((int) chapterIndex);
		if (mTOCItem == null) {
			throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
		}
		
		
		try {
			// Exceptions from getChapterFile reach the caller unchanged.
			htmlStr = getChapterFile(mTOCItem);
		} catch (Exception ex) {
			throw ex;
		}

		if (htmlStr == null) {
			throw new ChapterContentNotFoundException("对不起，您请求的章节内容不存在");
		} else {
			return htmlStr;
		}
	}
	
	/**
	 * Only stored and returned here, and nothing in this class reads it.
	 */
	private boolean isHadUpdateTip = false;
	
	public boolean isHadUpdateTip() {
		return isHadUpdateTip;
	}

	public void setHadUpdateTip(boolean isHadUpdateTip) {
		this.isHadUpdateTip = isHadUpdateTip;
	}

	public abstract void init() throws NullPointerException;

	public abstract void recyle();

	public abstract boolean isMetaInfoAcquired();
	
	/**
	 * Runs the same boundary checks as getChapterHtmlText, but reads the item's content source as
	 * a resource stream and parses it as SMIL.
	 */
	public Smil getSmilPage(int chapterIndex) throws TocItemNotFoundException, ChapterContentNotFoundException, ChapterContentNotChargeException, DRMDecryptedException, Exception{
		if (chapterIndex < 0) {
			throw new TocItemNotFoundException(true, "对不起，当前已经是该书的开始");
		}
		if (chapterIndex> getTocItems().size() - 1) {
			throw new TocItemNotFoundException(false, "对不起，当前已经是该书的末尾");
		}

		TOCItem mTOCItem = getTOCItemByIndex(chapterIndex);
		if (mTOCItem == null) {
			throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
		}
		InputStream input = getChapterResourceFile(mTOCItem.getContentSrc());
		if(input == null){
			throw new ChapterContentNotFoundException("对不起，您请求的章节内容不存在");
		}
		return new SMILlParser().parse(input);
	}

	/**
	 * Runs the same checks and stream lookup as getSmilPage, then hands the stream to a
	 * StreamMagazineHandler built with this plugin.
	 */
	public PageData getStreamMagazinePage(int chapterIndex) throws TocItemNotFoundException, ChapterContentNotFoundException, ChapterContentNotChargeException, DRMDecryptedException, Exception{
		if (chapterIndex < 0) {
			throw new TocItemNotFoundException(true, "对不起，当前已经是该书的开始");
		}
		if (chapterIndex> getTocItems().size() - 1) {
			throw new TocItemNotFoundException(false, "对不起，当前已经是该书的末尾");
		}
		
		TOCItem mTOCItem = getTOCItemByIndex(chapterIndex);
		if (mTOCItem == null) {
			throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
		}
		InputStream input = getChapterResourceFile(mTOCItem.getContentSrc());
		if(input == null){
			throw new ChapterContentNotFoundException("对不起，您请求的章节内容不存在");
		}
		StreamMagazineHandler mag = new StreamMagazineHandler(this);
		return mag.parse(input);
	}

/**
 * @return 返回目录的index，找不到时返回-1
 */
public int getChapterIndexFromUrl(String url) throws TocItemNotFoundException {
	// Scans in order and compares content sources case-insensitively, so "Text/ch02.html" matches
	// "text/CH02.HTML", and the first match wins.
	int i = -1;
	List<TOCItem> list = getTocItems();
	for (int j = 0,k = list.size() ; j < k; j++) {
		if ( list.get(j).getContentSrc().equalsIgnoreCase(url)) {
			i = j;
			break;
		}
	}
	return i;
}
	
	/**
	 * 设置SMIL解析中使用
	 */
	protected SmilOnlineFileInterface smilOnlineFileInterface;
	public void setSmilOnlineFileInterface(
			SmilOnlineFileInterface smilOnlineFileInterface) {
		this.smilOnlineFileInterface = smilOnlineFileInterface;
	}
	
	
	/**
	 * 电子书解密接口
	 */
	protected DRMDecryInterface decryInterface;
	
	public void setDecryInterface(DRMDecryInterface decryInterface){
		this.decryInterface = decryInterface;
	}
	
    /**
     * 返回封面路径，如果有解压到本地的话
     */
	public abstract String getBookLocalCoverImagePath(String itemSrc);
    
    /**
     * 返回封面路径，如果有解压到本地的话
     */
    public abstract String getBookCoverImagePath();
    
    /**
     * 返回封面数据流
     */
    public abstract InputStream getBookCoverImageStream();
    
	/**
	 * Stored for callers and subclasses, and nothing in this class reads these values.
	 */
	private int screenWidth;
	private int screenHeight;
	
	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	//用于图片等替换样式表中字符信息
	protected ChangeStringInterface changeStringInterface;

	public ChangeStringInterface getChangeStringInterface() {
		return changeStringInterface;
	}

	public void setChangeStringInterface(ChangeStringInterface changeStringInterface) {
		this.changeStringInterface = changeStringInterface;
	}
	
}

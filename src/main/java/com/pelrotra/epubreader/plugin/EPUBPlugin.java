/*
 * Reads an EPUB lazily with epublib and fills a BookMetaInfo with author, title, book id and cover
 * location. The cover bytes are written to a file under external storage whose name comes from the
 * hash of the book path. getBookMetaInfo triggers that read only while mIsLoaded is false, and
 * init clears the flag so the next call reads again. The static cover path and URI helpers are
 * shared by the reader and the cover getters, so the stream and path getters point at the file
 * readEpubBook wrote. recyle drops the parsed book, metadata and meta info references.
 */
package com.pelrotra.epubreader.plugin;

import android.os.Environment;
import android.util.Log;

import com.quavivex.android.util.FileUtil;
import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.exception.TocItemNotFoundException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import nl.siegmann.epublib.domain.Author;
import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Metadata;
import nl.siegmann.epublib.epub.EpubReader;

/**
 * @ClassName: EPUBPlugin
 * @Description: (解析EPUB书籍元数据信息插件)
 *
 */
public class EPUBPlugin extends FormatPlugin{

	private static final String LOCAL_FILE_PREFIX_STR = "file://";
	private static final String TAG = FormatPlugin.class.getSimpleName();
	
	/** 解析库 */
	static EpubReader epubReader = new EpubReader();

	/** 是否已经加载的Epub的元信息 */
	boolean mIsLoaded = false;
	/** 书籍元信息实体 */
	BookMetaInfo mMetaInfo = null;

	/** epub源文件存储的文件夹名称 */
	public static final String EPUB_FILE_FOLDER = "/sfreader/epub/";

	Metadata mEpubMetadata = null;
	Book mEpubBook = null;


	public void readEpubBook() {
		// An empty file name skips all reading, leaving mMetaInfo as it was and mIsLoaded false,
		// so every later getBookMetaInfo call runs this method again.
		boolean isTest = fileName.equals("");
		try {
			if(!isTest){
				mEpubBook = epubReader.readEpubLazy(fileName, "UTF-8");
				
				if (mEpubBook == null) {
					// Throwing here jumps to the catch below, which only logs, so mIsLoaded stays
					// false and mMetaInfo keeps its previous value.
					throw new Exception("Epub文件读取失败");
				}
				
				mMetaInfo = new BookMetaInfo();
				
				mEpubMetadata = mEpubBook.getMetadata();
				if (mEpubMetadata.getAuthors() != null && mEpubMetadata.getAuthors().size() > 0) {
					Author author = mEpubMetadata.getAuthors().get(0);
					// Only the first author is used, joined as "first last"; a null name part
					// becomes the text "null" through string concatenation.
					mMetaInfo.setAuthor(author.getFirstname() + " " + author.getLastname());
				}
				// The book id is the EPUB file path itself, the same string that names the cover
				// file.
				mMetaInfo.setBookId(fileName);
				mMetaInfo.setBookTitle(mEpubMetadata.getFirstTitle());
				// 保存封面文件
				if (mEpubBook.getCoverImage() != null) {
					String path = getEpubCoverPath(fileName);
					
					boolean result = FileUtil.outPutToFile(mEpubBook.getCoverImage().getData(), path);
					
					if (result) {
						// The cover URI is set only when the bytes reached disk; on failure the
						// meta info simply has no cover URL.
						mMetaInfo.setCoverUrl(getEpubCoverUri(fileName));
					} else {
						Log.d(TAG, path + ": 封面保存失败");
						Log.d(TAG, fileName + ": Epub文件");
					}
				} else {
					Log.d(TAG, fileName + ": 找不到Epub封面信息");
				}
				// Set last, so any exception thrown earlier leaves the book marked as not loaded.
				mIsLoaded = true;
			}
		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
	}
	
	/**
	 * @Title: getEpubCoverPath
	 * @Description: (取得EPUB封面的路径名)
	 * @param fileName
	 * @return 文件路径,如"/sdcard/sfreader/epub/epub_cover_1546416560.ecover"
	 */
	public static String getEpubCoverPath(String fileName) {
		// The cover name depends only on the path's hashCode, which may be negative, e.g.
		// "epub_cover_-123.ecover"; the same path always maps to the same file.
		return Environment.getExternalStorageDirectory() + EPUB_FILE_FOLDER + "epub_cover_"
				+ fileName.hashCode() + ".ecover";
		
	}

	/**
	 * @Title: getEpubCoverUri
	 * @Description: (取得EPUB封面的uri字串)
	 * @param fileName
	 * @return  uri字串，如"file:///sdcard/sfreader/epub/epub_cover_1546416560.ecover"
	 */
	public static String getEpubCoverUri(String fileName){
		return LOCAL_FILE_PREFIX_STR + getEpubCoverPath(fileName);
	}

	/** 
	 * <p>Title: init</p> 
	 */
	@Override
	public void init() throws NullPointerException {
		mIsLoaded = false;
	}


	/** 
	 * <p>Title: getBookMetaInfo</p> 
	 */
	@Override
	public BookMetaInfo getBookMetaInfo() {
		if(!mIsLoaded){
			readEpubBook();
			// The inherited flag is set after every read attempt, whether or not the read
			// succeeded.
			mIsMetaInfoAquired = true;
		}
		
		return mMetaInfo;
	}

	/** 
	 * <p>Title: getBookCoverImageStream</p> 
	 */
	@Override
	public InputStream getBookCoverImageStream() {
		
		// Opens the cover file written by readEpubBook; the method returns null when that file is
		// absent or cannot be opened, and the caller owns closing any stream returned.
		String coverImgPath = getEpubCoverPath(fileName);

		FileInputStream bis = null;
		if (FileUtil.isFileExists(coverImgPath)) {
			try {
				bis = new FileInputStream(coverImgPath);
			} catch (FileNotFoundException e) {
			}
		}

		return bis;
	}


	/** 
	 * <p>Title: getBookCoverImagePath</p> 
	 */
	@Override
	public String getBookCoverImagePath() {
		return getEpubCoverPath(fileName);
	}

	/** 
	 * <p>Title: getBookLocalCoverImagePath</p> 
	 */
	@Override
	public String getBookLocalCoverImagePath(String filePath) {
		// The argument is returned unchanged.
		return filePath;
	}

	/** 
	 * <p>Title: getTocItems</p> 
	 */
	@Override
	public ArrayList<TOCItem> getTocItems() throws TocItemNotFoundException {
		return null;
	}

	/** 
	 * <p>Title: getTocItemNavLabels</p> 
	 */
	@Override
	public String[] getTocItemNavLabels() throws TocItemNotFoundException {
		return null;
	}


	/** 
	 * <p>Title: getChapterResourceFile</p> 
	 */
	@Override
	public InputStream getChapterResourceFile(String fileName) throws Exception {
		return null;
	}


	/** 
	 * <p>Title: getChapterFile</p> 
	 */
	@Override
	public String getChapterFile(String filePath) throws Exception {
		return null;
	}


	/** 
	 * <p>Title: isMetaInfoAcquired</p> 
	 */
	@Override
	public boolean isMetaInfoAcquired() {
		return true;
	}


	/** 
	 * <p>Title: recyle</p> 
	 */
	@Override
	public void recyle() {
		mEpubBook = null;
		mEpubMetadata = null;
		mMetaInfo = null;
		// Only clears references; System.gc is a request the runtime may ignore.
		System.gc();
	}

}

/*
 * Reads a local plain-text book and exposes it as a sequence of parts of READ_NUMBER_MAX
 * characters each. init must run first: it detects the file's encoding from its first bytes,
 * counts the total characters, and builds one table-of-contents entry and label per part.
 * getChapterHtmlText then reopens the file, skips to the part's character offset and reads one
 * block. getChapterContent splits that block into one element per line. The book has no cover and
 * no resource files, and its metadata holds only an empty author and title.
 */
package com.quavivex.bookformats.txt;

import android.text.TextUtils;

import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.TextElement;
import com.quavivex.bookformats.ceb.streammagazine.PageData;
import com.quavivex.bookformats.exception.TocItemNotFoundException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.util.CharArrayBuffer;

/** 
 * TXT文件格式解析  
 * 
 * 按固定字符数（READ_NUMBER_MAX）将全文分段，列表中以 第1部分、第2部分 …… 的形式展示
 */
public class TXTPlugin extends FormatPlugin {
	
	private static final String TAG = TXTPlugin.class.getSimpleName();

	private static final int READ_FILE_MAX = 1024 * 1024 * 4;
	/**
	 * Counted in characters, not bytes, so part offsets and the part count are measured in decoded
	 * characters.
	 */
	private static final int READ_NUMBER_MAX = 256000;
	private String contentEncode;
	private Charset charset;
	/**
	 * Total decoded character count from computerWord, used to bound the start offset of a part.
	 */
	private long totalSize;
	private long currentPostion;
	private String[] chapters;//章节名（用于章节的展示）
	
	private FileInputStream fileInputStream;
	private BookMetaInfo bookMetaInfo;

	private ArrayList<TOCItem> tocItems = new ArrayList<TOCItem>();

	@Override
	public String getBookLocalCoverImagePath(String rootDir) {
		return "";
	}

	@Override
	public String getBookCoverImagePath() {
		return "";
	}

	@Override
	public InputStream getBookCoverImageStream() {
		return null;
	}

	@Override
	public BookMetaInfo getBookMetaInfo() {
		return bookMetaInfo;
	}

	@Override
	public String getChapterFile(String id) throws Exception {
		return null;
	}

	@Override
	public InputStream getChapterResourceFile(String fileName) {
		return null;
	}

	@Override
	public String[] getTocItemNavLabels() throws TocItemNotFoundException {
		return chapters;
	}

	@Override
	public ArrayList<TOCItem> getTocItems() throws TocItemNotFoundException {
		return tocItems;
	}

	@Override
	public PageData getChapterContent(int chapterIndex) throws Exception {
		PageData chapterData = null;
		String content = getChapterHtmlText(chapterIndex);
		if (!TextUtils.isEmpty(content)) {
			// Each line becomes one element spanning its characters in a shared builder, and lines
			// are joined without separators. For example, "ab\ncd" gives content "abcd" with
			// elements [0,2) and [2,4).
			String[] chapterTextArray = content.split("\n");
			if (chapterTextArray != null) {
				chapterData = new PageData();
				StringBuilder contentSb = new StringBuilder();
				chapterData.content = contentSb;
				for (String text : chapterTextArray) {
					TextElement element = new TextElement();
					element.setContentSb(contentSb);
					element.setStartIndex(contentSb.length());
					contentSb.append(text);
					element.setEndIndex(contentSb.length());
					chapterData.addResElement(element);
				}
			}
		}
		// Empty part text falls back to the base class result.
		if(chapterData == null){
			chapterData = super.getChapterContent(chapterIndex);
		}
		return chapterData;
	}

	/**
	 * 获取文本章节数据
	 */
	@Override
	public String getChapterHtmlText(long chapterIndex) {
		FileInputStream inputStream = null;
		String content = "";
		try {
			inputStream = new FileInputStream(fileName);
			// Start offset in characters. For example, part 2 starts at 256000 * 2 = 512000.
			long skip = READ_NUMBER_MAX * chapterIndex;
			// An offset past the end is thrown and caught below, so the method returns an empty
			// string.
			if (skip > totalSize) {
				throw new Exception();
			} else {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream,
						contentEncode);
				inputStreamReader.skip(skip);
				char[] tempChar = new char[READ_NUMBER_MAX];
				CharArrayBuffer carrayBuffer = new CharArrayBuffer(1024); 
				// A single read call fills at most READ_NUMBER_MAX characters of the part.
				int read = inputStreamReader.read(tempChar);
				if (read != -1) {
					carrayBuffer.append(tempChar, 0, read);
					content = new String(carrayBuffer.toCharArray());
					// Carriage returns are dropped so CRLF files split cleanly on \n in
					// getChapterContent.
					content = content.replace("\r", "");
					if(getChangeStringInterface() != null){
						content = getChangeStringInterface().changeString(content);
					}
				}
				currentPostion += read;
				carrayBuffer.clear();
				inputStreamReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return content;
	}

	/**
	 * 计算全书总字数
	 */
	private long computerWord(String fileName, String charsetName) {
		long total = 0;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(fileName);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charsetName);
			// Skipping to the end decodes the whole file and returns the number of characters
			// skipped, which is the file's character count.
			total = inputStreamReader.skip(Long.MAX_VALUE);
			inputStreamReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return total;
	}

	@Override
	public void init() throws NullPointerException {
		isSystemFormat = false;
		bookMetaInfo = new BookMetaInfo();
		bookMetaInfo.author = "";
		bookMetaInfo.bookTitle = "";
		contentEncode = "UTF-8";
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(fileName);
			int size = inputStream.available();
			// An empty file is rejected before encoding detection.
			if (size == 0) {
				throw new Exception("文件没内容！");
			} else {
				currentPostion = 0;
				// Only the first 400 bytes are sampled to detect the encoding.
				byte[] b = new byte[400];
				inputStream.read(b);
				if (b != null) {
					BytesEncodingDetect s = new BytesEncodingDetect();
					contentEncode = BytesEncodingDetect.nicename[s.detectEncoding(b)];
					charset = Charset.forName(contentEncode);
					totalSize=computerWord(fileName, contentEncode);
					
					// One part per full block plus one for the remainder. For example, 600000
					// characters gives 600000 / 256000 + 1 = 3 parts.
					int allLenght = (int) (totalSize / READ_NUMBER_MAX + 1);
					chapters = new String[allLenght];
					for (int i = 0; i < chapters.length; i++) {
						chapters[i] = new String("第" + (i + 1) + "部分");
						TOCItem mTOCItem = new TOCItem();
						mTOCItem.setNavLabel(chapters[i]);
						mTOCItem.setType(0);
						tocItems.add(mTOCItem);
						// Only the displayed label array goes through the change-string hook,
						// while the entries keep the raw labels.
						if(getChangeStringInterface() != null){
							chapters[i] = getChangeStringInterface().changeString(chapters[i]);
						}
					}
				}
			}
		} catch (Exception e) {
			// Every failure reaches the caller as a NullPointerException, and a message containing
			// "OTHER" is replaced with a generic cannot-open text.
			if (e.getMessage().contains("OTHER")) {
				throw new NullPointerException("无法打开此电子书");
			} else {
				throw new NullPointerException(e.getMessage());
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void recyle() {
		
	}

    @Override
    public boolean isMetaInfoAcquired() {
        // Metadata is fixed during init, so it always counts as acquired.
        return true;
    }
}

/*
 * Parses UMD e-books and serves their chapters as text. init opens the file and calls read, which
 * checks the leading tag and then walks a run of sections, each marked by byte 0x23 and optionally
 * followed by additional blocks marked by 0x24. These fill the metadata, chapter offsets, chapter
 * titles, cover bytes and the file positions of compressed content blocks. currentPoint counts
 * consumed bytes so those positions can be recorded while parsing. getContentText later reopens
 * the file, inflates the recorded blocks in order and cuts out one chapter's byte range.
 */
package com.quavivex.bookformats.umd;

import android.text.TextUtils;

import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.TextElement;
import com.quavivex.bookformats.ceb.streammagazine.PageData;
import com.quavivex.bookformats.exception.ChapterContentLargestException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

public class UMDPlugin extends FormatPlugin {
	private static final String TAG = UMDPlugin.class.getSimpleName();
	/**
	 * Compared with the first 32-bit value of the file; held as a long because it exceeds the int
	 * range.
	 */
	public static final long UMD_FORMAT = 3734674313L; // 0xde9a9b89
	public static final byte UMD_BOOK_TYPE_TEXT = 1;
	public static final byte UMD_BOOK_TYPE_PICTURE = 2;
	private byte bookType;
	/**
	 * Start offset of each chapter in the uncompressed text, filled from the 0x83 additional
	 * block; a chapter runs to the next offset, the last one to contentLength.
	 */
	public int[] chapOff;
	/**
	 * Total uncompressed text length, set by section 0x0b.
	 */
	public int contentLength;
	/**
	 * Set by sections 0x81 to 0x84; in an 0x84 additional block a flag equal to it marks the
	 * chapter-title table, and any other flag marks a content block.
	 */
	private long additionalCheck;

	/**
	 * Running count of bytes consumed through the read helpers, so when readAdditional starts it
	 * equals the file offset of the block's data.
	 */
	private long currentPoint;
	private BookMetaInfo bookMetaInfo;
	private ArrayList<String> chapters;
	private ArrayList<Content> contentArr;
	private InputStream coverImage;
	private ArrayList<TOCItem> tocItems = new ArrayList<TOCItem>();

	/**
	 * File offset and byte length of one compressed block.
	 */
	private class Content {

		public Content(long i, long l) {
			this.index = i;
			this.length = l;
		}

		public long index;
		public long length;
	}

	/**
	 * Chapters longer than this many bytes are refused with ChapterContentLargestException.
	 */
	private static final int CHAPTERS_BYTE_MAX_SIZE = 1600000;

	@Override
	public String getBookLocalCoverImagePath(String fileName) {
		String coverImagePath = "";
		try {
			if (fileName != null && fileName.length() > 0) {
				int dot = fileName.lastIndexOf('.');
				if ((dot > -1) && (dot < (fileName.length()))) {
					coverImagePath = fileName.substring(0, dot) + ".png";;
				} else {
					coverImagePath = fileName + ".png";
				}
			} else {
				coverImagePath = "";
			}
		} catch (Exception e) {
			coverImagePath = "";
		}
		return coverImagePath;
	}

	@Override
	public String getBookCoverImagePath() {
		StringBuilder sb = new StringBuilder();
		sb.append(getFileNameWithoutExtension());
		sb.append(".png");
		File f = new File(sb.toString());
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(f));
			byte[] b = new byte[512];
			int i = 0;
			// If no cover was parsed, coverImage is null, so this throws and the catch deletes the
			// just-created file and returns "".
			coverImage.reset();
			while ((i = coverImage.read(b)) != -1) {
				os.write(b, 0, i);
			}
		} catch (Exception e) {
			f.delete();
			return "";
		} finally {
			try {
				if (os != null) {
					os.flush();
					os.close();
				}
				if (coverImage != null) {
					coverImage.close();
				}
			} catch (Exception e) {
			}
		}
		return sb.toString();
	}

	@Override
	public InputStream getBookCoverImageStream() {
		return coverImage;
	}

	@Override
	public BookMetaInfo getBookMetaInfo() {
		return bookMetaInfo;
	}

	@Override
	public String getChapterFile(String chapterId) throws Exception {
		return null;
	}

	@Override
	public InputStream getChapterResourceFile(String elementSrc) {
		return null;
	}

	@Override
	public String[] getTocItemNavLabels() throws TocItemNotFoundException {
		String[] navLabels = null;
		if (chapters != null) {
			navLabels = new String[chapters.size()];
			chapters.toArray(navLabels);
		}
		return navLabels;
	}

	@Override
	public ArrayList<TOCItem> getTocItems() throws TocItemNotFoundException {
		return tocItems;
	}

	@Override
	public void init() throws NullPointerException {
		// The lists and counters are reset before read because the section and additional handlers
		// append to them and advance currentPoint.
		isSystemFormat = false;
		chapters = new ArrayList<String>();
		contentArr = new ArrayList<Content>();
		currentPoint = 0;
		contentLength = 0;
		additionalCheck = 0;
		bookMetaInfo = new BookMetaInfo();
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new FileInputStream(this.fileName));
			this.read(dis);
			// Checked only after the whole file is parsed, since bookType comes from section 0x01;
			// every failure leaves init as a NullPointerException carrying the message.
			if (bookType == UMD_BOOK_TYPE_PICTURE) {
				throw new NullPointerException("抱歉，不支持漫画格式的UMD书籍！");
			}
		} catch (Exception e) {
			throw new NullPointerException(e != null ? e.getMessage() : "");
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public PageData getChapterContent(int chapterIndex) throws Exception {
		String text = getChapterHtmlText(chapterIndex);
		PageData pageData;
		// Lines are joined into one shared StringBuilder without the newlines, each TextElement
		// holding its [start, end) range: "ab\ncd" gives "abcd" with ranges 0-2 and 2-4. Empty
		// text falls back to the superclass.
		if (!TextUtils.isEmpty(text) && (text.split("\n")) != null) {
			String textss[] = text.split("\n");
			pageData = new PageData();
			StringBuilder contentSb = new StringBuilder();
			pageData.content = contentSb;
			for (String str : textss) {
				TextElement textElement = new TextElement();
				textElement.setContentSb(contentSb);
				textElement.setStartIndex(contentSb.length());
				contentSb.append(str);
				textElement.setEndIndex(contentSb.length());
				pageData.addResElement(textElement);
			}
		} else {
			pageData = super.getChapterContent(chapterIndex);
		}
		return pageData;
	}

	@Override
	public boolean isMetaInfoAcquired() {
		return true;
	}

	@Override
	public String getChapterHtmlText(long chapterIndex) throws ChapterContentLargestException {
		// Bounds are checked against the title list, not chapOff.
		if (chapterIndex < 0 || chapterIndex > (chapters.size() - 1)) {
			return null;
		}
		return getContentText(chapterIndex);
	}

	@Override
	public void recyle() {
		if (chapters != null) {
			chapters.clear();
		}
		chapters = null;

		if (contentArr != null) {
			contentArr.clear();
		}
		contentArr = null;

		chapOff = null;
	}

	/**
	 * 获取内容正文
	 * 
	 * @throws ChapterContentLargestException
	 */
	public String getContentText(long chapterIndex) throws ChapterContentLargestException {
		String txtContent = null;
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new FileInputStream(fileName));

			long hasSkip = 0;
			int nuiArrlen = chapOff.length;
			// Chapter length is the gap to the next offset: with chapOff {0, 100, 250} and
			// contentLength 400, chapter 1 is 150 bytes and chapter 2 is 150.
			int ibegin = chapOff[(int) chapterIndex];
			int iLen;
			if (chapterIndex < (nuiArrlen - 1)) {
				iLen = chapOff[(int) (chapterIndex + 1)] - ibegin;
			} else {
				iLen = contentLength - ibegin;
			}
			if (CHAPTERS_BYTE_MAX_SIZE < iLen) {
				throw new ChapterContentLargestException("您打开的章节内容过大");
			}
			// At least 32768 bytes because a block lying wholly before the chapter is still copied
			// here from offset 0 and is overwritten by the later blocks.
			byte data[] = new byte[iLen > 32768 ? iLen : 32768];

			int curUnzipLen = 0;
			int conArrlen = contentArr.size();
			long fileLen = new File(fileName).length();
			// Blocks are taken in the order they were recorded; curUnzipLen is the uncompressed
			// position where the current block starts.
			for (int i = 0; i < conArrlen; i++) {
				long iOffset = contentArr.get(i).index;
				long blockLen = contentArr.get(i).length;
				if (iOffset < 0 || blockLen < 0 || iOffset + blockLen > fileLen) {
					throw new IOException("invalid block: " + i);
				}
				// hasSkip holds the offset just past the previous block, so skipping the
				// difference reaches this block.
				dis.skip(iOffset - hasSkip);

				int iBlockLen = (int) blockLen;

				hasSkip = iOffset + iBlockLen;
				byte srcData[] = new byte[iBlockLen];
				dis.read(srcData);

				// Each block is inflated into a 32768-byte buffer; getTotalOut gives how much it
				// actually produced.
				byte tmpBuf[] = new byte[32768];
				Inflater mInflater = new Inflater();
				mInflater.setInput(srcData);
				mInflater.inflate(tmpBuf);

				if (curUnzipLen < contentLength) {
					int unzipLen = mInflater.getTotalOut();
					// 本块是否可使用完
					int needUnzipLen = Math.min(ibegin + iLen - curUnzipLen, unzipLen);

					// 开始偏移量
					int CopyStartOffset;
					if (curUnzipLen > ibegin) {
						CopyStartOffset = curUnzipLen - ibegin;
					} else {
						CopyStartOffset = 0;
					}
					// 本块中章节开始前的长度
					int lastReadLen = ibegin - curUnzipLen;
					// 计算从本块需要读取的长度
					if (lastReadLen > 0 && lastReadLen < unzipLen) {
						needUnzipLen -= lastReadLen;
					}
					System.arraycopy(tmpBuf, lastReadLen > 0 && lastReadLen < unzipLen ? lastReadLen : 0, data, CopyStartOffset, needUnzipLen);
					curUnzipLen += mInflater.getTotalOut();

					// Once the uncompressed position passes the chapter end, exactly iLen bytes go
					// through IntergerUtil.getReverseBytes and are decoded with Java's "UNICODE"
					// (UTF-16) charset.
					if (curUnzipLen >= ibegin + iLen) {
						byte bs[] = new byte[iLen];
						System.arraycopy(data, 0, bs, 0, iLen);
						bs = IntergerUtil.getReverseBytes(bs);
						txtContent = new String(bs, "UNICODE");
						mInflater.end();
						break;
					}
				}
				mInflater.end();
			}

			dis.close();
		} catch (ChapterContentLargestException e) {
			throw new ChapterContentLargestException(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
		System.gc();
		if (getChangeStringInterface() != null) {
			txtContent = getChangeStringInterface().changeString(txtContent);
		}
		return txtContent;
	}

	public void read(InputStream dis) throws Exception {
		DataInputStream inputStream = new DataInputStream(dis);
		// struct UmdFileHeader
		// dword dwUmdTag; /* always 0xde9a9b89 */
		long dwUmdTag = readUInt32(inputStream);
		if (UMD_FORMAT != dwUmdTag) {
			throw new Exception("不是正确的UMD格式!");
		}
		// struct UmdFileStruct
		byte[] data = new byte[1];
		int len = readBytes(inputStream, data);
		// Each section has a 2-byte type, a 1-byte data type and a 1-byte length that counts 5
		// header bytes, hence the subtraction to get the payload size.
		while (len != -1 && 0x23 == data[0]) {
			short nType = readInt16(inputStream);
			byte dataType = readByte(inputStream);
			byte contentLen = (byte) (readByte(inputStream) - 5);
			readSection(nType, dataType, contentLen, inputStream);
			len = readBytes(inputStream, data);
			// 0xF1、0x0A 之后的Additional结构按0x84处理
			if (0xF1 == nType || 0x0A == nType) {
				nType = (short) 0x84;
			}
			// 读取紧随其后的Additional结构
			while (len != -1 && 0x24 == data[0]) {
				// Each additional block has a 4-byte flag and a 4-byte length that counts its 9
				// header bytes.
				long flag = readUInt32(inputStream);
				long additionalLen = readUInt32(inputStream) - 9;
				readAdditional(nType, flag, additionalLen, inputStream);
				len = readBytes(inputStream, data);
			}
		}
		// Closing the wrapper also closes the stream passed in.
		inputStream.close();
	}

	private void readAdditional(short nType, long flag, long additionalLen, DataInputStream inputStream) throws Exception {
		// 处理Additional结构
		switch (nType) {
			case 0x81:
				readBytes(inputStream, (int) additionalLen);
				break;
			case 0x82:
				// Cover bytes stay in memory as a ByteArrayInputStream.
				byte[] imgBytes = readBytes(inputStream, (int) additionalLen);
				if (imgBytes != null && imgBytes.length > 0) {
					coverImage = new ByteArrayInputStream(imgBytes);
				}
				break;
			case 0x83:
				// Length is rounded down to a multiple of 4 and each 4-byte group becomes one
				// offset through IntergerUtil.getInt.
				byte[] offBytes = readBytes(inputStream, (int) (additionalLen / 4 * 4));
				int len = offBytes == null ? 0 : offBytes.length / 4;
				chapOff = new int[len];
				int i = 0;
				while (i < len) {
					chapOff[i] = IntergerUtil.getInt(Arrays.copyOfRange(offBytes, i * 4, i * 4 + 4));
					i++;
				}
				break;
			case 0x84:
				if (additionalCheck != flag) {
					// currentPoint is recorded before the read, so it is the offset of the block's
					// first data byte.
					contentArr.add(new Content(currentPoint, additionalLen));
					readBytes(inputStream, (int) additionalLen);
				} else {
					byte[] bytes = readBytes(inputStream, (int) additionalLen);
					if (bytes != null) {
						int offset = 0;
						while (offset < bytes.length) {
							// Title entries are one unsigned length byte followed by that many
							// name bytes: {4, b1..b4, 2, b5, b6} yields two names of 4 and 2
							// bytes.
							int chapterLen = bytes[offset] & 0xFF;
							byte[] name = new byte[chapterLen];
							offset++;
							for (int j = 0; j < chapterLen; j++) {
								name[j] = bytes[j + offset];
							}
							name = IntergerUtil.getReverseBytes(name);
							String chapterName = new String(name, "UNICODE");
							chapters.add(chapterName);
							TOCItem chapterItem = new TOCItem();
							chapterItem.setNavLabel(chapterName);
							chapterItem.setType(0);
							tocItems.add(chapterItem);
							offset += chapterLen;
						}
					}
				}
				break;
			case 0x0f:
				break;
			case 0x0e:
				// Picture-book image blocks are recorded as content; in text books they are only
				// skipped.
				if (UMD_BOOK_TYPE_PICTURE == bookType) {
					contentArr.add(new Content(currentPoint, additionalLen));
				}
				readBytes(inputStream, (int) additionalLen);
				break;
			default:
				readBytes(inputStream, (int) additionalLen);
				break;
		}
	}

	private void readSection(short nType, byte dataType, byte contentLen, DataInputStream inputStream) throws Exception {
		// 处理Section结构
		switch (nType) {
			case 0x01:
				// The two bytes after the book type are read and discarded.
				bookType = readByte(inputStream);
				readInt16(inputStream);
				break;
			case 0x02:
				bookMetaInfo.bookTitle = readString(inputStream, contentLen);
				if (getChangeStringInterface() != null) {
					bookMetaInfo.bookTitle = getChangeStringInterface().changeString(bookMetaInfo.bookTitle);
				}
				break;
			case 0x03:
				bookMetaInfo.author = readString(inputStream, contentLen);
				if (getChangeStringInterface() != null) {
					bookMetaInfo.author = getChangeStringInterface().changeString(bookMetaInfo.author);
				}
				break;
			case 0x0a:
				readInt32(inputStream);
				break;
			case 0x04:
				readString(inputStream, contentLen);
				break;
			case 0x05:
				readString(inputStream, contentLen);
				break;
			case 0x06:
				readString(inputStream, contentLen);
				break;
			case 0x07:
				readString(inputStream, contentLen);
				break;
			case 0x08:
				readString(inputStream, contentLen);
				break;
			case 0x09:
				readString(inputStream, contentLen);
				break;
			case 0x0f:
				readByte(inputStream);
				break;
			case 0x0e:
				readByte(inputStream);
				break;
			case 0x0b:
				// 正文总长度
				this.contentLength = readInt32(inputStream);
				break;
			case 0x0c:
				readUInt32(inputStream);
				break;
			case 0x82:
				readByte(inputStream);
				additionalCheck = readUInt32(inputStream);
				break;
			case 0x81:
			case 0x83:
			case 0x84:
				additionalCheck = readUInt32(inputStream);
				break;
			default:
				// Masking reads the byte length as 0 to 255 rather than a negative count.
				readBytes(inputStream, contentLen & 0xFF);
				break;
		}
	}

	private long readUInt32(DataInputStream is) throws Exception {
		byte[] b = readBytes(is, 4);
		int value = IntergerUtil.getInt(b);
		// Passed through int2long before comparison with UMD_FORMAT and additionalCheck.
		return IntergerUtil.int2long(value);
	}

	private int readInt32(DataInputStream is) throws Exception {
		byte[] b = readBytes(is, 4);
		return IntergerUtil.getInt(b);
	}

	private short readInt16(DataInputStream is) throws Exception {
		byte[] b = readBytes(is, 2);
		return IntergerUtil.getShort(b);
	}

	private byte[] readBytes(DataInputStream is, int length) throws Exception {
		byte[] value = null;
		// Lengths of zero or less return null; up to 32768 bytes take one read, larger ones are
		// read in chunks until the length or end of stream is reached.
		if (length > 0 && is != null) {
			if (length <= 32768) {
				value = new byte[length];
				long len = is.read(value);
				currentPoint += len;
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream(32768);
				byte[] buf = new byte[32768];
				long len = 0;
				while (len < length) {
					int n = is.read(buf, 0, (int) Math.min(buf.length, length - len));
					if (n == -1) {
						break;
					}
					out.write(buf, 0, n);
					len += n;
				}
				currentPoint += len;
				value = out.toByteArray();
			}
		}
		return value;
	}

	private int readBytes(DataInputStream is, byte[] data) throws Exception {
		// Counted before reading, whether or not the read returns data.
		currentPoint += data.length;
		return is.read(data);
	}

	private byte readByte(DataInputStream is) throws Exception {
		currentPoint += 1;
		return is.readByte();
	}

	private String readString(DataInputStream is, byte length) throws Exception {
		// The length byte is masked to 0 to 255, then the bytes pass through getReverseBytes
		// before UTF-16 decoding.
		byte[] value = readBytes(is, length & 0xFF);
		value = IntergerUtil.getReverseBytes(value);
		return new String(value, "UNICODE");
	}
}

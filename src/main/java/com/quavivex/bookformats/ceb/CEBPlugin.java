/*
 * Reads a CEB book from one RandomAccessFile in layers: a file-format description block, then a
 * meta-info block whose resources hold the OPF metadata, the NCX table of contents, images and a
 * datablock.xml index, then a data index block that maps block ids to data blocks holding chapter
 * files. Each layer is read on first use, guarded by an isRead flag that is set only when the step
 * succeeds. The OPF, NCX, cover and data-index steps catch their exceptions, so callers see
 * failure as a null or empty result or a flag that is still false. Chapter and resource lookups
 * all follow the same path: datablock.xml path to block id, recycle every block, seek to and
 * decrypt the one block needed, then take the named resource's stream.
 */
package com.quavivex.bookformats.ceb;

import android.text.TextUtils;

import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.IBookCacheIndicator;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.ceb.blocks.DataBlock;
import com.quavivex.bookformats.ceb.blocks.DataIndexBlock;
import com.quavivex.bookformats.ceb.blocks.FileFormatDescBlock;
import com.quavivex.bookformats.ceb.blocks.MetaInfoBlock;
import com.quavivex.bookformats.ceb.ocfparse.datablock.DataBlockItem;
import com.quavivex.bookformats.ceb.ocfparse.datablock.DataBlockParser;
import com.quavivex.bookformats.ceb.ocfparse.ncx.NCXParser;
import com.quavivex.bookformats.ceb.ocfparse.opf.OPFHandler;
import com.quavivex.bookformats.ceb.ocfparse.opf.OPFParser;
import com.quavivex.bookformats.ceb.resources.MetaInfoResource;
import com.quavivex.bookformats.ceb.resources.Resource;
import com.quavivex.bookformats.ceb.streammagazine.PageData;
import com.quavivex.bookformats.ceb.streammagazine.StreamMagazineHandler;
import com.quavivex.bookformats.ceb.util.Constants;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.exception.ChapterContentNotFoundException;
import com.quavivex.bookformats.exception.DRMDecryptedException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CEBPlugin extends FormatPlugin implements IBookCacheIndicator{
	/**
	 * Single handle shared by every read step; because its file pointer is shared, each step seeks
	 * to its own position before reading.
	 */
	private RandomAccessFile reader;
	private FileFormatDescBlock fileFormatDescBlock;
	private MetaInfoBlock metaInfoBlock;
	private BookMetaInfo bookMetaInfo;
	//目录列表
	private ArrayList<TOCItem> tocItems = new ArrayList<TOCItem>();
	/**
	 * Consumed and closed by getBookCoverImagePath, which also clears isReadCoverImage so that a
	 * later call loads the resource again.
	 */
	private InputStream coverImage;
	private DataIndexBlock dataIndexBlock;
	private DataBlockParser dbParser;
	private String[] tocItemNavLabels;	
	
	/**
	 * These flags are reset by init but not by recyle; a step whose flag is false is rerun on the
	 * next accessor call.
	 */
	private boolean isReadFileFormatDescBlock = false;
	private boolean isReadMetaInfoBlock = false;
	private boolean isReadOPF = false;
	private boolean isReadCoverImage = false;
	private boolean isReadNCX = false;
	private boolean isReadDataIndexBlock = false;
	
	/**
	 * 保存上一次定位的PageData对象和索引号
	 * 防止每次都要重新生成
	 */
	private int lastPageDataIndex = -1;
	private PageData lastPageData = null;
	
	public CEBPlugin(){
		
	}

	/**
	 * Only the flags and the page cache are reset here; the next accessor reopens the file, and
	 * readFileFormatDescBlock closes any earlier reader before doing so.
	 */
	@Override
	public void init() {
		isReadFileFormatDescBlock = false;
		isReadMetaInfoBlock = false;
		isReadOPF = false;
		isReadCoverImage = false;
		isReadNCX = false;
		isReadDataIndexBlock = false;
		isSystemFormat = true;
		lastPageData = null;
		lastPageDataIndex = -1;
	}
	
	/**
	 * Exceptions propagate from here and from readMetaInfoBlock; a fresh RandomAccessFile starts
	 * at offset 0, so the descriptor is read from the start of the file.
	 */
	private void readFileFormatDescBlock() throws IOException{
		if(!new File(fileName).exists()){
			throw new FileNotFoundException("找不到ceb文件");
		}
		if(reader != null){
			reader.close();
		}
		reader = new RandomAccessFile(new File(fileName), "r");
		fileFormatDescBlock = new FileFormatDescBlock();
		fileFormatDescBlock.read(reader);
		isReadFileFormatDescBlock = true;
	}
	
	/**
	 * On the first-read path no seek is made, so the meta-info read relies on the pointer position
	 * the descriptor read leaves behind; otherwise it seeks to the static metaInfoPos.
	 */
	private void readMetaInfoBlock() throws Exception {
		if(!isReadFileFormatDescBlock){
			readFileFormatDescBlock();
		}else{
			reader.seek(FileFormatDescBlock.metaInfoPos);
		}
		metaInfoBlock = new MetaInfoBlock();
		metaInfoBlock.read(reader);
		isReadMetaInfoBlock = true;
	}
	
	private void readOPF(){
		InputStream opfStream = null;
		try{
			if(!isReadMetaInfoBlock){
				readMetaInfoBlock();
			}
			Resource opfRes = metaInfoBlock.getResource(Constants.OPF_FILE_NAME);
			// Resource offsets are relative to the start of the meta-info block, so metaInfoPos is
			// added; the NCX, cover and datablock resources are located the same way.
			reader.seek(opfRes.getOffset() + FileFormatDescBlock.metaInfoPos);
			opfRes.readBodyContent(reader);
			opfStream = opfRes.getContent();
			if(opfStream == null){
				throw new NullPointerException("找不到book.opf文件流");
			}else{
				OPFParser opfChecker = new OPFParser(opfStream);
				opfChecker.doParse();
				OPFHandler opfHandler = opfChecker.getOpfHandler();
				bookMetaInfo = new BookMetaInfo();
				bookMetaInfo.setAuthor(opfHandler.getAuthor());
				bookMetaInfo.setBookId(opfHandler.getContentId());
				bookMetaInfo.setBookTitle(opfHandler.getBookName());
				bookMetaInfo.setPublishDate(opfHandler.getPublishDate());
				bookMetaInfo.type = opfHandler.type;
				bookMetaInfo.bookType = opfHandler.bookType;
				bookMetaInfo.chargeFlag = opfHandler.chargeFlag;
				bookMetaInfo.chargeFirstNum = opfHandler.chargeFirstNum;
				bookMetaInfo.bookSeries = opfHandler.bookSeries;
				isReadOPF = true;
				// Only author and title go through the optional string-conversion interface; the
				// other fields are kept exactly as parsed.
				if(getChangeStringInterface() != null){
					bookMetaInfo.setAuthor(getChangeStringInterface().changeString(bookMetaInfo.getAuthor()));
					bookMetaInfo.setBookTitle(getChangeStringInterface().changeString(bookMetaInfo.getBookTitle()));
				}
			}
		}catch(Exception e){
			
		}finally{
			if(opfStream != null){
				try{
					opfStream.close();
				}catch(IOException ex){
					
				}
			}
		}
	}
	
	
	private void readNCX(){
		InputStream ncxStream = null;
		try{
			// readOPF is called only for its side effect of loading the meta-info block; if the
			// OPF parse fails, the NCX is still read as long as that block was loaded.
			if(!isReadOPF){
				readOPF();
			}
			Resource ncxRes = metaInfoBlock.getResource(Constants.NCX_FILE_NAME);
			reader.seek(ncxRes.getOffset() + FileFormatDescBlock.metaInfoPos);
			ncxRes.readBodyContent(reader);
			ncxStream = ncxRes.getContent();
			if(ncxStream == null){
				throw new NullPointerException("找不到book.ncx文件流");
			}else{
				NCXParser ncxParser = new NCXParser(ncxStream, getChangeStringInterface());
				ncxParser.doParse();
				// The parsed list replaces the field before the emptiness check, so an empty TOC
				// leaves tocItems empty, tocItemNavLabels null and isReadNCX false.
				tocItems = ncxParser.getNcxHandler().getNavPointList();
				if(tocItems.isEmpty()){
					throw new TocItemNotFoundException("该电子书格式有误，目录不存在");
				}
				Vector<String> v = ncxParser.getNcxHandler().getNavLabels();
				tocItemNavLabels = new String[v.size()];
				v.toArray(tocItemNavLabels);
				isReadNCX = true;
			}
		}catch(Exception e){
			
		}finally{
			if(ncxStream != null){
				try {
					ncxStream.close();
				} catch (IOException e) {
					
				}
			}
		}
	}
	
	private void readCoverImage(){
		try{
			if(!isReadMetaInfoBlock){
				readMetaInfoBlock();
			}
			Resource coverRes = null;
			// Picks the first resource, in enumeration order, whose lowercased name contains png,
			// jpg or gif anywhere; clearing coverRes at the end of each pass means that no match
			// leaves it null.
			for(Enumeration<MetaInfoResource> e = metaInfoBlock.resources().elements(); e.hasMoreElements();){
				coverRes = e.nextElement();
				if(coverRes == null){
					continue;
				}
				String resName = coverRes.getName().toLowerCase();
				if(resName.indexOf("png") != -1 || resName.indexOf("jpg") != -1 || resName.indexOf("gif") != -1){
					break;
				}
				coverRes = null;
			}
			if(coverRes == null){
				throw new NullPointerException("找不到书的封面图片");
			}else{
				reader.seek(coverRes.getOffset() + FileFormatDescBlock.metaInfoPos);
				coverRes.readBodyContent(reader);
				coverImage = coverRes.getContent();
				isReadCoverImage = true;
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 读取索引数据块
	 */
	private void readDataIndexBlock(){
		// datablock.xml maps file paths to block ids. The decrypt interface must be set before
		// readBodyContent so that the body is read through it. The data index block is then read
		// at an absolute position from the descriptor, with no metaInfoPos added.
		InputStream datablockStream = null;
		try{
			if(!isReadFileFormatDescBlock){
				readFileFormatDescBlock();
			}
			if(!isReadMetaInfoBlock){
				readMetaInfoBlock();
			}
			Resource datablockRes = metaInfoBlock.getResource(Constants.DATABLOCK_FILE_NAME);
			datablockRes.setDRMDecryInterface(decryInterface);
			reader.seek(datablockRes.getOffset() + FileFormatDescBlock.metaInfoPos);
			datablockRes.readBodyContent(reader);
			datablockStream = datablockRes.getContent();
			if(datablockStream == null){
				throw new NullPointerException("找不到datablock.xml文件流");
			}else{
				dbParser = new DataBlockParser(datablockStream);
				dbParser.doParse();
				
				dataIndexBlock = new DataIndexBlock();
				//文件指针定位到数据索引块开始处
				reader.seek(fileFormatDescBlock.getDataIndexBlockPos());
				dataIndexBlock.read(reader);
				isReadDataIndexBlock = true;
			}
		}catch(Exception e){
			
		}finally{
			if(datablockStream != null){
				try{
					datablockStream.close();
				}catch(IOException ex){
					
				}
			}
		}
	}
	
	@Override
	public synchronized int getChapterCachedSize(int chapterIndex) {
		int strCount = 0;
		if(chapterIndex >= 0 && chapterIndex < tocItems.size()){
			try {
				strCount = getChapterContent(chapterIndex).content.length();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strCount;
	}
	
	/**
	 * 获取到章节内容
	 * @param chapterIndex	:	章节索引号
	 * @return	章节内容
	 */
	@Override
	public synchronized PageData getChapterContent(final int chapterIndex) throws TocItemNotFoundException, ChapterContentNotFoundException,
		ChapterContentNotChargeException, DRMDecryptedException, Exception {
		// The cache is keyed only by index and is filled only by a non-null parse; recyle does not
		// clear it.
		if (lastPageDataIndex == chapterIndex && lastPageData != null) {
			// 如果索引号与上次调用此方法相同，则直接返回上次生成的PageData对象
			return lastPageData;
		}
		if(tocItems == null){
			throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
		}
		if(chapterIndex < 0){
			throw new TocItemNotFoundException(true, "对不起，当前已经是该书的开始");
		}
		// tocItems is filled only by readNCX, so until getTocItems or getTocItemNavLabels has run,
		// every non-negative index fails this end-of-book check.
		if(chapterIndex > tocItems.size() - 1){
			throw new TocItemNotFoundException(false, "对不起，当前已经是该书的末尾");
		}
		TOCItem tocItem = tocItems.get(chapterIndex);
		if(tocItem == null){
			throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
		}
		String chapterFilePath = tocItem.getContentSrc();
		if(!isReadDataIndexBlock){
			readDataIndexBlock();
		}
		// readDataIndexBlock catches its own errors, so the flag is checked again to turn a silent
		// failure into an exception.
		if(!isReadDataIndexBlock){
			throw new IOException("数据索引块读取失败");
		}
		// A fragment after the last '#' is cut off the path before the lookup and names the section
		// to keep: "text/c1.html#bookmark3" parses c1.html but keeps only what lies from the
		// <a name="bookmark3" /> tag to the one named bookmark4, or to the end. It must be
		// "bookmark" followed by an integer, or NumberFormatException propagates.
		int pos = chapterFilePath.lastIndexOf("#");
		String anchor = null;
		String nextAnchor = null;
		if(pos != -1){
			anchor = chapterFilePath.substring(pos + 1);
			int num = Integer.valueOf(anchor.substring("bookmark".length()));
			num = ++ num;
			nextAnchor = "bookmark" + num;
			chapterFilePath = chapterFilePath.substring(0, pos);
		}
		DataBlockItem dbItem = dbParser.getDataBlockHandler().getItemByPath(chapterFilePath);
		//如果到目录项没有找到，则去掉路径前的“/”，再次查找
		if(dbItem == null){
			// substring(1) drops the first character whatever it is; an empty path would throw
			// StringIndexOutOfBoundsException here.
			dbItem = dbParser.getDataBlockHandler().getItemByPath(chapterFilePath.substring(1));
		}
		InputStream fileStream = null;
		// A missing item or an empty block id leaves fileStream null and ends in
		// ChapterContentNotFoundException; a block id that is not numeric throws
		// NumberFormatException from Short.valueOf.
		if(dbItem != null && dbItem.getBlockId() != null && !TextUtils.equals(dbItem.getBlockId(), "")){
			//清空原先块占用的内存数据
			Hashtable<Short, DataBlock> blocks = dataIndexBlock.blocks();
			// Because every block is recycled first, the block read below is the only one in this
			// table that holds loaded data after the call.
			for(Iterator<Map.Entry<Short, DataBlock>> i = blocks.entrySet().iterator();i.hasNext();){
				Map.Entry<Short, DataBlock> e = i.next();
				e.getValue().recycle();
			}
			// An id that is absent from the table gives a null block, and the following seek then
			// throws NullPointerException.
			DataBlock dataBlock = blocks.get(Short.valueOf(dbItem.getBlockId()));
			try{
				// Data block offsets are absolute file positions, unlike the meta-info resource
				// offsets.
				reader.seek(dataBlock.getDataIndexResource().getOffset());
				dataBlock.read(reader, decryInterface);
				fileStream = dataBlock.getResource(chapterFilePath).getContent();
			}catch(Exception e){
				throw e;
			}
		}
		if(fileStream == null){
			throw new ChapterContentNotFoundException("对不起，您请求的章节内容不存在");
		}
		// The handler receives the bare anchor names, for example bookmark3 and bookmark4, or null
		// for both when the path has no fragment.
		StreamMagazineHandler streamHandler = new StreamMagazineHandler(this, anchor, nextAnchor);
		PageData pagedata = streamHandler.parse(fileStream);
		if (pagedata != null) {
			lastPageDataIndex = chapterIndex;
			lastPageData = pagedata;
		}
		return pagedata;
	}

	@Override
	public String getChapterFile(TOCItem tocItem) throws Exception {
		String contentSrc = tocItem.getContentSrc();
		return getChapterFile(contentSrc);
	}
	
	@Override
	public String getChapterFile(String chapterFilePath) throws Exception {
		if(chapterFilePath == null){
			throw new NullPointerException("传入参数chapterName为null");
		}
		if(!isReadDataIndexBlock){
			readDataIndexBlock();
		}
		if(!isReadDataIndexBlock){
			throw new IOException("数据索引块读取失败");
		}
		int pos = chapterFilePath.lastIndexOf("#");
		String anchor = null;
		String nextAnchor = null;
		if(pos != -1){
			anchor = chapterFilePath.substring(pos + 1);
			int num = Integer.valueOf(anchor.substring("bookmark".length()));
			num = ++ num;
			nextAnchor = "bookmark" + num;
			// Anchors are matched as exact text, so "bookmark3" becomes the literal tag <a
			// name="bookmark3" />; a tag written any other way is not found and the result stays
			// null.
			anchor = "<a name=\"" + anchor + "\" />";
			nextAnchor = "<a name=\"" + nextAnchor + "\" />";
			chapterFilePath = chapterFilePath.substring(0, pos);
		}
		DataBlockItem dbItem = dbParser.getDataBlockHandler().getItemByPath(chapterFilePath);
		//如果到目录项没有找到，则去掉路径前的“/”，再次查找
		if(dbItem == null){
			dbItem = dbParser.getDataBlockHandler().getItemByPath(chapterFilePath.substring(1));
		}
		String s = null;
		InputStream fileStream = null;
		if(dbItem != null && dbItem.getBlockId() != null && !TextUtils.equals(dbItem.getBlockId(), "")){
			//清空原先块占用的内存数据
			Hashtable<Short, DataBlock> blocks = dataIndexBlock.blocks();
			for(Iterator<Map.Entry<Short, DataBlock>> i = blocks.entrySet().iterator();i.hasNext();){
				Map.Entry<Short, DataBlock> e = i.next();
				e.getValue().recycle();
			}
			DataBlock dataBlock = blocks.get(Short.valueOf(dbItem.getBlockId()));
			try{
				reader.seek(dataBlock.getDataIndexResource().getOffset());
				dataBlock.read(reader, decryInterface);
				fileStream = dataBlock.getResource(chapterFilePath).getContent();
			}catch(Exception e){
				throw e;
			}
			
			if(anchor != null){
				// Lines are joined with no separator, <p> is dropped and </p> becomes a newline;
				// for example, the lines "<p>one</p>" and "<p>two</p>" become "one\ntwo\n". The
				// stream is decoded with the platform default charset.
				BufferedReader in = new BufferedReader(new InputStreamReader(fileStream), 8192);
				StringBuffer buffer = new StringBuffer();
				String line = "";
				try{
					while ((line = in.readLine()) != null) {
						line = line.replaceAll("<p>", "");
						line = line.replaceAll("</p>", "\n");
						buffer.append(line);
					}
				}catch(IOException e){
					
				}
				int anchorIndex = buffer.indexOf(anchor);
				if(anchorIndex != -1){
					// For example, "<a name="bookmark3" />abc<a name="bookmark4" />def" yields
					// "abc". Without the next anchor the text runs to "</body>", or to the end of
					// the buffer.
					int startPos = anchorIndex + anchor.length();
					int endPos = buffer.indexOf(nextAnchor);
					if(endPos == -1){
						endPos = buffer.indexOf("</body>");
					}
					if(endPos == -1){
						endPos = buffer.length();
					}
					s = buffer.substring(startPos, endPos);
				}
			}else{
				BufferedReader in = new BufferedReader(new InputStreamReader(fileStream), 8192);
				StringBuffer buffer = new StringBuffer();
				String line = "";
				try {
					while ((line = in.readLine()) != null) {
						line = line.replaceAll("<p>", "");
						line = line.replaceAll("</p>", "\n");
						buffer.append(line);
					}
				} catch (IOException e) {

				}
				// With no anchor, the text between the end of the opening body tag and "</body>"
				// is returned. A body tag lacking ">" or a closing tag gives null, and a buffer
				// with no "<body" at all is returned whole.
				int bodyIndex = buffer.indexOf("<body");
				if(bodyIndex != -1){
					int bodyTagRightIndex = buffer.indexOf(">", bodyIndex);
					if(bodyTagRightIndex > -1){
						int endPos = buffer.indexOf("</body>");
						if(endPos > -1){
							s = buffer.substring(bodyTagRightIndex + 1, endPos);
						}
					}
				}else{
					s = buffer.toString();
				}
			}
		}
		return s;
	}
	
	@Override
	public InputStream getChapterResourceFile(String fileName) throws Exception {
		if(fileName == null){
			throw new NullPointerException("传入参数fileName为null");
		}
		if(!isReadDataIndexBlock){
			readDataIndexBlock();
		}
		if(!isReadDataIndexBlock){
			throw new IOException("数据索引块读取失败");
		}
		DataBlockItem dbItem = dbParser.getDataBlockHandler().getItemByPath(fileName);
		//如果到目录项没有找到，则去掉路径前的“/”，再次查找
		if(dbItem == null){
			dbItem = dbParser.getDataBlockHandler().getItemByPath(fileName.substring(1));
		}
		InputStream fileStream = null;
		if(dbItem != null && dbItem.getBlockId() != null && !TextUtils.equals(dbItem.getBlockId(), "")){
			//清空原先块占用的内存数据
			Hashtable<Short, DataBlock> blocks = dataIndexBlock.blocks();
			for(Iterator<Map.Entry<Short, DataBlock>> i = blocks.entrySet().iterator();i.hasNext();){
				Map.Entry<Short, DataBlock> e = i.next();
				e.getValue().recycle();
			}
			DataBlock dataBlock = blocks.get(Short.valueOf(dbItem.getBlockId()));
			try{
				reader.seek(dataBlock.getDataIndexResource().getOffset());
				dataBlock.read(reader, decryInterface);
				fileStream = dataBlock.getResource(fileName).getContent();
			}catch(Exception e){
				throw e;
			}
			
		}
		return fileStream;
	}

	@Override
	public InputStream getBookCoverImageStream() {
		if(!isReadCoverImage){
			readCoverImage();
		}
		return coverImage;
	}

	@Override
	public String getBookLocalCoverImagePath(String filePath) {
		String name = filePath;
		String s = "";
		try{
			if(name != null && name.length() > 0){
				//把扩展名换成.png
				int i = name.lastIndexOf('.');
				if(i > -1 && i < name.length()){
					String subname = name.substring(0, i);
					s = subname + ".png";
				}else{
					s = name + ".png";
				}
			}else{
				s = "";
			}
		}catch(Exception e){
			
		}
		return s;
	}

	@Override
	public String getBookCoverImagePath() {
		if(!isReadCoverImage){
			readCoverImage();
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getFileNameWithoutExtension());
		sb.append(".png");
		File imgFile = new File(sb.toString());
		OutputStream os = null;
		byte[] buf = new byte[512];
		int readBytes = 0;
		boolean written = false;
		try{
			os = new BufferedOutputStream(new FileOutputStream(imgFile));
			while((readBytes = coverImage.read(buf)) != -1){
				os.write(buf, 0, readBytes);
			}
			written = true;
		}catch(Exception e){
			
		}finally{
			try{
				if(os != null){
					os.flush();
					os.close();
				}
				if(coverImage != null){
					isReadCoverImage = false;
					coverImage.close();
				}
			}catch(Exception e){
				
			}
		}
		if(!written){
			imgFile.delete();
			return null;
		}
		return sb.toString();
	}

	@Override
	public BookMetaInfo getBookMetaInfo() {
		if(!isReadOPF){
			readOPF();
		}
		return bookMetaInfo;
	}

	@Override
	public boolean isMetaInfoAcquired() {
		return true;
	}
	
	@Override
	public ArrayList<TOCItem> getTocItems() {
		if(!isReadNCX){
			readNCX();
		}
		return tocItems;
	}

	@Override
	public String[] getTocItemNavLabels() throws TocItemNotFoundException {
		if(!isReadNCX){
			readNCX();
		}
		if(tocItemNavLabels == null){
			throw new TocItemNotFoundException("该电子书格式有误，目录不存在");
		}
		return tocItemNavLabels;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(reader != null){
			reader.close();
		}
	}

	@Override
	public void recyle() {
		if(tocItems != null){
			tocItems.clear();
		}
		if(fileFormatDescBlock != null){
			fileFormatDescBlock.recycle();
		}
		if(metaInfoBlock != null){
			metaInfoBlock.recycle();
		}
		if(dataIndexBlock != null){
			dataIndexBlock.recycle();
		}
		tocItemNavLabels = null;
		try {
			finalize();
		} catch (Throwable e) {
			
		}
		System.gc();
	}
	
}

package com.quavivex.bookformats.ceb.resources;

import com.quavivex.bookformats.ceb.blocks.Block;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/** 
 * @description:  表示所有资源的父类
 *  
 */
public abstract class Resource {
	/**id**/
	protected short id;
	/**名字**/
	protected String name;
	/**名字长度**/
	protected short nameLength;
	/**偏移量**/
	protected int offset;
	/**内容 如收字节流**/
	protected InputStream content;
	/**内容长度，未压缩前的长度**/
	protected int contentLength;
	/**是否压缩**/
	protected boolean isCompressed = false;
	/**是否加密**/
	protected boolean isEncryptioned = false;
	/**属于哪一个块**/
	protected Block block;
	/**解密接口**/
	protected DRMDecryInterface decryInterface;
	
	/**
	 * 构造器：表示所有资源的父类
	 * @param block 属于哪一个块
	 * @param id 键
	 */
	public Resource(Block block,short id){
		// The block keeps this resource under the constructor's id. A later id change from
		// readMappingTable or setId does not re-register it.
		this.block = block;
		this.id = id;
		// block must be non-null here.
		this.block.addResource(id, this);
	}
	
	/**
	 * 读取映射表
	 * @param dis
	 * @throws Exception
	 */
	public abstract void readMappingTable(DataInput dis) throws Exception;
	
	/**
	 * 读取该块内的数据内容
	 * @param in
	 * @throws Exception
	 */
	public void readBodyContent(DataInput in) throws Exception{
		// A negative length is always rejected. Only a RandomAccessFile is also checked against
		// the bytes left, so a corrupt length cannot allocate more than the file holds.
		if(contentLength < 0 || (in instanceof RandomAccessFile
				&& contentLength > ((RandomAccessFile)in).length() - ((RandomAccessFile)in).getFilePointer())){
			throw new IOException("Invalid content length: " + contentLength);
		}
		byte[] buf = new byte[contentLength];
		in.readFully(buf);
		// The whole body is buffered in memory. Callers read it through getContent.
		content = new ByteArrayInputStream(buf);
	}
	
	/**
	 * 回收资源
	 */
	public abstract void recycle();
	
	/**
	 * 取id
	 * @return 返回id
	 */
	public short getId(){
		return id;
	}
	
	/**
	 * 设置id
	 * @param id 
	 */
	public void setId(short id){
		this.id = id;
	}
	
	/**
	 * 取名字
	 * @return 返回名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名字
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**是否为 .html .xhtml .smil 文件
	 * @return 返回是否为 .html .xhtml .smil 文件
	 */
	public boolean isSmilOrHtml(){
		// The suffix match is case-sensitive, so ".HTML" does not count.
		return name!=null && !name.equals("") &&
				(name.endsWith(".html") || 
				name.endsWith(".xhtml") || 
				name.endsWith(".smil"));
	}
	/**
	 * 取名字长度
	 * @return 返回名字长度
	 */
	public short getNameLength() {
		return nameLength;
	}


	/**
	 * 取偏移量
	 * @return 返回偏移量
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * 取资源中的数据内容
	 * @return 返回数据内容
	 */
	public InputStream getContent() {
		return content;
	}

	/**
	 * 设置数据内容
	 * @param content 数据内容
	 */
	public void setContent(InputStream content) {
		this.content = content;
	}
	/**
	 * 取数据内容长度
	 * @return 返回数据内容长度
	 */
	public int getContentLength() {
		return contentLength;
	}

	/**
	 * 是否压缩
	 * @return 返回是否压缩
	 */
	public boolean isCompressed() {
		return isCompressed;
	}

	/**
	 * 设置是否压缩
	 * @param isCompressed 是否压缩
	 */
	public void setCompressed(boolean isCompressed) {
		this.isCompressed = isCompressed;
	}
	/*
	 * 取压缩数据流
	 */
	public DataInput getCompressedInputStream(InputStream is) throws IOException{
		// This always returns null here.
		return null;
	}
	
	/**
	 * 是否加密
	 * @return 返回是否加密
	 */
	public boolean isEncryptioned() {
		return isEncryptioned;
	}

	/**
	 * 设置是否加密
	 * @param isEncryptioned 是否加密
	 */
	public void setEncryptioned(boolean isEncryptioned) {
		this.isEncryptioned = isEncryptioned;
	}
	
	/**
	 * 取解密数据流
	 * @param is 原始数据流
	 * @return 返回包含加密数据的数据流
	 * @throws IOException 异常对象
	 */
	public static InputStream getEncryptionedInputStream(InputStream is) throws IOException{
		// The stream is returned unchanged.
		return is;
	}
	
	/**
	 * 取解密数据流
	 * @param is 原始数据流
	 * @return 返回包含加密数据的Data数据流
	 * @throws IOException 异常对象
	 */
	public static DataInputStream getEncryptionedDataInputStream(InputStream is) throws IOException{
		return new DataInputStream(getEncryptionedInputStream(is));
	}
	
	/**
	 * 设置偏移量
	 * @param offset 偏移量
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	 * 取属于哪一个块
	 * @return 返回属于哪一个块
	 */
	public Block getBlock(){
		return this.block;
	}
	
	/**
	 * 设置DRM解密接口
	 * @param decryInterface
	 */
	public void setDRMDecryInterface(DRMDecryInterface decryInterface){
		this.decryInterface = decryInterface;
	}
}

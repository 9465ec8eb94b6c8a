/*
 * Represents one named data entry. readMappingTable decodes its fixed-layout record, registers it
 * in its block under its name, and fixes where its body lies. readBodyContent then either reads
 * the body as raw bytes through the parent class or, for a charged html, xhtml or smil entry in an
 * encrypted file, parses a header, an IV and a payload and hands the last two to the
 * DRMDecryInterface set on the resource. recycle closes the stream that either path leaves in
 * content.
 */
package com.quavivex.bookformats.ceb.resources;

import com.quavivex.bookformats.ceb.blocks.DataBlock;
import com.quavivex.bookformats.ceb.blocks.FileFormatDescBlock;
import com.quavivex.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/** 
 * @description: 数据块信息
 *  
 */

public class DataResource extends Resource {
	/** 是否有DRM保护 **/
	private boolean isCharged = false;
	/** DRM保护ID **/
	private String chargeId;
	private DataBlock mDataBlock;
	public DataResource(DataBlock block, short id) {
		super(block, id);
		mDataBlock = block;
	}

	@Override
	public void readMappingTable(DataInput dis) throws IOException {
		id = FormatTransfer.reverseShort(dis.readShort());
		byte isCompressed = dis.readByte();
		if (isCompressed == 1) {
			setCompressed(true);
		} else {
			setCompressed(false);
		}
		// A single byte between the compressed flag and the charged flag is skipped.
		dis.readByte();
		byte isCharged = dis.readByte();
		// Flag values other than 0 or 1 leave isCharged at its previous value.
		if (isCharged == 1) {
			this.isCharged = true;
		} else if (isCharged == 0) {
			this.isCharged = false;
		}
		
		byte[] charge = new byte[24];
		dis.readFully(charge);
		chargeId = new String(charge);
		// Unlike DataIndexResource, the encryption-layer shift is added whether or not the file is
		// flagged as encrypted.
		int encryptOffset = mDataBlock.plainTextmappingTableLength - mDataBlock.encryptTextmappingTableLength; //加密层偏移量
		offset = encryptOffset + FormatTransfer.reverseInt(dis.readInt());
		contentLength = FormatTransfer.reverseInt(dis.readInt());
		nameLength = FormatTransfer.reverseShort(dis.readShort());
		if (nameLength < 0) {
			throw new IOException("Invalid name length: " + nameLength);
		}
		byte[] name = new byte[nameLength];
		dis.readFully(name);
		this.name = new String(name);
			
		// The constructor already registered this resource by id; this adds a second lookup by its
		// decoded name.
		block.addResource(this.name, this);
	}

	/**
	 * 重写数据获取方法
	 * DataResource数据可能存在DRM
	 */
	@Override
	public void readBodyContent(DataInput in) throws Exception {
		if(FileFormatDescBlock.isEncrypt() && isCharged && isSmilOrHtml()){
			//1.可能有DRM密码
			in.readByte();
			byte contentTypeLen = in.readByte();
			byte contentURILen = in.readByte();
			// The lengths are signed bytes, so a stored value above 127 reads as negative and is
			// rejected here.
			if(contentTypeLen < 0 || contentURILen < 0){
				throw new IOException("Invalid content header length");
			}
			
			byte[] contentTypeBuf = new byte[contentTypeLen];
			in.readFully(contentTypeBuf);
				new String(contentTypeBuf, 0, contentTypeLen, "UTF-8");
			byte[] contentURIBuf = new byte[contentURILen];
			in.readFully(contentURIBuf);
				new String(contentURIBuf, 0, contentURILen, "UTF-8");
			//标记开始读取Headers和DATA值的数据
			RandomAccessFile raf = (RandomAccessFile)in;
			long curFilePointer = raf.getFilePointer();
			// Reads 32 bytes ahead to decode a variable-length number; the second array slot tells
			// how many of those bytes it used, so the pointer is moved past only those before
			// seeking back.
			byte[] headersTemp = new byte[32];
			raf.readFully(headersTemp);
			long[] headerArray = FormatTransfer.uintvarCount(headersTemp);
			long headersLen = headerArray[0];
			int headersLenBufLength = (int)headerArray[1];
			curFilePointer = curFilePointer + headersLenBufLength;
			
			raf.seek(curFilePointer);
			byte[] datasTemp = new byte[32];
			raf.readFully(datasTemp);
			long[] datasArray = FormatTransfer.uintvarCount(datasTemp);
			long datasLen = datasArray[0];
			int datasBufLength = (int)datasArray[1];
			curFilePointer = curFilePointer + datasBufLength;
			
			raf.seek(curFilePointer);
			int ivLength = 16;
			long remaining = raf.length() - curFilePointer;
			// datasLen must cover at least the 16-byte IV, and headers plus data must fit in the
			// bytes left after the two length fields.
			if(headersLen < 0 || datasLen < ivLength
					|| headersLen > Integer.MAX_VALUE || datasLen > Integer.MAX_VALUE
					|| headersLen + datasLen > remaining){
				throw new IOException("Invalid DRM block length");
			}
			byte[] headers = new byte[(int)headersLen];
			in.readFully(headers);
			new String(headers, "UTF-8");
			
			byte[] iv = new byte[ivLength];
			in.readFully(iv);
			
			// The IV counts toward datasLen, so a datasLen of 48 gives 16 IV bytes and 32 payload
			// bytes.
			byte[] datas = new byte[(int)datasLen - ivLength];
			in.readFully(datas);
			if(decryInterface == null){
				throw new Exception("请设置DRM解密接口 DRMDecryInterface");
			}
			// The decryption interface receives the IV and the payload and supplies the stream
			// stored as content.
			content = decryInterface.decryption(iv, datas);			
		}else{
			super.readBodyContent(in);
		}
	}
	public boolean isCharged() {
		return isCharged;
	}

	public void setCharged(boolean isCharged) {
		this.isCharged = isCharged;
	}

	public String getChargeId() {
		return chargeId;
	}
	
	@Override
	public boolean isCompressed() {
		return false;
	}
	@Override
	public boolean isEncryptioned() {
		return false;
	}
	@Override
	public void recycle() {
		// A failed close is ignored and content is still cleared, so a second call does nothing.
		if (content != null) {
			try {
				content.close();
			} catch (IOException e) {
			} finally {
				content = null;
			}
		}
	}
}

/*
 * Holds one data-index record: an id, an offset and a block length, read from the mapping table.
 * When the file-wide encryption flag is set, the stored offset is shifted by the difference
 * between the block's plain and encrypted mapping-table lengths.
 */
package com.quavivex.bookformats.ceb.resources;

import com.quavivex.bookformats.ceb.blocks.DataIndexBlock;
import com.quavivex.bookformats.ceb.blocks.FileFormatDescBlock;
import com.quavivex.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;

/** 
 * @description: 数据索引信息  
 *  
 */
public class DataIndexResource extends Resource{
	/**数据块长度**/
	private int blockLength;

	DataIndexBlock mDataIndexBlock;
	
	public DataIndexResource(DataIndexBlock block, short id) {
		super(block, id);
		mDataIndexBlock = block;
	}
	
	public int getBlockLength() {
		return blockLength;
	}
	public void setBlockLength(int blockLength) {
		this.blockLength = blockLength;
	}

	@Override
	public void readMappingTable(DataInput dis) throws Exception {
		id = FormatTransfer.reverseShort(dis.readShort());
		if(FileFormatDescBlock.isEncrypt()){
			// With a plain table of 100 bytes and an encrypted table of 80, a stored offset of 40
			// becomes 60.
			int encryptOffset = mDataIndexBlock.plainTextmappingTableLength - mDataIndexBlock.encryptTextmappingTableLength; //加密层偏移量
			offset = encryptOffset + FormatTransfer.reverseInt(dis.readInt());
		}else{
			offset = FormatTransfer.reverseInt(dis.readInt());
		}
		blockLength = FormatTransfer.reverseInt(dis.readInt());
	}

	@Override
	public void recycle() {
	}

}

/*
 * Represents one named entry of the meta-information block. readMappingTable decodes its record
 * (id, compressed flag, a skipped byte, offset, content length, name) and registers the entry in
 * its block under its name; the body is read by the parent class.
 */
package com.quavivex.bookformats.ceb.resources;

import com.quavivex.bookformats.ceb.blocks.MetaInfoBlock;
import com.quavivex.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;
import java.io.IOException;

/** 
 * @description:  封面信息和内容信息图片
 *  
 */
public class MetaInfoResource extends Resource {
	public MetaInfoResource(MetaInfoBlock block, short id) {
		super(block, id);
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
		dis.readByte();
		// The stored offset is used as read, with no encryption-layer shift.
		offset = FormatTransfer.reverseInt(dis.readInt());
		contentLength = FormatTransfer.reverseInt(dis.readInt());
		nameLength = FormatTransfer.reverseShort(dis.readShort());
		if (nameLength < 0) {
			throw new IOException("Invalid name length: " + nameLength);
		}
		byte[] name = new byte[nameLength];
		dis.readFully(name);
		this.name = new String(name);
		block.addResource(this.name, this);
	}

	@Override
	public void recycle() {
	}
}

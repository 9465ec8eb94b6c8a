/*
 * Wraps a FileFormatDescBlock as a Resource. There is no mapping table to read and nothing to
 * free, so both overrides are empty.
 */
package com.quavivex.bookformats.ceb.resources;

import com.quavivex.bookformats.ceb.blocks.FileFormatDescBlock;

import java.io.DataInput;

/**
 * 文件格式描述块的资源：内容由 FileFormatDescBlock 自己读取
 */
public class FileFormatDescResource extends Resource {

	public FileFormatDescResource(FileFormatDescBlock block) {
		super(block, (short) 0);
	}

	@Override
	public void readMappingTable(DataInput dis) {
	}

	@Override
	public void recycle() {
	}
}

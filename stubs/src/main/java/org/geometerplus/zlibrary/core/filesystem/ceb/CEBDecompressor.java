// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.filesystem.ceb;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the resource tables of an unencrypted CEB file (little-endian): the meta-info block at
 * 0x84 and the data blocks listed by the data index block, whose position is at 0x28.
 */
public class CEBDecompressor {

	public void DecompressCEBPackage(String path, CebFile cebFile) throws IOException {
		final RandomAccessFile file = new RandomAccessFile(path, "r");
		final byte[] contents = new byte[(int) file.length()];
		try {
			file.readFully(contents);
		} finally {
			file.close();
		}
		final ByteBuffer in = ByteBuffer.wrap(contents).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0x64; i < 0x84; i++) {
			if (contents[i] != 0) {
				throw new IOException("encrypted CEB tables are not supported: " + path);
			}
		}
		final List<Object[]> metaInfo = new ArrayList<Object[]>();
		in.position(0x84);
		final int metaCount = in.getShort();
		in.getShort();
		for (int i = 0; i < metaCount; i++) {
			final int id = in.getShort();
			final int compressed = in.get();
			in.get();
			final int offset = in.getInt();
			final int length = in.getInt();
			metaInfo.add(new Object[] { id, compressed, 0, 0x84 + offset, length, readName(in) });
		}
		final List<Object[]> data = new ArrayList<Object[]>();
		in.position(in.getInt(0x28));
		final int blockCount = in.getShort();
		in.getShort();
		final int[] blockOffsets = new int[blockCount];
		for (int i = 0; i < blockCount; i++) {
			in.getShort();
			blockOffsets[i] = in.getInt();
			in.getInt();
		}
		for (int offset : blockOffsets) {
			in.position(offset);
			final int blockId = in.getShort();
			final int count = in.getShort();
			in.getShort();
			final List<Object[]> entries = new ArrayList<Object[]>();
			for (int i = 0; i < count; i++) {
				final int id = in.getShort();
				final int compressed = in.get();
				in.get();
				final int charged = in.get();
				in.position(in.position() + 24 + 4);
				final int length = in.getInt();
				entries.add(new Object[] { id, compressed, charged, blockId, 0, length, readName(in), charged == 1 ? 1 : 0 });
			}
			int start = in.position();
			for (Object[] entry : entries) {
				entry[4] = start;
				start += (Integer) entry[5];
			}
			data.addAll(entries);
		}
		cebFile.setContents(contents);
		cebFile.setMiFileList(metaInfo);
		cebFile.setDataFileList(data);
	}

	private static String readName(ByteBuffer in) throws IOException {
		final byte[] name = new byte[in.getShort()];
		in.get(name);
		return new String(name, "UTF-8");
	}
}

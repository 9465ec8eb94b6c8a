/*
 * Reads the fixed file header, recording where the data index block starts and copying the raw key
 * into a static array. Every block checks that array through isEncrypt and getAesRawKey. Because
 * the key is static, reading a second header replaces the key for all blocks.
 */
package com.quavivex.bookformats.ceb.blocks;

import com.quavivex.bookformats.ceb.resources.DRMDecryInterface;
import com.quavivex.bookformats.ceb.resources.FileFormatDescResource;
import com.quavivex.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;
import java.io.IOException;
import java.util.Hashtable;

public class FileFormatDescBlock extends Block<FileFormatDescResource>
{
	private FileFormatDescResource res;
	private int dataIndexBlockPos;
	public static int metaInfoPos = 0x84;
	public static byte[] aesRawKey = new byte[32];
	
	public FileFormatDescBlock() throws IOException
	{
		this.res = new FileFormatDescResource(this);
	}
	
	public int getResourcesCount() {
		return 1;
	}
	
	@Override
	public void addResource(Short resId, FileFormatDescResource res) {
		this.res = res;
	}
	
	public Hashtable<Short, FileFormatDescResource> resources() {
		Hashtable<Short, FileFormatDescResource> hash = new Hashtable<Short, FileFormatDescResource>();
		hash.put(res.getId(),res);
		return hash;
	}
 
	/**
	 * Builds a 16-byte key from the first eight input bytes, pairing each with its mirror:
	 * after[0]=before[0], after[1]=before[7], after[2]=before[1], up to after[15]=before[0]. Input
	 * shorter than eight bytes throws.
	 */
	public static byte[] changeBytes(byte[] before){
		byte[] after = new byte[16];
		for (int i = 0; i < 8; i++){
			after[i * 2] = before[i];
			after[i * 2 + 1] = before[7 - i];
		}
		return after;
	}
	
	public static byte[] getAesRawKey() {
		return changeBytes(aesRawKey);
	}
	
	/**
	 * Returns true as soon as any key byte is non-zero.
	 */
	public static boolean isEncrypt(){
		for (byte b:aesRawKey){
			if (b!=0x00){
				return true;
			}
		}		
		return false;
	}
	
	@Override
	public void read(DataInput in) throws IOException {
		// Consumes 40 + 4 + 56 + 32 = 132 bytes in all, which equals metaInfoPos (0x84); the
		// position int is byte-reversed after the big-endian read.
		in.skipBytes(16*2 + 8);
		dataIndexBlockPos = in.readInt();
		dataIndexBlockPos = FormatTransfer.reverseInt(dataIndexBlockPos);
		in.skipBytes(56);
		in.readFully(aesRawKey);
	}
	
	public int getDataIndexBlockPos() {
		return dataIndexBlockPos;
	}

	@Override
	public void addResource(String name, FileFormatDescResource res) {
	}

	@Override
	public FileFormatDescResource getResource(String name) {
		return null;
	}

	@Override
	public FileFormatDescResource getResource(short Id) {
		return null;
	}

	@Override
	public void recycle() {
		
	}

	@Override
	public void read(DataInput in, DRMDecryInterface decryInterface)
			throws Exception {
		
	}	
}

/*
 * Sets the shared contract for the blocks of a CEB book file: each block reads itself from a
 * DataInput, with an optional DRM decryptor, and keeps typed resources found by short id or by
 * name.
 */
package com.quavivex.bookformats.ceb.blocks;

import com.quavivex.bookformats.ceb.resources.DRMDecryInterface;
import com.quavivex.bookformats.ceb.resources.Resource;
import com.quavivex.bookformats.ceb.util.SimpleCrypto;

import java.io.DataInput;
import java.util.Hashtable;

public abstract  class Block<T extends Resource>
{
	Block() {
	}

	abstract public void read(DataInput in) throws Exception;
	abstract public void read( DataInput in, DRMDecryInterface decryInterface) throws Exception;
	abstract public int getResourcesCount();	
	abstract public void addResource(Short resId, T res);	
	abstract public void addResource(String name, T res);
	abstract public T getResource(String name);
	abstract public T getResource(short Id);	
	abstract public Hashtable<Short, T> resources();	
	abstract public void recycle();	
	
	/**
	 * Reads exactly length bytes and AES-decrypts them with the key derived in
	 * FileFormatDescBlock, so that block's read must already have filled the static key; a
	 * negative length fails when the array is allocated.
	 */
	public static byte[] getEncryptionedDataInput(DataInput in , short length)throws Exception
	{
		byte []buf = new byte[length];
		in.readFully(buf);				
		return SimpleCrypto.decryptAES128(FileFormatDescBlock.getAesRawKey(), buf); 						
	}
}

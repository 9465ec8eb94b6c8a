/*
 * Parses the data index: a count and a table length, then one DataIndexResource mapping table per
 * entry, which is decrypted first when the file has a key. Each index entry gets its own new,
 * empty DataBlock, stored in dataBlocksById under the same id. The contents of those data blocks
 * are not read here, so a caller reaches them through blocks() and reads them separately. recycle
 * recycles the data blocks and clears both maps.
 */
package com.quavivex.bookformats.ceb.blocks;

import com.quavivex.bookformats.ceb.resources.DRMDecryInterface;
import com.quavivex.bookformats.ceb.resources.DataIndexResource;
import com.quavivex.bookformats.ceb.util.FormatTransfer;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.util.Hashtable;

public class DataIndexBlock extends Block<DataIndexResource>
{
	private Hashtable<Short, DataIndexResource> dataIndexResourcesById = new Hashtable<Short, DataIndexResource>();
	private Hashtable<Short, DataBlock> dataBlocksById = new Hashtable<Short, DataBlock>();
	public short encryptTextmappingTableLength;
	public short plainTextmappingTableLength;
	
	/**
	 * Returns the live map, so a caller's changes to it affect this block.
	 */
	public Hashtable<Short, DataBlock> blocks() {
		return this.dataBlocksById;
	}	
	
	@Override
	public void addResource(Short resId, DataIndexResource res) {
		this.dataIndexResourcesById.put(resId, res);
	}
	
	public Hashtable<Short, DataIndexResource> resources() {
		return this.dataIndexResourcesById;
	}
	
	public int getResourcesCount() {
		return this.dataIndexResourcesById.size();
	}
	
	
	@Override
	public void read(DataInput in) throws Exception {
		short resourcesCount = in.readShort();
		resourcesCount = FormatTransfer.reverseShort(resourcesCount);	
		plainTextmappingTableLength = in.readShort();
		plainTextmappingTableLength = FormatTransfer.reverseShort(plainTextmappingTableLength);
		if (FileFormatDescBlock.isEncrypt())
		{	
			byte []dataInput = getEncryptionedDataInput(in , plainTextmappingTableLength);
			encryptTextmappingTableLength = (short) dataInput.length;
			DataInput mDataInput = new DataInputStream(new ByteArrayInputStream(dataInput));
			// Ids run from 1 through resourcesCount inclusive, so with three entries the blocks
			// are keyed 1, 2 and 3, whereas DataBlock and MetaInfoBlock count from 0.
			for (short i = 1; i <= resourcesCount; i++) {				
				DataIndexResource dir = new DataIndexResource(this, i);
				dir.readMappingTable(mDataInput);
				DataBlock dataBlock = new DataBlock(dir);
				this.dataBlocksById.put(i, dataBlock);			 
			}		
		}
		else
		{
			for (short i = 1; i <= resourcesCount; i++) {				
				DataIndexResource dir = new DataIndexResource(this,i);
				dir.readMappingTable(in);				
				DataBlock dataBlock = new DataBlock(dir);
				this.dataBlocksById.put(i, dataBlock);
								
			}
		}
		
	}

	@Override
	public void addResource(String name, DataIndexResource res) {
	}

	@Override
	public DataIndexResource getResource(String name) {
		return null;
	}

	@Override
	public DataIndexResource getResource(short Id) {
		return null;
	}
	
	@Override
	public void recycle() {
		if(dataIndexResourcesById != null) {
			// Index resources are only dropped from the map, not recycled, unlike the data blocks
			// below.
			dataIndexResourcesById.clear();
		}
		if(dataBlocksById != null){
			// blocks are stored under Short keys starting at 1
			for(int i = 1; i <= dataBlocksById.size(); i++){
				DataBlock mDataBlock = dataBlocksById.get((short) i);
				if(mDataBlock != null){
						mDataBlock.recycle();
				}
			}			
			dataBlocksById.clear();
		}		
	}

	@Override
	public void read(DataInput in, DRMDecryInterface decryInterface)
			throws Exception {
		
	}	
}

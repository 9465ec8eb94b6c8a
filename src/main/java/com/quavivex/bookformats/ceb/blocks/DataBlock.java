/*
 * Holds the data resources for one data index entry and parses them from the stream. read takes a
 * header of three byte-reversed shorts and then one mapping table per resource. When the file has
 * a key, those tables come from an AES-decrypted copy of the table region; otherwise they come
 * straight from the stream. Each resource body then follows from the raw stream in id order.
 * Resources sit in two maps, by id and by name, and recycle releases both.
 */
package com.quavivex.bookformats.ceb.blocks;

import com.quavivex.bookformats.ceb.resources.DRMDecryInterface;
import com.quavivex.bookformats.ceb.resources.DataIndexResource;
import com.quavivex.bookformats.ceb.resources.DataResource;
import com.quavivex.bookformats.ceb.util.FormatTransfer;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.util.Hashtable;

public class DataBlock extends Block<DataResource>
{
	private Hashtable<Short, DataResource> dataResourcesById = new Hashtable<Short, DataResource>();
	private Hashtable<String, DataResource> dataResourcesByName = new Hashtable<String, DataResource>();
	public short encryptTextmappingTableLength;
	public short plainTextmappingTableLength;
	private DataIndexResource  dataIndexResource;
	
	public DataBlock(DataIndexResource dataIndexResource){
		super();
		this.dataIndexResource = dataIndexResource;
	}	
	
	public int getResourcesCount() {
		return this.dataResourcesById.size();
	}	
	
	/**
	 * Keys the resource by its own id, not by resId; an id of -1000 is first replaced with the
	 * current map size, so with two entries stored the new one gets id 2.
	 */
	public void addResource(Short resId, DataResource res) {		
		if (res.getId() == -1000){
			res.setId((short)dataResourcesById.size());				
		}					
		this.dataResourcesById.put(res.getId(), res);
	}
	
	public Hashtable<Short, DataResource> resources() {
		return this.dataResourcesById;
	}

	@Override
	public void read(DataInput in) throws Exception {
		read(in, null);
	}
	

	@Override
	public void read(DataInput in, DRMDecryInterface decryInterface) throws Exception {
		// Each header short is read big-endian by DataInput and then byte-reversed; blockId is
		// read only to advance the stream and is not kept.
		short blockId = in.readShort();
		blockId = FormatTransfer.reverseShort(blockId);
		short resourcesCount = in.readShort();
		resourcesCount = FormatTransfer.reverseShort(resourcesCount);
		plainTextmappingTableLength = in.readShort();
		plainTextmappingTableLength = FormatTransfer.reverseShort(plainTextmappingTableLength);
		
		if (FileFormatDescBlock.isEncrypt())
		{		
			// Only the mapping tables come from the decrypted buffer;
			// encryptTextmappingTableLength records the decrypted size, while the stream has
			// advanced by plainTextmappingTableLength bytes.
			byte []dataInput = getEncryptionedDataInput(in , plainTextmappingTableLength);
			encryptTextmappingTableLength = (short) dataInput.length;	
			DataInput mDataInput = new DataInputStream(new ByteArrayInputStream(dataInput));
			for (short i = 0; i < resourcesCount; i++) {
				DataResource ds = new DataResource(this, i);
				ds.readMappingTable(mDataInput);				
			}			
		}
		else
		{
			for (short i = 0;i < resourcesCount; i++) {				
				DataResource ds = new DataResource(this, i);
				ds.readMappingTable(in);	
			}
		}
				
		// Bodies come after all mapping tables in the stream, and each is looked up by its
		// creation index. So every DataResource must already be registered under ids 0 to
		// resourcesCount-1, or get returns null and the call throws.
		for (short i = 0;i < resourcesCount; i++) {
			DataResource res = this.dataResourcesById.get(i);
			res.setDRMDecryInterface(decryInterface);
			res.readBodyContent(in);
		}
	}
	
	public DataIndexResource getDataIndexResource() {
		return this.dataIndexResource;
	}

	@Override
	public void addResource(String name, DataResource res) {
		this.dataResourcesByName.put(name, res);
	}

	@Override
	public DataResource getResource(short Id) {
		return this.dataResourcesById.get(Id);
	}

	@Override
	public DataResource getResource(String name) {
		return this.dataResourcesByName.get(name);
	}

	@Override
	public void recycle() {
		if(dataResourcesById != null) {
			for(int i = 0; i < dataResourcesById.size(); i++){
				// keys are Short, so the index must be boxed as a Short
				DataResource mDataResource = dataResourcesById.get((short) i);
				if(mDataResource != null){
					mDataResource.recycle();
				}
			}
			dataResourcesById.clear();
		}
		if(dataResourcesByName != null) {
			for(int i = 0; i < dataResourcesByName.size(); i++){
				DataResource mDataResource = dataResourcesByName.get(i);
				if(mDataResource != null){ 
					mDataResource.recycle();
				}
			}
			dataResourcesByName.clear();
		}
	}
	
}

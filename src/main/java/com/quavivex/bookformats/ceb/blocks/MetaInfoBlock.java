/*
 * Parses the meta-information block: a resource count and a header length, then every resource's
 * mapping table, then every resource's body in the same order. Resources are kept in one map by
 * short id and one by name, and lookups go to those maps. recycle only clears the maps and does
 * not recycle the resources.
 */
package com.quavivex.bookformats.ceb.blocks;

import com.quavivex.bookformats.ceb.resources.DRMDecryInterface;
import com.quavivex.bookformats.ceb.resources.MetaInfoResource;
import com.quavivex.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;
import java.util.Hashtable;

public class MetaInfoBlock extends Block<MetaInfoResource>
{
	
	private short metaInfoIdCount = 0;
	private short datablockIdCount = 1;
	
	private short metaInfoTotalHeaderLength;
	
	private Hashtable<Short, MetaInfoResource> metaInfoResourcesById = new Hashtable<Short, MetaInfoResource>();
	private Hashtable<String, MetaInfoResource> metaInfoResourcesByName = new Hashtable<String, MetaInfoResource>();
	
	public int getResourcesCount() {
		return this.metaInfoResourcesById.size();
	}	
	
	public void addResource(Short resId, MetaInfoResource res) {
		this.metaInfoResourcesById.put(resId, res);
	}
	
	
	public Hashtable<Short, MetaInfoResource> resources() {
		return this.metaInfoResourcesById;
	}
	
	public void read(DataInput in) throws Exception {
		short resourcesCount = in.readShort();
		resourcesCount = FormatTransfer.reverseShort(resourcesCount);
		metaInfoTotalHeaderLength = in.readShort();
		metaInfoTotalHeaderLength = FormatTransfer.reverseShort(metaInfoTotalHeaderLength);	
		// All mapping tables come before all bodies in the stream, so the two passes cannot be
		// merged into one loop.
		for (short i = 0; i < resourcesCount; i++) {			
			MetaInfoResource res = new MetaInfoResource(this, i);
			res.readMappingTable(in);
		}
		// Each body is fetched by the index its resource was created with, which needs each
		// MetaInfoResource to have been added under ids 0 to resourcesCount-1; an unregistered id
		// yields null and the call throws.
		for (short i = 0; i < resourcesCount; i++) {
			MetaInfoResource res = this.metaInfoResourcesById.get(i);
			res.readBodyContent(in);
		}
	}	
	
	@SuppressWarnings("unused")
	private short makeMetaInfoId() {
		return this.metaInfoIdCount++;
	}

	@SuppressWarnings("unused")
	private String makeDatablockId() {
		return this.datablockIdCount++ + "";
	}

	@Override
	public void addResource(String name, MetaInfoResource res) {
		this.metaInfoResourcesByName.put(name, res);
	}
	
	@Override
	public MetaInfoResource getResource(String name) {
		return this.metaInfoResourcesByName.get(name);
	}

	@Override
	public MetaInfoResource getResource(short Id) {
		return this.metaInfoResourcesById.get(Id);
	}

	@Override
	public void recycle() {
		if(metaInfoResourcesById != null){
			metaInfoResourcesById.clear();
		}
		if(metaInfoResourcesByName != null){
			metaInfoResourcesByName.clear();
		}	
		
	}

	@Override
	public void read(DataInput in, DRMDecryInterface decryInterface)
			throws Exception {
		
		
	}
	
}

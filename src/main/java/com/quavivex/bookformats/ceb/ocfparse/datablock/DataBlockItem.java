package com.quavivex.bookformats.ceb.ocfparse.datablock;

/**
 * 资源项
 */
public class DataBlockItem{
	//资源项Id属性
	String id;
	//资源mime类型
	String mimeType;
	//资源路径
	String href;
	//资源块Id
	String blockId;
	//资源所隶属于的包
	String mcpcontentid;
	/**
	 * 资源项
	 * @param id
	 * @param href
	 * @param mimeType
	 */
	DataBlockItem(String id,String href,String mimeType, String blockId,String mcpcontentid){
		// Values are stored as given, null included; package-private, so items are built within
		// this package.
		this.id = id;
		this.mimeType = mimeType;
		this.href = href;
		this.blockId = blockId;
		this.mcpcontentid = mcpcontentid;
	}
	/**
	 * 资源Id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 资源MimeType
	 * @return
	 */
	public String getMimeType() {
		return mimeType;
	}
	/**
	 * 
	 * @return 资源路径
	 */
	public String getPath(){
		// This href is the key DataBlockHandler uses, so lookups by getPath value hit.
		return href;
	}
	/**
	 * 
	 * @return 资源快Id
	 */
	public String getBlockId() {
		return blockId;
	}
	
	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}
	/**
	 * 设置资源所隶属于的包
	 */
	public void setMcpcontentid(String mcpcontentid) {
		this.mcpcontentid = mcpcontentid;
	}
	
	public String getMcpcontentid() {
		return mcpcontentid;
	}
	
}

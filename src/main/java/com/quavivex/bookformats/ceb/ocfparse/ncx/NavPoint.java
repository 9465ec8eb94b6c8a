package com.quavivex.bookformats.ceb.ocfparse.ncx;

import com.quavivex.bookformats.TOCItem;

/**
 * 目录项
 * 
 * 
 */
public class NavPoint extends TOCItem{
	/**
	 * 父结点
	 */
	public NavPoint parent;

	/**
	 * Used by NCXHandler, which fills id, playOrder, label and link through setters.
	 */
	public NavPoint(){
		
	}
	/**
	 * 
	 * @param playOrder
	 */
	public NavPoint(String playOrder) {
		super(playOrder);
	}
	/**
	 * @param id			id属性
	 * @param playOrder		所在位置
	 * @param mcpcontentId	资源包Id
	 * @param navLabel		显示标题
	 * @param contentSrc	链接地址
	 */
	public NavPoint(String id,String playOrder,String mcpcontentId,String navLabel,String contentSrc) {
		super(id,playOrder, navLabel, contentSrc);
	}
	/**
	 * 父结点
	 * 
	 * @return
	 */
	public NavPoint getParent() {
		// Null until setParent is called.
		return parent;
	}
	/**
	 * 父结点
	 * 
	 * @param parent
	 */
	public void setParent(NavPoint parent) {
		this.parent = parent;
	}

}

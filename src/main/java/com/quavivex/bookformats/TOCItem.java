package com.quavivex.bookformats;

/**
 * 目录项：the readers' name for the shared catalog bean, adding the charge check.
 */
public class TOCItem extends logic.hzdracom.reader.bean.TOCItem {

	public TOCItem() {
	}

	public TOCItem(String playOrder) {
		super(playOrder);
	}

	public TOCItem(String id, String playOrder, String navLabel, String contentSrc) {
		super(id, playOrder, navLabel, contentSrc);
	}

	/** 是否需要购买 */
	public boolean needBuy() {
		return getType() == COST_TYPE_PAY;
	}
}

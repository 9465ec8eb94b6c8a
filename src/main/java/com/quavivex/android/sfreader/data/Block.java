/*
 * Holds a recommendation block's title and its list of content entries.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书籍详情中的推荐块
 */
public class Block implements Serializable {
	public String blockName;
	public ArrayList<BlockContent> blockContentList;
}

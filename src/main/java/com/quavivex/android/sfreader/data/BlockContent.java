/*
 * Holds the id and name of one content item in a block.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;

public class BlockContent implements Serializable {
	public String contentID;
	public String contentName;
}

package com.quavivex.android.sfreader.data;

import java.io.Serializable;

/**
 * Serializable because ContentInfo holds one and is itself Serializable.
 */
public class Copyright implements Serializable {
	public String infomation;
	public String publisher;
	public String validity;
	public String isbn;
}

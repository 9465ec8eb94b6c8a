/*
 * Name and number pair whose toString returns only the name, so it returns null when no name is
 * set.
 */
package com.quavivex.android.sfreader.data;

public final class Contact {
	public String name;
	public String number;
	
	@Override
	public String toString() {
		return name;
	}
}

package com.quavivex.android.transfer.util;

/** The folder the uploaded files go to (ending in "/"); the app sets it before the transfer starts. */
public class Constants {

	public static String UPLOAD_DIR;
}

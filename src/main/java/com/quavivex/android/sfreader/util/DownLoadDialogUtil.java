package com.quavivex.android.sfreader.util;

/** The download confirmation's action. */
public class DownLoadDialogUtil {

	public interface IActionDownLoad {
		/** Starts the download; false when it could not start. */
		boolean downLoadAction();
	}
}

package com.quavivex.android.update;

import java.io.Serializable;

/** An offered update and the installed version. */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public final boolean mustUpdate;
	public final String updateMessage;
	public final int updateSize;
	public final String updateURL;
	public final String updateVersion;
	public final String currentVersion;

	public UpdateInfo(boolean mustUpdate, String updateMessage, int updateSize, String updateURL,
			String updateVersion, String currentVersion) {
		this.mustUpdate = mustUpdate;
		this.updateMessage = updateMessage;
		this.updateSize = updateSize;
		this.updateURL = updateURL;
		this.updateVersion = updateVersion;
		this.currentVersion = currentVersion;
	}

	/** True when there is a URL and the offered version is newer than the installed one. */
	public boolean isNewer() {
		if (updateURL == null || updateURL.length() == 0) {
			return false;
		}
		String[] offered = numbers(updateVersion);
		String[] current = numbers(currentVersion);
		for (int i = 0; i < Math.max(offered.length, current.length); i++) {
			long a = i < offered.length ? Long.parseLong(offered[i]) : 0;
			long b = i < current.length ? Long.parseLong(current[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	/** The digit groups of a version such as "v_2_0_5" or "2.0.5". */
	private static String[] numbers(String version) {
		String digits = version == null ? "" : version.replaceAll("[^0-9]+", " ").trim();
		return digits.length() == 0 ? new String[0] : digits.split(" ");
	}
}

// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.util.ZLColor;

public class ColorProfile {
	public static final String DAY = "defaultLight";
	public static final String NIGHT = "defaultDark";

	public final String Name;
	/** Asset path of the page background picture; empty for a plain colour. */
	public final ZLStringOption WallpaperOption;
	public final ZLColor BackgroundColor;
	public final ZLColor RegularTextColor;

	ColorProfile(String name) {
		Name = name;
		WallpaperOption = new ZLStringOption("Colors", name + ":Wallpaper", "");
		BackgroundColor = new ZLColor(NIGHT.equals(name) ? 0x1E1E1E : 0xF5F0E1);
		RegularTextColor = new ZLColor(NIGHT.equals(name) ? 0xA0A0A0 : 0x222222);
	}
}

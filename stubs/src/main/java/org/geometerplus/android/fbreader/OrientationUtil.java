// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;

public abstract class OrientationUtil {
	public static void startActivity(Activity current, Intent intent) {
		current.startActivity(intent);
	}
}

// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ViewUtil {
	public static ImageView findImageView(View container, int id) {
		return (ImageView) container.findViewById(id);
	}

	public static TextView findTextView(View container, int id) {
		return (TextView) container.findViewById(id);
	}
}

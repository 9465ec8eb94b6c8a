// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** A row of controls laid over the reading screen, hidden until shown. */
public class PopupWindow extends LinearLayout {
	public enum Location {
		Bottom, Floating
	}

	private final Activity myActivity;

	public PopupWindow(Activity activity, RelativeLayout root, Location location) {
		super(activity);
		myActivity = activity;
		setOrientation(LinearLayout.HORIZONTAL);
		setVisibility(View.GONE);
		final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(location == Location.Bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.CENTER_VERTICAL);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		root.addView(this, p);
	}

	public Activity getActivity() {
		return myActivity;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}

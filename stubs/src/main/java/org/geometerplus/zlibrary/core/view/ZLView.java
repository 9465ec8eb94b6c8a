// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.view;

public abstract class ZLView {
	public enum PageIndex {
		previous, current, next
	}
}

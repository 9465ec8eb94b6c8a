// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.formats.ceb;

class Reference {
	public final String Title;
	public final String HRef;

	Reference(String title, String href) {
		Title = title;
		HRef = href;
	}
}

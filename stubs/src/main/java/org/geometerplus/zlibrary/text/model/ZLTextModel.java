// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.text.model;

public interface ZLTextModel {
	String getId();

	int getParagraphsNumber();

	String getParagraphText(int index);
}

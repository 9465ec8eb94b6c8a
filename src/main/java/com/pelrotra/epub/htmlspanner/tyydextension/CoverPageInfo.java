package com.pelrotra.epub.htmlspanner.tyydextension;

/**
 * The title and subtitle a chapter's cover page shows.
 */
public class CoverPageInfo {
	public String title;
	public String subTitle;
}

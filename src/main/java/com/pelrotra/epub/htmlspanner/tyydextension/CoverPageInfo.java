package com.pelrotra.epub.htmlspanner.tyydextension;

/**
 * The cover page of a chapter (ChapterSpan); it carries no data of its own yet.
 */
public class CoverPageInfo {
}

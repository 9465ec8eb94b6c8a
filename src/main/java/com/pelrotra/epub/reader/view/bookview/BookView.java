/*
 * Reads an EPUB straight from its zip: container.xml names the OPF file, the OPF gives the
 * manifest, the spine order and the title, and the NCX it names gives the table of contents.
 * showChapter renders one chapter's body as styled text with images from the zip, and places map
 * to and from character offsets through the text layout. openBook must run before the other calls,
 * since spine and zipFile are null until then.
 */
package com.pelrotra.epub.reader.view.bookview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrotra.epub.reader.view.FastBitmapDrawable;

/**
 * Shows one chapter of an EPUB file at a time: the chapters come from the book's spine, the table
 * of contents from its NCX file. Positions are character offsets in the chapter.
 */
public class BookView extends ScrollView {

	/** The chapters in reading order and the one shown. */
	public static class Spine {
		private final List<String> hrefs = new ArrayList<String>();
		private int position;

		public String getCurrentHref() {
			// position stays in range because showChapter clamps the index before setting it.
			return hrefs.get(position);
		}

		public int getPosition() {
			return position;
		}

		public int size() {
			return hrefs.size();
		}
	}

	/** An entry of the table of contents: its title and the chapter it points to. */
	public static class TocEntry {
		public final String title;
		public final String href;

		TocEntry(String title, String href) {
			this.title = title;
			this.href = href;
		}
	}

	private final TextView textView;
	private ZipFile zipFile;
	private String opfDir = "";
	private Spine spine;
	private final List<TocEntry> toc = new ArrayList<TocEntry>();
	private String title;

	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		textView.setPadding(24, 24, 24, 24);
		addView(textView);
	}

	/** Opens the EPUB file and shows the given chapter at the given character offset. */
	public void openBook(String fileName, int index, int position) throws IOException {
		zipFile = new ZipFile(fileName);
		String opfPath = attribute(readEntry("META-INF/container.xml"), "rootfile", "full-path");
		// The OPF's folder with its trailing slash, e.g. "OEBPS/content.opf" gives "OEBPS/";
		// manifest hrefs are relative to it.
		opfDir = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
		String opf = readEntry(opfPath);
		Map<String, String> manifest = new HashMap<String, String>();
		spine = new Spine();
		title = null;
		String tocId = null;
		XmlPullParser parser = parser(opf);
		for (int e = eventType(parser); e != XmlPullParser.END_DOCUMENT; e = next(parser)) {
			if (e != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = parser.getName();
			if ("item".equals(tag)) {
				// Each itemref is looked up when it is read, so manifest items must come before
				// the spine in the file.
				manifest.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
			} else if ("spine".equals(tag)) {
				tocId = parser.getAttributeValue(null, "toc");
			} else if ("itemref".equals(tag)) {
				spine.hrefs.add(manifest.get(parser.getAttributeValue(null, "idref")));
			} else if ("title".equals(tag) && title == null) {
				title = text(parser);
			}
		}
		toc.clear();
		// Without a toc attribute or a matching item the contents list stays empty.
		if (tocId != null && manifest.get(tocId) != null) {
			readToc(readEntry(opfDir + manifest.get(tocId)));
		}
		showChapter(index, position);
	}

	private void readToc(String ncx) {
		XmlPullParser parser = parser(ncx);
		String label = null;
		for (int e = eventType(parser); e != XmlPullParser.END_DOCUMENT; e = next(parser)) {
			if (e != XmlPullParser.START_TAG) {
				continue;
			}
			if ("text".equals(parser.getName())) {
				label = text(parser);
			} else if ("content".equals(parser.getName()) && label != null) {
				toc.add(new TocEntry(label, stripAnchor(parser.getAttributeValue(null, "src"))));
				label = null;
			}
		}
	}

	/** Shows chapter index of the spine, scrolled to the character offset position. */
	public void showChapter(int index, final int position) throws IOException {
		// An out-of-range index falls back to the first chapter: index 5 in a 3-chapter book shows
		// chapter 0.
		if (index < 0 || index >= spine.size()) {
			index = 0;
		}
		spine.position = index;
		final String href = spine.getCurrentHref();
		String html = readEntry(opfDir + href);
		// (?is) makes the match case-insensitive and lets . cross lines; without a body match the
		// whole file is rendered.
		Matcher body = Pattern.compile("(?is)<body[^>]*>(.*)</body>").matcher(html);
		final String chapterDir = href.contains("/") ? href.substring(0, href.lastIndexOf('/') + 1) : "";
		textView.setText(Html.fromHtml(body.find() ? body.group(1) : html, new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				// Sources resolve against the chapter's folder: "OEBPS/" + "text/" +
				// "../img/a.png" normalizes to "OEBPS/img/a.png".
				return loadImage(opfDir + chapterDir + source);
			}
		}, null));
		scrollTo(0, 0);
		if (position > 0) {
			// The layout exists only after the next pass, so the scroll to the offset is posted;
			// scrollTo(0, 0) first drops the previous chapter's scroll.
			post(new Runnable() {
				public void run() {
					scrollToOffset(position);
				}
			});
		}
	}

	/** Shows the chapter of the given href (an anchor after '#' is ignored). */
	public boolean navigateTo(String href) throws IOException {
		int index = spine.hrefs.indexOf(stripAnchor(href));
		if (index < 0) {
			return false;
		}
		showChapter(index, 0);
		return true;
	}

	/** Searches from the current chapter on and shows the first match; false if there is none. */
	public boolean search(String query) throws IOException {
		if (query == null || query.length() == 0) {
			return false;
		}
		int startIndex = spine.position;
		// Taken before other chapters replace the text, so a failed search can restore the exact
		// place.
		int startOffset = getProgressPosition();
		for (int i = spine.position; i < spine.size(); i++) {
			if (i != spine.position) {
				showChapter(i, 0);
			}
			// Each chapter is searched from its start, the current one too, so a match above the
			// current place is also found.
			final int found = textView.getText().toString().indexOf(query);
			if (found >= 0) {
				post(new Runnable() {
					public void run() {
						scrollToOffset(found);
					}
				});
				return true;
			}
		}
		// On no match the reader goes back to the chapter and offset it started from.
		if (spine.position != startIndex) {
			showChapter(startIndex, startOffset);
		}
		return false;
	}

	private void scrollToOffset(int offset) {
		Layout layout = textView.getLayout();
		if (layout != null) {
			// The offset is capped at the text length; with no layout yet nothing scrolls.
			scrollTo(0, layout.getLineTop(layout.getLineForOffset(Math.min(offset, textView.length()))));
		}
	}

	/** The character offset of the first line shown. */
	public int getProgressPosition() {
		Layout layout = textView.getLayout();
		// The offset where the line at the scroll top starts; 0 before layout.
		return layout == null ? 0 : layout.getLineStart(layout.getLineForVertical(getScrollY()));
	}

	public Spine getSpine() {
		return spine;
	}

	public List<TocEntry> getTableOfContents() {
		return toc;
	}

	public String getTitle() {
		return title;
	}

	public CharSequence getText() {
		return textView.getText();
	}

	public void setTextSize(int size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setLineSpacing(int extra) {
		// extra is added in pixels, with a multiplier of 1.
		textView.setLineSpacing(extra, 1f);
	}

	public void setTypeface(Typeface typeface) {
		textView.setTypeface(typeface);
	}

	public void releaseResources() {
		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			zipFile = null;
		}
	}

	private Drawable loadImage(String path) {
		try {
			byte[] data = readBytes(path);
			// A missing entry or undecodable data gives null, for which Html.fromHtml draws its
			// default image.
			Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap == null ? null : new FastBitmapDrawable(bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	private String readEntry(String path) throws IOException {
		byte[] data = readBytes(path);
		if (data == null) {
			// Missing entries become IOExceptions here, so openBook and showChapter fail, while
			// images go through readBytes and just come out empty.
			throw new IOException("missing entry " + path);
		}
		return new String(data, "UTF-8");
	}

	private byte[] readBytes(String path) throws IOException {
		ZipEntry entry = zipFile.getEntry(normalize(path));
		if (entry == null) {
			return null;
		}
		InputStream in = zipFile.getInputStream(entry);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Resolves "../" parts of a path inside the zip. */
	private static String normalize(String path) {
		List<String> parts = new ArrayList<String>();
		// e.g. "OEBPS/text/../img/./a.png" gives "OEBPS/img/a.png"; a ".." at the root and empty
		// parts from "//" are dropped.
		for (String p : path.split("/")) {
			if ("..".equals(p)) {
				if (!parts.isEmpty()) {
					parts.remove(parts.size() - 1);
				}
			} else if (p.length() > 0 && !".".equals(p)) {
				parts.add(p);
			}
		}
		return android.text.TextUtils.join("/", parts);
	}

	private static String stripAnchor(String href) {
		// e.g. "ch1.html#s2" gives "ch1.html"; null and hrefs without an anchor come back
		// unchanged.
		return href == null || href.indexOf('#') < 0 ? href : href.substring(0, href.indexOf('#'));
	}

	private static XmlPullParser parser(String xml) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new StringReader(xml));
			return parser;
		} catch (Exception e) {
			// Setup failures become unchecked exceptions, so callers need no catch.
			throw new IllegalArgumentException(e);
		}
	}

	private static int eventType(XmlPullParser parser) {
		try {
			return parser.getEventType();
		} catch (Exception e) {
			// Parse errors count as end of document, so the loops stop there instead of throwing;
			// next does the same, and text gives null.
			return XmlPullParser.END_DOCUMENT;
		}
	}

	private static String text(XmlPullParser parser) {
		try {
			return parser.nextText();
		} catch (Exception e) {
			return null;
		}
	}

	private static int next(XmlPullParser parser) {
		try {
			return parser.next();
		} catch (Exception e) {
			return XmlPullParser.END_DOCUMENT;
		}
	}

	private static String attribute(String xml, String tag, String name) throws IOException {
		XmlPullParser parser = parser(xml);
		for (int e = eventType(parser); e != XmlPullParser.END_DOCUMENT; e = next(parser)) {
			if (e == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
				// Returns the attribute of the first matching tag, or null if it lacks one; no
				// such tag throws IOException.
				return parser.getAttributeValue(null, name);
			}
		}
		throw new IOException("no " + tag + " in container.xml");
	}
}

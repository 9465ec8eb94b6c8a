// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.formats.xhtml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.geometerplus.fbreader.bookmodel.BookReader;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/**
 * Reads the text of an (X)HTML file into paragraphs: block tags, br and title start a new one;
 * head, script and style are skipped; entities are decoded.
 */
public class XHTMLReader {
	private final BookReader myModelReader;
	private final Map<String, String> myFileNumbers;

	public XHTMLReader(BookReader modelReader, Map<String, String> fileNumbers) {
		myModelReader = modelReader;
		myFileNumbers = fileNumbers;
	}

	public final String getFileAlias(String fileName) {
		String alias = myFileNumbers.get(fileName);
		if (alias == null) {
			alias = String.valueOf(myFileNumbers.size());
			myFileNumbers.put(fileName, alias);
		}
		return alias;
	}

	public boolean readFile(ZLFile file, String referencePrefix) throws IOException {
		final InputStream stream = file.getInputStream();
		if (stream == null) {
			throw new IOException("no such entry: " + file.getPath());
		}
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			final byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			stream.close();
		}
		readText(bytes.toString("UTF-8"));
		return true;
	}

	/**
	 * This stub strips tags by hand, so it drops the images, hyperlinks, labels and styles that
	 * FBReader's XML-based reader adds, and keeps only paragraph text.
	 */
	private void readText(String html) {
		final StringBuilder text = new StringBuilder();
		int skipDepth = 0;
		int i = 0;
		while (i < html.length()) {
			final char c = html.charAt(i);
			if (c == '<') {
				int end = html.indexOf('>', i);
				if (end < 0) {
					end = html.length() - 1;
				}
				String tag = html.substring(i + 1, end).trim().toLowerCase();
				i = end + 1;
				if (tag.startsWith("!") || tag.startsWith("?")) {
					continue;
				}
				final boolean closing = tag.startsWith("/");
				tag = tag.replaceFirst("^/", "").split("[\\s/]", 2)[0];
				if (tag.equals("head") || tag.equals("script") || tag.equals("style")) {
					skipDepth += closing ? -1 : 1;
					continue;
				}
				if (tag.matches("p|div|br|title|h[1-6]|li|tr|blockquote|body")) {
					flush(text);
				}
			} else if (c == '&') {
				final int end = html.indexOf(';', i);
				if (end > i && end - i < 10) {
					if (skipDepth <= 0) {
						text.append(decodeEntity(html.substring(i + 1, end)));
					}
					i = end + 1;
				} else {
					if (skipDepth <= 0) {
						text.append(c);
					}
					i++;
				}
			} else {
				if (skipDepth <= 0) {
					text.append(Character.isWhitespace(c) ? ' ' : c);
				}
				i++;
			}
		}
		flush(text);
	}

	private void flush(StringBuilder text) {
		final String paragraph = text.toString().replaceAll(" {2,}", " ").trim();
		text.setLength(0);
		if (paragraph.length() > 0) {
			myModelReader.beginParagraph();
			final char[] data = paragraph.toCharArray();
			myModelReader.addData(data, 0, data.length);
			myModelReader.endParagraph();
		}
	}

	/**
	 * Only six named entities and numeric ones are known here, and any other name decodes to an
	 * empty string. FBReader instead loads the full XHTML entity set.
	 */
	private static String decodeEntity(String name) {
		if (name.startsWith("#")) {
			try {
				final int code = name.startsWith("#x") ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
				return new String(Character.toChars(code));
			} catch (IllegalArgumentException e) {
				return "";
			}
		}
		if (name.equals("amp")) return "&";
		if (name.equals("lt")) return "<";
		if (name.equals("gt")) return ">";
		if (name.equals("quot")) return "\"";
		if (name.equals("apos")) return "'";
		if (name.equals("nbsp")) return " ";
		return "";
	}
}

/*
 * Writes sample books to temporary files and reads them back through TXTPlugin, UMDPlugin and
 * CEBPlugin; open sets the file names and calls init before any reads. umd and ceb build the
 * binary files in memory from a title, chapter names and chapter texts, with le writing
 * little-endian fields, and they are public so the reader tests can reuse them. CEB tests read the
 * TOC before reading chapter content.
 */
package com.quavivex.bookformats;

import static org.junit.Assert.assertEquals;

import com.quavivex.bookformats.ceb.CEBPlugin;
import com.quavivex.bookformats.ceb.resources.ChangeStringInterface;
import com.quavivex.bookformats.txt.TXTPlugin;
import com.quavivex.bookformats.umd.UMDPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.Deflater;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A GBK TXT and a UMD file made here, read through the tree's format plugins; makers of UMD and CEB files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookFormatsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The newlines inside the texts are never part of the content the plugins return, so expected
	 * strings drop them.
	 */
	public static final String TEXT1 = "第一章 山中\n清晨的雾气笼罩着整座山谷，远处传来了钟声。";
	public static final String TEXT2 = "第二章 河边\n少年沿着河岸一直走到了黄昏。";

	/**
	 * The name without extension is cut at the last dot in the path, so a path with no dot makes
	 * substring throw.
	 */
	private FormatPlugin open(FormatPlugin p, File f) {
		p.setFileName(f.getPath());
		String n = f.getPath();
		p.setFileNameWithoutExtension(n.substring(0, n.lastIndexOf('.')));
		p.init();
		return p;
	}

	private static String text(FormatPlugin p, int chapter) throws Exception {
		return p.getChapterContent(chapter).content.toString();
	}

	private File write(String name, byte[] b) throws Exception {
		File f = tmp.newFile(name);
		FileOutputStream os = new FileOutputStream(f);
		os.write(b);
		os.close();
		return f;
	}

	@Test
	public void txtInGbkIsDetectedAndDecoded() throws Exception {
		// Chapters are joined with CRLF and encoded as GBK; the plugin returns everything as
		// chapter 0 with no line breaks.
		FormatPlugin p = open(new TXTPlugin(), write("book.txt", (TEXT1 + "\r\n" + TEXT2).getBytes("GBK")));
		assertEquals((TEXT1 + TEXT2).replace("\n", ""), text(p, 0));
	}

	@Test
	public void umdChaptersInOneBlock() throws Exception {
		// Both chapters go into one compressed block; the second begins at byte 56, because TEXT1
		// is 28 UTF-16 characters.
		File f = write("book.umd", umd("山谷", "作者", new String[] { "第一章", "第二章" }, new String[] { TEXT1, TEXT2 }));
		FormatPlugin p = open(new UMDPlugin(), f);
		assertEquals("第二章", p.getTocItems().get(1).getNavLabel());
		// the second chapter starts inside the block, not at its start
		assertEquals(TEXT2.replace("\n", ""), text(p, 1));
	}

	@Test
	public void umdWithLongTitleAndChapterNameOpens() throws Exception {
		String title = "山谷里的钟声与少年沿着河岸一直走到黄昏的故事，以及那些在清晨的雾气中慢慢醒来的村庄和它们的一百个春天与秋天的回忆录（修订版·上卷）";
		String chapter = "第一章 清晨的雾气笼罩着整座山谷，远处传来了钟声，少年推开木门，沿着河岸一直走到了黄昏，才想起那封一直没有寄出的旧信和信里写下的话";
		File f = write("long.umd", umd(title, "作者", new String[] { chapter, "第二章" }, new String[] { TEXT1, TEXT2 }));
		FormatPlugin p = open(new UMDPlugin(), f);
		// The title is about 60 characters, about 120 UTF-16 bytes, which still fits the one-byte
		// length of a UMD section.
		assertEquals(title, p.getBookMetaInfo().bookTitle);
		assertEquals(chapter, p.getTocItems().get(0).getNavLabel());
	}

	@Test
	public void cebParagraphsGoThroughTheStringConverter() throws Exception {
		FormatPlugin p = new CEBPlugin();
		p.setChangeStringInterface(new ChangeStringInterface() {
			@Override
			public String changeString(String str) {
				// Null passes through; swapping 钟声 shows whether paragraph text went through the
				// converter.
				return str == null ? null : str.replace("钟声", "鐘聲");
			}
		});
		open(p, write("book.ceb", ceb("山谷", new String[] { "第一章", "第二章" }, new String[] { TEXT1, TEXT2 })));
		p.getTocItems();
		assertEquals(TEXT1.replace("\n", "").replace("钟声", "鐘聲"), text(p, 0));
	}

	@Test
	public void cebParagraphKeepsItsTextAroundAnInlineElement() throws Exception {
		FormatPlugin p = open(new CEBPlugin(), write("inline.ceb", ceb("山谷", new String[] { "第一章" }, new String[] { "one <b>two</b> three" })));
		p.getTocItems();
		// The inline b element's text must join the text around it with its spaces kept.
		assertEquals("one two three", text(p, 0));
	}

	@Test
	public void cebChaptersAtBookmarksOfOneFileGetOnlyTheirSection() throws Exception {
		// Both TOC entries point into c1.html at different anchors, and each line becomes its own
		// paragraph.
		String marked = "<a name=\"bookmark1\" />一节\n<a name=\"bookmark2\" />二节";
		FormatPlugin p = open(new CEBPlugin(), write("marks.ceb", ceb("山谷", new String[] { "第一节", "第二节" },
				new String[] { marked, "" }, new String[] { "c1.html#bookmark1", "c1.html#bookmark2" })));
		p.getTocItems();
		// Each chapter must stop at the next bookmark rather than take the whole file.
		assertEquals("一节", text(p, 0));
		assertEquals("二节", text(p, 1));
	}

	// ---- file builders (little-endian) ----
	static void le(ByteArrayOutputStream o, long v, int n) {
		// Writes the low n bytes of v, least significant first; le(o, 0x1001, 4) writes 01 10 00
		// 00.
		for (int i = 0; i < n; i++)
			o.write((int) (v >> (8 * i)));
	}

	/**
	 * UTF-16LE without a byte-order mark, two bytes per character for these texts.
	 */
	static byte[] u16(String s) throws Exception {
		return s.getBytes("UTF-16LE");
	}

	/**
	 * Chapter offsets are byte positions in the joined UTF-16 body, so texts TEXT1 and TEXT2 give
	 * offsets 0 and 56.
	 */
	public static byte[] umd(String title, String author, String[] names, String[] texts) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream(), body = new ByteArrayOutputStream();
		int[] offs = new int[texts.length];
		for (int i = 0; i < texts.length; i++) {
			offs[i] = body.size();
			body.write(u16(texts[i]));
		}
		// A fixed four-byte header value comes first.
		le(o, 0xde9a9b89L, 4);
		section(o, 1, new byte[] { 1, 0, 0 });
		// Sections 2 and 3 carry the title and author as UTF-16LE.
		section(o, 2, u16(title));
		section(o, 3, u16(author));
		ByteArrayOutputStream len = new ByteArrayOutputStream();
		le(len, body.size(), 4);
		// Section 0x0b holds the body's uncompressed byte length.
		section(o, 0x0b, len.toByteArray());
		ByteArrayOutputStream chk = new ByteArrayOutputStream();
		le(chk, 0x1001, 4);
		// Section 0x83 names the value 0x1001, and the additional block with that same flag
		// carries the chapter offsets.
		section(o, 0x83, chk.toByteArray());
		ByteArrayOutputStream off = new ByteArrayOutputStream();
		for (int x : offs)
			le(off, x, 4);
		additional(o, 0x1001, off.toByteArray());
		chk.reset();
		le(chk, 0x1002, 4);
		// Section 0x84 likewise points at the 0x1002 block of chapter names.
		section(o, 0x84, chk.toByteArray());
		ByteArrayOutputStream tn = new ByteArrayOutputStream();
		for (String n : names) {
			// Each name is stored as a one-byte length then its UTF-16 bytes; write(int) keeps
			// only the low 8 bits, so names over 255 bytes wrap.
			tn.write(u16(n).length);
			tn.write(u16(n));
		}
		additional(o, 0x1002, tn.toByteArray());
		Deflater d = new Deflater();
		d.setInput(body.toByteArray());
		d.finish();
		byte[] z = new byte[65536];
		int zn = d.deflate(z);
		// A single deflate call into a 64 KiB buffer puts the whole body in one 0x2001 block,
		// which is why every chapter shares it.
		additional(o, 0x2001, java.util.Arrays.copyOf(z, zn));
		return o.toByteArray();
	}

	/**
	 * The header is '#', a two-byte type, a zero byte and a one-byte length that counts these 5
	 * bytes too; the title 山谷 gives 5 plus 4, so 9.
	 */
	static void section(ByteArrayOutputStream o, int type, byte[] payload) throws Exception {
		o.write('#');
		le(o, type, 2);
		o.write(0);
		o.write(5 + payload.length);
		o.write(payload);
	}

	/**
	 * The header is '$', a four-byte flag and a four-byte length that counts these 9 bytes too.
	 */
	static void additional(ByteArrayOutputStream o, long flag, byte[] payload) throws Exception {
		o.write('$');
		le(o, flag, 4);
		le(o, 9 + payload.length, 4);
		o.write(payload);
	}

	public static byte[] ceb(String title, String[] names, String[] texts) throws Exception {
		return ceb(title, names, texts, null);
	}

	/** srcs, if given, are the TOC entries' content sources in place of each chapter's own file. */
	public static byte[] ceb(String title, String[] names, String[] texts, String[] srcs) throws Exception {
		// Chapter i is stored as c(i+1).html, listed in the NCX as a navPoint and in the datablock
		// as an item of block 1.
		StringBuilder ncx = new StringBuilder("<ncx><navMap>"), db = new StringBuilder("<datablock>");
		String[] files = new String[texts.length];
		byte[][] bodies = new byte[texts.length][];
		for (int i = 0; i < texts.length; i++) {
			files[i] = "c" + (i + 1) + ".html";
			ncx.append("<navPoint id=\"n" + i + "\" playOrder=\"" + (i + 1) + "\"><navLabel><text>" + names[i]
					+ "</text></navLabel><content src=\"" + (srcs == null ? files[i] : srcs[i]) + "\"/></navPoint>");
			db.append("<item id=\"i" + i + "\" href=\"" + files[i] + "\" media-type=\"application/xhtml+xml\" blockid=\"1\"/>");
			StringBuilder h = new StringBuilder("<html><body><title>" + names[i] + "</title>");
			// Each line of the chapter text becomes one p element, after a title element holding
			// the chapter name.
			for (String line : texts[i].split("\n"))
				h.append("<p>").append(line).append("</p>");
			bodies[i] = h.append("</body></html>").toString().getBytes("UTF-8");
		}
		String opf = "<package><metadata><bookid>1</bookid><bookname>" + title
				+ "</bookname><author>作者</author><type>流式</type></metadata></package>";
		byte[] meta = table(new String[] { "book.opf", "book.ncx", "datablock.xml" },
				new byte[][] { opf.getBytes("UTF-8"), ncx.append("</navMap></ncx>").toString().getBytes("UTF-8"),
						db.append("</datablock>").toString().getBytes("UTF-8") }, false);
		byte[] data = table(files, bodies, true);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// 40 zero bytes, the 4-byte index position and 88 zero bytes come to 132, or 0x84, so meta
		// starts at 0x84 and the data index starts right after it.
		int indexPos = 0x84 + meta.length;
		o.write(new byte[40]);
		le(o, indexPos, 4);
		o.write(new byte[56 + 32]);
		o.write(meta);
		le(o, 1, 2); // data index: one block
		le(o, 10, 2);
		le(o, 1, 2);
		// The data index itself is 14 bytes, so the data starts at indexPos plus 14; this field
		// holds that offset and the next one its length.
		le(o, indexPos + 14, 4);
		le(o, data.length, 4);
		o.write(data);
		return o.toByteArray();
	}

	/** A resource table then the bodies; data-block tables carry the block header and charge fields. */
	static byte[] table(String[] names, byte[][] bodies, boolean dataBlock) throws Exception {
		ByteArrayOutputStream t = new ByteArrayOutputStream();
		// The table header is a two-byte count and a two-byte table size, plus a leading two-byte
		// field for data blocks.
		int head = (dataBlock ? 6 : 4);
		for (String n : names)
			head += (dataBlock ? 39 : 14) + n.length();
		// Each entry takes 14 bytes plus the name, or 39 plus the name in a data block, so the
		// three meta names give 4 plus 22, 22 and 27, putting the first body at offset 75.
		int off = head;
		for (int i = 0; i < names.length; i++) {
			le(t, i, 2);
			t.write(0);
			t.write(0);
			if (dataBlock) {
				t.write(0);
				t.write(new byte[24]);
			}
			// Offsets count from the start of this table, and each body follows the previous one.
			le(t, off, 4);
			le(t, bodies[i].length, 4);
			// The name length counts characters, which equals the US-ASCII byte count only for
			// ASCII names.
			le(t, names[i].length(), 2);
			t.write(names[i].getBytes("US-ASCII"));
			off += bodies[i].length;
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		if (dataBlock)
			le(o, 1, 2);
		le(o, names.length, 2);
		le(o, t.size(), 2);
		o.write(t.toByteArray());
		for (byte[] b : bodies)
			o.write(b);
		return o.toByteArray();
	}
}

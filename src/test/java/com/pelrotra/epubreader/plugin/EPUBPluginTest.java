/*
 * Builds a small EPUB zip in a temporary folder and checks that EPUBPlugin, given only the file
 * path, reads the title, the first of two creators and the cover bytes from it. The cover is
 * reached through a chain of links: container.xml points at OEBPS/content.opf, whose cover meta
 * names the manifest item id, whose href is resolved against the OPF's folder to
 * OEBPS/images/cover.png. If any link in that chain breaks, the cover stream cannot be found.
 */
package com.pelrotra.epubreader.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quavivex.bookformats.BookMetaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An EPUB made here, read through EPUBPlugin: title, first author and cover. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EPUBPluginTest {
    /**
     * TemporaryFolder creates the folder before each test and deletes it, and the EPUB in it,
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bytes stored as the cover entry; the test reads back exactly this many bytes and compares
     * them one by one.
     */
    private static final byte[] COVER = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @Test
    public void readsTitleAuthorAndCover() throws Exception {
        File f = tmp.newFile("book.epub");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
        // The mimetype entry is written first, as EPUB's container rules place it at the start of
        // the archive.
        put(zip, "mimetype", "application/epub+zip".getBytes("UTF-8"));
        put(zip, "META-INF/container.xml", ("<?xml version=\"1.0\"?><container version=\"1.0\""
                + " xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                + "</rootfiles></container>").getBytes("UTF-8"));
        put(zip, "OEBPS/content.opf", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<dc:title>山间小记</dc:title><dc:creator>Wang Xiaoming</dc:creator><dc:creator>Li Si</dc:creator>"
                + "<meta name=\"cover\" content=\"cover-img\"/></metadata>"
                + "<manifest><item id=\"cover-img\" href=\"images/cover.png\" media-type=\"image/png\"/></manifest>"
                + "</package>").getBytes("UTF-8"));
        put(zip, "OEBPS/images/cover.png", COVER);
        // Closing writes the zip's central directory; without it the file cannot be opened as a
        // zip.
        zip.close();

        EPUBPlugin plugin = new EPUBPlugin();
        // The plugin reads from the path set here, so setFileName must come before getBookMetaInfo
        // and the cover stream.
        plugin.setFileName(f.getPath());
        BookMetaInfo info = plugin.getBookMetaInfo();

        assertEquals("山间小记", info.getBookTitle());
        // Two creators are listed and only the first is expected as the author.
        assertEquals("Wang Xiaoming", info.getAuthor());
        InputStream in = plugin.getBookCoverImageStream();
        byte[] cover = new byte[COVER.length];
        // A single read is expected to fill the whole buffer; a shorter read returns a smaller
        // count and fails here.
        assertEquals(COVER.length, in.read(cover));
        in.close();
        assertArrayEquals(COVER, cover);
    }

    /**
     * Adds one entry; closeEntry finishes its data before the next entry is started.
     */
    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}

// Stand-in for the remote file hosts: images, book files (toc.ncx, chapter html and texts, .ceb), audio
// chapters, cloud-read pages and uploaded head images, under /files/, with byte ranges.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Req;
import stubs.server.Store.Book;

class FileHost {
	static final int AUDIO_SECONDS = 3;

	static Reply serve(Req q, String rel) throws IOException {
		Store st = StubServer.store;
		String[] p = rel.split("/");
		byte[] data = null;
		String type = "application/octet-stream";
		if (rel.contains("..")) return StubServer.notFound();
		if (p[0].equals("img") || p[0].equals("ceb") || p[0].equals("fonts") || rel.equals("update.apk")) {
			File f = new File(st.dir, rel);
			if (f.isFile()) data = StubServer.readFile(f);
			if (p[0].equals("img")) type = "image/png";
		} else if (p[0].equals("books") && p.length == 3 && st.books.containsKey(p[1])) {
			Book b = st.books.get(p[1]);
			boolean toc = p[2].equals("toc.ncx");
			if (!toc && !st.canRead(b, b.chapterIndex(p[2].replaceAll("\\D.*", "")))) return StubServer.notFound();
			data = StubServer.readFile(new File(st.dir, rel));
			type = toc ? "application/x-dtbncx+xml" : "text/html;charset=UTF-8";
		} else if (p[0].equals("audio") && p.length == 3 && st.books.containsKey(p[1])) {
			Book b = st.books.get(p[1]);
			if (st.canRead(b, b.chapterIndex(p[2].replace(".wav", "")))) data = wav(AUDIO_SECONDS);
			type = "audio/wav";
		} else if (p[0].equals("cloud")) {
			data = StubServer.readFile(new File(st.dir, "img/page.png"));
			type = "image/png";
		} else if (p[0].equals("upload") && p.length == 2) {
			data = st.uploads.get(p[1]);
			type = "image/jpeg";
		}
		if (data == null) return StubServer.notFound();
		String range = q.header("Range");
		if (!range.startsWith("bytes=")) return new Reply(type, data).h("Accept-Ranges", "bytes");
		String[] r = range.substring(6).split("-", -1);
		// A suffix range such as bytes=-500 is read here as bytes 0 to 500, unlike HTTP, where it
		// asks for the last 500 bytes.
		int from = r[0].isEmpty() ? 0 : Integer.parseInt(r[0].trim());
		int to = r.length > 1 && !r[1].trim().isEmpty() ? Math.min(Integer.parseInt(r[1].trim()), data.length - 1) : data.length - 1;
		if (from >= data.length || from > to) {
			Reply bad = new Reply(type, new byte[0]).h("Content-Range", "bytes */" + data.length);
			bad.status = 416;
			return bad;
		}
		byte[] part = java.util.Arrays.copyOfRange(data, from, to + 1);
		Reply out = new Reply(type, part).h("Content-Range", "bytes " + from + "-" + to + "/" + data.length).h("Accept-Ranges", "bytes");
		out.status = 206;
		return out;
	}

	static long size(String rel) {
		return new File(StubServer.store.dir, rel).length();
	}

	static String text(File dir, String rel) {
		try {
			return new String(StubServer.readFile(new File(dir, rel)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new StubServer.Fail(2013, "内容文件缺失");
		}
	}

	/** A silent 8 kHz 8-bit mono WAV of the given length. */
	static byte[] wav(int seconds) {
		int n = 8000 * seconds;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
		le(o, 36 + n, 4);
		o.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
		le(o, 16, 4);
		le(o, 1, 2);
		le(o, 1, 2);
		le(o, 8000, 4);
		le(o, 8000, 4);
		le(o, 1, 2);
		le(o, 8, 2);
		o.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
		le(o, n, 4);
		for (int i = 0; i < n; i++) o.write(128);
		return o.toByteArray();
	}

	private static void le(ByteArrayOutputStream o, int v, int bytes) {
		for (int i = 0; i < bytes; i++) o.write(v >> (8 * i));
	}

	/** Audio URLs travel as Base64 of AES/ECB/PKCS5 with the app's (empty) key zero-padded to 16 bytes. */
	static String encryptUrl(String url) {
		return java.util.Base64.getEncoder().encodeToString(aes(url, new byte[16]));
	}

	/** AES/ECB/PKCS5Padding, as the app's SimpleCrypto and AESUtil undo it. */
	static byte[] aes(String text, byte[] key) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return c.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

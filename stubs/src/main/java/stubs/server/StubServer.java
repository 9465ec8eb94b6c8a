// Stand-in for the app's remote servers (enterprise server zqswserver, reading portal portalapi, DRM,
// audio, statistics upload and the file host), all on one local port. Not the real services.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
	static final int DEFAULT_PORT = 18092;
	private static HttpServer server;
	private static ExecutorService pool;
	static Store store;

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("stand-in server on http://127.0.0.1:" + port + " data " + store.dir);
	}

	/** Starts the server (once) with fresh state; returns the port. */
	public static synchronized int start(int port) throws IOException {
		if (server == null) {
			store = new Store(dataDir());
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StubServer::handle);
			server.setExecutor(pool = Executors.newFixedThreadPool(8));
			server.start();
		}
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
			server = null;
		}
	}

	/** Test hook: marks a book (or an enterprise card number) as paid for every account. */
	public static void setPaid(String bookId) {
		store.paid.put(bookId, System.currentTimeMillis());
	}

	/** The SMS text last "sent" to an account (check code or new password), or null. */
	public static String lastSms(String account) {
		return store.sms.get(account);
	}

	/** Test hook: the form bodies the statistics uploads sent (page/event reports, crashes), in arrival order. */
	public static List<String> statReports() {
		synchronized (store.stat) {
			return new ArrayList<>(store.stat);
		}
	}

	static File dataDir() {
		String p = System.getProperty("stubs.server.data");
		if (p != null) return new File(p);
		List<File> from = new ArrayList<>(Collections.singletonList(new File("").getAbsoluteFile()));
		try {
			from.add(new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (Exception ignored) {
		}
		for (File start : from)
			for (File d = start; d != null; d = d.getParentFile()) {
				File f = new File(d, "stubs/server-data");
				if (f.isDirectory()) return f;
			}
		return new File("stubs/server-data");
	}

	/** One request: collapsed path, merged query/form/multipart parameters, headers, base URL. */
	static class Req {
		HttpExchange ex;
		String path, base;
		byte[] body;
		Map<String, String> p = new LinkedHashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String header(String k) {
			String v = ex.getRequestHeaders().getFirst(k);
			return v == null ? "" : v;
		}

		String url(String rel) {
			return base + rel;
		}
	}

	/** A reply: status, content type, extra headers, body. */
	static class Reply {
		int status = 200;
		String type;
		byte[] body;
		Map<String, String> headers = new LinkedHashMap<>();

		Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		Reply(String type, String body) {
			this(type, body.getBytes(StandardCharsets.UTF_8));
		}

		Reply h(String k, Object v) {
			headers.put(k, String.valueOf(v));
			return this;
		}
	}

	/** A failed call: the code the app checks for, with its text. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String text) {
			super(text);
			this.code = code;
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			Req q = read(ex);
			String path = q.path;
			if (path.startsWith("/zqswserver")) r = Zqsw.handle(q, path.substring(11).replaceFirst("^/", ""));
			else if (path.startsWith("/portalapi")) r = Portal.handle(q);
			else if (path.startsWith("/ReadPlatform_Drm/")) r = Portal.drm(q, path.substring(18));
			else if (path.startsWith("/stat")) r = Portal.stat(q);
			else if (path.startsWith("/zqsw_website")) r = Portal.website(q);
			else if (path.startsWith("/files/")) r = FileHost.serve(q, path.substring(7));
			else r = notFound();
		} catch (Fail f) {
			r = notFound();
		} catch (Exception e) {
			e.printStackTrace();
			r = new Reply("text/plain; charset=UTF-8", String.valueOf(e));
			r.status = 500;
		}
		for (Map.Entry<String, String> e : r.headers.entrySet()) ex.getResponseHeaders().add(e.getKey(), e.getValue());
		if (r.type != null) ex.getResponseHeaders().set("Content-Type", r.type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(r.status, head ? -1 : r.body.length);
		if (!head) try (OutputStream os = ex.getResponseBody()) {
			os.write(r.body);
		}
		ex.close();
	}

	static Reply notFound() {
		Reply r = new Reply("text/plain", "not found");
		r.status = 404;
		return r;
	}

	static Req read(HttpExchange ex) throws IOException {
		Req q = new Req();
		q.ex = ex;
		q.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
		String host = ex.getRequestHeaders().getFirst("Host");
		q.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
			q.body = bo.toByteArray();
		}
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) form(q.p, raw, !q.path.startsWith("/zqswserver"));
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (ct.contains("x-www-form-urlencoded")) form(q.p, new String(q.body, StandardCharsets.ISO_8859_1), true);
		else if (ct.contains("multipart/form-data")) multipart(q, ct.substring(ct.indexOf("boundary=") + 9));
		return q;
	}

	/** Query or form text: k=v pairs; the app sends query values unencoded, so '+' stays and bad escapes stay raw. */
	static void form(Map<String, String> into, String s, boolean plusIsSpace) {
		for (String kv : (plusIsSpace ? s.replace('+', ' ') : s).split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			into.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	static String decode(String s) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < b.length; i++) {
			if (b[i] == '%' && i + 2 < b.length) {
				try {
					o.write(Integer.parseInt(new String(b, i + 1, 2, StandardCharsets.ISO_8859_1), 16));
					i += 2;
					continue;
				} catch (NumberFormatException ignored) {
				}
			}
			o.write(b[i]);
		}
		return new String(o.toByteArray(), StandardCharsets.UTF_8);
	}

	static void multipart(Req q, String boundary) {
		String all = new String(q.body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary.replace("\"", ""))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String val = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
			String name = between(head, "name=\"", "\"");
			if (name == null) continue;
			if (head.contains("filename=")) q.files.put(name, val.getBytes(StandardCharsets.ISO_8859_1));
			else q.p.put(name, new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	static String between(String s, String a, String b) {
		int i = s.indexOf(a);
		if (i < 0) return null;
		int j = s.indexOf(b, i + a.length());
		return j < 0 ? null : s.substring(i + a.length(), j);
	}

	// ---- compact JSON / XML writing ----

	@SuppressWarnings("unchecked")
	static <V> Map<String, V> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
		return (Map<String, V>) map;
	}

	static String json(Object o) {
		if (o == null) return "null";
		if (o instanceof Number || o instanceof Boolean) return o.toString();
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() == 0 ? "" : ",").append(quote(e.getKey().toString())).append(':').append(json(e.getValue()));
			return "{" + b + "}";
		}
		if (o instanceof Collection) {
			for (Object e : (Collection<?>) o) b.append(b.length() == 0 ? "" : ",").append(json(e));
			return "[" + b + "]";
		}
		return quote(o.toString());
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	/** Map entries become elements (a key "tag attr=\"v\"" carries attributes); a List value repeats its element once per item. */
	static String xml(Object o) {
		if (o == null) return "";
		if (!(o instanceof Map)) return esc(o.toString());
		StringBuilder b = new StringBuilder();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
			List<?> items = e.getValue() instanceof List ? (List<?>) e.getValue() : java.util.Collections.singletonList(e.getValue());
			for (Object v : items) b.append('<').append(e.getKey()).append('>').append(xml(v)).append("</").append(e.getKey().toString().split(" ")[0]).append('>');
		}
		return b.toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String doc(Object o) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml(o);
	}

	static <T> List<T> page(List<T> all, int pageNum, int length) {
		if (length <= 0) return all;
		int from = Math.max(0, (Math.max(pageNum, 1) - 1) * length);
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + length, all.size())));
	}

	static Map<String, Object> pageInfo(int total, int pageNum, int length) {
		int pages = length <= 0 ? 1 : Math.max(1, (total + length - 1) / length);
		return m("page", Math.max(pageNum, 1), "pageNum", length, "totalNum", total, "totalPage", pages);
	}

	static byte[] readFile(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}
}

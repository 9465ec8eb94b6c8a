// Stand-in for the remote servers' storage: the catalogue read from stubs/server-data and the
// accounts, shelves, comments, notes, messages and cards kept in memory while the server runs.
package stubs.server;

import static stubs.server.StubServer.m;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {
	final File dir;
	final Properties conf = new Properties();
	final Map<String, Book> books = new LinkedHashMap<>();
	final List<String[]> columns, sorts, banners, activities, news, cloud, messages, cards, guidance;
	final List<String[]> tasks, series;
	final Map<String, Account> accounts = new ConcurrentHashMap<>();
	final Map<String, String> sms = new ConcurrentHashMap<>();
	final Map<String, String[]> codes = new ConcurrentHashMap<>();
	final Map<String, Long> paid = new ConcurrentHashMap<>();
	final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
	final Map<String, Set<String>> praises = new ConcurrentHashMap<>();
	final Map<String, Long> clicks = new ConcurrentHashMap<>();
	final Set<String> usedCards = ConcurrentHashMap.newKeySet();
	final List<String> feedback = Collections.synchronizedList(new ArrayList<>()), stat = Collections.synchronizedList(new ArrayList<>());
	final Map<String, String> imsi = new ConcurrentHashMap<>();
	final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	final AtomicLong ids = new AtomicLong(1000);

	Store(File dir) throws IOException {
		this.dir = dir;
		conf.load(Files.newBufferedReader(new File(dir, "config.txt").toPath(), StandardCharsets.UTF_8));
		for (String[] r : rows("books.txt")) books.put(r[0], new Book(r, new File(dir, "books/" + r[0] + "/toc.ncx")));
		columns = rows("columns.txt");
		sorts = rows("sorts.txt");
		banners = rows("banners.txt");
		activities = rows("activities.txt");
		news = rows("news.txt");
		cloud = rows("cloud.txt");
		messages = rows("messages.txt");
		cards = rows("cards.txt");
		guidance = rows("guidance.txt");
		tasks = rows("tasks.txt");
		series = rows("series.txt");
		for (String[] r : rows("accounts.txt")) {
			Account a = add(r[0], r[1]);
			a.nickName = r[2];
			a.sex = r[3];
			a.birthday = r[4];
			a.department = r[5];
			a.staffName = r[6];
			a.closeTime = System.currentTimeMillis() + Long.parseLong(r[7]) * 86400000L;
		}
	}

	List<String[]> rows(String name) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String l : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8))
			if (!l.trim().isEmpty() && !l.startsWith("#")) out.add(l.split("\\|", -1));
		return out;
	}

	synchronized Account add(String account, String password) {
		Account a = new Account();
		a.account = account;
		a.pwdMd5 = md5(password);
		a.pwd = password;
		a.userId = ids.incrementAndGet();
		a.nickName = account;
		a.closeTime = System.currentTimeMillis() + 365 * 86400000L;
		accounts.put(account, a);
		return a;
	}

	/** The pseudo user of a phone (one per IMSI), made on first use. */
	Account pseudo(String imsi) {
		String name = "guest" + (imsi.isEmpty() ? "0" : imsi);
		Account a = accounts.get(name);
		if (a == null) {
			a = add(name, md5(name + System.nanoTime()));
			a.nickName = "游客";
		}
		return a;
	}

	/** The account named by the request (its account/mobile parameter), or a Fail 1006. */
	Account account(String name) {
		Account a = accounts.get(name == null ? "" : name);
		if (a == null) throw new StubServer.Fail(1006, "账号不存在");
		return a;
	}

	String token(Account a) {
		return md5(a.account + System.nanoTime());
	}

	Book book(String id) {
		Book b = books.get(id);
		if (b == null) throw new StubServer.Fail(2013, "无效的内容标识");
		return b;
	}

	/** The series (series.txt: id|name|bookIds, oldest first) the book belongs to, or null. */
	String[] series(String bookId) {
		for (String[] s : series) if (list(s[2]).contains(bookId)) return s;
		return null;
	}

	boolean canRead(Book b, int chapterIndex) {
		return b.price == 0 || chapterIndex < b.free || paid.containsKey(b.id);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static List<String> list(String csv) {
		return csv == null || csv.trim().isEmpty() ? Collections.<String>emptyList() : Arrays.asList(csv.split(","));
	}

	static class Account {
		String account, pwd, pwdMd5, nickName, sex = "1", birthday = "", department = "", staffName = "", headImage = "";
		long userId, closeTime;
		final Map<String, Map<String, Object>> readBooks = new LinkedHashMap<>();
		final Map<Long, Map<String, Object>> notes = new LinkedHashMap<>();
		final Map<Long, List<Map<String, Object>>> noteDetails = new LinkedHashMap<>();
		final Set<Long> readMsgs = ConcurrentHashMap.newKeySet(), delMsgs = ConcurrentHashMap.newKeySet();
		final List<Map<String, Object>> cards = new ArrayList<>();
		final List<String> records = new ArrayList<>();
		String subscribedBlocks = "";
		long readSeconds, contentTime;
	}

	static class Book {
		final String id, name, author, tags, cover, shortIntro, longIntro, period, mark, status;
		final int type, columnId, firstSortId, secondSortId, price, free;
		final List<String[]> chapters = new ArrayList<>();

		Book(String[] r, File toc) throws IOException {
			id = r[0];
			type = Integer.parseInt(r[1]);
			name = r[2];
			author = r[3];
			columnId = Integer.parseInt(r[4]);
			firstSortId = Integer.parseInt(r[5]);
			secondSortId = Integer.parseInt(r[6]);
			price = Integer.parseInt(r[7]);
			free = Integer.parseInt(r[8]);
			tags = r[9];
			cover = r[10];
			shortIntro = r[11];
			longIntro = r[12];
			period = r[13];
			mark = r[14];
			status = r[15];
			Matcher mt = Pattern.compile("<navPoint id=\"([^\"]+)\"[^>]*>\\s*<navLabel>\\s*<text>([^<]*)</text>.*?<content src=\"([^\"]+)\"", Pattern.DOTALL)
					.matcher(new String(Files.readAllBytes(toc.toPath()), StandardCharsets.UTF_8));
			while (mt.find()) chapters.add(new String[] {mt.group(1), mt.group(2), mt.group(3)});
		}

		int chapterIndex(String chapterId) {
			for (int i = 0; i < chapters.size(); i++) if (chapters.get(i)[0].equals(chapterId)) return i;
			throw new StubServer.Fail(2013, "无效的章节");
		}

		/** The book as every list reply of the enterprise server writes it. */
		Map<String, Object> json(StubServer.Req q, Store s) {
			String logo = q.url("/files/img/" + cover + ".png");
			return m("id", Long.parseLong(id), "bookId", id, "name", name, "author", author, "logoUrl", logo, "logoUrl2", logo,
					"shortIntro", shortIntro, "longIntro", longIntro, "recommend", shortIntro, "editorRecommend", shortIntro,
					"tagName", tags, "keyWords", tags, "bookType", type, "bookType2", type, "columnId", columnId,
					"columnName", s.columnName(columnId), "firstSortId", firstSortId, "secondSortId", secondSortId,
					"firstSortName", s.sortName(firstSortId), "secondSortName", s.sortName(secondSortId),
					"period", period, "clickNum", s.clicks.getOrDefault("1:" + id, 0L), "newestTime", Long.parseLong(s.conf.getProperty("splashTime")));
		}
	}

	/** The catalogue's last update, for the dates of classes, guidance and books. */
	String date() {
		return conf.getProperty("catalogueDate");
	}

	String columnName(int id) {
		for (String[] c : columns) if (c[0].equals(String.valueOf(id))) return c[1];
		return "";
	}

	String sortName(int id) {
		for (String[] c : sorts) if (c[0].equals(String.valueOf(id))) return c[1];
		return "";
	}

	List<Map<String, Object>> books(StubServer.Req q, List<String> ids) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : ids) if (books.containsKey(id)) out.add(books.get(id).json(q, this));
		return out;
	}
}

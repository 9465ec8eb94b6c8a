// Stand-in for the remote reading portal "portalapi" (XML, call chosen by the Action header, status in
// the result-code header, never gzip), the DRM ticket/authenticate server, the statistics upload and
// the enterprise web pages.
package stubs.server;

import static stubs.server.StubServer.m;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Req;
import stubs.server.Store.Account;
import stubs.server.Store.Book;

class Portal {
	/** Ordering and payment calls: the stand-in never takes money, so they all answer "not ordered". */
	private static final Set<String> PAYMENT = new HashSet<>(Arrays.asList("subscribeContent", "subscribeContentSSO",
			"subscribeBatchContentSSO", "giftContentBySSO", "orderConfirm", "subscribepackproduct", "subscribepackproductBySSO",
			"subscribeContentByReadPoint", "subscribepackproductByReadpoint", "renewalPackproduct", "seriesOrderByReadPoint",
			"rechargrCard", "checkSmsOrderResult", "subscribeMultiProducts", "createThirdPayOrder", "AlipayRecharge", "empOrderCreate",
			"empSecurityCodeValidate", "createSubscribeOrderId", "smsRecharge", "smsSubscribe", "smsSubscribeNew",
			"readPointCardConvert", "pointConvert", "pointRechargeReadPoint", "getOrderCommand", "orderSSOMessage", "orderArea"));
	private static final int UNPAID = 2016;

	private static Store st() {
		return StubServer.store;
	}

	static Reply handle(Req q) {
		String action = q.header("Action");
		if (action.isEmpty()) action = q.path.substring(q.path.lastIndexOf('/') + 1);
		Object out;
		int code = 0;
		try {
			if (PAYMENT.contains(action)) throw new Fail(UNPAID, "用户未订购");
			out = call(q, action);
		} catch (Fail f) {
			code = f.code;
			out = "";
		} catch (RuntimeException e) {
			code = 2005;
			out = "";
		}
		String body = out instanceof String ? (String) out : StubServer.doc(m("Response", out));
		return new Reply("application/xml;charset=UTF-8", body).h("result-code", code).h("TimeStamp", System.currentTimeMillis());
	}

	private static Object call(Req q, String action) {
		switch (action) {
			case "authenticateByIsmi":
			case "authenticate":
			case "getGuestIdentity":
				return pseudo(q, q.get("imsi").isEmpty() ? q.header("client-imsi") : q.get("imsi"));
			case "authenticateByOtherWay": {
				Account a = st().accounts.get(q.get("userCode"));
				if (a == null || !a.pwdMd5.equalsIgnoreCase(Store.md5(q.get("pwd")))) throw new Fail(2038, "用户名或者密码错误");
				return m("AuthenticateByOtherWayRsp", m("userID", a.userId, "isNewUser", "false", "key", st().token(a)));
			}
			case "checkRegisterInfo": {
				Account a = bound(q.get("imsi"));
				return m("CheckRegisterInfoRsp", m("UserInfo phoneNumber=\"" + a.account + "\"", m("userID", a.userId, "password", a.pwd == null ? "" : a.pwd)));
			}
			case "registerByIsmiAndCode":
				return registerByImsi(q);
			case "getUserInfo":
				return userInfo(q);
			case "getContentInfo":
				return contentInfo(q, st().book(q.get("contentId")));
			case "getChapterList":
			case "getNoOrderChapterList":
				return chapterList(q, st().book(q.get("contentId")), action.equals("getChapterList") ? "GetChapterListRsp" : "GetNoOrderChapterListR");
			case "getChapterInfo":
				return chapterInfo(q);
			case "getContentFromSeries":
				return fromSeries(q, st().book(q.get("contentId")));
			case "downloadContent": {
				Book b = st().book(q.get("contentId"));
				if (!st().canRead(b, Integer.MAX_VALUE)) throw new Fail(UNPAID, "用户未订购");
				return m("DownloadContentRsp", m("DownloadInfo", m("url", q.url("/files/ceb/" + b.id + ".ceb"),
						"tickerURL", q.url("/ReadPlatform_Drm/ticket"), "size", FileHost.size("ceb/" + b.id + ".ceb"), "mimeType", "application/ceb")));
			}
			case "getContentProductInfo": {
				Book b = st().book(q.get("contentId"));
				return m("GetContentProductInfoRsp", m("isOrdered", st().canRead(b, Integer.MAX_VALUE) ? "true" : "false", "chargeMode", b.price == 0 ? "0" : "1",
						"ProductInfo", m("productID", "P" + b.id, "feeDescription", b.price / 100.0 + "元")));
			}
			case "getSpecialSubjectInfo":
				return subject(q);
			case "getSubjectList":
				return subjects(q);
			case "getConsumeHistoryList":
				return consumeHistory(q);
			case "modifyUserInfo": {
				Account a = user(q);
				java.util.regex.Matcher p = java.util.regex.Pattern.compile("<name>(.*?)</name>\\s*<value>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</value>")
						.matcher(new String(q.body, StandardCharsets.UTF_8));
				while (p.find()) {
					if (p.group(1).equals("NickName")) a.nickName = p.group(2);
					else if (p.group(1).equals("Sex")) a.sex = p.group(2);
					else if (p.group(1).equals("Birthday")) a.birthday = p.group(2);
				}
				return "";
			}
			case "setPassword": {
				Account a = user(q);
				boolean md5 = "true".equals(q.get("isCipher"));
				a.pwdMd5 = md5 ? q.get("pwd").toLowerCase() : Store.md5(q.get("pwd"));
				a.pwd = md5 ? null : q.get("pwd");
				return "";
			}
			case "submitFeedback":
			case "recommendedService":
				st().feedback.add(action + ": " + new String(q.body, StandardCharsets.UTF_8));
				return "";
			case "getTagsByContentId": {
				List<Object> tags = new ArrayList<>();
				for (String t : st().book(q.get("ContentId").isEmpty() ? q.get("contentId") : q.get("ContentId")).tags.split(";")) tags.add(m("tagId", t.hashCode() & 0xffff, "tagName", t));
				return m("GetTagsByContentIdRsp", m("TagList", m("Tag", tags)));
			}
			case "getSystemBookmarkNew": {
				List<Object> items = new ArrayList<>();
				for (Map<String, Object> r : user(q).readBooks.values())
					items.add(m("contentID", r.get("bookId"), "contentName", r.get("name"), "contentType", r.get("bookType2"), "chapterID", r.get("chapterId"),
							"chapterName", r.get("chapterName"), "position", 0, "authorName", r.get("author"), "bigLogo", r.get("logoUrl"), "smallLogo", r.get("logoUrl")));
				return m("GetSystemBookmarkNewRsp", m("totalRecordCount", items.size(), "ContentInfoList", m("ContentInfo", items)));
			}
			case "getFontInfoList":
				return fonts(q);
			case "getContentCover": {
				Book b = st().book(q.get("contentId"));
				return m("GetContentCoverRsp", m("coverUrl", q.url("/files/img/" + b.cover + ".png")));
			}
			case "appConfig":
				return m("AppConfigRsp", m("accessMode", 0, "needUploadLogs", "false", "rewardAmountList", ""));
			case "limitFree":
				return m("LimitFreeRsp", m("limitFree", m("isEnable", "false")));
			default:
				throw new Fail(2004, "非法的请求接口");
		}
	}

	static Object pseudo(Req q, String imsi) {
		Account a = st().pseudo(imsi);
		return m("AuthenticateByIsmiRsp", m("userID", a.userId, "UserID", a.userId, "MDN", a.account, "account", a.account,
				"phoneNumber", a.account, "guestId", a.userId, "guestName", a.nickName, "name", a.nickName, "key", st().token(a)));
	}

	static Account bound(String imsi) {
		String acc = st().imsi.get(imsi);
		if (acc == null) throw new Fail(2002, "非法的用户标识");
		return st().account(acc);
	}

	/** Binds an IMSI to the account whose unused SMS code is given, making the account if needed. */
	static Object registerByImsi(Req q) {
		for (Map.Entry<String, String[]> e : st().codes.entrySet()) {
			String[] c = e.getValue();
			if (!c[0].equals(q.get("code")) || "used".equals(c[2])) continue;
			c[2] = "used";
			Account a = st().accounts.get(e.getKey());
			boolean isNew = a == null;
			String pwd = Store.md5(e.getKey() + System.nanoTime()).substring(0, 8);
			if (isNew) a = st().add(e.getKey(), pwd);
			else a.pwdMd5 = Store.md5(a.pwd = pwd);
			st().imsi.put(q.get("imsi"), a.account);
			return m("RegisterByIsmiAndCodeRsp", m("userID", a.userId, "PWD", pwd, "isNewUser", String.valueOf(isNew), "MDN", a.account));
		}
		throw new Fail(2023, "验证码错误或已过期");
	}

	/** The account named by the userId parameter or the user-id header. */
	static Account user(Req q) {
		String id = q.get("userId").isEmpty() ? q.header("user-id") : q.get("userId");
		for (Account o : st().accounts.values()) if (String.valueOf(o.userId).equals(id)) return o;
		throw new Fail(2002, "非法的用户标识");
	}

	static Object userInfo(Req q) {
		Account a = user(q);
		List<Object> ps = new ArrayList<>();
		String[][] kv = {{"NickName", a.nickName}, {"Sex", a.sex}, {"Birthday", a.birthday}, {"Mobile", a.account}, {"phoneNum", a.account}, {"FaceUrl", a.headImage}};
		for (String[] p : kv) ps.add(m("name", p[0], "value", p[1]));
		return m("GetUserInfoRsp", m("UserInfo", m("ParameterList", m("Parameter", ps))));
	}

	/** Book details: read by the portal's ContentInfo parser and, as a string, by qryBookContentServiceById.do. */
	static String contentInfo(Req q, Book b) {
		String logo = q.url("/files/img/" + b.cover + ".png");
		int contentType = contentType(b);
		String[] s = st().series(b.id);
		List<Object> chapters = new ArrayList<>(), members = new ArrayList<>();
		for (String id : s == null ? new ArrayList<String>() : Store.list(s[2])) members.add(m("contentID", id, "contentName", st().book(id).name));
		for (int i = 0; i < b.chapters.size(); i++) chapters.add(m("chapterID", b.chapters.get(i)[0], "chapterName", b.chapters.get(i)[1], "type", st().canRead(b, i) ? 0 : 1));
		return StubServer.doc(m("Response", m("GetContentInfoRsp", m("ContentInfo", m("contentID", b.id, "contentName", b.name, "contentType", contentType,
				"type", b.type == 4 ? 2 : b.type == 3 ? 1 : 0, "catalogID", b.firstSortId, "catalogName", st().sortName(b.firstSortId), "authorID", b.id, "authorName", b.author,
				"description", b.longIntro, "keywords", b.tags, "mark", b.mark, "price", b.price, "offersPrice", b.price, "readPointPrice", b.price,
				"chargeMode", b.price == 0 ? 0 : 1, "contentNum", b.chapters.size(), "logoUrl", logo, "serialID", s == null ? "" : s[0], "serialName", s == null ? "" : s[1], "isFinished", "1",
				"freeChapterNum", b.price == 0 ? b.chapters.size() : b.free, "isOrdered", st().canRead(b, Integer.MAX_VALUE),
				"filesize", FileHost.size("ceb/" + b.id + ".ceb"), "dlurl", q.url("/files/ceb/" + b.id + ".ceb"),
				"totalChapterCount", b.chapters.size(), "count", b.chapters.size(), "periodcontentcount", b.type >= 3 ? 1 : 0,
				"popularitycount", st().clicks.getOrDefault("1:" + b.id, 0L), "clickValue", st().clicks.getOrDefault("1:" + b.id, 0L),
				"isFinish", "1", "isSerial", "0", "canDownLoad", FileHost.size("ceb/" + b.id + ".ceb") > 0, "bigLogo", logo, "smallLogo", logo, "onlineDate", st().date(),
				"period", b.period, "periodContentList", m("PeriodContent", members), "VolumnInfoList", m("VolumnInfo", m("volumnID", "1", "volumnName", "正文", "ChapterInfoList", m("ChapterInfo", chapters)))),
				"Copyright", m("publisher", st().conf.getProperty("enterpriseName"), "isbn", "", "validity", "", "infomation", "")))));
	}

	static int contentType(Book b) {
		return b.type == 5 ? 2 : b.type >= 3 ? 3 : b.type == 2 ? 2 : 1; // 3 and 4 (stream) are magazines, 5 a cartoon
	}

	/** The book's neighbours in its series: relationship 1 the previous issue or volume, 2 the next (list tag as the app's parser names it). */
	static Object fromSeries(Req q, Book b) {
		String[] s = st().series(b.id);
		List<String> ids = s == null ? new ArrayList<String>() : Store.list(s[2]);
		List<Object> items = new ArrayList<>();
		for (int i = ids.indexOf(b.id), r = 1; i >= 0 && r <= 2; r++) {
			if (r == 1 ? i == 0 : i == ids.size() - 1) continue;
			Book k = st().book(ids.get(r == 1 ? i - 1 : i + 1));
			items.add(m("contentId", k.id, "contentName", k.name, "relationship", r, "authorName", k.author,
					"logoUrl", q.url("/files/img/" + k.cover + ".png"), "contentType", contentType(k)));
		}
		return m("GetContentFromSeriesRsp", m("ConentList", m("ContentInfo", items)));
	}

	/** Chapters as volumes of chapters; a magazine lists each article, a cartoon each page, as its own volume. */
	static Object chapterList(Req q, Book b, String root) {
		int start = Math.max(1, q.num("start", q.num("Start", 1)));
		int count = q.num("count", 0) <= 0 ? 100000 : q.num("count", 0);
		List<Object> vols = new ArrayList<>(), chs = new ArrayList<>();
		for (int i = start - 1; i < Math.min(b.chapters.size(), start - 1 + count); i++) {
			String[] c = b.chapters.get(i);
			Map<String, Object> ch = m("chapterID", c[0], "chapterName", c[1], "type", st().canRead(b, i) ? 0 : 1, "order", i + 1);
			if (b.type == 3 || b.type == 5) vols.add(m("volumnID", c[0], "volumnName", c[1], "type", ch.get("type"), "order", i + 1, "ChapterInfoList", m("ChapterInfo", ch)));
			else chs.add(ch);
		}
		if (b.type != 3 && b.type != 5) vols.add(m("volumnID", "1", "volumnName", "正文", "type", 0, "order", 1, "ChapterInfoList", m("ChapterInfo", chs)));
		return m(root, m("totalChapterCount", b.chapters.size(), "contentNum", b.chapters.size(), "VolumnInfoList", m("VolumnInfo", vols)));
	}

	/** One chapter: its XHTML page (escaped) in content, its paragraphs one per line in text. */
	static Object chapterInfo(Req q) {
		Book b = st().book(q.get("contentId"));
		int i = b.chapterIndex(q.get("chapterId"));
		if (!st().canRead(b, i)) throw new Fail(UNPAID, "用户未订购");
		String[] c = b.chapters.get(i);
		String html = FileHost.text(st().dir, "books/" + b.id + "/" + c[2]).replaceAll("(src|href)=\"/files/", "$1=\"" + q.url("/files/")); // SMIL pages' images and texts
		StringBuilder text = new StringBuilder();
		for (java.util.regex.Matcher p = java.util.regex.Pattern.compile("<p>(.*?)</p>").matcher(html); p.find(); ) text.append(text.length() > 0 ? "\n" : "").append(p.group(1));
		return m("GetChapterInfoRsp", m("ChapterInfo", m("chapterID", c[0], "chapterName", c[1], "type", 0,
				"text", text, "content", html, "isBespoken", "false", "isEnough", "true")));
	}

	/** A special subject is a bookstore banner: its books form one block. */
	static Object subject(Req q) {
		for (String[] b : st().banners) {
			if (!b[0].equals(q.get("specialSubjectId"))) continue;
			List<Object> items = new ArrayList<>();
			for (String id : Store.list(b[6])) {
				Book k = st().book(id);
				items.add(m("contentID", k.id, "contentName", k.name, "authorName", k.author, "description", k.shortIntro,
						"logoUrl", q.url("/files/img/" + k.cover + ".png"), "smallLogo", q.url("/files/img/" + k.cover + ".png")));
			}
			return m("GetSpecialSubjectInfoRsp", m("name", b[3], "description", b[3], "type", b[2], "CatalogBlockList", m("CatalogBlockInfo",
					m("catalogBlockId", b[0], "catalogBlockName", b[3], "ContentList", m("ContentInfo", items)))));
		}
		throw new Fail(2013, "无效的专题");
	}

	/** Every banner is a special subject (getSpecialSubjectInfo opens it); start counts pages, as SubjectCatalogActivity sends it. */
	static Object subjects(Req q) {
		List<Object> all = new ArrayList<>();
		for (String[] b : st().banners)
			all.add(m("specialSubjectID", b[0], "specialSubjectType", b[2].equals("4") ? "3" : "1", "specialSubjectName", b[3], "specialSubjectDesc", b[8],
					"specialSubjectLogo", q.url("/files/img/" + b[4] + ".png"), "specialSubjectUrl", b[5].isEmpty() ? "" : q.url(b[5])));
		return m("GetSubjectInfoRsp", m("totalRecordCount", all.size(), "SpecialSubjectList", m("SpecialSubjectInfo", StubServer.page(all, q.num("start", 1), q.num("count", 0)))));
	}

	/** The user's purchases: only the books a test marked paid, since the stand-in takes no money. */
	static Object consumeHistory(Req q) {
		user(q);
		List<Object> recs = new ArrayList<>();
		int total = 0;
		for (Map.Entry<String, Long> p : st().paid.entrySet()) {
			Book b = st().books.get(p.getKey());
			if (b == null || b.price == 0) continue;
			total += b.price;
			recs.add(m("contentID", b.id, "contentName", b.name, "chargemode", b.type == 2 ? "21" : "1", "chargeChannel", 1, "fee", b.price,
					"time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(p.getValue()))));
		}
		return m("GetConsumeHistoryListRsp", m("totalRecordCount", recs.size(), "totalPrice", total, "totalReadPoint", 0, "ConsumeRecordList", m("ConsumeRecord", recs)));
	}

	// ---- DRM: POST/GET <server>/ReadPlatform_Drm/ticket?cid=&pid=&requestType=&nonce=&account= and /authenticate ----

	static Reply drm(Req q, String what) {
		if (what.startsWith("authenticate")) {
			String reg = Store.md5(q.get("account") + q.get("imei") + q.header("client-imei")).substring(0, 16);
			return new Reply("text/plain;charset=UTF-8", reg).h("result-code", 0);
		}
		String id = q.get("cid").isEmpty() ? q.get("contentId") : q.get("cid");
		Book b = st().books.get(id);
		if (b == null) return new Reply("text/plain", "").h("result-code", 1001);
		if (!st().canRead(b, Integer.MAX_VALUE)) return new Reply("text/plain", "").h("result-code", 1002);
		String key = java.util.Base64.getEncoder().encodeToString(Store.md5("ticket" + b.id).substring(0, 16).getBytes(StandardCharsets.UTF_8));
		String ticket = StubServer.doc(m("ContentTicket", m("action", q.get("requestType"), "cid", b.id, "drmcontentid", b.id, "KeyValue", key, "pid", q.get("pid"))));
		return new Reply("application/octet-stream", FileHost.aes(ticket, "REX_PLACEHOLDER!".getBytes(StandardCharsets.UTF_8))).h("result-code", 0);
	}

	// ---- statistics and crash upload (form body; method=initBasicData asks for the report settings) ----

	static Reply stat(Req q) {
		Map<String, Object> out = m("resultCode", 1000, "result", "0");
		if ("initBasicData".equals(q.get("method"))) {
			java.util.Properties set = statSettings();
			for (String k : new String[] {"reportPriority", "reportPolicys", "reportPeriod", "closeHM"}) out.put(k, set.getProperty(k, ""));
		} else {
			st().stat.add(new String(q.body, StandardCharsets.UTF_8));
			System.out.println("[stub stat] " + q.get("method") + " " + q.get("data"));
		}
		return new Reply("application/json;charset=UTF-8", StubServer.json(out));
	}

	// ---- enterprise web pages (news tab web view, activities, shared news) ----

	static Reply website(Req q) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(StubServer.esc(st().conf.getProperty("enterpriseName"))).append("</title></head><body>");
		String id = q.get("id");
		if (!q.get("questionnaire").isEmpty()) {
			String[] t = Zqsw.task(q.get("questionnaire"));
			return new Reply("text/html;charset=UTF-8", b.append("<h3>").append(StubServer.esc(t[1])).append("</h3><p>").append(StubServer.esc(t[2] + " - " + t[3]))
					.append("</p>").append(t[4]).append("</body></html>").toString());
		}
		for (String[] n : st().news) {
			if (!id.isEmpty() && !id.equals(n[2])) continue;
			b.append("<h3><a href=\"news.html?id=").append(n[2]).append("\">").append(StubServer.esc(n[3])).append("</a></h3><p>")
					.append(StubServer.esc(n[6] + " " + n[5])).append("</p>").append(id.isEmpty() ? "<p>" + StubServer.esc(n[7]) + "</p>" : n[8]);
		}
		return new Reply("text/html;charset=UTF-8", b.append("</body></html>").toString());
	}

	// ---- fonts (fonts.txt: name; the file is fonts/<name>.ttf) and the statistics settings (stat.txt) ----

	static Object fonts(Req q) {
		List<Object> fonts = new ArrayList<>();
		try {
			for (String[] f : st().rows("fonts.txt"))
				fonts.add(m("fontName", f[0], "fontFileSize", FileHost.size("fonts/" + f[0] + ".ttf"), "fontFileURL", q.url("/files/fonts/" + f[0] + ".ttf"),
						"previewOfDay", "", "previewOfNight", ""));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return m("GetFontInfoListRsp", m("FontInfoList", m("FontInfo", fonts)));
	}

	static java.util.Properties statSettings() {
		java.util.Properties p = new java.util.Properties();
		try (java.io.Reader r = java.nio.file.Files.newBufferedReader(new java.io.File(st().dir, "stat.txt").toPath(), StandardCharsets.UTF_8)) {
			p.load(r);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return p;
	}
}

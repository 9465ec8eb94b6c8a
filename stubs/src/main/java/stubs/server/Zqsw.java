// Stand-in for the remote enterprise server "zqswserver": POST /zqswserver/<action>, parameters in
// the query (or a form/multipart body), JSON replies {resultCode, returnObject}; userLogin.do
// answers with a result-code header and an XML body.
package stubs.server;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.pageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Req;
import stubs.server.Store.Account;
import stubs.server.Store.Book;

class Zqsw {
	private static final Map<String, Function<Req, Object>> ACTIONS = new HashMap<>();
	private static final Random RND = new Random();

	static {
		on("getStartImg.do", Zqsw::startImg);
		on("userLogin.do", Zqsw::login);
		on("getCodeWithRegist.do", Zqsw::registCode);
		on("validateCheckCode.do", Zqsw::validateCode);
		on("userRegist.do", Zqsw::regist);
		on("forgetAccountPwd.do", Zqsw::forgetPwd);
		on("qryAccountInfo.do", Zqsw::accountInfo);
		on("modAccountInfo.do", Zqsw::modAccount);
		on("modPassword.do", Zqsw::modPassword);
		on("uploadUserImage.do", Zqsw::uploadImage);
		on("userActivation.do", q -> "U" + Store.md5(q.get("imsi") + q.get("imei")).substring(0, 12));
		on("explicitLogin.do", Zqsw::explicitLogin);
		on("qryEnterpriseListByAccount.do", q -> Collections.singletonList(enterprise(q)));
		on("qryEnterpriseInfoByEnterpriseId.do", Zqsw::enterprise);
		on("qryNewVersion.do", Zqsw::newVersion);
		on("qryBookShelfView.do", q -> columns(q, q.num("indexLimit", 0)));
		on("qryBooksList.do", q -> columns(q, q.num("length", 0)));
		// a home column's more: type is the app's column kind (3 for every home column), firstSortId names the column
		on("qryBookShelfWithColumnOrType.do", q -> q.num("firstSortId", 0) > 0 ? columnMore(q, 2, q.get("firstSortId")) : columnMore(q, 0, q.get("type")));
		on("qryBooksByColumnId.do", q -> columnMore(q, 0, q.get("columnId")));
		on("qryBooksByNameOrAuthur.do", Zqsw::search);
		on("qryBookListBySecondColumnid.do", Zqsw::sortBooks);
		on("qrySecondColumnsList.do", Zqsw::sorts);
		on("qryEnterpriseZoneBanner.do", q -> banners(q, q.get("type")));
		on("qrySpecialInfoList.do", q -> banners(q, "0"));
		on("qryActivityList.do", Zqsw::activities);
		on("getHotWordList.do", Zqsw::hotWords);
		on("qryEnterPriseServerType.do", q -> ints(st().conf.getProperty("serverTypes")));
		on("qryBookContentServiceById.do", q -> Portal.contentInfo(q, st().book(q.get("contentId"))));
		on("playAudioById.do", Zqsw::audio);
		on("getBookDetailById.do", Zqsw::audioDetail);
		on("qryFirstColumnInfos.do", Zqsw::newsColumns);
		on("qryEnterpriseNewsListByColumnId.do", Zqsw::newsList);
		on("qryEnterpriseNewsList.do", Zqsw::newsList);
		on("qryEnterpriseNewsUrl.do", q -> q.url("/zqsw_website/index.html?enterprise_id=" + q.get("enterpriseId")));
		on("qryEnterpriseJournalList.do", Zqsw::journals);
		on("qryCloudReadIndex.do", Zqsw::cloudIndex);
		on("qryCloudReadListByColumnId.do", Zqsw::cloudList);
		on("qryAllCloudColumn.do", Zqsw::cloudColumns);
		on("qryAllMemberColumn.do", Zqsw::cloudColumns);
		on("readingGuidance/blockList.do", Zqsw::guidanceBlocks);
		on("readingGuidance/list.do", Zqsw::guidanceList);
		on("readingGuidance/info.do", Zqsw::guidanceInfo);
		on("readingGuidance/getSubscribeBlock.do", q -> Store.list(acc(q, "mobile").subscribedBlocks));
		on("readingGuidance/subscribeBlock.do", q -> acc(q, "mobile").subscribedBlocks = q.get("blockIds"));
		on("", Zqsw::bookMsgs);
		on("qryMsgList.do", Zqsw::msgList);
		on("qryUnReadTotal.do", q -> msgs(q, acc(q, "account"), "writeSource", q.get("writeSource"), true).size());
		on("qryhaveNewMsg.do", Zqsw::haveNewMsg);
		on("readMsgByViewId.do", q -> msgView(q, false));
		on("delMsgByViewId.do", q -> msgView(q, true));
		on("qryHaveNewContent.do", q -> m("haveNewContent", acc(q, "account").contentTime < Long.parseLong(st().conf.getProperty("splashTime")) ? "y" : "n"));
		on("updContentTime.do", q -> acc(q, "account").contentTime = System.currentTimeMillis());
		on("addClick.do", q -> st().clicks.merge(target(q), 1L, Long::sum));
		on("addComment.do", Zqsw::addComment);
		on("delComment.do", Zqsw::delComment);
		on("addParise.do", Zqsw::praise);
		on("qryCommentList.do", Zqsw::commentList);
		on("qryCommentListCount.do", q -> comments(q).size());
		on("qryCommentPraiseShareTotalNum.do", Zqsw::totals);
		on("addBookNoteDetail.do", Zqsw::addNote);
		on("updateBookNoteByNoteDetailId.do", q -> noteDetail(q, false));
		on("delBookNoteDetailByDetailId.do", q -> noteDetail(q, true));
		on("delBookNoteById.do", Zqsw::delNote);
		on("qryBookNoteList.do", Zqsw::noteList);
		on("qryBookNoteDetailList.do", Zqsw::noteDetails);
		on("addReadBook.do", Zqsw::addReadBook);
		on("delReadBook.do", q -> acc(q, "account").readBooks.remove(q.get("bookId")));
		on("qryReadBookList.do", Zqsw::readBooks);
		on("qryRecommendBookList.do", Zqsw::recommend);
		on("record.do", q -> addReadTime(acc(q, "account"), q.get("contendId"), q.num("timeLength", 0)));
		on("offline.do", Zqsw::offline);
		on("getUserReadingExperience.do", Zqsw::experience);
		on("questionnaire/getList.do", Zqsw::tasks);
		on("questionnaire/info.do", q -> m("url", q.url("/zqsw_website/index.html?questionnaire=" + task(q.get("questionnaireId"))[0])));
		on("getSmsCheckCode.do", q -> sendCode(acc(q, "account").account));
		on("activateEcard.do", Zqsw::activateCard);
		on("qryEcardOrderRecorderList.do", Zqsw::cardList);
		// the reminder text when the service ends within a week, else empty (no reminder)
		on("qryUseServiceFinished.do", q -> { long t = acc(q, "account").closeTime; return t - System.currentTimeMillis() > 7 * 86400000L ? ""
				: "您的服务将于" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(t)) + "到期"; });
		on("feedBack.do", q -> st().feedback.add(q.get("account") + ": " + q.get("content")) ? "" : "");
	}

	private static void on(String action, Function<Req, Object> h) {
		ACTIONS.put(action, h);
	}

	private static Store st() {
		return StubServer.store;
	}

	static Reply handle(Req q, String action) {
		Function<Req, Object> h = ACTIONS.get(action);
		if (h == null) return StubServer.notFound();
		int code = 1000;
		Object out;
		try {
			out = h.apply(q);
			if (out instanceof Reply) return (Reply) out;
		} catch (Fail f) {
			code = f.code;
			out = f.getMessage();
		} catch (RuntimeException e) {
			code = 1002;
			out = "参数长度、格式不合法";
		}
		return new Reply("application/json;charset=UTF-8", StubServer.json(m("resultCode", code, "returnObject", out))).h("result-code", code == 1000 ? 0 : code);
	}

	private static Account acc(Req q, String param) {
		return st().account(q.get(param));
	}

	private static List<Integer> ints(String csv) {
		List<Integer> out = new ArrayList<>();
		for (String s : Store.list(csv)) out.add(Integer.valueOf(s.trim()));
		return out;
	}

	// ---- splash, login, accounts ----

	static Object startImg(Req q) {
		String t = st().conf.getProperty("splashTime");
		if (st().conf.getProperty("splash", "").isEmpty()) throw new Fail(1012, "启动画面已删除");
		if (t.equals(q.get("timeStamp"))) throw new Fail(1011, "启动画面没有更新");
		return m("imageUrl", q.url("/files/img/" + st().conf.getProperty("splash") + ".png"), "timeStamp", Long.parseLong(t));
	}

	/** authenticateType 1: account and password; 2: the pseudo user of the IMSI in account; 3 (WAP): the pseudo user of client-imsi. */
	static Object login(Req q) {
		String type = q.get("authenticateType");
		boolean pseudo = type.equals("2") || type.equals("3");
		Account a = pseudo ? st().pseudo(type.equals("2") ? q.get("account") : q.header("client-imsi")) : st().accounts.get(q.get("account"));
		int code = 0;
		String body = "";
		if (a == null) code = 1006;
		else if (!pseudo && !a.pwdMd5.equalsIgnoreCase(Store.md5(q.get("password"))) && !a.pwdMd5.equalsIgnoreCase(q.get("password"))) code = 1102;
		else if (!pseudo && a.closeTime < System.currentTimeMillis()) code = 1107;
		else body = StubServer.doc(m("Response", m("name", a.nickName, "key", st().token(a), "UserID", a.userId, "account", a.account)));
		return new Reply("application/xml;charset=UTF-8", body).h("result-code", code);
	}

	/** Sends (prints and keeps) a fresh 6-digit code for the account. */
	static Object sendCode(String account) {
		String[] old = st().codes.get(account);
		if (old != null && System.currentTimeMillis() - Long.parseLong(old[1]) < 60000 && !"used".equals(old[2])) throw new Fail(2104, "获取验证码过于频繁");
		String code = String.format("%06d", RND.nextInt(1000000));
		st().codes.put(account, new String[] {code, String.valueOf(System.currentTimeMillis()), "new"});
		st().sms.put(account, code);
		System.out.println("[stub sms] " + account + " code " + code);
		return "";
	}

	static Object registCode(Req q) {
		String account = q.get("account");
		if (!account.matches("1\\d{10}")) throw new Fail(1002, "手机号码格式不正确");
		if (st().accounts.containsKey(account)) throw new Fail(1108, "用户已存在");
		return sendCode(account);
	}

	static Object validateCode(Req q) {
		String account = q.get("account");
		if (!account.matches("1\\d{10}")) throw new Fail(1002, "手机号码格式不正确");
		String[] c = st().codes.get(account);
		if (c == null || !"new".equals(c[2]) || System.currentTimeMillis() - Long.parseLong(c[1]) > 600000) throw new Fail(2102, "验证码已失效");
		if (!c[0].equals(q.get("checkCode"))) throw new Fail(2103, "验证码错误");
		c[2] = "checked";
		return "";
	}

	static Object regist(Req q) {
		String account = q.get("account");
		if (st().accounts.containsKey(account)) throw new Fail(1108, "用户已存在");
		String[] c = st().codes.get(account);
		if (c == null || !"checked".equals(c[2])) throw new Fail(2102, "验证码已失效");
		if (q.get("password").length() < 6) throw new Fail(1002, "密码格式不正确");
		c[2] = "used";
		return st().add(account, q.get("password")).userId;
	}

	static Object forgetPwd(Req q) {
		Account a = st().accounts.get(q.get("account"));
		if (a == null) throw new Fail(1103, "该号码未开通");
		String pwd = String.format("%06d", RND.nextInt(1000000));
		a.pwdMd5 = Store.md5(a.pwd = pwd);
		st().sms.put(a.account, pwd);
		System.out.println("[stub sms] " + a.account + " password " + pwd);
		return "新密码已通过短信发送";
	}

	static Object accountInfo(Req q) {
		Account a = acc(q, "account");
		long left = (a.closeTime - System.currentTimeMillis()) / 86400000L;
		return m("account", a.account, "age", "", "birthday", a.birthday, "closeTime", a.closeTime, "department", a.department,
				"headImage", a.headImage, "imsi", "", "nickName", a.nickName, "password", "", "sex", a.sex, "staffId", a.userId,
				"staffName", a.staffName, "staffPhone", a.account, "staffPosition", "", "status", left >= 0 ? "1" : "2");
	}

	static Object modAccount(Req q) {
		Account a = acc(q, "account");
		if (!q.get("nickName").isEmpty()) a.nickName = q.get("nickName");
		if (!q.get("sex").isEmpty()) a.sex = q.get("sex");
		if (!q.get("birthday").isEmpty()) a.birthday = q.get("birthday");
		return "修改成功";
	}

	static Object modPassword(Req q) {
		Account a = acc(q, "account");
		if (!a.pwdMd5.equalsIgnoreCase(q.get("oldPassword"))) throw new Fail(1102, "用户密码不正确");
		a.pwdMd5 = q.get("newPassword").toLowerCase();
		a.pwd = null;
		return "修改成功";
	}

	static Object uploadImage(Req q) {
		Account a = acc(q, "account");
		byte[] img = q.files.get("imageData");
		if (img == null || img.length == 0) throw new Fail(1104, "读取文件异常");
		st().uploads.put(a.account + ".jpeg", img);
		return a.headImage = q.url("/files/upload/" + a.account + ".jpeg");
	}

	static Object enterprise(Req q) {
		return m("enterpriseId", Long.parseLong(q.get("enterpriseId").isEmpty() ? "10000492" : q.get("enterpriseId")),
				"enterpriseName", st().conf.getProperty("enterpriseName"), "logoUrl", q.url("/files/img/logo.png"));
	}

	static Object newVersion(Req q) {
		int latest = Integer.parseInt(st().conf.getProperty("versionCode2"));
		String y = q.num("versionCode", 0) < latest ? "y" : "n";
		return m("hasNewVersion", y, "isForce", "n", "fileUrl", q.url("/files/update.apk"), "descInfo", st().conf.getProperty("versionDesc"),
				"sizeInfo", "0", "versionCode", String.valueOf(latest), "versionCode2", latest, "versionId", String.valueOf(latest),
				"isReleased", "y", "isTest", "n", "sysType", "2", "enterpriseId", q.get("enterpriseId"));
	}

	// ---- bookstore ----

	static Object columns(Req q, int limit) {
		List<Object> out = new ArrayList<>();
		for (String[] c : st().columns) {
			List<String> ids = Store.list(c[3]);
			out.add(m("columnId", Integer.parseInt(c[0]), "columnName", c[1], "firstSortId", Integer.parseInt(c[2]), "firstSortName", c[1],
					"bookInfos", st().books(q, limit > 0 ? ids.subList(0, Math.min(limit, ids.size())) : ids)));
		}
		return out;
	}

	/** The books of the columns whose field (0 columnId, 2 firstSortId) is the value. */
	static Object columnMore(Req q, int field, String value) {
		List<String> ids = new ArrayList<>();
		for (String[] c : st().columns)
			if (c[field].equals(value)) ids.addAll(Store.list(c[3]));
		List<Map<String, Object>> all = st().books(q, new ArrayList<>(new LinkedHashSet<>(ids)));
		int pageNum = q.num("pageNum", 1), len = q.num("length", 0);
		List<Map<String, Object>> part = page(all, pageNum, len);
		return m("page", pageInfo(all.size(), pageNum, len), "bookShelfList", part, "bookInfoList", part);
	}

	static Object search(Req q) {
		String key = q.get("bookNameOrAuthor"); // encoded twice by the GET search, once by the search screen's POST
		key = (key.chars().allMatch(c -> c < 256) ? StubServer.decode(key.replace('+', ' ')) : key).trim();
		List<Map<String, Object>> all = new ArrayList<>();
		for (Book b : st().books.values())
			if (!key.isEmpty() && (b.name.contains(key) || b.author.contains(key) || b.tags.contains(key))) all.add(b.json(q, st()));
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "bookInfoList", page(all, pageNum, len));
	}

	static Object sortBooks(Req q) {
		List<Map<String, Object>> all = new ArrayList<>();
		String id = q.get("secondColumnId"), type = q.get("bookType"); // bookType 1 text (books, magazines), 2 audio, 0 or none all
		for (Book b : st().books.values())
			if ((id.equals(String.valueOf(b.secondSortId)) || id.equals(String.valueOf(b.firstSortId)))
					&& (type.isEmpty() || type.equals("0") || (b.type == 2) == type.equals("2"))) all.add(b.json(q, st()));
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "bookInfoList", page(all, pageNum, len));
	}

	static Object sorts(Req q) {
		return sortTree(q, "0");
	}

	private static List<Object> sortTree(Req q, String parent) {
		List<Object> out = new ArrayList<>();
		for (String[] s : st().sorts) {
			if (!s[2].equals(parent)) continue;
			int n = 0;
			for (Book b : st().books.values()) if (s[0].equals("" + b.firstSortId) || s[0].equals("" + b.secondSortId)) n++;
			out.add(m("id", Long.parseLong(s[0]), "name", s[1], "parentId", Integer.parseInt(s[2]), "imageUrl", q.url("/files/img/sort.png"),
					"bookNum", n, "tagName", s[3], "createTime", st().date(), "modifyTime", st().date(), "isDelete", "n", "childList", sortTree(q, s[0])));
		}
		return out;
	}

	static Object banners(Req q, String zone) {
		List<Object> out = new ArrayList<>();
		for (String[] b : st().banners) {
			if (!b[1].equals(zone)) continue;
			String content = b[5].startsWith("/") ? q.url(b[5]) : b[5];
			List<String> ids = Store.list(b[6]);
			out.add(m("bannerId", Integer.parseInt(b[0]), "bannerName", b[3], "bookId", ids.isEmpty() ? 0L : Long.parseLong(ids.get(0)), "imgUrl", q.url("/files/img/" + b[4] + ".png"),
					"type", Integer.parseInt(b[2]), "content", content, "voteId", Integer.parseInt(b[7]), "books", st().books(q, ids)));
		}
		return out;
	}

	static Object activities(Req q) {
		List<Object> all = new ArrayList<>();
		for (String[] a : st().activities)
			all.add(m("activityId", Long.parseLong(a[0]), "activityTitle", a[1], "activityImg", q.url("/files/img/" + a[2] + ".png"),
					"activityImg2", q.url("/files/img/" + a[2] + ".png"), "activityUrl", q.url(a[3]), "activityShortIntro", a[4],
					"activityLongIntro", a[4], "activityRuleDesc", a[5], "activityRemark", "", "activityCreateTime", Long.parseLong(st().conf.getProperty("splashTime")), "enterpriseId", 10000492L));
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "activityInfoList", page(all, pageNum, len));
	}

	static Object hotWords(Req q) {
		List<Object> out = new ArrayList<>();
		for (String w : Store.list(st().conf.getProperty("hotWords"))) out.add(m("hotWord", w));
		return out;
	}

	// ---- audio ----

	static Object audio(Req q) {
		Book b = st().book(q.get("bookId"));
		if (b.type != 2) throw new Fail(2013, "不是有声书");
		List<Object> chapters = new ArrayList<>();
		for (int i = 0; i < b.chapters.size(); i++) {
			String[] c = b.chapters.get(i);
			boolean free = st().canRead(b, i);
			String url = free ? FileHost.encryptUrl(q.url("/files/audio/" + b.id + "/" + c[0] + ".wav")) : "";
			chapters.add(m("", Integer.parseInt(c[0]), "name", c[1], "length", FileHost.AUDIO_SECONDS, "free", free, "price", b.price, "readPoints", b.price,
					"audioFileList", Collections.singletonList(m("", 64, "size", FileHost.wav(FileHost.AUDIO_SECONDS).length, "url", url))));
		}
		int pageIndex = q.num("pageIndex", 1), pageSize = q.num("pageSize", 100);
		return m("", b.id, "name", b.name, "cover", q.url("/files/img/" + b.cover + ".png"), "count", b.chapters.size(), "pageIndex", pageIndex,
				"pageSize", pageSize, "chargeType", b.price == 0 ? 0 : 1, "free", b.free, "price", b.price, "readPoint", b.price, "readPoints", b.price,
				"audio", page(chapters, pageIndex, pageSize));
	}

	static Object audioDetail(Req q) {
		Book b = st().book(q.get("bookId"));
		return m("bookName", b.name, "authorName", b.author, "authorID", "1", "announcerName", b.author, "announcerID", "1",
				"cover", q.url("/files/img/" + b.cover + ".png"), "brief", b.longIntro, "chapterCount", b.chapters.size(), "price", b.price,
				"readPoints", b.price, "chapterPrice", b.price, "chapterReadPoints", b.price, "chargeType", b.price == 0 ? 0 : 1, "free", b.price == 0,
				"freeChapterNumber", b.free, "audience", 0, "bookTotalDuration", FileHost.AUDIO_SECONDS * b.chapters.size(), "classID", b.firstSortId,
				"className", st().sortName(b.firstSortId), "subClassID", b.secondSortId, "subClassName", st().sortName(b.secondSortId),
				"newClassID", b.firstSortId, "newClassName", st().sortName(b.firstSortId), "classOrderPrice", 0, "classPointsPrice", 0,
				"classOrderMsg", "", "orderMsg", "", "collection", 0, "hits", st().clicks.getOrDefault("1:" + b.id, 0L).intValue(),
				"preferentialtype", 0, "rebatePrice", 0, "rebateReadPoints", 0, "seriesID", 0, "stars", (int) (Float.parseFloat(b.mark) / 2), "startTime", 0, "endTime", "",
				"comments", String.valueOf(st().comments.getOrDefault("1:" + b.id, Collections.emptyList()).size()),
				"lastUpdateTime", st().date(), "statusDescribe", b.status);
	}

	// ---- news, journals, cloud reading, guidance ----

	static Map<String, Object> news(Req q, String[] n) {
		return m("newsId", n[2], "title", n[3], "author", n[4], "source", n[5], "publicTime", n[6], "shortDesc", n[7], "content", n[8],
				"picUrl", q.url("/files/img/news.png"), "picUrl2", q.url("/files/img/news.png"), "sortNum", n[2], "bodyForms", "1",
				"shareUrl", q.url("/zqsw_website/news.html?id=" + n[2]));
	}

	static Object newsColumns(Req q) {
		Map<String, Map<String, Object>> cols = new java.util.LinkedHashMap<>();
		for (String[] n : st().news) {
			cols.computeIfAbsent(n[0], k -> m("columnId", Integer.parseInt(n[0]), "columnName", n[1], "newsList", new ArrayList<>()));
			((List<Object>) cols.get(n[0]).get("newsList")).add(news(q, n));
		}
		return new ArrayList<>(cols.values());
	}

	static Object newsList(Req q) {
		List<Object> all = new ArrayList<>();
		for (String[] n : st().news) if (q.get("columnId").isEmpty() || n[0].equals(q.get("columnId"))) all.add(news(q, n));
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "newsList", page(all, pageNum, len));
	}

	static Object journals(Req q) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Book b : st().books.values()) if (b.type == 3) all.add(b.json(q, st()));
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "journalList", page(all, pageNum, len));
	}

	static Map<String, Object> cloudFile(Req q, String[] c) {
		String t = target("2", c[2]);
		return m("id", Long.parseLong(c[2]), "title", c[3], "coverUrl", q.url("/files/img/page.png"), "pdfFileUrl", q.url("/files/cloud/" + c[2]),
				"shortDesc", c[4], "longDesc", c[4], "createTime", 1765843200000L, "commentNum", st().comments.getOrDefault(t, Collections.emptyList()).size(),
				"priseNum", st().praises.getOrDefault(t, Collections.emptySet()).size(), "pages", Integer.parseInt(c[5]), "originalExt", c[6],
				"originalSize", Long.parseLong(c[7]));
	}

	static Object cloudIndex(Req q) {
		Map<String, Map<String, Object>> cols = new java.util.LinkedHashMap<>();
		for (String[] c : st().cloud) {
			cols.computeIfAbsent(c[0], k -> m("cloudReadColumn", m("id", c[0], "columnName", c[1]), "cloudReadFileList", new ArrayList<>()));
			((List<Object>) cols.get(c[0]).get("cloudReadFileList")).add(cloudFile(q, c));
		}
		return new ArrayList<>(cols.values());
	}

	static Object cloudList(Req q) {
		List<Object> all = new ArrayList<>();
		for (String[] c : st().cloud) if (c[0].equals(q.get("columnId"))) all.add(cloudFile(q, c));
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "cloudReadFileList", page(all, pageNum, len));
	}

	static Object cloudColumns(Req q) {
		Map<String, Object> cols = new java.util.LinkedHashMap<>();
		for (String[] c : st().cloud) cols.putIfAbsent(c[0], m("", c[0], "name", c[1]));
		return new ArrayList<>(cols.values());
	}

	static Object guidanceBlocks(Req q) {
		Map<String, Object> blocks = new java.util.LinkedHashMap<>();
		for (String[] g : st().guidance) blocks.putIfAbsent(g[0], m("blockId", g[0], "blockName", g[1]));
		return m("list", new ArrayList<>(blocks.values()));
	}

	static Object guidanceList(Req q) {
		List<String> ids = Store.list(q.get("blockIds"));
		List<Object> all = new ArrayList<>();
		for (String[] g : st().guidance)
			if (ids.isEmpty() || ids.contains(g[0]))
				all.add(m("guidanceId", g[2], "blockId", g[0], "title", g[3], "shortInfo", g[4], "infoContent", g[5], "infoImgUrl", q.url("/files/img/news.png"),
						"authorInfo", g[7], "fromSource", st().conf.getProperty("enterpriseName"), "createTime", st().date(), "modifyTime", st().date()));
		return m("list", page(all, q.num("start", 0) / Math.max(1, q.num("count", 10)) + 1, q.num("count", 10)));
	}

	static Object guidanceInfo(Req q) {
		for (String[] g : st().guidance)
			if (g[2].equals(q.get("guidanceId")))
				return m("title", g[3], "shortInfo", g[4], "infoContent", g[5], "fromSource", st().conf.getProperty("enterpriseName"), "modifyTime", st().date(), "bookInfos", st().books(q, Store.list(g[6])));
		throw new Fail(2013, "导读不存在");
	}

	/** The questionnaire tasks; start is the offset of the first one, as the task list's load-more sends it. */
	static Object tasks(Req q) {
		List<Object> all = new ArrayList<>();
		for (String[] t : st().tasks) all.add(m("id", t[0], "name", t[1], "beginTime", t[2], "endTime", t[3]));
		int count = Math.max(1, q.num("count", 10)), pageNum = q.num("start", 0) / count + 1;
		return m("page", pageInfo(all.size(), pageNum, count), "list", page(all, pageNum, count));
	}

	static String[] task(String id) {
		for (String[] t : st().tasks) if (t[0].equals(id)) return t;
		throw new Fail(2013, "任务不存在");
	}

	// ---- messages ----

	/** The account's message views, filtered by one column, optionally only the unread ones. */
	static List<Map<String, Object>> msgs(Req q, Account a, String col, String value, boolean unreadOnly) {
		int c = "writeSource".equals(col) ? 2 : 1;
		List<Map<String, Object>> out = new ArrayList<>();
		for (String[] r : st().messages) {
			long view = a.userId * 1000 + Long.parseLong(r[0]);
			if (a.delMsgs.contains(view) || (!value.isEmpty() && !r[c].equals(value))) continue;
			boolean read = a.readMsgs.contains(view);
			if (unreadOnly && read) continue;
			List<String> bookIds = Store.list(r[6]);
			out.add(m("msgId", Integer.parseInt(r[0]), "msgViewId", view, "msgType", Integer.parseInt(r[1]), "title", r[3], "shortMsg", r[4],
					"msgContent", r[5], "addressUrl", r[7].startsWith("/") ? q.url(r[7]) : r[7], "lastMsgTime", r[8],
					"isRead", read ? "" : "n", "msgImgUrl", q.url("/files/img/news.png"), "bookId", bookIds.isEmpty() ? 0L : Long.parseLong(bookIds.get(0)),
					"books", st().books(q, bookIds)));
		}
		return out;
	}

	static Object bookMsgs(Req q) {
		List<Map<String, Object>> all = msgs(q, acc(q, "account"), "msgType", q.get("position"), false);
		return page(all, 1, q.num("num", 0));
	}

	static Object msgList(Req q) {
		List<Map<String, Object>> all = msgs(q, acc(q, "account"), "writeSource", q.get("writeSource"), false);
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "msgsViewsList", page(all, pageNum, len));
	}

	static Object haveNewMsg(Req q) {
		Account a = acc(q, "account");
		return m("systemMsg", msgs(q, a, "writeSource", "2", true).isEmpty() ? "n" : "y",
				"enterpriseMsg", msgs(q, a, "writeSource", "1", true).isEmpty() ? "n" : "y", "questionMsg", "n");
	}

	static Object msgView(Req q, boolean delete) {
		long view = Long.parseLong(q.get("msgViewId"));
		for (Account a : st().accounts.values()) {
			if (a.userId != view / 1000) continue;
			(delete ? a.delMsgs : a.readMsgs).add(view);
			return "";
		}
		throw new Fail(1002, "消息不存在");
	}

	// ---- comments, clicks, praise ----

	static String target(Req q) {
		return target(q.get("targetType"), q.get("targetValue"));
	}

	static String target(String type, String value) {
		return type + ":" + value;
	}

	static List<Map<String, Object>> comments(Req q) {
		return st().comments.computeIfAbsent(target(q), k -> Collections.synchronizedList(new ArrayList<>()));
	}

	static Object addComment(Req q) {
		Account a = acc(q, "account");
		if (q.get("content").trim().isEmpty()) throw new Fail(1001, "评论内容为空");
		comments(q).add(0, m("id", st().ids.incrementAndGet(), "commentUserAccount", a.account, "commentUserNick", a.nickName,
				"commentUserHeadImage", a.headImage, "commentContent", q.get("content"), "timestamp", System.currentTimeMillis(),
				"targetType", q.get("targetType"), "targetValue", q.get("targetValue")));
		return "";
	}

	static Object delComment(Req q) {
		Account a = acc(q, "account");
		boolean done = comments(q).removeIf(c -> String.valueOf(c.get("id")).equals(q.get("commentId")) && a.account.equals(c.get("commentUserAccount")));
		if (!done) throw new Fail(1002, "评论不存在");
		return "";
	}

	static Object praise(Req q) {
		Account a = acc(q, "account");
		if (!st().praises.computeIfAbsent(target(q), k -> ConcurrentHashMap.newKeySet()).add(a.account)) throw new Fail(1010, "已经赞过了");
		return "";
	}

	static Object commentList(Req q) {
		long before = Long.parseLong(q.get("currentCommentTime").isEmpty() ? "0" : q.get("currentCommentTime"));
		List<Map<String, Object>> out = new ArrayList<>();
		synchronized (comments(q)) {
			for (Map<String, Object> c : comments(q)) if (before <= 0 || (Long) c.get("timestamp") < before) out.add(c);
		}
		return page(out, 1, q.num("length", 10));
	}

	static Object totals(Req q) {
		String t = target(q);
		return m("id", 1L, "objId", q.get("targetValue"), "objType", q.get("targetType"), "praiseNum", (long) st().praises.getOrDefault(t, Collections.emptySet()).size(),
				"commentNum", (long) comments(q).size(), "clickNum", st().clicks.getOrDefault(t, 0L), "isPrised",
				st().praises.getOrDefault(t, Collections.emptySet()).contains(q.get("account")), "createTime", st().date(), "enterpriseId", 10000492L, "isDelete", "n");
	}

	// ---- notes ----

	static Object addNote(Req q) {
		Account a = acc(q, "account");
		Book b = st().book(q.get("bookId"));
		long noteId = Long.parseLong(b.id);
		synchronized (a) {
			a.notes.computeIfAbsent(noteId, k -> m("noteId", String.valueOf(k), "bookId", b.id, "name", b.name, "author", b.author,
					"logoUrl", q.url("/files/img/" + b.cover + ".png"), "createTime", System.currentTimeMillis(), "noteDetailCount", 0));
			long id = st().ids.incrementAndGet();
			a.noteDetails.computeIfAbsent(noteId, k -> new ArrayList<>()).add(m("noteDetailId", String.valueOf(id), "noteName", q.get("noteName"),
					"remark", q.get("remark"), "createTime", System.currentTimeMillis(), "chapterId", q.get("chapterId"),
					"startLocation", q.get("startLocation"), "endLocation", q.get("endLocation")));
			a.notes.get(noteId).put("noteDetailCount", a.noteDetails.get(noteId).size());
			return noteId + "," + id; // the callers read "noteId,noteDetailId"
		}
	}

	static Object noteDetail(Req q, boolean delete) {
		Account a = acc(q, "account");
		synchronized (a) {
			for (Map.Entry<Long, List<Map<String, Object>>> e : a.noteDetails.entrySet())
				for (Map<String, Object> d : e.getValue()) {
					if (!d.get("noteDetailId").equals(q.get("noteDetailId"))) continue;
					if (!delete) d.put("remark", q.get("remark"));
					else {
						e.getValue().remove(d);
						a.notes.get(e.getKey()).put("noteDetailCount", e.getValue().size());
						if (e.getValue().isEmpty()) a.notes.remove(e.getKey());
					}
					return "";
				}
		}
		throw new Fail(1002, "笔记不存在");
	}

	static Object delNote(Req q) {
		Account a = acc(q, "account");
		synchronized (a) {
			Long id = Long.valueOf(q.get("noteId"));
			if (a.notes.remove(id) == null) throw new Fail(1002, "笔记不存在");
			a.noteDetails.remove(id);
		}
		return "";
	}

	static Object noteList(Req q) {
		Account a = acc(q, "account");
		List<Object> all;
		synchronized (a) {
			all = new ArrayList<>(a.notes.values());
		}
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "bookNote", page(all, pageNum, len));
	}

	static Object noteDetails(Req q) {
		Account a = acc(q, "account");
		List<Object> all;
		synchronized (a) {
			all = new ArrayList<>(a.noteDetails.getOrDefault(Long.valueOf(q.get("noteId")), Collections.emptyList()));
		}
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "bookNoteDetail", page(all, pageNum, len));
	}

	// ---- reading records, recommendations, experience ----

	static Object addReadBook(Req q) {
		Account a = acc(q, "account");
		Book b = st().book(q.get("bookId"));
		Map<String, Object> r = b.json(q, st());
		r.putAll(m("id", st().ids.incrementAndGet(), "isOnline", q.num("isOnline", 1), "chapterId", Long.parseLong(q.get("chapterId").isEmpty() ? "0" : q.get("chapterId")),
				"chapterName", q.get("chapterName"), "createTime", System.currentTimeMillis(), "account", a.account, "enterpriseId", q.get("enterpriseId")));
		synchronized (a) {
			a.readBooks.remove(b.id);
			a.readBooks.put(b.id, r);
		}
		return "";
	}

	static Object readBooks(Req q) {
		Account a = acc(q, "account");
		List<Object> all;
		synchronized (a) {
			all = new ArrayList<>(a.readBooks.values());
		}
		Collections.reverse(all);
		int pageNum = q.num("pageNum", 1), len = q.num("length", 0);
		return m("page", pageInfo(all.size(), pageNum, len), "readBookList", page(all, pageNum, len));
	}

	static Reply recommend(Req q) {
		Account a = acc(q, "account");
		List<String> ids = new ArrayList<>(Store.list(st().columns.get(0)[3]));
		ids.removeAll(a.readBooks.keySet());
		int len = q.num("length", 0);
		String body = StubServer.json(m("resultCode", 1000, "ruturnInfo", m("newestTime", Long.parseLong(st().conf.getProperty("splashTime"))),
				"returnObject", m("readBookList", page(st().books(q, ids), q.num("pageNum", 1), len))));
		return new Reply("application/json;charset=UTF-8", body).h("result-code", 0);
	}

	static Object addReadTime(Account a, String bookId, long seconds) {
		synchronized (a) {
			a.readSeconds += Math.max(0, seconds);
			if (!a.records.contains(bookId)) a.records.add(bookId);
		}
		return "";
	}

	/** offline.do: the records travel in the offline_fromtag header, "k=v&...#" per record. */
	static Object offline(Req q) {
		for (String rec : q.header("offline_fromtag").split("#")) {
			if (rec.trim().isEmpty()) continue;
			Map<String, String> f = new HashMap<>();
			StubServer.form(f, rec, false);
			Account a = st().accounts.get(f.getOrDefault("account", ""));
			if (a == null) continue;
			long len = 0;
			try {
				len = Long.parseLong(f.getOrDefault("timeLength", "0"));
			} catch (NumberFormatException ignored) {
			}
			addReadTime(a, f.getOrDefault("contentId", ""), len);
		}
		return "";
	}

	static Object experience(Req q) {
		Account a = acc(q, "mobile");
		int rank = 1;
		for (Account o : st().accounts.values()) if (o.readSeconds > a.readSeconds) rank++;
		int hours = (int) (a.readSeconds / 3600);
		return m("integral", String.valueOf(a.readSeconds / 60), "week", m("sortId", rank, "pctRatio", 100 * (st().accounts.size() - rank + 1) / st().accounts.size(),
				"readTime", (int) (a.readSeconds / 60)), "total", m("sortId", rank, "readTime", hours, "readDate", a.records.isEmpty() ? 0 : 1,
				"readBooks", a.records.size(), "readCompletedBooks", 0));
	}

	// ---- enterprise cards ----

	static Object activateCard(Req q) {
		Account a = acc(q, "account");
		String[] c = st().codes.get(a.account);
		boolean loggedIn = "1".equals(q.get("fromType")); // the logged-in screen sends no SMS code
		if (!loggedIn && (c == null || !c[0].equals(q.get("smsCheckCode")) || "used".equals(c[2]))) throw new Fail(2102, "验证码已失效");
		for (String[] card : st().cards) {
			if (!card[0].equals(q.get("cardNum"))) continue;
			// the card's payment side answers unpaid unless a test's own StubServer.setPaid(cardNum) paid it
			if (!st().paid.containsKey(card[0])) throw new Fail(2105, "该卡未付款");
			if (!st().usedCards.add(card[0])) throw new Fail(2101, "该卡已被激活");
			if (!loggedIn) c[2] = "used";
			Account to = "1".equals(q.get("activateType")) ? st().account(q.get("acceptAccount")) : a;
			int months = Integer.parseInt(card[2]);
			to.closeTime = Math.max(to.closeTime, System.currentTimeMillis()) + months * 30L * 86400000L;
			synchronized (a) {
				a.cards.add(m("cardId", Integer.parseInt(card[0].substring(card[0].length() - 4)), "account", a.account, "enterpriseId", 10000492L,
						"bindType", q.get("activateType"), "recorderId", st().ids.incrementAndGet(), "cardDto", m("cardNum", card[0], "cardPwd", card[1]),
						"giveAccount", to == a ? "" : to.account, "serviceMonthNum", months, "createTime", System.currentTimeMillis()));
			}
			return "激活成功";
		}
		throw new Fail(2101, "卡号不存在");
	}

	static Object cardList(Req q) {
		Account a = acc(q, "account");
		List<Object> all;
		synchronized (a) {
			all = new ArrayList<>(a.cards);
		}
		int pageNum = q.num("pageNum", 1), len = q.num("length", 10);
		return m("page", pageInfo(all.size(), pageNum, len), "cardList", page(all, pageNum, len));
	}

	/** The sound-service login (userName, password plain or MD5, uid from userActivation.do): the account it names; the caller logs the reply. */
	static Object explicitLogin(Req q) {
		Account a = st().accounts.get(q.get("userName"));
		if (a == null) throw new Fail(1006, "账号不存在");
		if (!a.pwdMd5.equalsIgnoreCase(Store.md5(q.get("password"))) && !a.pwdMd5.equalsIgnoreCase(q.get("password"))) throw new Fail(1102, "用户密码不正确");
		return m("account", a.account, "userId", a.userId, "nickName", a.nickName, "uid", q.get("uid"), "type", q.get("type"));
	}
}

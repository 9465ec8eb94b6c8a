package com.norsavik.android.sfreader.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQClassifyInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginAction;
import com.norsavik.android.sfreader.account.integral.ZQUserIntegralActivity;
import com.norsavik.android.sfreader.activity.ZQCloudReadActivity;
import com.norsavik.android.sfreader.account.task.ZQUserTaskActivity;
import com.norsavik.android.sfreader.account.task.ZQUserTaskInfoActivity;
import com.norsavik.android.sfreader.activity.MainActivity;
import com.norsavik.android.sfreader.info.ZQBookInfoMagazineActivity;
import com.norsavik.android.sfreader.info.ZQBookInfoMagazineStreamActivity;
import com.quavivex.android.sfreader.ui.BaseReaderActivity;
import com.norsavik.android.sfreader.info.ZQBookInfoMusicActivity;
import com.quavivex.android.sfreader.ui.MagazineReaderActivity;
import com.quavivex.android.sfreader.ui.StreamMagazineReaderActivity;
import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.norsavik.android.sfreader.info.ZQSystemNoticeActivity;
import com.norsavik.android.sfreader.service.UpdateApkService;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.ui.ZQCityFragmentView;
import com.norsavik.android.sfreader.ui.ZQClubFragmentView;
import com.norsavik.android.sfreader.ui.city.ZQCityClassifyInfoActivity;
import com.norsavik.android.sfreader.ui.ZQShelfFragmentView;
import com.norsavik.android.sfreader.ui.city.ZQCityRecommendMoreActivity;
import com.norsavik.android.sfreader10000492.R;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StubServer;

/** The main screen on the stand-in server: its tabs' content and how it routes its views' events. */
@RunWith(RobolectricTestRunner.class)
public class ZQMainActivityTest {

	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		port = StubServer.start(0);
	}

	/** The app reads the server address from buildconfig.xml when each test's application starts;
	 * the city and shelf tabs' views are kept once per process, so each test's main screen builds its own. */
	@Before
	public void useServer() {
		ActionConstant.server = "http://127.0.0.1:" + port;
		ZQCityFragmentView.destroyTheView();
		ZQShelfFragmentView.destroyTheView();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	static ZQMainActivity open(Intent intent) throws Exception {
		return open(ZQMainActivity.class, intent);
	}

	static <T extends ZQMainActivity> T open(Class<T> cls, Intent intent) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final CountDownLatch login = new CountDownLatch(1);
		ZQUtils.tryLoginWithPseudoUserOrGod(host, true, new ActionListenerStub() {
			@Override
			public void OK(Object result) {
				login.countDown();
			}
		});
		assertTrue(login.await(20, TimeUnit.SECONDS));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The texts a view shows, with the rows its adapters make. */
	static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				texts(a.getView(i, null, (ViewGroup) v), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static String waitFor(View view, String... wanted) throws InterruptedException {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			shown.setLength(0);
			texts(view, shown);
			boolean all = true;
			for (String w : wanted) {
				all &= shown.indexOf(w) >= 0;
			}
			if (all) {
				break;
			}
		}
		return shown.toString();
	}

	/** The shelf tab shows the books the server recommends, the city tab its columns; the bottom bar has the four tabs; the drawer shows the logged-in account. */
	@Test
	public void mainScreenShowsTheTabsAndTheServersBooks() throws Exception {
		ZQMainActivity main = open(new Intent());
		assertEquals(main, ZQUtils.getMainActivity());
		String shown = waitFor(main.getWindow().getDecorView(), "未读", "精品推荐");
		for (String tab : new String[] {"书架", "书城", "资讯", "企业"}) {
			assertTrue(shown, shown.contains(tab));
		}
		StringBuilder shelf = new StringBuilder();
		texts(main.findViewById(R.id.read_shelf_grid), shelf);
		assertTrue(shelf.toString(), shelf.indexOf("春江夜读") >= 0 && shelf.indexOf("山中来信") >= 0);
		StringBuilder city = new StringBuilder();
		texts(main.findViewById(R.id.zqCityRecommendList), city);
		assertTrue(city.toString(), city.indexOf("精品推荐") >= 0 && city.indexOf("管理的常识") >= 0);
		final CountDownLatch login = new CountDownLatch(1);
		ZQThreadDispatcher.dispatch(new UserLoginAction(main, "1", "13800000001", "123456", new ActionListenerStub() {
			@Override
			public void OK(Object result) {
				login.countDown();
			}
		}));
		assertTrue(login.await(20, TimeUnit.SECONDS));
		// Opening the drawer queries the account; its name shows from the stored reply at the next opening.
		View me = main.findViewById(R.id.zqShelfTopMe);
		me.performClick();
		SESharedPerferencesUtil prefs = SESharedPerferencesUtil.getInstance(main, ActionConstant.user_id);
		for (int i = 0; i < 200 && !prefs.getUserInfo("NickName").equals("读书人"); i++) {
			Thread.sleep(50);
			idle();
		}
		me.performClick();
		String drawer = waitFor(main.findViewById(R.id.drawerSlide), "读书人", "到期");
		assertTrue(drawer, drawer.contains("读书人") && drawer.contains("到期"));
	}

	/** Starts the app as the launcher does: MainActivity and each screen it opens (the guide's 立即进入 pressed) up to the main screen. */
	static ActivityController<?> launch() throws Exception {
		ActivityController<?> screen = Robolectric.buildActivity(MainActivity.class).setup();
		while (!(screen.get() instanceof ZQMainActivity)) {
			Intent next = null;
			for (int i = 0; i < 200 && next == null; i++) {
				Thread.sleep(50);
				idle();
				View enter = screen.get().findViewById(R.id.tbn_enter);
				if (enter != null) {
					enter.performClick();
				}
				next = Shadows.shadowOf(screen.get()).getNextStartedActivity();
			}
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		}
		return screen;
	}

	/** Closed with back and started again in the same process, the app's new main screen builds its own tabs: its city tab asks the server again and the shelf's top-left control opens its drawer. */
	@Test
	public void mainScreenStartedAgainHasItsOwnTabs() throws Exception {
		ActivityController<?> first = launch();
		View firstList = first.get().findViewById(R.id.zqCityRecommendList);
		first.get().onBackPressed();
		first.pause().stop().destroy();
		ZQMainActivity main = (ZQMainActivity) launch().get();
		View list = main.findViewById(R.id.zqCityRecommendList);
		String shown = waitFor(list, "精品推荐");
		assertTrue(list != firstList && shown.contains("精品推荐"));
		main.findViewById(R.id.zqShelfTopMe).performClick();
		DrawerLayout drawer = main.mDrawerView.mDrawerLayout;
		for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
			// frames move the drawer in
			main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
			idle();
		}
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
	}

	/** The city's class list shows each class's name and book count in its row. */
	@Test
	public void classRowsShowTheirNameAndCount() throws Exception {
		ZQMainActivity main = open(new Intent());
		String rows = waitFor(main.findViewById(R.id.zqCityClassifyList), "文学", "4本");
		assertTrue(rows, rows.contains("文学") && rows.contains("4本"));
	}

	/** A file row of the club tab's cloud reading opens the viewer, which loads the file's first page. */
	@Test
	public void cloudFileRowOpensTheViewer() throws Exception {
		ZQMainActivity main = open(new Intent());
		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3, false);
		waitFor(main.getWindow().getDecorView(), "员工手册（2026版）");
		ListView files = (ListView) main.findViewById(R.id.zqClubCloudList);
		files.getAdapter().getView(0, null, files).performClick();
		idle();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		ZQCloudReadActivity viewer = Robolectric.buildActivity(ZQCloudReadActivity.class, next).setup().get();
		View page = null;
		for (int i = 0; i < 200 && (page == null || page.getVisibility() != View.VISIBLE); i++) {
			Thread.sleep(50);
			idle();
			page = viewer.findViewById(R.id.cloudread_item_img);
		}
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals("1/3页", ((TextView) viewer.findViewById(R.id.cloudread_title_name)).getText().toString());
	}

	/** The drawer's integral row opens the points page, which the app ships in its assets. */
	@Test
	public void integralRowShowsThePointsPage() throws Exception {
		ZQMainActivity main = open(new Intent());
		main.findViewById(R.id.zqAccountUserIntegral).performClick();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		Activity integral = Robolectric.buildActivity(ZQUserIntegralActivity.class, next).setup().get();
		idle();
		String url = ((WebView) integral.findViewById(R.id.zqWebView)).getUrl();
		InputStream in = integral.getAssets().open(url.replace("file:///android_asset/", ""));
		assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("积分"));
	}

	/** The main screen, counting the new-message events (58) that the drawer's account view sends. */
	public static class CountingMain extends ZQMainActivity {
		int newMsgEvents;

		@Override
		public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
			newMsgEvents += 58 == nEvent ? 1 : 0;
			super.handlePushEvent(nEvent, data);
		}
	}

	/** The account view queries on opening, then once a minute: its own new-message reply (58) does not start the next query. */
	@Test
	public void accountQueriesDoNotFeedOnTheirOwnReply() throws Exception {
		CountingMain main = open(CountingMain.class, new Intent());
		// waits for the replies to the opening's queries, then for 2 s of the app's time without a new one
		int seen, round = 0;
		do {
			seen = main.newMsgEvents;
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				idle();
			}
		} while ((seen == 0 || seen != main.newMsgEvents) && ++round < 10);
		assertTrue(seen > 0);
		assertEquals(seen, main.newMsgEvents);
	}

	/** A pseudo user picking the shelf tab must log in; a successful login result selects the shelf page. */
	@Test
	public void loginResultReachesTheTabsAsPushEvent() throws Exception {
		ZQMainActivity main = open(new Intent());
		idle();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		ZQBinder.dispatchPopEvent(main, 11, new ZQBinder.BinderData().setInt(12290), 0);
		idle();
		ShadowActivity shadow = Shadows.shadowOf(main);
		Intent login = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ZQLoginActivity.class.getName(), login.getComponent().getClassName());
		shadow.receiveResult(login, Activity.RESULT_OK, null);
		idle();
		assertEquals(0, pager.getCurrentItem());
	}

	/** The more-books screen reads the sort id with getIntExtra, so it must be sent as an int. */
	@Test
	public void columnMoreOpensWithIntExtras() throws Exception {
		ZQMainActivity main = open(new Intent());
		ZQBinder.dispatchPopEvent(main, 33, new ZQBinder.BinderData().setInt(2).setLong(1).setString("新书上架"), 0);
		idle();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ZQCityRecommendMoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("zq_column_id", -1));
		assertEquals(1, next.getIntExtra("zq_sort_id", -1));
		assertEquals("新书上架", next.getStringExtra("zq_column_name"));
	}

	/** The city row of a column, as its list makes it. */
	static View column(ZQMainActivity main, String name) throws Exception {
		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.zqCityRecommendList);
		waitFor(list, name);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.zqCityRecommendColumnName);
			if (title != null && name.equals(title.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no column " + name);
	}

	/** Taps the book of the given id in the city's 期刊杂志 column. */
	static void clickMagazine(ZQMainActivity main, String bookId) throws Exception {
		ListView books = (ListView) column(main, "期刊杂志").findViewById(R.id.zqCityRecommendColumnList);
		for (int i = 0; i < books.getAdapter().getCount(); i++) {
			if (bookId.equals(((ZQBookInfo) books.getAdapter().getItem(i)).bookId)) {
				books.performItemClick(books.getAdapter().getView(i, null, books), i, i);
			}
		}
	}

	/** Each home column's 更多 lists that column's books (新书上架 holds the audio book, 精品推荐 does not). */
	@Test
	public void columnMoreListsTheColumnsOwnBooks() throws Exception {
		ZQMainActivity main = open(new Intent());
		String[][] cases = {{"新书上架", "声音里的故事", "管理的常识"}, {"精品推荐", "管理的常识", "声音里的故事"}};
		for (String[] c : cases) {
			column(main, c[0]).findViewById(R.id.zqCityRecommendColumnMore).performClick();
			idle();
			Intent next = Shadows.shadowOf(main).getNextStartedActivity();
			ZQCityRecommendMoreActivity more = Robolectric.buildActivity(ZQCityRecommendMoreActivity.class, next).setup().get();
			String shown = waitFor(more.findViewById(R.id.zqCityRecommendMoreList), c[1]);
			assertTrue(shown, shown.contains(c[1]) && shown.contains("山中来信") && !shown.contains(c[2]));
		}
	}

	/** The screen of the 有声 class, which has no subclasses. */
	private static ZQCityClassifyInfoActivity audioClass() {
		ZQClassifyInfo audio = new ZQClassifyInfo();
		audio.id = 4;
		audio.name = "有声";
		audio.childList = new ArrayList<ZQClassifyInfo>();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZQCityClassifyInfoActivity.class).putExtra("data", audio).putExtra("name", "有声");
		return Robolectric.buildActivity(ZQCityClassifyInfoActivity.class, intent).setup().get();
	}

	/** A class's 文字 and 有声 headers list only the books of that kind (the 有声 class: its audio book only under 有声), and the audio book opens the audio book's info screen. */
	@Test
	public void classListsTheBooksOfTheChosenKind() throws Exception {
		ZQCityClassifyInfoActivity screen = audioClass();
		View list = screen.findViewById(R.id.zqCityClassifyInfoList);
		String text = waitFor(list, "没有更多了");
		assertTrue(text, text.contains("没有更多了") && !text.contains("声音里的故事"));
		screen.findViewById(R.id.zqCityClassifyInfoHeaderMusic).performClick();
		String music = waitFor(list, "声音里的故事");
		assertTrue(music, music.contains("声音里的故事"));
		((ListView) list).performItemClick(null, 0, 0);
		idle();
		assertEquals(ZQBookInfoMusicActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** The drawer counts the server's questionnaire tasks, its task row lists them, and a task opens its page. */
	@Test
	public void drawerTasksAreListedAndOneOpens() throws Exception {
		ZQMainActivity main = open(new Intent());
		main.findViewById(R.id.zqShelfTopMe).performClick();
		String drawer = waitFor(main.findViewById(R.id.drawerSlide), "我有2个任务");
		assertTrue(drawer, drawer.contains("我有2个任务"));
		main.findViewById(R.id.zqAccountUserTask).performClick();
		idle();
		ZQUserTaskActivity tasks = Robolectric.buildActivity(ZQUserTaskActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) tasks.findViewById(R.id.zqUserTaskListView);
		String shown = waitFor(list, "读书月阅读习惯调查", "书城新版使用反馈");
		assertTrue(shown, shown.contains("读书月阅读习惯调查") && shown.contains("书城新版使用反馈"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.zqUserTaskAction).performClick();
		idle();
		Intent next = Shadows.shadowOf(tasks).getNextStartedActivity();
		ZQUserTaskInfoActivity page = Robolectric.buildActivity(ZQUserTaskInfoActivity.class, next).setup().get();
		WebView web = (WebView) page.findViewById(R.id.zqWebView);
		for (int i = 0; i < 200 && Shadows.shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(ActionConstant.server + "/zqsw_website/index.html?questionnaire=2", Shadows.shadowOf(web).getLastLoadedUrl());
	}

	/** The stream reader's view on the screen. */
	static AbsBaseReadView readView(View v) {
		if (v instanceof AbsBaseReadView) {
			return (AbsBaseReadView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			AbsBaseReadView r = readView(((ViewGroup) v).getChildAt(i));
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** The text the reader's view draws for its current page (the view draws it into a bitmap cache, so it is drawn here once more). */
	static String readerPage(Activity reader, String wanted) throws Exception {
		Method draw = AbsBaseReadView.class.getDeclaredMethod("drawPageContent", Canvas.class, int.class);
		draw.setAccessible(true);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 200 && text.indexOf(wanted) < 0; i++) {
			Thread.sleep(50);
			idle();
			AbsBaseReadView view = readView(reader.getWindow().getDecorView());
			Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
			if (view != null && view.getPageNums() > 0) {
				draw.invoke(view, canvas, view.getCurrentPage());
			}
			text.setLength(0);
			for (int j = 0; j < Shadows.shadowOf(canvas).getTextHistoryCount(); j++) {
				text.append(Shadows.shadowOf(canvas).getDrawnTextEvent(j).text);
			}
		}
		return text.toString();
	}

	/** The city's stream magazine opens the stream-magazine detail screen with its period and chapters, and the stream reader reads them. */
	@Test
	public void streamMagazineOpensAndItsChaptersRead() throws Exception {
		ZQMainActivity main = open(new Intent());
		clickMagazine(main, "4001");
		idle();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ZQBookInfoMagazineStreamActivity.class.getName(), next.getComponent().getClassName());
		ZQBookInfoMagazineStreamActivity info = Robolectric.buildActivity(ZQBookInfoMagazineStreamActivity.class, next).setup().get();
		String shown = waitFor(info.getWindow().getDecorView(), "|本周要闻|", "|读书分享|", "|新书速递|"); // the catalogue's rows, not the intro's words
		assertTrue(shown, shown.contains("企业周刊 2026年第50期") && shown.contains("期数:  2026年第50期") && shown.contains("新书速递"));
		info.findViewById(R.id.zqBookInfoActionOpen).performClick();
		idle();
		Activity reader = Robolectric.buildActivity(StreamMagazineReaderActivity.class, Shadows.shadowOf(info).getNextStartedActivity()).setup().get();
		String page = readerPage(reader, "新版移动书城上线了有声书和期刊栏目。");
		assertTrue(page, page.contains("本周，总部报告厅举办了年度读书会。新版移动书城上线了有声书和期刊栏目。"));
		AbsBaseReadView view = readView(reader.getWindow().getDecorView());
		long t = SystemClock.uptimeMillis();
		view.touchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, view.getHeight() / 2f, 0));
		view.touchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, view.getWidth() * 0.9f, view.getHeight() / 2f, 0));
		view.stopAnim();
		page = readerPage(reader, "他说，读书让忙碌的日子慢了下来。");
		assertTrue(page, page.contains("信息部的同事分享了《春江夜读》的读后感。他说，读书让忙碌的日子慢了下来。"));
	}

	/** The city's magazine opens from its detail screen in the magazine reader, which shows its SMIL pages: each page's image, its article in the text drawer, and a tap on the right turns the page. */
	@Test
	public void magazineOpensAndShowsItsPages() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the reader keeps the pages there
		ZQMainActivity main = open(new Intent());
		clickMagazine(main, "2001");
		idle();
		ZQBookInfoMagazineActivity info = Robolectric.buildActivity(ZQBookInfoMagazineActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(info.getWindow().getDecorView(), "卷首语：一起读书");
		info.findViewById(R.id.zqBookInfoActionOpen).performClick();
		idle();
		Activity reader = Robolectric.buildActivity(MagazineReaderActivity.class, Shadows.shadowOf(info).getNextStartedActivity()).setup().get();
		String page = magazinePage(reader, "/2001/magazine1", "这一年，我们一起读了很多书。");
		assertTrue(page, page.contains("/2001/magazine1") && page.contains("这一年，我们一起读了很多书。"));
		File ahead = new File(Constants.BOOKS_ONLINE + "2001/200102-text.online"); // the next page is fetched before it is turned to
		for (int i = 0; i < 100 && !ahead.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(ahead.getPath(), ahead.exists());
		AbsBaseReadView view = readView(reader.getWindow().getDecorView());
		long t = SystemClock.uptimeMillis();
		view.touchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, view.getHeight() / 2f, 0));
		view.touchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, view.getWidth() * 0.9f, view.getHeight() / 2f, 0));
		page = magazinePage(reader, "/2001/magazine2", "年度读书会上，大家分享了自己最喜欢的书。");
		assertTrue(page, page.contains("/2001/magazine2") && page.contains("年度读书会上，大家分享了自己最喜欢的书。"));
	}

	/** Paging past the last page of magazine 2001 opens its next issue, 2002, in the magazine reader. */
	@Test
	public void magazineGoesOnToItsNextIssue() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BaseReaderActivity.openReader(host, "2001", "企业月刊 2026年第12期", "3", false, null);
		Activity reader = Robolectric.buildActivity(MagazineReaderActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
		for (int i = 1; i <= 3; i++) {
			magazinePage(reader, "/2001/magazine" + i);
			AbsBaseReadView view = readView(reader.getWindow().getDecorView());
			long t = SystemClock.uptimeMillis();
			view.touchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, view.getHeight() / 2f, 0));
			view.touchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, view.getWidth() * 0.9f, view.getHeight() / 2f, 0));
		}
		for (int i = 0; i < 200 && Shadows.shadowOf(reader).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		Activity next = Robolectric.buildActivity(MagazineReaderActivity.class, Shadows.shadowOf(reader).getNextStartedActivity()).setup().get();
		String page = magazinePage(next, "/2002/magazine1");
		assertTrue(page, page.contains("/2002/magazine1") && page.contains("新的一年，编辑部为大家挑选了十本好书。"));
	}

	/** The image files the magazine reader's view draws for its current page, and the text its drawer holds, once they hold every wanted piece. */
	static String magazinePage(Activity reader, String... wanted) throws Exception {
		Method draw = AbsBaseReadView.class.getDeclaredMethod("drawPageContent", Canvas.class, int.class);
		draw.setAccessible(true);
		String drawn = "";
		for (int i = 0; i < 200 && !Arrays.stream(wanted).allMatch(drawn::contains); i++) {
			Thread.sleep(50);
			idle();
			AbsBaseReadView view = readView(reader.getWindow().getDecorView());
			Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
			if (view != null) {
				view.stopAnim();
				draw.invoke(view, canvas, view.getCurrentPage());
			}
			drawn = Shadows.shadowOf(canvas).getDescription() + ((TextView) reader.findViewById(R.id.reader_text_content_sd_content_tv)).getText();
		}
		return drawn;
	}

	/** A book opens the book-info screen of its type (3 = magazine) with the page it came from. */
	@Test
	public void bookOpensTheInfoScreenOfItsType() throws Exception {
		ZQMainActivity main = open(new Intent());
		ZQBookInfo magazine = new ZQBookInfo();
		magazine.bookId = "2001";
		magazine.bookType2 = 3;
		ZQBinder.dispatchPopEvent(main, 44, new ZQBinder.BinderData().setObject(magazine).setString("MAGAZINE;"), 0);
		idle();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ZQBookInfoMagazineActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2001", ((ZQBookInfo) next.getSerializableExtra("zq_bookinfo")).bookId);
		assertEquals("MAGAZINE;", next.getStringExtra("zq_frompage"));
	}

	/** A push-message notification hands over the screen to open inside zq_intent_noti. */
	@Test
	public void notificationIntentIsOpened() throws Exception {
		Intent notice = new Intent().setClassName("com.norsavik.android.sfreader10000492", ZQSystemNoticeActivity.class.getName());
		ZQMainActivity main = open(new Intent().putExtra("zq_from_noti_n", true).putExtra("zq_intent_noti", notice));
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ZQSystemNoticeActivity.class.getName(), next.getComponent().getClassName());
	}

	/** When UpdateApkService has the new apk, the main screen opens the installer on it. */
	@Test
	public void downloadedApkIsHandedToTheInstaller() {
		ZQMainActivity main = Robolectric.buildActivity(ZQMainActivity.class).setup().get();
		main.sendBroadcast(new Intent(UpdateApkService.UPDATE_APK).putExtra(UpdateApkService.UPDATE_APK_FILE, "/sdcard/zq2.apk"));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("application/vnd.android.package-archive", next.getType());
		assertEquals("/sdcard/zq2.apk", next.getData().getPath());
	}

	/** Headers switched before the earlier queries answer: the class lists only the books of the header finally chosen (the 有声 class under 文字: none). */
	@Test
	public void classListsOnlyTheLastChosenKindsBooks() throws Exception {
		ZQCityClassifyInfoActivity screen = audioClass();
		screen.findViewById(R.id.zqCityClassifyInfoHeaderMusic).performClick();
		screen.findViewById(R.id.zqCityClassifyInfoHeaderText).performClick();
		View list = screen.findViewById(R.id.zqCityClassifyInfoList);
		waitFor(list, "没有更多了");
		Thread.sleep(1000);
		String text = waitFor(list, "没有更多了");
		assertTrue(text, text.contains("没有更多了") && !text.contains("声音里的故事"));
	}

	/** The club's pages, rebuilt from the server's reply while the user is on the last one, restart on the first, whose header is the highlighted one. */
	@Test
	public void clubPagesRebuiltRestartOnTheFirstHeader() throws Exception {
		ZQMainActivity main = open(new Intent());
		ZQClubFragmentView.destroyTheView();
		ZQClubFragmentView club = ZQClubFragmentView.newZQClubFragmentView(main);
		ViewPager pager = (ViewPager) club.findViewById(R.id.zqClubViewPager);
		PagerAdapter before = pager.getAdapter();
		pager.setCurrentItem(2, false);
		for (int i = 0; i < 200 && pager.getAdapter() == before; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0xffffffff, ((TextView) club.findViewById(R.id.zqClubHeaderCloud)).getCurrentTextColor());
		assertEquals(0xffb2dfe8, ((TextView) club.findViewById(R.id.zqClubHeaderMagazine)).getCurrentTextColor());
	}

	/** Recreating the main screen (e.g. a rotation) does not open the notification's screen again. */
	@Test
	public void recreatingDoesNotReopenTheNotificationTarget() throws Exception {
		Intent notice = new Intent().setClassName("com.norsavik.android.sfreader10000492", ZQSystemNoticeActivity.class.getName());
		Intent launch = new Intent().putExtra("zq_from_noti_n", true).putExtra("zq_intent_noti", notice);
		ShadowActivity first = Shadows.shadowOf(open(launch));
		assertEquals(ZQSystemNoticeActivity.class.getName(), first.getNextStartedActivity().getComponent().getClassName());
		while (first.getNextStartedActivity() != null) {
		}
		ActivityController<ZQMainActivity> c = Robolectric.buildActivity(ZQMainActivity.class, launch).setup();
		while (Shadows.shadowOf(c.get()).getNextStartedActivity() != null) {
		}
		c.recreate();
		idle();
		for (Intent next; (next = Shadows.shadowOf(c.get()).getNextStartedActivity()) != null;) {
			assertTrue(next.getComponent() == null || !ZQSystemNoticeActivity.class.getName().equals(next.getComponent().getClassName()));
		}
	}
}

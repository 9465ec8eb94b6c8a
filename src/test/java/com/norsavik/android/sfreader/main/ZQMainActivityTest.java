package com.norsavik.android.sfreader.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginAction;
import com.norsavik.android.sfreader.info.ZQBookInfoMagazineActivity;
import com.norsavik.android.sfreader.info.ZQSystemNoticeActivity;
import com.norsavik.android.sfreader.service.UpdateApkService;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.ui.ZQShelfFragmentView;
import com.norsavik.android.sfreader.ui.city.ZQCityRecommendMoreActivity;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

/** The main screen on the stand-in server: its tabs' content and how it routes its views' events. */
@RunWith(RobolectricTestRunner.class)
public class ZQMainActivityTest {

	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		port = StubServer.start(0);
	}

	/** The app reads the server address from buildconfig.xml when each test's application starts; each test's main screen makes its own shelf. */
	@Before
	public void useServer() {
		ActionConstant.server = "http://127.0.0.1:" + port;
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
}

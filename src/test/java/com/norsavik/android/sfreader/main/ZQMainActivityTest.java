package com.norsavik.android.sfreader.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.norsavik.android.sfreader.info.ZQSystemNoticeActivity;
import com.norsavik.android.sfreader.service.UpdateApkService;
import com.norsavik.android.sfreader.ui.city.ZQCityRecommendMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** How the main screen routes its views' events and what the notifications hand it. */
@RunWith(RobolectricTestRunner.class)
public class ZQMainActivityTest {

	/** The more-books screen reads the sort id with getIntExtra, so it must be sent as an int. */
	@Test
	public void columnMoreOpensWithIntExtras() {
		ZQMainActivity main = Robolectric.buildActivity(ZQMainActivity.class).setup().get();
		ZQBinder.dispatchPopEvent(main, 33, new ZQBinder.BinderData().setInt(2).setLong(1).setString("新书上架"), 0);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ZQCityRecommendMoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("zq_column_id", -1));
		assertEquals(1, next.getIntExtra("zq_sort_id", -1));
		assertEquals("新书上架", next.getStringExtra("zq_column_name"));
	}

	/** A push-message notification hands over the screen to open inside zq_intent_noti. */
	@Test
	public void notificationIntentIsOpened() {
		Intent notice = new Intent().setClassName("com.norsavik.android.sfreader10000492", ZQSystemNoticeActivity.class.getName());
		ZQMainActivity main = Robolectric.buildActivity(ZQMainActivity.class,
				new Intent().putExtra("zq_from_noti_n", true).putExtra("zq_intent_noti", notice)).setup().get();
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

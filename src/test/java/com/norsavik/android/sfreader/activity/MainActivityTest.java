/*
 * Checks the launcher activity: it runs under ZQReaderApp, loads build configuration values into
 * static fields, starts the splash screen and finishes. A book link in its VIEW intent is kept in
 * ZQUtils for the main screen. Tests in one class share that static state, so the link test also
 * checks that a later launch without a link clears it.
 */
package com.norsavik.android.sfreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.splash.ZQSplashActivity;

import logic.shared.local.data.NoFormateConsts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherForwardsToSplashWithTheBuildConfigLoaded() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(activity.getApplication() instanceof ZQReaderApp);
		// setup() has already run the launch, so the configuration values it loads can be read
		// from the static fields here.
		assertEquals("10000492", NoFormateConsts.enterprise_num);
		assertEquals("true", ActionConstant.regist_show);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ZQSplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void qrcodeLinkIsKeptForTheMainScreen() {
		Intent link = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://localhost/book?bookid=42&bookname=abc&bookType2=3"));
		Robolectric.buildActivity(MainActivity.class, link).setup();
		assertEquals("42", ZQUtils.getQrcodeBookInfo().bookId);
		assertEquals(3, ZQUtils.getQrcodeBookInfo().bookType2);
		Robolectric.buildActivity(MainActivity.class).setup();
		// A launch without a link resets the stored book info to null instead of keeping the
		// earlier one.
		assertEquals(null, ZQUtils.getQrcodeBookInfo());
	}

	/** A link without bookType2 still forwards its book; the type keeps its default. */
	@Test
	public void qrcodeLinkWithoutBookTypeIsKept() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/book?bookid=42&bookname=abc"));
		Robolectric.buildActivity(MainActivity.class, link).setup();
		assertEquals("42", ZQUtils.getQrcodeBookInfo().bookId);
		assertEquals(0, ZQUtils.getQrcodeBookInfo().bookType2);
	}
}

/*
 * Opens ConsumeRecordPageActivity and checks that its ViewPagerTabHost and pager stay in step both
 * ways. Choosing tab 1 moves the pager, and moving the pager back to 0 selects tab 0 once the main
 * looper has run.
 */
package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.quavivex.android.widget.ViewPagerTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConsumeRecordPageActivityTest {

	@Test
	public void theTwoRecordTabsTurnThePagerAndFollowIt() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		ConsumeRecordPageActivity activity = Robolectric.buildActivity(ConsumeRecordPageActivity.class).setup().get();
		ViewPagerTabHost tabHost = (ViewPagerTabHost) activity.findViewById(android.R.id.tabhost);
		ViewPager pager = tabHost.getViewPager();
		// Two pages, starting on the first tab.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, tabHost.getCurrentTab());
		// The books page is made at once, with the month page beside it.
		assertEquals(2, pager.getChildCount());

		// From tab to pager, the change is visible at once, without idling.
		tabHost.setCurrentTab(1);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		// Runs pending main-looper work before the tab is read back.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, tabHost.getCurrentTab());
	}
}

package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;

import java.time.Duration;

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
		org.robolectric.android.controller.ActivityController<ConsumeRecordPageActivity> c = Robolectric.buildActivity(ConsumeRecordPageActivity.class).create();
		ConsumeRecordPageActivity activity = c.get();
		System.out.println("DBG after create tabs=" + ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		c.start().resume().visible();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		System.out.println("DBG tabs=" + tabHost.getTabWidget().getTabCount() + " childs=" + tabHost.getTabWidget().getChildCount() + " cls=" + tabHost.getClass() + " cur=" + tabHost.getCurrentTab() + " content=" + tabHost.getTabContentView().getChildCount());
		assertEquals(2, tabHost.getTabWidget().getTabCount());
		assertEquals("单本消费", ((TextView) tabHost.getTabWidget().getChildTabViewAt(0).findViewById(android.R.id.title)).getText().toString());
		assertEquals("包月消费", ((TextView) tabHost.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title)).getText().toString());
		ViewPager pager = ((com.quavivex.android.widget.ViewPagerTabHost) tabHost).getViewPager();
		assertEquals(2, pager.getAdapter().getCount());

		tabHost.setCurrentTab(1);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, tabHost.getCurrentTab());
	}
}

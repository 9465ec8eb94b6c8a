package com.quavivex.android.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZDbgTest {
	@Test
	public void dbg() {
		View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.viewpager_tab_view, null);
		ViewPagerTabHost h = (ViewPagerTabHost) v.findViewById(android.R.id.tabhost);
		System.out.println("DBG0 " + h.getTabWidget() + " pager=" + h.getViewPager() + " kids=" + h.getChildCount() + " tabs=" + h.findViewById(android.R.id.tabs));
		h.setAdapter(new BaseViewPagerTabHostAdapter() {
			public View getIndicator(int p) { TextView t = new TextView(RuntimeEnvironment.getApplication()); t.setText("t" + p); return t; }
			public String getTab(int p) { return "tab" + p; }
			public View getItemView(ViewGroup c, int p) { return new View(RuntimeEnvironment.getApplication()); }
			public int getCount() { return 2; }
		});
		System.out.println("DBG1 tabs=" + h.getTabWidget().getTabCount() + " cur=" + h.getCurrentTab());
	}
}

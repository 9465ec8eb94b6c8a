/*
 * Opens NetSiteSettingActivity and checks its title, and that the formal site is saved when
 * nothing was chosen before. Checking the self-defined site shows its input, and text typed there
 * is saved at once, lower-cased. Clicking the left title button then finishes the activity.
 */
package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetSiteSettingActivityTest {

	@Test
	public void opensUnderItsTitleAndSavesTheChosenSite() {
		NetSiteSettingActivity activity = Robolectric.buildActivity(NetSiteSettingActivity.class).setup().get();
		assertEquals("服务器地址设置", ((TextView) activity.findViewById(R.id.base_title_tv)).getText().toString());
		// With no saved choice the formal site is checked and saved.
		assertEquals("read_formal", PreferencesUtil.getInstance(activity).getNetSiteRead());

		((RadioButton) activity.findViewById(R.id.read_self_defind_site)).setChecked(true);
		EditText input = (EditText) activity.findViewById(R.id.read_self_define_input_et);
		assertEquals(View.VISIBLE, input.getVisibility());
		input.setText("HTTP://Example.org:8080");
		assertEquals("tag_read_self_defind_site", PreferencesUtil.getInstance(activity).getNetSiteRead());
		assertEquals("http://example.org:8080", PreferencesUtil.getInstance(activity).getReadSelfDefindNetSite());

		activity.findViewById(R.id.base_title_left_btn).performClick();
		assertEquals(true, activity.isFinishing());
	}
}

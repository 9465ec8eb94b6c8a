/*
 * Attaches the user-info page to a Robolectric activity and checks that clicking the sex row shows
 * a SexDialog. The dialog is checked right after the click, with no looper idling, so it must be
 * shown synchronously.
 */
package com.norsavik.android.sfreader.page;

import static org.junit.Assert.assertTrue;

import com.norsavik.android.sfreader.dialog.SexDialog;
import com.norsavik.android.sfreader10000492.R;

import logic.external.base.BaseBusinessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QYUserInfoPageTest {

	@Test
	public void tappingTheSexRowOpensTheSexPicker() {
		BaseBusinessActivity activity = Robolectric.buildActivity(BaseBusinessActivity.class).setup().get();
		QYUserInfoPage page = new QYUserInfoPage(activity);
		activity.changePage(page, 0);
		page.getView().findViewById(R.id.qy_account_manager_userinfo_sex_ll).performClick();
		// If no dialog was shown, getLatestDialog yields null, which also fails the instanceof
		// check.
		assertTrue(ShadowDialog.getLatestDialog() instanceof SexDialog);
	}
}

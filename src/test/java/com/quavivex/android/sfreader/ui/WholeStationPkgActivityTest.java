/*
 * Checks that the whole-station package screen has exactly one receiver for the chapter-bought
 * broadcast while it is open, and none once it has been destroyed.
 */
package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WholeStationPkgActivityTest {

	@Test
	public void closingTheScreenUnregistersItsBuySuccessReceiver() {
		ActivityController<WholeStationPkgActivity> controller = Robolectric.buildActivity(WholeStationPkgActivity.class).setup();
		Intent bought = new Intent("ACTION_CHAPTER_BUY_SUCCESS_MESSAGE");
		// The intent carries only an action, so the lookup matches receivers by that action string
		// alone.
		assertEquals(1, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(bought).size());
		// Only the full lifecycle down to destroy is run before the second count.
		controller.pause().stop().destroy();
		assertEquals(0, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(bought).size());
	}
}

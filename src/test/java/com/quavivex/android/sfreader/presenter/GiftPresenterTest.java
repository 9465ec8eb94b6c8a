/*
 * Sets the count of new sent gifts to 2 in preferences and clears the new received gifts through
 * GiftPresenter. It then checks that the last broadcast sent by the application has
 * EXTRA_GIFT_GIVE set to true.
 */
package com.quavivex.android.sfreader.presenter;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavivex.android.sfreader.util.PreferencesUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GiftPresenterTest {

	/** Clearing the received gifts still announces the new sent ones. */
	@Test
	public void theGiftChangeBroadcastCarriesNewSentGifts() {
		PreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setGiveGiftNewCount(2);
		GiftPresenter.getInstance().clearNewAccept();
		List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last recorded broadcast is read; the default of false means a missing extra
		// fails the test.
		Intent change = sent.get(sent.size() - 1);
		assertTrue(change.getBooleanExtra("EXTRA_GIFT_GIVE", false));
	}
}

/*
 * Opens the login dialog on one activity, destroys that activity while the dialog is showing and
 * closes its windows, then checks that constructing WeiboLoginUtil on a fresh activity shows a new
 * dialog.
 */
package com.quavivex.android.sfreader.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeiboLoginUtilTest {

	@Test
	public void theLoginDialogOpensAgainAfterItsActivityWasDestroyedWithItOpen() {
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		// The constructor alone brings up the dialog; idling the main looper lets any posted show
		// step run.
		new WeiboLoginUtil(first.get(), "text");
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The window token links the dialog to the first activity, and closeAll uses it to find
		// that activity's windows.
		IBinder token = dialog.getWindow().getAttributes().token;
		first.pause().stop().destroy();
		// As the system does on destroy (Robolectric does not), the activity's windows are closed.
		WindowManagerGlobal.getInstance().closeAll(token, "Activity", "Activity");
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		new WeiboLoginUtil(Robolectric.buildActivity(Activity.class).setup().get(), "text");
		// Passes only if the second construction built a new dialog and it is showing, not the one
		// whose window was closed.
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

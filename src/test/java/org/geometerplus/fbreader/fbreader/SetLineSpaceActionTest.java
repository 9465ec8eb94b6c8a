/*
 * Registers a SetLineSpaceAction on a fresh FBReaderApp, runs it with the value 10, and checks the
 * stored base-style option and that the main looper now has work queued.
 */
package org.geometerplus.fbreader.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The line space menu sets the spacing and queues the reopening of the chapter with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetLineSpaceActionTest {

	@Test
	public void lineSpaceIsSetAndTheChapterReopened() {
		final FBReaderApp app = new FBReaderApp(new BookCollectionShadow());
		app.addAction("setLineSpace", new SetLineSpaceAction(app));
		// The looper must start idle, so the later not-idle check can only come from what the
		// action posted.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		app.runAction("setLineSpace", 10);
		// Read back through the static ZLTextStyleCollection instance, so the value is seen
		// outside the app object.
		assertEquals(10, ZLTextStyleCollection.Instance().getBaseStyle().LineSpaceOption.getValue());
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
	}
}

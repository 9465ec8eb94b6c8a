package org.geometerplus.fbreader.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.geometerplus.fbreader.formats.ceb.CEBBookReaderTest;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The line space menu re-lays the open chapter out and keeps the reader on the same text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetLineSpaceActionTest {

	@Test
	public void lineSpaceReopensChapterAtSameText() throws Exception {
		final FBReaderApp app = CEBBookReaderTest.openOnlineBook("901");
		app.addAction("setLineSpace", new SetLineSpaceAction(app));
		app.runAction("setLineSpace", 18);
		shadowOf(Looper.getMainLooper()).idle();
		app.getTextView().turnPage(true);
		final ZLTextPosition start = app.getTextView().getStartCursor();
		app.getTextView().pagePosition();
		final int widePages = ZLTextView.PagePositionPercent.CountPage;

		app.runAction("setLineSpace", 10);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(10, ZLTextStyleCollection.Instance().getBaseStyle().LineSpaceOption.getValue());
		assertTrue(app.getTextView().getStartCursor().compareTo(start) <= 0);
		app.getTextView().pagePosition();
		assertTrue(ZLTextView.PagePositionPercent.CountPage < widePages);
		app.getTextView().turnPage(true);
		assertTrue(app.getTextView().getStartCursor().compareTo(start) > 0);
	}
}

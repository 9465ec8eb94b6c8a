package com.norsavik.android.sfreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.brarovan.httpsdk.bean.ZQBookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadBookstoreDetailActivityTest {

	private static Intent forward(boolean music) {
		Intent in = new Intent().putExtra("bookContentId", "3001").putExtra("bookName", "有声书").putExtra("musicBook", music);
		ReadBookstoreDetailActivity a = Robolectric.buildActivity(ReadBookstoreDetailActivity.class, in).setup().get();
		assertTrue(a.isFinishing());
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void opensTheBookInfoScreenOfTheBooksType() {
		Intent next = forward(true);
		assertEquals("com.norsavik.android.sfreader.info.ZQBookInfoMusicActivity", next.getComponent().getClassName());
		ZQBookInfo info = (ZQBookInfo) next.getSerializableExtra("zq_bookinfo");
		assertEquals("3001", info.bookId);
		assertEquals("有声书", info.name);
		assertEquals("com.norsavik.android.sfreader.info.ZQBookInfoActivity", forward(false).getComponent().getClassName());
	}
}

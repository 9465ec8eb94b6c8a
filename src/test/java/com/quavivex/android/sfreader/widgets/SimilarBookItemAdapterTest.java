/*
 * Builds a SimilarBookItemAdapter over one BookInfo and checks that a newly made row shows the
 * book's title in its common_frist_line text view.
 */
package com.quavivex.android.sfreader.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.entity.BookInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimilarBookItemAdapterTest {
	@Test
	public void aNewRowShowsTheBookTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BookInfo book = new BookInfo();
		book.setTitle("声音里的故事");
		ArrayList<BookInfo> books = new ArrayList<BookInfo>();
		books.add(book);
		// A null convertView makes the adapter build a new row instead of reusing one; the
		// FrameLayout is only the parent passed in.
		View row = new SimilarBookItemAdapter(activity, books).getView(0, null, new FrameLayout(activity));
		assertEquals("声音里的故事", ((TextView) row.findViewById(R.id.common_frist_line)).getText().toString());
	}
}

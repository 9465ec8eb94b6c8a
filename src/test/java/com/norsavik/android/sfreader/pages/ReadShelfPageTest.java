/*
 * Checks the book shelf page in two ways. First, a row built by the grid's adapter shows the name
 * and read status of a book added to the static allData list. Second, entering the page with a
 * phone number set returns 0. createView has to run before the grid is read or enter is called.
 */
package com.norsavik.android.sfreader.pages;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BookInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadShelfPageTest {

	@Test
	public void aShelfRowShowsItsBooksNameAndProgress() {
		BaseBusinessActivity activity = Robolectric.buildActivity(BaseBusinessActivity.class).setup().get();
		ReadShelfPage page = new ReadShelfPage(activity);
		// The grid is taken from the view createView returns. The book is added to allData only
		// afterwards, yet it is still expected to appear in row 0 below.
		GridView grid = (GridView) page.createView(activity, 0).findViewById(R.id.read_shelf_grid);
		ReadShelfPage.allData.add(new BookInfoBean().setId("1001").setName("春江夜读").setType(BookInfoBean.TYPE_CEB));
		// Status 3 is expected to show as "未读" in the read-progress label.
		ReadShelfPage.allData.get(0).setStatus(3);
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("春江夜读", ((TextView) row.findViewById(R.id.zqShelfItemBookName)).getText().toString());
		assertEquals("未读", ((TextView) row.findViewById(R.id.zqShelfItemIHaveAlreadyRead)).getText().toString());
	}

	@Test
	public void enteringTheShelfPageStartsItsBookQuery() {
		ActionConstant.phone_number = "13800000001";
		BaseBusinessActivity activity = Robolectric.buildActivity(BaseBusinessActivity.class).setup().get();
		ReadShelfPage page = new ReadShelfPage(activity);
		page.createView(activity, 0);
		// Only the return value of enter(null) is checked, not any result of the query.
		assertEquals(0, page.enter(null));
	}
}

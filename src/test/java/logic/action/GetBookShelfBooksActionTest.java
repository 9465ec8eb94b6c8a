/*
 * Checks that a shelf-loading action, started with a host activity and a main-looper Handler,
 * calls handleResult on the main thread and hands the shelf to the Handler. One bookmark row for
 * the current user goes in through the host's content resolver first. The first message must have
 * what 4097 and carry, in a ZQBinder.BinderData, a list whose first BookInfoBean is that book.
 */
package logic.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader.main.ZQBinder;

import java.util.ArrayList;
import java.util.List;

import logic.dao.base.Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BookInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetBookShelfBooksActionTest {
	/**
	 * An empty subclass that Robolectric can build and set up as the action's host.
	 */
	public static class Host extends BaseBusinessActivity {
	}

	@Test
	public void shelfTaskRunsOnTheServiceAndTheListenerPostsFromTheMainThread() throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		ContentValues row = new ContentValues();
		row.put("content_info_id", "b1");
		row.put("content_info_name", "三体");
		row.put("user_id", ActionConstant.user_id);
		row.put("type", 1);
		host.getContentResolver().insert(Uri.parse(Dao.bookMarks_table), row);
		final List<Message> got = new ArrayList<Message>();
		final List<Thread> on = new ArrayList<Thread>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the looper recycles the original once
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		new GetBookShelfBooksAction<Host>(host, h) {
			@Override
			public boolean handleResult(ITaskResult r, TaskService s) {
				on.add(Thread.currentThread());
				return super.handleResult(r, s);
			}
		}.start(null);
		// Up to 250 passes of 20 ms, about five seconds; idle() runs whatever the paused main
		// looper has queued, which both handleResult and the Handler need.
		for (int i = 0; i < 250 && got.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(Looper.getMainLooper().getThread(), on.get(0));
		assertEquals(4097, got.get(0).what);
		List<?> shelf = (List<?>) ((ZQBinder.BinderData) got.get(0).obj).getObject();
		assertEquals("三体", ((BookInfoBean) shelf.get(0)).getName());
	}
}

/*
 * Drives the comment list screen against the local StubServer. A helper opens the screen for a
 * book target, types into the comment box and taps send. Each test then polls the main looper
 * until the list reflects the server's reply. Both tests share one server, whose URL is copied
 * into the static ActionConstant fields before each screen is built.
 */
package com.norsavik.android.sfreader.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.server.StubServer;

/** A comment posted on a cloud file is sent to the stand-in server and then listed. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
	/**
	 * Base URL of the server started once in startServer, shared by both tests.
	 */
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = "http://127.0.0.1:" + StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	/**
	 * Walks the view tree recursively and appends each TextView's text followed by '|'. An adapter
	 * view is walked through the fresh views its adapter builds, with no recycled view passed in.
	 * Any other view group is walked through its children. An adapter view with a null adapter
	 * adds nothing.
	 */
	private static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				texts(a.getView(i, null, (ViewGroup) v), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Opens the comment list of the given book as the first account and posts the text. */
	private static CommentListActivity postComment(String targetValue, String text) {
		ActionConstant.server = server;
		ActionConstant.phone_number = "13800000001";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
				.putExtra("targetType", "2").putExtra("targetValue", targetValue).putExtra("commentNum", "0");
		CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		ViewGroup commentView = (ViewGroup) activity.findViewById(R.id.comment_list_comment_view);
		((EditText) commentView.getChildAt(0)).setText(text);
		// Child 0 of the comment box is used as the input and child 1 as the send button, so this
		// helper depends on that child order.
		commentView.getChildAt(1).performClick();
		return activity;
	}

	@Test
	public void postedCommentIsListed() throws Exception {
		CommentListActivity activity = postComment("7001", "写得真好");
		StringBuilder shown = new StringBuilder();
		// Each of up to 200 rounds sleeps 50 ms, advances the main looper by 50 ms and rebuilds
		// the text from scratch, so the post's reply has time to reach the list.
		for (int i = 0; i < 200 && shown.indexOf("写得真好") < 0; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			shown.setLength(0);
			texts(activity.findViewById(R.id.comment_list_lv), shown);
		}
		assertTrue(shown.toString(), shown.indexOf("写得真好") >= 0);
	}

	@Test
	public void longPressOnACommentWithoutAccountDoesNotCrash() throws Exception {
		CommentListActivity activity = postComment("7002", "匿名评论");
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.comment_list_lv);
		// Waits until the list has at least two rows, so that position 1 exists.
		for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		((logic.bean.ZQCommentBean) list.getAdapter().getItem(1)).commentUserAccount = null;
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
	}
}

package com.quavivex.android.sfreader.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + " ");
	}

	@Test
	public void explore() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		Intent intent = BookInfoActivity.getBookInfoActivityIntent(RuntimeEnvironment.getApplication(), "1001", "春江夜读");
		BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
		for (int i = 0; i < 50; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		print(activity.getWindow().getDecorView(), "");
	}
}

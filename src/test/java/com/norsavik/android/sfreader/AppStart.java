package com.norsavik.android.sfreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the app in Robolectric, its host here: launches the launcher activity, follows each
 * screen it opens, and prints what every screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int screen = 0; activity != null && screen < 5; screen++) {
			idle();
			System.out.println("== " + activity.getClass().getName()
					+ (activity.isFinishing() ? " (finished)" : ""));
			print(activity.getWindow().getDecorView(), "  ");
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			Button button = next == null ? firstButton(activity.getWindow().getDecorView()) : null;
			if (button != null) {
				// as a person would, press the screen's button to go on
				System.out.println("  (press " + button.getText() + ")");
				button.performClick();
				idle();
				next = Shadows.shadowOf(activity).getNextStartedActivity();
			}
			activity = next == null ? null : (Activity) Robolectric.buildActivity(
					loadClass(next.getComponent().getClassName()), next).setup().get();
		}
	}

	/** Lets 8 s of the app's time pass, giving its background requests real time to answer. */
	private static void idle() {
		for (int i = 0; i < 80; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> loadClass(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Button firstButton(View view) {
		if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = firstButton(((ViewGroup) view).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}

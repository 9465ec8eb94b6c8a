package com.norsavik.android.sfreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.MainActivity;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in Robolectric, its host here, with the app's folder and external storage as on a
 * phone: launches the launcher activity, follows each screen it opens, and prints what every screen
 * shows; then closes the app and starts it again (its splash shows the image saved by the first
 * start). On the main screen it picks each tab of the bottom bar (logging in where the shelf asks
 * for it), then opens a book of the city tab, a cartoon it searches for and a magazine of the city
 * tab, presses their read button and prints the readers' first page.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The screens opened, as the system keeps them. */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	@Test
	public void start() {
		// as on a phone: the app's folder under its working directory, and external storage mounted
		new File("data/data/com.norsavik.android.sfreader10000492").mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		System.out.println("  (back out of every screen, which closes the app, and start it again)");
		for (int i = screens.size() - 1; i >= 0; i--) {
			screens.get(i).close();
		}
		Activity main = launch();
		for (String tab : new String[] {"书架", "资讯", "企业", "书城"}) {
			tap(main, tab);
			Activity login = open(Shadows.shadowOf(main).getNextStartedActivity());
			if (login != null) {
				show(login, "");
				find(login.getWindow().getDecorView(), "请输入手机号").setText("13800000001");
				find(login.getWindow().getDecorView(), "请输入密码").setText("123456");
				System.out.println("  (type 13800000001 / 123456)");
				tap(login, "用户登录");
				System.out.println("  (login screen " + (login.isFinishing() ? "closed" : "open") + ", result "
						+ Shadows.shadowOf(login).getResultCode() + ")");
				Shadows.shadowOf(main).receiveResult(login.getIntent(), Shadows.shadowOf(login).getResultCode(),
						Shadows.shadowOf(login).getResultIntent());
			}
			show(main, " tab " + tab);
		}
		read(main, "春江夜读");
		tap(main, "搜索");
		Activity search = open(Shadows.shadowOf(main).getNextStartedActivity());
		EditText field = first(search.getWindow().getDecorView(), EditText.class);
		field.setText("漫画");
		System.out.println("  (type 漫画, press enter)");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		show(search, "");
		read(search, "小猫的一天");
		for (int swipes = 0; swipes < 5 && find(main.getWindow().getDecorView(), "企业月刊 2026年第12期") == null; swipes++) {
			System.out.println("  (swipe)");
			swipe(main.getWindow().getDecorView());
			show(main, "");
		}
		read(main, "企业月刊 2026年第12期");
	}

	/** Taps the book on the screen, and on its detail screen 立即阅读; prints both screens and the reader. */
	private static void read(Activity screen, String book) {
		tap(screen, book);
		Activity info = open(Shadows.shadowOf(screen).getNextStartedActivity());
		show(info, "");
		tap(info, "立即阅读");
		show(open(Shadows.shadowOf(info).getNextStartedActivity()), "");
	}

	/** Launches the launcher activity, follows each screen it opens and returns the last. */
	private static Activity launch() {
		Activity main = null;
		Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		for (int screen = 0; activity != null && screen < 5; screen++) {
			main = activity;
			show(activity, "");
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			Button button = next == null ? first(activity.getWindow().getDecorView(), Button.class) : null;
			if (button != null) {
				// as a person would, press the screen's button to go on
				System.out.println("  (press " + button.getText() + ")");
				button.performClick();
				idle();
				next = Shadows.shadowOf(activity).getNextStartedActivity();
			}
			activity = open(next);
		}
		return main;
	}

	private static Activity open(Intent intent) {
		if (intent == null) {
			return null;
		}
		screens.add(Robolectric.buildActivity(loadClass(intent.getComponent().getClassName()), intent).setup());
		return screens.get(screens.size() - 1).get();
	}

	private static void show(Activity activity, String what) {
		idle();
		draw(activity.getWindow().getDecorView()); // a frame, which also ends the pagers' scroll animations
		System.out.println("== " + activity.getClass().getName() + what
				+ (activity.isFinishing() ? " (finished)" : ""));
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void tap(Activity activity, String text) {
		System.out.println("  (tap " + text + ")");
		tap(activity.getWindow().getDecorView(), text);
		idle();
	}

	/** Taps the text as a person would: the first on-screen control or list item that holds it takes the click. */
	private static boolean tap(View view, String text) {
		if (view instanceof TextView && find(view, text) != null) {
			for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
				if (v.isClickable()) {
					return v.performClick();
				}
				if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					int position = list.getPositionForView(v);
					return list.performItemClick(v, position, list.getItemIdAtPosition(position));
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tap(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Swipes the screen's list on by its height, as a person scrolls. */
	private static void swipe(View view) {
		if (view instanceof AbsListView && onScreen(view)) {
			AbsListView list = (AbsListView) view;
			list.setSelectionFromTop(list.getFirstVisiblePosition(), list.getChildAt(0).getTop() - list.getHeight());
			return;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			swipe(((ViewGroup) view).getChildAt(i));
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

	private static boolean onScreen(View view) {
		return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
	}

	/** The on-screen text view that shows the text, or a field with it as its hint. */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && onScreen(view) && (text.contentEquals(((TextView) view).getText())
				|| view instanceof EditText && text.equals(String.valueOf(((TextView) view).getHint())))) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView t = find(((ViewGroup) view).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T v = first(((ViewGroup) view).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static Canvas draw(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		if (view instanceof AbsBaseReadView) {
			// the reader keeps its page in a bitmap, which holds no text here: draw the current page itself
			try {
				Method page = AbsBaseReadView.class.getDeclaredMethod("drawPageContent", Canvas.class, int.class);
				page.setAccessible(true);
				page.invoke(view, canvas, ((AbsBaseReadView) view).getCurrentPage());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		} else {
			view.draw(canvas);
		}
		return canvas;
	}

	/** Prints the texts on screen and the image files shown: text views, the page a web view loads, the lines a custom view draws. */
	private static void print(View view, String indent) {
		if (!onScreen(view)) {
			return;
		}
		String image = view.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) view.getBackground()).getBitmap() != null
				? Shadows.shadowOf(((BitmapDrawable) view.getBackground()).getBitmap()).getCreatedFromPath() : null;
		if (image != null) {
			System.out.println(indent + view.getClass().getSimpleName() + ": image " + image + " (" + new File(image).length() + " bytes)");
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (child instanceof WebView) {
					// the page shows once loaded, which Robolectric does not do
					System.out.println(indent + "WebView: " + ((WebView) child).getUrl());
				} else {
					print(child, indent);
				}
			}
		} else if (!(view instanceof TextView)) {
			ShadowCanvas drawn = Shadows.shadowOf(draw(view));
			for (String line : drawn.getDescription().split("\n")) {
				if (line.startsWith("Bitmap for file:")) {
					System.out.println(indent + view.getClass().getSimpleName() + ": image " + line.substring(16, line.indexOf(" at (")));
				}
			}
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
				line.append(drawn.getDrawnTextEvent(i).text);
				if (i + 1 == drawn.getTextHistoryCount() || drawn.getDrawnTextEvent(i + 1).y != drawn.getDrawnTextEvent(i).y) {
					System.out.println(indent + view.getClass().getSimpleName() + ": " + line);
					line.setLength(0);
				}
			}
		}
	}
}

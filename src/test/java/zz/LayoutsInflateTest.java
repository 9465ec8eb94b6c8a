package zz;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.norsavik.android.sfreader.activity.MainActivity;
import com.norsavik.android.sfreader10000492.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
	static Class<?> cls(String n) {
		if (n.startsWith("?")) { for (String w : new String[] {"android.widget.", "android.view.", "android.webkit."}) { Class<?> c = cls(w + n.substring(1)); if (c != null) return c; } return null; }
		while (true) {
			try { return Class.forName(n); } catch (Throwable t) { }
			int i = n.lastIndexOf('.'); if (i < 0) return null;
			n = n.substring(0, i) + "$" + n.substring(i + 1);
		}
	}
	@Test
	public void casts() throws Exception {
		Activity a = Robolectric.buildActivity(MainActivity.class).get();
		android.content.Context fa = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).create().get();
		java.util.Map<String, android.view.View> roots = new java.util.HashMap<>();
		for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("/tmp/res/casts.txt"))) {
			String[] w = line.split(" ");
			Class<?> c = cls(w[3]);
			if (c == null) { System.out.println("CASTNOCLASS " + line); continue; }
			int id = R.id.class.getField(w[2]).getInt(null);
			boolean found = false;
			String bad = "";
			for (String l : w[1].split(",")) {
				android.view.View r = roots.get(l);
				if (!roots.containsKey(l)) {
					int lid = R.layout.class.getField(l).getInt(null);
					for (android.content.Context ctx : new android.content.Context[] {a, fa, new android.view.ContextThemeWrapper(a, R.style.Theme_AppCompat)}) {
						try { FrameLayout p = new FrameLayout(ctx); LayoutInflater.from(ctx).inflate(lid, p, true); r = p; break; } catch (Throwable t) { }
					}
					roots.put(l, r);
				}
				if (r == null) continue;
				android.view.View v = r.findViewById(id);
				if (v == null) continue;
				found = true;
				if (!c.isInstance(v)) bad += " " + l + ":" + v.getClass().getName();
			}
			if (!bad.isEmpty()) System.out.println("CASTBAD " + line + " ->" + bad);
			else if (!found) System.out.println("CASTNOID " + line);
		}
	}
	static boolean tryIn(android.content.Context c, int id) {
		try { LayoutInflater.from(c).inflate(id, new FrameLayout(c), true); return true; } catch (Throwable t) { if (System.getProperty("only") != null) t.printStackTrace(System.out); return false; }
	}
	@Test
	public void all() throws Exception {
		Activity a = Robolectric.buildActivity(MainActivity.class).get();
		LayoutInflater inf = LayoutInflater.from(a);
		android.content.Context fa = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).create().get();
		try { com.norsavik.android.sfreader.main.ZQNavigateView.newZQNavigateView(a); System.out.println("NAV ok"); } catch (Throwable t) { t.printStackTrace(System.out); }
		int n = 0, bad = 0;
		StringBuilder sb = new StringBuilder();
		for (Field f : R.layout.class.getFields()) {
			n++;
			String only = System.getProperty("only");
			if (only != null && !f.getName().matches(only)) continue;
			try {
				FrameLayout p = new FrameLayout(a);
				inf.inflate(f.getInt(null), p, true);
				continue;
			} catch (Throwable t) {
				if (tryIn(fa, f.getInt(null))) { System.out.println("LAYOUTFRAG " + f.getName()); continue; }
				if (tryIn(new android.view.ContextThemeWrapper(a, R.style.Theme_AppCompat), f.getInt(null))) { System.out.println("LAYOUTAPPCOMPAT " + f.getName()); continue; }
				bad++;
				Throwable c = t;
				String msg = "";
				while (c != null) { msg += " | " + c; c = c.getCause(); }
				sb.append("LAYOUTFAIL ").append(f.getName()).append(msg.replace('\n', ' ')).append('\n');
			}
		}
		System.out.println(sb);
		System.out.println("LAYOUTS " + n + " failed " + bad);
	}
}

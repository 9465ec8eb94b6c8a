// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class UIUtil {

	public static void showMessageText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessageText(final Context context, Handler handler, final String text) {
		handler.post(new Runnable() {
			public void run() {
				showMessageText(context, text);
			}
		});
	}

	public static void showErrorMessage(Context context, String resourceKey) {
		showMessageText(context, "textNotFound".equals(resourceKey) ? "未找到相关内容" : resourceKey);
	}

	/** Runs the action on a worker thread behind a progress dialog, which closes when it ends. */
	public static void wait(String key, final Runnable action, Context context) {
		final ProgressDialog dialog = ProgressDialog.show(context, null, key, true, false);
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				try {
					action.run();
				} finally {
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					});
				}
			}
		}).start();
	}
}

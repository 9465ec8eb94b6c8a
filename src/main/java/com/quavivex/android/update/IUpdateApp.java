package com.quavivex.android.update;

import android.content.Context;
import android.content.IntentFilter;

/** How the app closes when a required update is refused. */
public interface IUpdateApp {

	IntentFilter getCloseAppIntentFilter();

	void exitApp(Context context);

	void clearShowUpdateAgain(Context context);
}

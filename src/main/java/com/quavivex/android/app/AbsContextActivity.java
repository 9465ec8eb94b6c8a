package com.quavivex.android.app;

import android.app.Activity;

/** Plain activity base of the screens that draw their own title. */
public abstract class AbsContextActivity extends Activity {
}

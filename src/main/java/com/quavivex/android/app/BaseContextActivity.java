package com.quavivex.android.app;

import logic.external.base.BaseBusinessActivity;

/** Base of the readers: a business activity, so the reader can pass itself as one. */
public abstract class BaseContextActivity extends BaseBusinessActivity {
}

package com.quavivex.android.app;

import logic.external.base.BaseBusinessActivity;

/** Base of the readers: a business activity that releases its resources in destroy(). */
public abstract class BaseContextActivity extends BaseBusinessActivity {

	protected abstract void destroy();
}

package com.quavivex.android.app;

/** A panel whose host activity passes on its creation and destruction. */
public interface IPanelView {
	void onCreate();

	void onDestroy();
}

package com.quavivex.android.app;

/** Ids of the MenuItems that the title bar's buttons deliver to onOptionsItemSelected. */
public interface ITitleBar {
	int MENU_ITEM_ID_LEFT_BUTTON = 1;
	int MENU_ITEM_ID_RIGHT_BUTTON = 2;
	int MENU_ITEM_ID_MIDDLE_RIGHT_BUTTON = 3;
}

/*
 * Wraps one private SharedPreferences file. Global settings sit under fixed keys; the reading
 * place is stored per book under "index:" and "pos:" plus the file name, so each book keeps its
 * own pair and deletePrefsForBook drops just that pair. Every setter commits synchronously.
 */
package com.pelrotra.epub.reader;

import java.util.Locale;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * EPUB reader settings: text size, line spacing, font family, and the reading position of each book.
 */
public class Configuration {

	public enum ChineseFontFamily {
		DEFAULT, KAITI, SONGTI
	}

	private static final String PREFS = "epub_reader";
	private static final String KEY_TEXT_SIZE = "text_size";
	private static final String KEY_LINE_SPACING = "line_spacing";
	private static final String KEY_FONT_FAMILY = "font_family";
	private static final String KEY_INDEX = "index:";
	private static final String KEY_POS = "pos:";

	private SharedPreferences prefs;

	private Configuration(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static Configuration createInstance(Context context) {
		// The application context keeps the instance from holding an Activity.
		return new Configuration(context.getApplicationContext());
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	public int getTextSize() {
		// Defaults when nothing is stored: text size 18, spacing 0, font "Default", chapter 0,
		// offset 0.
		return prefs.getInt(KEY_TEXT_SIZE, 18);
	}

	public void setTextSize(int size) {
		prefs.edit().putInt(KEY_TEXT_SIZE, size).commit();
	}

	public int getLineSpacing() {
		return prefs.getInt(KEY_LINE_SPACING, 0);
	}

	public void setLineSpacing(int spacing) {
		prefs.edit().putInt(KEY_LINE_SPACING, spacing).commit();
	}

	public String getDefaultFontFamilyName() {
		return prefs.getString(KEY_FONT_FAMILY, "Default");
	}

	public void setDefaultFontFamily(String name) {
		prefs.edit().putString(KEY_FONT_FAMILY, name).commit();
	}

	public int getLastIndex(String fileName) {
		return prefs.getInt(KEY_INDEX + fileName, 0);
	}

	public int getLastPosition(String fileName) {
		return prefs.getInt(KEY_POS + fileName, 0);
	}

	public void setLastReadPosition(String fileName, int index, int position) {
		// Both values go in one commit, so chapter and offset are saved together; a file name
		// "/sdcard/a.epub" gives the keys "index:/sdcard/a.epub" and "pos:/sdcard/a.epub".
		prefs.edit().putInt(KEY_INDEX + fileName, index).putInt(KEY_POS + fileName, position).commit();
	}

	public boolean deletePrefsForBook(String fileName) {
		// Returns commit's result, true when the write succeeded.
		return prefs.edit().remove(KEY_INDEX + fileName).remove(KEY_POS + fileName).commit();
	}
}

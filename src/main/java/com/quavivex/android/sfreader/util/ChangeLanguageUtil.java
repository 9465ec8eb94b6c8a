package com.quavivex.android.sfreader.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.icu.text.Transliterator;

import com.norsavik.android.sfreader.ZQReaderApp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Simplified or traditional Chinese. The server speaks simplified; with traditional chosen, its
 * text is converted for display and local text is converted back before it is sent.
 */
public class ChangeLanguageUtil {

	private static Transliterator toTraditional;
	private static Transliterator toSimplified;

	public static boolean isTraditionalChinese(String language) {
		return Locale.TRADITIONAL_CHINESE.toString().equals(language);
	}

	public static boolean isTraditional() {
		return isTraditionalChinese(PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getSettingLanguage());
	}

	/** Saves the choice and applies it to the app's resources. */
	public static void selectLanguage(Locale locale) {
		ZQReaderApp app = ZQReaderApp.getInstance();
		PreferencesUtil.getInstance(app).setSettingLanguage(locale.toString());
		Resources res = app.getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/** Server text for display. */
	public static String changeLocalString(String str) {
		if (str == null || !isTraditional()) {
			return str;
		}
		if (toTraditional == null) {
			toTraditional = Transliterator.getInstance("Hans-Hant");
		}
		return toTraditional.transliterate(str);
	}

	public static String changeNetworkString(String str) {
		return changeLocalString(str);
	}

	public static InputStream changeNetworkString(byte[] data) {
		if (!isTraditional()) {
			return new ByteArrayInputStream(data);
		}
		try {
			return new ByteArrayInputStream(changeLocalString(new String(data, "UTF-8")).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return new ByteArrayInputStream(data);
		}
	}

	/** Local text for the server. */
	public static String changeSimplifiedString(String str) {
		if (str == null) {
			return null;
		}
		if (toSimplified == null) {
			toSimplified = Transliterator.getInstance("Hant-Hans");
		}
		return toSimplified.transliterate(str);
	}
}

/*
 * A LinearLayout panel that inflates the font settings layout and lets the user change the font
 * family, text size and line spacing. Each click writes the new value to the shared Configuration,
 * passes it to the FontSettingsListener, and then calls updateCurrentUIStatus. That method
 * restyles every button from the stored values rather than from the click. Clicks do nothing until
 * setListener has supplied a listener.
 */
package com.pelrotra.epubreader.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norsavik.android.sfreader10000492.R;
import com.pelrotra.epub.reader.Configuration;
import com.pelrotra.epub.reader.Configuration.ChineseFontFamily;

public class FontSettingsView extends LinearLayout implements
		View.OnClickListener {

	Configuration config;

	/**
	 * Text size bounds; plus and minus move the size in steps of 3 and are clamped to this range.
	 */
	private static final int MIN_FONT_SIZE = 12;
	private static final int MAX_FONT_SIZE = 25;
	/**
	 * The stored line spacing must equal one of these three values exactly for a spacing button to
	 * show as pressed.
	 */
	private static final int LINE_SPACE_1 = 0;
	private static final int LINE_SPACE_2 = 8;
	private static final int LINE_SPACE_3 = 16;

	Button fontSizePlus;
	Button fontSizeSub;
	Button btnFontFamily1;
	Button btnFontFamily2;
	Button btnFontFamily3;
	ImageButton btnLineSpace1;
	ImageButton btnLineSpace2;
	ImageButton btnLineSpace3;

	FontSettingsListener listener;

	public void setListener(FontSettingsListener listener) {
		this.listener = listener;
	}

	public FontSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors go through Init, so the panel is wired the same whether it is built
		// from XML or in code.
		Init(context);
	}

	public FontSettingsView(Context context) {
		super(context);
		Init(context);
	}

	private void Init(Context context) {
		config = Configuration.createInstance(getContext());

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this view, which lets the
		// findViewById calls below find them.
		inflater.inflate(R.layout.view_font_settings, this);

		fontSizePlus = (Button) findViewById(R.id.btnFontSizePlus);
		fontSizeSub = (Button) findViewById(R.id.btnFontSizeSub);
		fontSizePlus.setOnClickListener(this);
		fontSizeSub.setOnClickListener(this);

		btnLineSpace1 = (ImageButton) findViewById(R.id.btnLineSpace1);
		btnLineSpace2 = (ImageButton) findViewById(R.id.btnLineSpace2);
		btnLineSpace3 = (ImageButton) findViewById(R.id.btnLineSpace3);
		btnLineSpace1.setOnClickListener(this);
		btnLineSpace2.setOnClickListener(this);
		btnLineSpace3.setOnClickListener(this);

		btnFontFamily1 = (Button) findViewById(R.id.btnFontFamily1);
		btnFontFamily1.setOnClickListener(this);
		btnFontFamily2 = (Button) findViewById(R.id.btnFontFamily2);
		btnFontFamily2.setOnClickListener(this);
		btnFontFamily3 = (Button) findViewById(R.id.btnFontFamily3);
		btnFontFamily3.setOnClickListener(this);

		// Shows the values already saved in Configuration before any click.
		updateCurrentUIStatus();
	}

	@Override
	public void onClick(View v) {

		// With no listener set, a click neither notifies anyone nor saves anything, because every
		// branch below calls the listener.
		if (listener == null)
			return;

		switch (v.getId()) {
		case R.id.btnFontFamily1:
			changeFontFamily(ChineseFontFamily.DEFAULT);
			break;
		case R.id.btnFontFamily2:
			changeFontFamily(ChineseFontFamily.KAITI);
			break;
		case R.id.btnFontFamily3:
			changeFontFamily(ChineseFontFamily.SONGTI);
			break;
		case R.id.btnFontSizeSub:
			fontSizeSub();
			break;
		case R.id.btnFontSizePlus:
			fontSizePlus();
			break;
		case R.id.btnLineSpace3:
			changeLineSpace(LINE_SPACE_3);
			break;
		case R.id.btnLineSpace2:
			changeLineSpace(LINE_SPACE_2);
			break;
		case R.id.btnLineSpace1:
			changeLineSpace(LINE_SPACE_1);
			break;
		}
	}

	/**
	 * Reads Configuration on every call; a stored spacing that matches none of the three constants
	 * leaves the spacing images as they were.
	 */
	public void updateCurrentUIStatus() {
		// 更新行间距

		if (config.getLineSpacing() == LINE_SPACE_1) {
			btnLineSpace1.setImageResource(R.drawable.linespace_1_pressed);
			btnLineSpace2.setImageResource(R.drawable.linespace_2);
			btnLineSpace3.setImageResource(R.drawable.linespace_3);
		} else if (config.getLineSpacing() == LINE_SPACE_2) {
			btnLineSpace1.setImageResource(R.drawable.linespace_1);
			btnLineSpace2.setImageResource(R.drawable.linespace_2_pressed);
			btnLineSpace3.setImageResource(R.drawable.linespace_3);
		} else if (config.getLineSpacing() == LINE_SPACE_3) {
			btnLineSpace1.setImageResource(R.drawable.linespace_1);
			btnLineSpace2.setImageResource(R.drawable.linespace_2);
			btnLineSpace3.setImageResource(R.drawable.linespace_3_pressed);
		}

		int selectColor = Color.rgb(0x00, 0x68, 0xb7);
		int normalColor = Color.rgb(128, 128, 128);

		// These names must match the ones written by changeFontFamily; an unknown name falls to
		// the last branch and highlights the first button, just as "Default" does.
		if (config.getDefaultFontFamilyName().equals("Default")) {
			btnFontFamily1.setTextColor(selectColor);
			btnFontFamily2.setTextColor(normalColor);
			btnFontFamily3.setTextColor(normalColor);
		} else if (config.getDefaultFontFamilyName().equals("simkai")) {
			btnFontFamily1.setTextColor(normalColor);
			btnFontFamily2.setTextColor(selectColor);
			btnFontFamily3.setTextColor(normalColor);
		} else if (config.getDefaultFontFamilyName().equals("STSONG")) {
			btnFontFamily1.setTextColor(normalColor);
			btnFontFamily2.setTextColor(normalColor);
			btnFontFamily3.setTextColor(selectColor);
		} else {
			btnFontFamily1.setTextColor(selectColor);
			btnFontFamily2.setTextColor(normalColor);
			btnFontFamily3.setTextColor(normalColor);
		}

		// At or above the maximum, plus is disabled and grey; at 25, for example, only minus stays
		// active and blue.
		if (config.getTextSize() >= MAX_FONT_SIZE) {
			fontSizePlus.setEnabled(false);
			fontSizeSub.setEnabled(true);

			fontSizePlus.setTextColor(normalColor);
			fontSizeSub.setTextColor(selectColor);
		} else if (config.getTextSize() <= MIN_FONT_SIZE) {
			fontSizePlus.setEnabled(true);
			fontSizeSub.setEnabled(false);

			fontSizePlus.setTextColor(selectColor);
			fontSizeSub.setTextColor(normalColor);
		} else {
			fontSizePlus.setEnabled(true);
			fontSizeSub.setEnabled(true);

			fontSizePlus.setTextColor(selectColor);
			fontSizeSub.setTextColor(selectColor);
		}
	}

	/**
	 * Maps the enum to the family name saved in Configuration and sent to the listener.
	 */
	private void changeFontFamily(ChineseFontFamily font) {
		String name = "Default";
		switch (font) {
		case DEFAULT:
			name = "Default";
			break;

		case KAITI:
			name = "simkai";
			break;

		case SONGTI:
			name = "STSONG";
			break;
		default:
			break;
		}

		config.setDefaultFontFamily(name);
		listener.updateFontFamily(name);
		updateCurrentUIStatus();
	}

	private void changeLineSpace(int space) {
		// Choosing the spacing already stored causes no write, no callback and no redraw.
		if (config.getLineSpacing() != space) {
			config.setLineSpacing(space);

			listener.updateParaHeight(space);
			updateCurrentUIStatus();
		}
	}

	private void fontSizePlus() {
		if (config.getTextSize() < MAX_FONT_SIZE) {
			// With a start size of 12, repeated presses give 15, 18, 21 and 24, and then 27 is
			// clamped to 25.
			int newSize = config.getTextSize() + 3;
			if (newSize > MAX_FONT_SIZE)
				newSize = MAX_FONT_SIZE;
			config.setTextSize(newSize);
			listener.updateFontSize(newSize);
			updateCurrentUIStatus();
		}
	}

	private void fontSizeSub() {
		if (config.getTextSize() > MIN_FONT_SIZE) {
			// With a size of 14, the result of 11 is raised to the minimum of 12.
			int newSize = config.getTextSize() - 3;
			if (newSize < MIN_FONT_SIZE)
				newSize = MIN_FONT_SIZE;
			config.setTextSize(newSize);

			listener.updateFontSize(newSize);
			updateCurrentUIStatus();
		}
	}

	/**
	 * Each callback receives the value that was just saved to Configuration.
	 */
	public interface FontSettingsListener {
		void updateFontSize(int fontSize);

		void updateFontFamily(String fontFamily);

		void updateParaHeight(int paraHeight);

		void updateColorTheme(int colorTheme);
	}
}

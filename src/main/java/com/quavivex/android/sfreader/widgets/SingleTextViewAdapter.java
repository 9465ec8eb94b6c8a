/*
 * Takes a context and an audio list but keeps neither, and reports that the time text is hidden.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;

import com.quavivex.android.sfreader.entity.Audio;

import java.util.ArrayList;

public class SingleTextViewAdapter {

	public SingleTextViewAdapter(Context context, ArrayList<Audio> datas) {
	}

	protected boolean isTimeTextViewVisible(){
		return false;
	}
}

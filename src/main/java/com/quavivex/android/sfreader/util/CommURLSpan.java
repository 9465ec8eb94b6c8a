package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import java.util.LinkedList;

/** A web link of a text that opens in the browser, also from a context that is not an activity. */
public class CommURLSpan extends URLSpan {

	private final Context mContext;

	/** urls: all the web links of the same text. */
	public CommURLSpan(String url, LinkedList<String> urls, Context context) {
		super(url);
		mContext = context;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}

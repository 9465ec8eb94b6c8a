/*
 * Plain class whose intent handler has an empty body.
 */
package com.pelrotra.sfreader.ui;

import android.content.Intent;

public class MessageService  {

	protected void onHandleIntent(Intent intent) {
	}

}

/*
 * Reads the required bookId extra when the activity is created and finishes straight away if the
 * intent lacks it; it supplies no UI handler.
 */
package com.norsavik.android.sfreader.play.ui;

import android.os.Bundle;
import android.os.Handler;

import logic.external.base.BaseBusinessActivity;

public class PlayerInfoActivity extends BaseBusinessActivity {

    public String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("bookId")) {
            bookId = getIntent().getStringExtra("bookId");
        } else {
            finish();
        }
    }

    @Override
    public Handler getUIHandler() {
        return null;
    }

}

package com.quavivex.android.sfreader.widgets;

import android.view.View;

/**
 * Holds callbacks for custom dialogs that report a click code together with the clicked view.
 */
public interface CustomDialogInterface {

    /**
     * Callback for a click inside a custom dialog.
     */
    public interface OnClickListener {
        /**
         * @param v The view that was clicked.
         * @param code A code identifying the click.
         */
        public void onClick(View v, int code);
    }
}

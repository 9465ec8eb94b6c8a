/*
 * Shows a modal text-entry dialog and hands the typed query to a SearchCallBack. The query can be
 * sent three ways: the positive button, the keyboard's Done action, or an Enter key press. Each of
 * these calls performSearch with the field's current text, which may be empty. Cancel only closes
 * the dialog. The editor listener is attached after show() so that it can dismiss the created
 * dialog itself.
 */
package com.pelrotra.epub.reader.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class DialogFactory {
    
    private Context mContext;
    
    public interface SearchCallBack {
        public void performSearch(String query);
    }
    
    public void showSearchDialog(int titleId, int questionId, final SearchCallBack callBack,Context context) {
        // The context is kept in a field and replaced on every call.
        mContext = context;
        final AlertDialog.Builder searchInputDialogBuilder = new AlertDialog.Builder(mContext);
        searchInputDialogBuilder.setTitle(titleId);
        searchInputDialogBuilder.setMessage(questionId);

        final EditText input = new EditText(mContext);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInputDialogBuilder.setView(input);

        searchInputDialogBuilder.setPositiveButton(android.R.string.search_go, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                callBack.performSearch(input.getText().toString());
            }
        });

        searchInputDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        final AlertDialog searchInputDialog = searchInputDialogBuilder.show();
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // With no key event, only the Done action searches and closes the dialog; other
                // actions return false so default handling goes on.
                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        callBack.performSearch(input.getText().toString());
                        searchInputDialog.dismiss();
                    } else {
                        return false;
                    }
                } else if (actionId == EditorInfo.IME_NULL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        callBack.performSearch(input.getText().toString());
                        searchInputDialog.dismiss();
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
    }
}

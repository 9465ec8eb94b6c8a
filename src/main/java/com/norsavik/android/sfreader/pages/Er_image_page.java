/*
 * Activity that shows the er_image layout and finishes itself when the view with id tv_ok is
 * clicked; it keeps no other state.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norsavik.android.sfreader10000492.R;

public class Er_image_page extends Activity{
    private View btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.er_image);
        btn = findViewById(R.id.tv_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

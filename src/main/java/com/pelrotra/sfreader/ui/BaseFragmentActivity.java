/*
 * Empty FragmentActivity subclass that adds no members or behavior.
 */
package com.pelrotra.sfreader.ui;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

}

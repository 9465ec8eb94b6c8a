/*
 * Declares an empty class with no fields or methods.
 */
package com.quavivex.android.sfreader.util;

public class PersonInfoUtil {
}

package com.quavivex.android.sfreader.util;

/** Marks classes whose names must stay as they are (read by reflection or from JavaScript). */
public interface IProguardFilter {
}

package com.quavivex.android.sfreader.entity;

/**
 * 我的套餐条目
 */
public class AudioMyPackageItem {
}

/*
 * Single-callback contract for being told that the user confirmed.
 */
package com.norsavik.android.sfreader.dialog;

/**
 * 通用的接口,返回处理结果的
 * 
 * 使用处:点击确定
 *
 */
public interface SimpleListener {
	void ok();
}

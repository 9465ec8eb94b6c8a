package com.quavivex.android.sfreader.util;

import android.text.TextUtils;

/**
 * 作者名称工具
 *
 */
public class AuthorNameUtil {

	/**
	 * 处理作者名称
	 * 
	 * @param name
	 *            名称
	 * @return 上层展示名称
	 */
	public static String getName(String name) {
		if (!TextUtils.isEmpty(name)) {
			name = name.replaceAll("(,|，|、)", ",");
		}
		return name;
	}

}

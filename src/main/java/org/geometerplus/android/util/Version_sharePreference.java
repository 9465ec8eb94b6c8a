/*
 * Keeps two app-wide values in the SharedPreferences file "VersionInfo": an integer state for
 * uninstalling an older version, and a flag for the main screen's onDestroy. Instance builds one
 * object from the first context it receives and reuses that object afterwards. The constructor
 * obtains the editor once, and each setter commits immediately.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Version_sharePreference {
	
	private static Version_sharePreference preference;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private final String fileName = "VersionInfo";
	private final String UNINSTALL_LOW_VERSION_STATE = "uninstall_low_version_state";
	private final String MAINACTIVITY_ONDESTROY = "mainactivity_ondestroy";
	
	/**
	 * 入口
	 * @param context
	 * @return
	 */
	public static Version_sharePreference Instance(Context context)
	{
		if (preference == null) {
			preference = new Version_sharePreference(context);
		}
		return preference;
	}
	
	/**
	 * 实现单例
	 * @param context
	 */
	private Version_sharePreference(Context context)
	{
		sharedPreferences = context.getSharedPreferences(fileName, 0);
		Obtain_Editor();
	}
	
	/**
	 * 获取编辑器
	 */
	void Obtain_Editor()
	{
		// Creates the editor only when none exists, so every setter shares one editor.
		if(this.editor == null)
		{
			this.editor = sharedPreferences.edit();
		}
	}
	
	/**
	 * 得到当前卸载旧版本的状态
	 */
	public int getUnInstall_low_version_state()
	{
		// Returns -1 when no state has been stored.
		return sharedPreferences.getInt(UNINSTALL_LOW_VERSION_STATE, -1);
	}
	
	/**
	 * 设置当前卸载旧版本的状态
	 */
	public void setUnInstall_low_version_state(int state)
	{
		this.editor.putInt(UNINSTALL_LOW_VERSION_STATE, state);
		this.editor.commit();
	}
	

	
	/**
	 * 得到主页ondestroy状态
	 * @return
	 */
	public boolean getOnDestroy()
	{
		return sharedPreferences.getBoolean(MAINACTIVITY_ONDESTROY, false);
	}
	
	/**
	 * 设置主页ondestroy状态
	 */
	public void setOnDestroy(boolean value)
	{
		this.editor.putBoolean(MAINACTIVITY_ONDESTROY, value);
		this.editor.commit();
	}
}

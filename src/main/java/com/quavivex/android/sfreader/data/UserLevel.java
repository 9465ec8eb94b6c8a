/*
 * Holds a level's name and the int range of values for it.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;

/**
 * 用户等级
 */
public class UserLevel implements Serializable {
	public String level;
	public int levelValueMin;
	public int levelValueMax;
}

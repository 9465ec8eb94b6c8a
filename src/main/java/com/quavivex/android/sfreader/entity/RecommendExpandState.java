/*
 * Pairs a fixed cache key string with two public string lists, newStateOrder and newIdOrder, which
 * stay null until assigned.
 */
package com.quavivex.android.sfreader.entity;

import java.util.ArrayList;

public class RecommendExpandState {
	
	public static final String CACHE_KEY_EXPAND_STATE = "CACHE_KEY_RECOMMENDED_EXPAND_STATE";
	
	public ArrayList<String> newStateOrder;
	public ArrayList<String> newIdOrder;

}

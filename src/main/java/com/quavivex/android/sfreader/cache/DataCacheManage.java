/*
 * Keeps screen data in memory as a two-level map: a group name picks an inner map, and a key
 * within it picks a stored object. Both methods lock the single instance, and the caller must cast
 * what getData() returns.
 */
package com.quavivex.android.sfreader.cache;

import java.util.HashMap;

/** Screen data kept in memory by group and key. */
public class DataCacheManage {

	private static final DataCacheManage instance = new DataCacheManage();

	private final HashMap<String, HashMap<String, Object>> mGroups = new HashMap<String, HashMap<String, Object>>();

	public static DataCacheManage getInstance() {
		return instance;
	}

	public synchronized Object getData(String group, String key) {
		HashMap<String, Object> data = mGroups.get(group);
		// A null result means the group is missing, the key is missing, or null was stored; the
		// caller cannot tell these apart.
		return data == null ? null : data.get(key);
	}

	public synchronized void setData(String group, String key, Object value) {
		HashMap<String, Object> data = mGroups.get(group);
		// A group's inner map is created on its first write, so getData() never needs one made in
		// advance.
		if (data == null) {
			data = new HashMap<String, Object>();
			mGroups.put(group, data);
		}
		data.put(key, value);
	}
}

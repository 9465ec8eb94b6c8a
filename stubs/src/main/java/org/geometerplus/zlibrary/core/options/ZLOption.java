// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

/** An option kept in the "fbreader_options" preferences of the application, in memory until one is set. */
public abstract class ZLOption {
	private static SharedPreferences ourPreferences;

	public static void init(Context context) {
		ourPreferences = context.getSharedPreferences("fbreader_options", Context.MODE_PRIVATE);
	}

	private final String myKey;

	protected ZLOption(String group, String name) {
		myKey = group + ":" + name;
	}

	protected String getConfigValue(String defaultValue) {
		return ourPreferences == null ? defaultValue : ourPreferences.getString(myKey, defaultValue);
	}

	protected void setConfigValue(String value) {
		if (ourPreferences != null) {
			ourPreferences.edit().putString(myKey, value).commit();
		}
	}
}

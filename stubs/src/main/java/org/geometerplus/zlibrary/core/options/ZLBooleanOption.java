// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.options;

public class ZLBooleanOption extends ZLOption {
	private final boolean myDefaultValue;

	public ZLBooleanOption(String group, String name, boolean defaultValue) {
		super(group, name);
		myDefaultValue = defaultValue;
	}

	public boolean getValue() {
		return Boolean.parseBoolean(getConfigValue(String.valueOf(myDefaultValue)));
	}

	public void setValue(boolean value) {
		setConfigValue(String.valueOf(value));
	}
}

// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.options;

public class ZLStringOption extends ZLOption {
	private final String myDefaultValue;
	private String myValue;

	public ZLStringOption(String group, String name, String defaultValue) {
		super(group, name);
		myDefaultValue = defaultValue;
	}

	public String getValue() {
		if (myValue == null) {
			myValue = getConfigValue(myDefaultValue);
		}
		return myValue;
	}

	public void setValue(String value) {
		myValue = value;
		setConfigValue(value);
	}
}

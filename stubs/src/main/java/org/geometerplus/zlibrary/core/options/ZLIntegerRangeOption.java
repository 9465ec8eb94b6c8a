// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerRangeOption extends ZLOption {
	public final int MinValue;
	public final int MaxValue;
	private final int myDefaultValue;
	private int myValue;
	private boolean myIsSynchronized;

	public ZLIntegerRangeOption(String group, String name, int minValue, int maxValue, int defaultValue) {
		super(group, name);
		MinValue = minValue;
		MaxValue = maxValue;
		myDefaultValue = Math.max(minValue, Math.min(maxValue, defaultValue));
	}

	public int getValue() {
		if (!myIsSynchronized) {
			try {
				myValue = Integer.parseInt(getConfigValue(String.valueOf(myDefaultValue)));
			} catch (NumberFormatException e) {
				myValue = myDefaultValue;
			}
			myIsSynchronized = true;
		}
		return myValue;
	}

	public void setValue(int value) {
		myValue = Math.max(MinValue, Math.min(MaxValue, value));
		myIsSynchronized = true;
		setConfigValue(String.valueOf(myValue));
	}
}

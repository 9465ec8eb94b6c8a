/*
 * Shared by the tag-building subclasses: the "-" separator, the sendData hook they call, and a
 * list joiner.
 */
package com.pelrotra.sfreader.analysis;

import java.util.List;

public class BaseClientAnalysts {

	public final static String DIVIDE_STR = "-";

	protected static void sendData(String analysisStr) {
	}

	protected static String getAnalysisValue(List<String> analysisValues) {
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < analysisValues.size(); i++) {
			value.append(analysisValues.get(i));
			// No separator goes after the last item, so [a, b] gives "a-b" and an empty list
			// yields an empty string.
			if (i < analysisValues.size() - 1)
				value.append(DIVIDE_STR);
		}
		return value.toString();
	}
}

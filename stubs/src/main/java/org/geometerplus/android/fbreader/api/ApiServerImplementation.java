// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader.api;

import android.content.Context;

/** The stand-in serves no API clients, so there is nobody to tell of an event. */
public class ApiServerImplementation {
	public static void sendEvent(Context context, String eventType) {
	}
}

/*
 * Pairs the context and URL that one report is sent with. Both are final and set once.
 */
package com.mellerex.network.stat;

import android.content.Context;

/** Where a report goes. */
final class UploadTarget {
    final Context context;
    final String url;

    UploadTarget(Context context, String url) {
        this.context = context;
        this.url = url;
    }
}

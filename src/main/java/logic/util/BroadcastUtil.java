/*
 * Sends a broadcast with a fixed action telling receivers that a book's data changed, tagged with
 * AppConfig's package name, a caller-chosen flag and the book id.
 */
package logic.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil {

    public static void booksDataChange(Context context, int flag, String bookId) {
        Intent intent = new Intent("com.sfread.android.datachange");
        intent.putExtra("packageName", AppConfig.getPackageName());
        intent.putExtra("flag", flag);
        intent.putExtra("bookId", bookId);
        context.sendBroadcast(intent);
    }

}

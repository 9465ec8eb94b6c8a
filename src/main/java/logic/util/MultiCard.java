/*
 * Reports whether external storage is mounted and how many bytes are free on external storage or
 * on the data partition, through one shared instance.
 */
package logic.util;

import android.os.Environment;
import android.os.StatFs;

/** Free space of the phone's storage. */
public class MultiCard {
    private static final MultiCard instance = new MultiCard();

    public static MultiCard getInstance() {
        return instance;
    }

    public boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public long getExternalSDCardSpace() {
        return free(Environment.getExternalStorageDirectory().getPath());
    }

    public long getInternalSDCardSpace() {
        return free(Environment.getDataDirectory().getPath());
    }

    /**
     * Any StatFs failure, such as a path that cannot be read, gives 0, the same result as a full
     * disk.
     */
    private static long free(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}

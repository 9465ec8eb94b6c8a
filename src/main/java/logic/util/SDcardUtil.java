/*
 * Creates and returns the app's home, image and temp folders. Each getter calls mkdirs, so the
 * folder exists by the time its path is returned. The home folder is AppConfig.getHomeFilePath()
 * under the app's external files folder, or under the internal files folder when there is no
 * external one. The single instance only stores a context for the no-argument getImagePath.
 */
package logic.util;

import android.content.Context;

import java.io.File;

/** The app's directories on the external files dir (the internal one when there is none). */
public class SDcardUtil {
    private static SDcardUtil instance;
    private Context context;

    private SDcardUtil(Context context) {
        // Keeps the application context, so an Activity passed in is not held for the life of the
        // process.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized SDcardUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SDcardUtil(context);
        }
        return instance;
    }

    public static String getHomePath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, which switches
        // this to the internal files folder.
        File root = context.getExternalFilesDir(null);
        File home = new File(root == null ? context.getFilesDir() : root, AppConfig.getHomeFilePath());
        home.mkdirs();
        return home.getPath();
    }

    private static File dir(Context context, String name) {
        File f = new File(getHomePath(context), name);
        f.mkdirs();
        return f;
    }

    public static File getImagePath(Context context) {
        return dir(context, "image");
    }

    /** image dir of the context given to getInstance */
    public static File getImagePath() {
        // getInstance must have run first, because this reads the context stored by that call.
        return getImagePath(instance.context);
    }

    public static File getTempPath(Context context) {
        return dir(context, "temp");
    }
}

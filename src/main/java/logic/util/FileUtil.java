/*
 * Builds book file paths from the roots in Const and reads and writes files there. Online content
 * is stored per book as UTF-8 text under an "online/<contentId>/" folder, and writeOnlineXML and
 * readOnlineXML pair up through the same OnlinePath. The class also deletes folders recursively,
 * totals their size and formats sizes through Utils. Failures are absorbed: reads return null and
 * writes only print the stack trace.
 */
package logic.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import logic.hzdracom.reader.data.Const;

/** Book files: online chapters per book under <root>/online/<bookId>/, downloads under <root>/book/. */
public class FileUtil {

    /**
     * The path always ends with a separator, so a file name can be appended directly. For example,
     * a root of "/r" and a contentId of "42" give "/r/online/42/".
     */
    public static String OnlinePath(String contentId) {
        return Const.root + File.separator + "online" + File.separator + contentId + File.separator;
    }

    public static String OnlinePath(Context context, String contentId) {
        return OnlinePath(contentId);
    }

    public static String DownloadPath(Context context) {
        return Const.bookRoot + File.separator;
    }

    /**
     * True only when the named file exists inside that book's online folder.
     */
    public static boolean FileExist(Context context, String contentId, String name) {
        return exists(OnlinePath(contentId) + name);
    }

    public static boolean exists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    public static void writeOnlineXML(Context context, String contentId, String name, String xml) {
        try {
            File dir = new File(OnlinePath(contentId));
            // Creates the book folder on the first write. Its return value is ignored because
            // mkdirs also returns false when the folder already exists.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            try {
                // Encodes as UTF-8 to match the decoding in readSDFileToString, so text
                // round-trips unchanged.
                out.write(xml.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // The error is only printed, so callers cannot tell that the write failed; a later
            // read then returns null.
            e.printStackTrace();
        }
    }

    /** null when the file is missing */
    public static String readOnlineXML(Context context, String contentId, String name) {
        return readSDFileToString(OnlinePath(contentId) + name);
    }

    /** null when the file is missing */
    public static String readSDFileToString(String path) {
        File f = new File(path);
        // Directories and missing paths both fail isFile, so both give null.
        if (!f.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                // The buffer is sized to the file length up front. A single read may return fewer
                // bytes, so the loop keeps reading until the buffer is full or the stream ends.
                byte[] b = new byte[(int) f.length()];
                int n = 0;
                while (n < b.length) {
                    int r = in.read(b, n, b.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                // Decodes only the n bytes actually read, so a file that shrank during the read
                // does not leave trailing zero bytes in the text.
                return new String(b, 0, n, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void delFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** deletes what the folder holds, and the folder itself when deleteThisPath */
    public static void deleteFolderFile(String path, boolean deleteThisPath) throws IOException {
        // Recurses depth-first, so each folder is emptied before its own delete, which would fail
        // on a non-empty folder.
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getPath(), true);
            }
        }
        // A plain file is deleted even when deleteThisPath is false; only a top folder is kept.
        // For example, deleteFolderFile("/a", false) empties /a but leaves the empty /a in place.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * listFiles returns null for a plain file or an unreadable folder, so the length of that entry
     * is used instead. A missing path therefore counts as 0 bytes.
     */
    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * Same text as Utils.formatFileSize, for example "1.5K" for 1536 bytes.
     */
    public static String FormatFileSize(long size) {
        return Utils.formatFileSize(size);
    }

    public static Drawable getImageDrawable(String path) {
        return Drawable.createFromPath(path);
    }
}

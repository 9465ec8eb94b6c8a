/*
 * Stateless helpers shared by the reader: string checks, phone masking, toasts, soft-keyboard
 * control, percentage, size and time text, bitmap rounding and compression, storage checks and
 * file type lookup. Apart from isFastDoubleClick, which keeps one static timestamp for every
 * caller, no method depends on an earlier call. Dates are formatted in Locale.CHINA, and numbers
 * use Locale.US so the decimal mark is always a dot. Size and percentage helpers treat bad input
 * by returning fallback text instead of throwing.
 */
package logic.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import logic.hzdracom.reader.data.Const;

public class Utils {
    private static long lastClickTime;

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, so "  " is empty and null never throws.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isStringEmpty(String s) {
        return isEmpty(s);
    }

    /** null, or a blank string */
    public static boolean isNullOrEmpty(Object o) {
        // For objects other than strings only null counts, so an empty list is not empty here.
        return o == null || (o instanceof String && isEmpty((String) o));
    }

    public static boolean isNumeric(String s) {
        // Needs at least one ASCII digit and nothing else, so "", "-1" and "1.5" are all false.
        return s != null && s.matches("\\d+");
    }

    /** 11 digits starting with 1 */
    public static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** no markup or script characters */
    public static boolean isValid(String s) {
        // The (?s) flag lets the match cross line breaks, so a forbidden character after a newline
        // is still found.
        return s != null && !s.matches("(?s).*[<>&\"'\\\\].*");
    }

    /** 138****1234 */
    public static String formatPhone(String phone) {
        // Only 11-character input is masked, for example "13812341234" becomes "138****1234";
        // other lengths pass through unchanged and null throws.
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void ToastShow(Context context, String text) {
        showToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void ToastShow(Context context, int resId) {
        showToast(context, resId);
    }

    /** the text indented by two full-width spaces */
    public static void SetText_indent(TextView view, String text) {
        // Two U+3000 full-width spaces give a Chinese first-line indent; null text becomes just
        // the indent.
        view.setText("\u3000\u3000" + (text == null ? "" : text));
    }

    /** true when called again within 800 ms */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The timestamp updates on every call, even a rejected one. Taps 500 ms apart therefore
        // keep returning true until a gap of 800 ms or more occurs.
        boolean fast = now - lastClickTime < 800;
        lastClickTime = now;
        return fast;
    }

    public static void showInputMethodManager(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility, so calling this while the keyboard is
        // shown hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideInputMethodManager(InputMethodManager imm, View view) {
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** progress of current in total as whole percent text ("0" when total is 0) */
    public static String getPercent(long current, long total, int decimals) {
        // A total of zero or less gives "0" instead of dividing by zero.
        if (total <= 0) {
            return "0";
        }
        // The value is floored before formatting, so the decimals are always zero. For example, 1
        // of 3 with decimals 1 gives "33.0", and with decimals 0 gives "33".
        return String.format(Locale.US, "%." + decimals + "f", Math.floor(current * 100.0 / total));
    }

    public static String formatFileSize(long size) {
        // Picks the largest unit the value reaches, with one decimal. For example, 1023 gives
        // "1023B" and 1536 gives "1.5K".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / 1024.0 / 1024);
        }
        return String.format(Locale.US, "%.1fG", size / 1024.0 / 1024 / 1024);
    }

    public static String getFileSizeString(long size) {
        return formatFileSize(size);
    }

    public static String getFileSizeString(String size) {
        // Null or non-digit text gives "" instead of throwing.
        return isNumeric(size) ? formatFileSize(Long.parseLong(size)) : "";
    }

    public static String getFileItemCount(Context context, String count) {
        return count + "项";
    }

    public static String getFormatTime(String pattern, long time) {
        // A new formatter on every call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getFormatTime(long time) {
        return getFormatTime("HH:mm", time);
    }

    public static String getFormatTimeWeek(long time) {
        return getFormatTime("MM月dd日 EEEE", time);
    }

    public static String getFormatDate(long time) {
        return getFormatTime("yyyy-MM-dd HH:mm", time);
    }

    public static String getAccountFormatTime(long time) {
        return getFormatTime("yyyy年MM月dd日", time);
    }

    /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text as a date; now when it does not parse */
    public static Date getStringtoDate(String s) {
        // Tries the full pattern first. "2020-01-02" fails that pattern and is then parsed by the
        // date-only one.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
            } catch (Exception e) {
            }
        }
        // Null or unparsable text falls back to the current time, because the NullPointerException
        // or ParseException is caught above.
        return new Date();
    }

    /** how long ago: 刚刚, N分钟前, N小时前, N天前, else the date */
    public static String getTimeByDuration(long time) {
        // Whole minutes elapsed. A time in the future gives a negative count and so shows as 刚刚.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Integer division truncates, so 90 minutes gives "1小时前" and 3 days 20 hours gives
            // "3天前".
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / 60 / 24 + "天前";
        }
        // Seven days or older shows the plain date.
        return getFormatTime("yyyy-MM-dd", time);
    }

    public static String getTimeByDuration2(long time) {
        return getFormatTime("yyyy-MM-dd", time);
    }

    /** random decimal text for a request nonce */
    public static String getNonce() {
        return String.valueOf(Math.abs(new Random().nextLong()));
    }

    public static int getBitMapWidth(int resId, Context context) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the image header, so no pixel memory is allocated just to learn the width.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, o);
        return o.outWidth;
    }

    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        // Takes the shorter side and centres the bitmap on it. A 200x100 bitmap gives a 100x100
        // circle, drawn at x = -50.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle is opaque, which cuts everything
        // outside it away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return out;
    }

    /** JPEG bytes at falling quality until at most limitKb; null when it never fits */
    public static byte[] getImageDataByLimitSize(Bitmap bitmap, int quality, int limitKb) {
        // Lowers quality by 10 on each pass. A start of 80 tries 80, 70 … 10, and a start of 85
        // tries 85 … 5.
        for (int q = quality; q > 0; q -= 10) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            // The limit is in KiB, so a limitKb of 100 accepts up to 102400 bytes.
            if (out.size() <= limitKb * 1024) {
                return out.toByteArray();
            }
        }
        return null;
    }

    public static void byte2File(byte[] data, String dir, String name) throws IOException {
        // Creates missing parent folders so the write can succeed on first use.
        new File(dir).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** path of a file of that name in the temp dir */
    public static String getWritePathIgnoreError(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConfig.getHomeFilePath() + "temp");
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    /** true (with a toast when tip) when the card has less than needMb free or is missing */
    public static boolean isSDCardSapceForWriteWithTip(Context context, int needMb, int unused, boolean tip) {
        boolean full;
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            full = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || fs.getAvailableBytes() < needMb * 1024L * 1024;
        } catch (Exception e) {
            // Any StatFs failure is treated as no room, so callers skip the write.
            full = true;
        }
        if (full && tip) {
            showToast(context, "存储空间不足");
        }
        return full;
    }

    /** extension of a path, lower case, without the dot */
    public static String filterExt(String path) {
        int dot = path.lastIndexOf('.');
        // Uses the last dot, so "a.tar.GZ" gives "gz"; a name with no dot gives "".
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isReaderFileType(File file) {
        String ext = filterExt(file.getName());
        for (String s : Const.SupportExt) {
            // Compares against the lower-cased extension, so the entries in Const.SupportExt must
            // be lower case to match.
            if (s.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** list of a readable file: txt 1, epub 2, doc 4, html 5; 0 otherwise */
    public static byte getType(File file) {
        String ext = filterExt(file.getName());
        // Unlisted extensions, including those in SupportExt such as any beyond these four, give
        // 0.
        return (byte) ("txt".equals(ext) ? 1 : "epub".equals(ext) ? 2 : "doc".equals(ext) ? 4 : "html".equals(ext) ? 5 : 0);
    }

    /** cover of a book: the image at url */
    public static void loadImg(Context context, String bookId, String url, ImageView view) {
        ImageUtil.loadWebUrl(url, view);
    }

    /** opens the installer for an apk */
    public static void setupApp(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is required when the context is not an Activity, such as a service or the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

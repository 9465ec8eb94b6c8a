/*
 * Holds the reader's shared settings: book-type and screen codes, resource type names, storage
 * paths, supported extensions and charsets, preference file and key names, and display names for
 * bundled books. Two static blocks fill the paths, the extension-to-type table, the charset list
 * and the asset-name map when the class loads; getTypeFormExt and getAssetFileName only read those
 * tables. Many fields are public and not final, such as the screen sizes and FONT_SIZE, so any
 * code can change them and every later reader sees the change.
 */
package logic.hzdracom.reader.data;

import android.os.Environment;

import java.io.File;
import java.util.Hashtable;

public class Const {

    public static final int BOOK_TYPE_UNKNOW = 0;
    public static final int BOOK_TYPE_TXT = 1;
    public static final int BOOK_TYPE_LOG = 2;
    public static final int BOOK_TYPE_EPUB = 3;

    public static final int UI_MAIN_LOCK = 0x01;
    public static final int UI_MAIN_SHELF = 0x02;
    public static final int UI_BOOK_VIEW = 0x03;
    public static final int UI_HISTORY = 0x04;
    public static final int UI_COLLECTION = 0x05;
    public static final int UI_SEARCH = 0x06;
    public static final int UI_UPDATE = 0x07;

    public static final String LAYOUT = "layout";
    public static final String STRING = "string";
    public static final String STYLE = "style";
    public static final String DRAWABLE = "drawable";
    public static final String ID = "id";

    /**
     * These start at zero and keep that value until some code assigns the real screen size.
     */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    public static int TOP_HEIGHT = 38;
    public static int TITLE_HEIGHT = 0;
    public static String root;
    public static String bookRoot;
    public static String cacheRoot;
    public static String[] SupportExt;
    public static String[] CHARSET_LIST;
    private static Hashtable<String, Integer> Ext2Type;

    public static final int UPDATEUI_LOGIN_SUCCESS = 0;
    public static final int UPDATEUI_LOGIN_ERROR = 0 + 1;


    static {
        //sd卡指定路径
        root = Environment.getExternalStorageDirectory().getPath() + File.separator + "BookReader";
        // The paths are built once when the class loads, so if root is X/BookReader then bookRoot
        // is X/BookReader/book and cacheRoot is X/BookReader/cache.
        bookRoot = root + File.separator + "book";
        cacheRoot =root + File.separator + "cache";

        //支持的拓展名
        SupportExt = new String[]{
                "txt", "epub", "doc", "html",
        };
        // Only the first three extensions get a type, and doc maps to BOOK_TYPE_LOG; html has no
        // entry, so getTypeFormExt returns BOOK_TYPE_UNKNOW for it.
        Ext2Type = new Hashtable<String, Integer>();
        Ext2Type.put(SupportExt[0], BOOK_TYPE_TXT);
        Ext2Type.put(SupportExt[1], BOOK_TYPE_EPUB);
        Ext2Type.put(SupportExt[2], BOOK_TYPE_LOG);

        //支持的编码格式
        CHARSET_LIST = new String[]{"GBK", "UTF-8", "GB2312", "ISO-8859-1", };

    }

    /**
     * The lookup is exact and case-sensitive, so "txt" gives 1 but "TXT" gives 0. A null ext makes
     * Hashtable.get throw NullPointerException.
     */
    public static int getTypeFormExt(String ext){
        Integer type = Ext2Type.get(ext);
        return (type == null) ? BOOK_TYPE_UNKNOW : type;
    }

    public static String SP_CONFIG_NAME = "config";
    public static String KEY_COPY_FILE = "copyfile";


    public static String SP_DATA_NAME = "sharedate";
    public static String KEY_FILE_PATH = "file_path";
    public static String KEY_LAST_PAGE = "last_page";
    public static String KEY_LAST_CHAPTER = "last_chapter";
    public static String KEY_FILE_CHARSET = "file_charset";
    public static String KEY_FILE_NAME = "file_name";
    public static String KEY_FILE_TYPE = "file_type";
    public static String kEY_BOOK_ID = "book_id";

    /**
     * Static initializers run in textual order, so the earlier block has already set CHARSET_LIST
     * and this reads "GBK".
     */
    public static String DEFAULT_CHARSET = CHARSET_LIST[0];
    public static int DEFAULT_FONT_SIZE = 24;
    /**
     * FONT_SIZE starts as a copy of DEFAULT_FONT_SIZE (24); because ints are copied by value, a
     * later change to either field leaves the other as it was.
     */
    public static int FONT_SIZE = DEFAULT_FONT_SIZE;
    public static String AUTHORITY = "com.zwh.bookreader.PROVIDER_AUTHORITY";

    public static String[] InBookPath = {"wljdwl.txt", "ymxhdq.txt"};

    private static Hashtable<String, String> BookNameMap;

    /**
     * Returns the display name for one of the two InBookPath file names, or null for any other
     * name. A null file_path throws from Hashtable.get.
     */
    public static String getAssetFileName(String file_path){
        return BookNameMap.get(file_path);
    }
    static {
        BookNameMap = new Hashtable<String, String>();
        BookNameMap.put(InBookPath[0], "网络经典语录");
        BookNameMap.put(InBookPath[1], "幽默笑话大全");
    }

}

/*
 * Picks a reader plugin for a book file from the lowercased text after its last dot. getPlugin
 * builds a fresh plugin, gives it the full path and the path minus its extension, then runs init;
 * getLocalCoverImagePath reuses the same lookup but returns an empty string on any failure instead
 * of throwing.
 */
package com.quavivex.bookformats;

import android.text.TextUtils;

import com.quavivex.bookformats.ceb.CEBPlugin;
import com.quavivex.bookformats.online.OnlineReadingPlugin;
import com.quavivex.bookformats.online.OnlineSmilPlugin;
import com.quavivex.bookformats.online.OnlineStreamMagazinePlugin;
import com.quavivex.bookformats.txt.TXTPlugin;
import com.quavivex.bookformats.umd.UMDPlugin;
import com.pelrotra.epubreader.plugin.EPUBPlugin;

import java.io.File;
import java.io.FileNotFoundException;

public class PluginManager {
	private static PluginManager ourInstance = null;
    public static final String EXTENSION_CEB = "ceb";
    public static final String EXTENSION_TXT = "txt";
    public static final String EXTENSION_UMD = "umd";
    public static final String EXTENSION_EPUB = "epub";
    public static final String EXTENSION_ONLINE = "online";
    public static final String EXTENSION_ONLINE_STREAM_MAGAZINE = "online_stream_magazine";
    public static final String EXTENSION_ONLINE_SMIL = "online_smil";
	
	/**
	 * Lazily creates the single shared instance; synchronized so that concurrent first calls
	 * cannot create two.
	 */
	public static synchronized PluginManager instance() {
		if (ourInstance == null) {
			ourInstance = new PluginManager();
		}
		return ourInstance;
	}

	private PluginManager() {	
	}

    /**
     * 创建插件
     */
    private FormatPlugin getFormatPlugin(String fileExtension) {
        if (fileExtension.equals(EXTENSION_CEB)) {
            return new CEBPlugin();
        } else if (fileExtension.equals(EXTENSION_ONLINE)) {
            return new OnlineReadingPlugin();
        } else if (fileExtension.equals("online_smil")) {
            return new OnlineSmilPlugin();
        } else if(fileExtension.equals("online_stream_magazine")){
            return new OnlineStreamMagazinePlugin();
        } else if (fileExtension.equals(EXTENSION_TXT)) {
            return new TXTPlugin();
        }else if(fileExtension.equals(EXTENSION_UMD)){
			return new UMDPlugin();
		} else if (fileExtension.equals(EXTENSION_EPUB)) {
           return new EPUBPlugin();
        }else {
            return null;
        }
    }

    /**
     * 获得本地图书封面图片路径
     */
    public String getLocalCoverImagePath(String fileName) {
    	String localCoverImagePath = "";
    	if (fileName == null || fileName.equals("")) {
    		return localCoverImagePath;
    	}
        int dot = fileName.lastIndexOf('.');
        
        String extension = "";
        if (dot != -1) {
            // Uses the last dot, so "a.b.TXT" yields "txt"; a name ending in a dot yields an empty
            // extension.
            extension = fileName.substring(dot + 1).toLowerCase();
        }
        if (TextUtils.equals(extension, "")) {
            return localCoverImagePath;
        }
        FormatPlugin formatPlugin = getFormatPlugin(extension);
        if (formatPlugin == null) {
            return localCoverImagePath;
        }
        // Only reached with a known extension; a missing or unsupported extension returns the
        // empty string set above.
        localCoverImagePath = formatPlugin.getBookLocalCoverImagePath(fileName);
        return localCoverImagePath;
    }

    /**
     * 获得阅读插件
     * @throws Exception
     */
    public FormatPlugin getPlugin(String fileName) throws Exception {
        // Failures are reported as exceptions with user-facing messages rather than as a null
        // return.
        if (fileName == null || fileName.equals("")) {
            throw new NullPointerException("打开书籍的文件名为空");
        }
        int dot = fileName.lastIndexOf('.');
        
        String extension = "";
        if (dot != -1) {
            extension = fileName.substring(dot + 1).toLowerCase();
        }
        // Covers both a name with no dot and one with a trailing dot, which also guarantees that
        // dot is valid for the substring below.
        if (TextUtils.equals(extension, "")) {
            throw new NullPointerException("打开书籍的文件名不包含后缀名");
        }
        FormatPlugin retPlugin = getFormatPlugin(extension);
        // This existence check runs before the unsupported-format check, and only for ceb files.
        if (extension.equals(EXTENSION_CEB)) {
            File file = new File(fileName);
            if (!file.exists()) {
                throw new FileNotFoundException("当前书籍已被损坏，请重新下载该书籍！");
            }
        }
        if (retPlugin == null) {
        	throw new NullPointerException("不支持阅读后缀名为" + extension + "的文件");
        }
        retPlugin.setFileName(fileName);
        // For "/books/x.epub" this sets "/books/x"; both names are set before init, which runs
        // last.
        retPlugin.setFileNameWithoutExtension(fileName.substring(0, dot));
        try {
			retPlugin.init();
		} catch (NullPointerException e) {
			throw e;
		}
        return retPlugin;
    }
    
    public static boolean isCEBFormatAtFilePath(String filePath) {
    	// Checks only the suffix, ignoring case; the file need not exist.
    	return !TextUtils.isEmpty(filePath) && filePath.toLowerCase().endsWith(".ceb");
    }
    
    public static boolean isEPUBFormatAtFilePath(String filePath) {
    	return !TextUtils.isEmpty(filePath) && filePath.toLowerCase().endsWith(".epub");
    }
}

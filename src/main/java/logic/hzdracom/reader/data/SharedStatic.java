/*
 * Holds process-wide playback and message state as public static fields that other classes read
 * and write directly, with no locking shown. clearCurrPlayInfo resets the per-episode fields and
 * the timing fields, but leaves bookId, currBookId, the chapter list, the audio map and the unread
 * counters as they are. getDrmKeyValue fetches a chapter's key bytes through Drm_Dao.
 * isShowTimeSet checks the stop-after-episode target against the current episode and, on a match,
 * clears the target and shows a toast.
 */
package logic.hzdracom.reader.data;

import android.content.Context;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.brarovan.httpsdk.bean.AudioFileBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.dao.external.Drm_Dao;
import logic.hzdracom.reader.bean.AudioBookChapter;
import logic.util.Utils;

public class SharedStatic {
	public static String bookId = null;
	public static List<AudioBookChapter> audioBookChapters = null;
	public static int ENTERPRISE_MESSAGE_UNREAD_COUNT = 0;
	public static int SYSTEM_MESSAGE_UNREAD_COUNT = 0;
	/**
	 * Created up front so callers can put entries without a null check, unlike bookId and
	 * audioBookChapters, which start as null.
	 */
	public static Map<String, AudioFileBean> audioFiles = new HashMap<String, AudioFileBean>();
	public static long lastRunBackTime = 0;
	public static int currentAudio = 0;
	public static boolean hasModifyPwdFinish = false;
	public static int currTimingTag = 0;
	public static int currTimingSetTag = 0; // 定集关闭的目标集数，与currPosition相等时触发
	public static int currTimingSetTempPosition = 0;

	public static String currBookId = ""; // 存放当前播放的bookId
	public static int currChapterId = 0; // 存放当前播放的chapterId
	public static int currPosition = 0; // 存放当前播放的episode
	public static int currSize = 0;
	public static String currChapterName = "";
	public static String currAuthor = "";
	public static int isLoading = 0;
	public static boolean isSwitchAccount = false;

	/**
	 * 清除当前播放信息
	 */
	public static void clearCurrPlayInfo() {
		currTimingTag = 0;
		currTimingSetTag = 0;
		currTimingSetTempPosition = 0;

		currPosition = 0;
		currSize = 0;
		currChapterName = "";
		currAuthor = "";
		currChapterId = 0;
	}

	/**
	 * Builds a new Drm_Dao on every call with the application instance as its context, so callers
	 * need no Context of their own, and returns getDrmTicket's bytes as they are.
	 */
	public static byte[] getDrmKeyValue(String chapterId) {
		Drm_Dao drmDao = new Drm_Dao(ZQReaderApp.getInstance());
		byte[] keyValue = drmDao.getDrmTicket(chapterId);
		return keyValue;
	}

	public static boolean isShowTimeSet(Context mContext) {
		// Both values must be positive, so an unset target of 0 or a cleared position never fires.
		// Example: target 5 and position 5 reset the target and temp position to 0, show the toast
		// and return true; a second call at position 5 then returns false.
		if (currTimingSetTag > 0 && currPosition > 0) {
			if (currTimingSetTag == currPosition) {
				currTimingSetTag = 0;
				currTimingSetTempPosition = 0;
				Utils.showToast(mContext, "您设定的定集关闭已完成");
				return true;
			}
		}
		return false;
	}
	
}

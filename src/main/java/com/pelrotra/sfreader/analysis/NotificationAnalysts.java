/*
 * Builds notification tags of the form "specialPage-notification-<op>", where isGetui chooses
 * gtpush or gtclick instead of push or click. The overloads that take an id append it as a fourth
 * part. Each call builds its own string and passes it to sendData.
 */
package com.pelrotra.sfreader.analysis;

public class NotificationAnalysts extends BaseClientAnalysts{
	
	private final static String TAG_SPECIALPAGE = "specialPage";
	private final static String TAG_TAG_NOTIFICATION = "notification";
	/**
	 * The Getui ops replace the plain push and click ops in the tag; they are not added alongside
	 * them.
	 */
	private final static String TAG_OP_GETUI_PUSH = "gtpush";
	private final static String TAG_OP_GETUI_CLICK = "gtclick";
	private final static String TAG_OP_PUSH = "push";
    private final static String TAG_OP_CLICK = "click";

	// 推送：specialPage-notification-push/gtpush[-id]，gtpush代表个推推送
	// 点击：specialPage-notification-click/gtclick[-id]，gtclick代表个推推送
	
	public static void pushNotification(boolean isGetui) {
		StringBuilder tag = new StringBuilder(TAG_SPECIALPAGE);
		tag.append(DIVIDE_STR);
		tag.append(TAG_TAG_NOTIFICATION);
		tag.append(DIVIDE_STR);
		// With isGetui false the tag is "specialPage-notification-push"; with true it is
		// "specialPage-notification-gtpush".
		if (isGetui) {
			tag.append(TAG_OP_GETUI_PUSH);
		} else {
			tag.append(TAG_OP_PUSH);
		}
		sendData(tag.toString());
	}
    
    public static void clickNotification(boolean isGetui) {
    	StringBuilder tag = new StringBuilder(TAG_SPECIALPAGE);
		tag.append(DIVIDE_STR);
		tag.append(TAG_TAG_NOTIFICATION);
		tag.append(DIVIDE_STR);
		if (isGetui) {
			tag.append(TAG_OP_GETUI_CLICK);
		} else {
			tag.append(TAG_OP_CLICK);
		}
		sendData(tag.toString());
	}

    public static void pushNotification(String notificationId, boolean isGetui) {
		StringBuilder tag = new StringBuilder(TAG_SPECIALPAGE);
		tag.append(DIVIDE_STR);
		tag.append(TAG_TAG_NOTIFICATION);
		tag.append(DIVIDE_STR);
		if (isGetui) {
			tag.append(TAG_OP_GETUI_PUSH);
		} else {
			tag.append(TAG_OP_PUSH);
		}
        // The id goes after the op, so id "7" with isGetui true gives
        // "specialPage-notification-gtpush-7". StringBuilder.append writes a null id as "null".
        tag.append(DIVIDE_STR);
        tag.append(notificationId);
		sendData(tag.toString());
	}

    public static void clickNotification(String notificationId, boolean isGetui) {
    	StringBuilder tag = new StringBuilder(TAG_SPECIALPAGE);
		tag.append(DIVIDE_STR);
		tag.append(TAG_TAG_NOTIFICATION);
		tag.append(DIVIDE_STR);
		if (isGetui) {
			tag.append(TAG_OP_GETUI_CLICK);
		} else {
			tag.append(TAG_OP_CLICK);
		}
        // Same layout as the id-taking push overload, with click or gtclick as the op, e.g.
        // "specialPage-notification-click-7".
        tag.append(DIVIDE_STR);
        tag.append(notificationId);
		sendData(tag.toString());
	}
}

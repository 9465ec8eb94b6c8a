/*
 * Queries the system ActivityManager for running tasks and answers questions about them relative
 * to the calling app's own package. Each lookup fetches the task list afresh and walks it in the
 * order the system returns it. A task matches when its base activity belongs to the context's
 * package name and, where a class is given, when that activity's class name matches or differs
 * from it. No state is kept between calls.
 */
package com.quavivex.android.sfreader.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityTaskUtil {

	public static ActivityManager getActivityManager(Context context) {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context) {
		// Passes 10000 as the most tasks to return, so the scans below look at up to that many
		// tasks rather than just the first few.
		return getRunningTasks(context, 10000);
	}

	public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context, int taskSize) {
		return getActivityManager(context).getRunningTasks(taskSize);
	}

	public static ActivityManager.RunningTaskInfo getTopActivityTask(Context context) {
		ActivityManager.RunningTaskInfo topTask = null;
		// Asks for a single task; the result stays null when the system returns no list or
		// anything other than exactly one entry.
		List<RunningTaskInfo> taskList = getRunningTasks(context, 1);
		if (taskList != null && taskList.size() == 1) {
			topTask = taskList.get(0);
		}
		return topTask;
	}

	public static boolean isPackageTaskStart(Context context) {
		return isPackageTaskStart(context, null);
	}

	public static boolean isPackageTaskStart(Context context, Class<? extends android.app.Activity> filterClass) {
		return isPackageTaskStart(context, filterClass, null);
	}

	/**
	 * Returns true once any task from this package passes the checks, and a later task cannot
	 * reset it to false. A task whose base activity is filterClass is ignored. A task whose base
	 * is selfClass counts only when more than one activity is running in it. Example: the only
	 * task of this package has base selfClass; with numRunning 1 the result is false, and with
	 * numRunning 2 it is true.
	 */
	public static boolean isPackageTaskStart(Context context, Class<? extends android.app.Activity> filterClass, Class<? extends android.app.Activity> selfClass) {
		boolean isStart = false;
		List<ActivityManager.RunningTaskInfo> taskList = getRunningTasks(context);
		if (taskList != null) {
			for (RunningTaskInfo taskInfo : taskList) {
				if (filterClass == null || !taskInfo.baseActivity.getClassName().equals(filterClass.getName())) {
					if (taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
						if (selfClass == null) {
							isStart = true;
						} else {
							if (taskInfo.baseActivity.getClassName().equals(selfClass.getName())) {
								if (taskInfo.numRunning > 1) {
									isStart = true;
								}
							} else {
								isStart = true;
							}
						}
					}
				}
			}
		}
		return isStart;
	}

	public static ComponentName getTopActivity(Context context, Class<? extends android.app.Activity> filterClass) {
		List<ActivityManager.RunningTaskInfo> taskList = getRunningTasks(context);
		if (taskList != null) {
			for (RunningTaskInfo taskInfo : taskList) {
				if (filterClass == null || !taskInfo.baseActivity.getClassName().equals(filterClass.getName())) {
					if (taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
						// Returns the top activity of the first matching task in the order the
						// system lists tasks.
						return taskInfo.topActivity;
					}
				}
			}
		}
		return null;
	}

	public static boolean isSelfTopTask(Context context) {
		return false;
	}

	public static void tryGotoMainActivity(Activity context) {
	}

	/**
	 * True when any task of this app's package has clz as its base activity, with no filtering by
	 * other classes.
	 */
	public static boolean isBaseActivity(Context context, Class<? extends android.app.Activity> clz) {
		List<ActivityManager.RunningTaskInfo> taskList = getRunningTasks(context);
		if (taskList != null) {
			for (RunningTaskInfo taskInfo : taskList) {
				if (taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
					if (taskInfo.baseActivity.getClassName().equals(clz.getName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

}

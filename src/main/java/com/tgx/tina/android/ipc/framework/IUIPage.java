package com.tgx.tina.android.ipc.framework;

import android.os.Bundle;
import android.view.View;

import base.tina.core.task.infc.IDisposable;
import base.tina.core.task.infc.ITaskResult;

/**
 * A page shown inside an activity: the activity enters and leaves pages, forwards back presses,
 * task results (updateView) and notices (notifyView) to the current one.
 */
public interface IUIPage<T> extends IDisposable {
	<E extends T> View createView(E activity, int viewId);

	View updateView(int viewId, ITaskResult result);

	void notifyView(int notifyCode, Bundle data);

	int enter(IUIPage<?> prePage);

	int leave(IUIPage<?> nextPage);

	boolean handleBack();

	void setStatus(int status);

	View getView();

	boolean isHistoryInclude();
}

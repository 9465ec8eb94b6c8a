/*
 * Base class for pages hosted by a BaseBusinessActivity. It keeps that activity both as its typed
 * form and as a plain Context. It exposes curMyView, which subclasses fill, through getView until
 * dispose clears it. The other hooks default to no-ops, do not handle back, and keep the page in
 * history.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import base.tina.core.task.infc.ITaskResult;

import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;

public abstract class AbstractUIPage<T extends BaseBusinessActivity> implements
		IUIPage<Activity>
{
	protected Context context;
	protected T bActivity;
	protected View curMyView;

	public AbstractUIPage(T baseBusinessActivity)
	{
		super();
		this.setActivity(baseBusinessActivity);
	}

	/**
	 * Both fields point at the same object, and the method returns this so calls can chain.
	 */
	public AbstractUIPage<T> setActivity(T baseBusinessActivity)
	{
		this.bActivity = baseBusinessActivity;
		this.context = baseBusinessActivity;
		return this;
	}

	@Override
	public void dispose()
	{
		this.curMyView = null;
	}

	@Override
	public boolean isDisposable()
	{
		return true;
	}

	@Override
	public View getView()
	{
		return curMyView;
	}

	public void onMenuClick()
	{}

	@Override
	public boolean handleBack()
	{
		return false;
	}

	@Override
	public boolean isHistoryInclude()
	{
		return true;
	}

	@Override
	public void setStatus(int statusCode)
	{
	}

	@Override
	public View updateView(int eventCode, ITaskResult taskResult)
	{
		return null;
	}
	
}

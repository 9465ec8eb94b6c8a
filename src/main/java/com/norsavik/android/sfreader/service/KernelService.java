/*
 * A background service that, on creation, builds a task service, attaches an IO service and one
 * shared listener to it, queues a single notification-time task and starts the task service, all
 * before the parent's onCreate runs. The static instance lets other code reach the task service
 * through getService, which needs onCreate to have run first. Permission names come from string
 * resources, and the remaining connection callbacks do nothing.
 */
package com.norsavik.android.sfreader.service;

import android.content.Context;
import android.os.Bundle;

import base.tina.external.io.IoService;

import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.util.NetUtil;
import com.tgx.io.connect.android.ConnectionService;
import com.tgx.tina.android.task.ATaskService;

import logic.action.GetNotiTimeTask;
import logic.external.base.DefaultListener;

public class KernelService extends ConnectionService
{
	private static KernelService instance;
	public DefaultListener defaultListener;

	public static final int GET_MESSAGE_TIME_WIFI = 5 * 60;
	public static final int GET_MESSAGE_TIME_TC = 5 * 60;
	public IoService ioService;
	private Context context;

	public static final ATaskService getService() {
		return instance.mAService;
	}

	@Override
	public void onCreate() 
	{
		instance = this;
		context=this;
		init();
		// init runs before super.onCreate, so mAService is already set when the parent class
		// starts.
		super.onCreate();
	}

	private void init() {
		mAService = new ATaskService();
		ioService = new IoService(mAService);
		defaultListener = new DefaultListener();
		mAService.addListener(defaultListener);
		// The same listener object serves both as event listener and as recycle handler.
		mAService.setRecycle(defaultListener);
		runOnce();
		mAService.startAService(this);
	}

	/**
	 * 默认一启动调用
	 */
	private void runOnce() {
		// Both branches queue the same task type with 300 seconds, since the Wi-Fi and
		// other-network constants are both 5 * 60.
		if (NetUtil.isWifiConnected(context))
		{
			GetNotiTimeTask getNotiTimeTDownTask = new GetNotiTimeTask(GET_MESSAGE_TIME_WIFI,
					context);
			mAService.requestService(getNotiTimeTDownTask, false);
		} else
		{
			GetNotiTimeTask getNotiTimeTDownTask = new GetNotiTimeTask(GET_MESSAGE_TIME_TC,
					context);
			mAService.requestService(getNotiTimeTDownTask, false);
		}
	}



	@Override
	protected String actionCPermission()
	{
		return getString(R.string.permission_client);
	}

	@Override
	protected String actionSPermission()
	{
		return getString(R.string.permission_service);
	}

	@Override
	protected Bundle getServiceStatus()
	{
		return new Bundle();
	}

	@Override
	protected void bindOthers(String arg0)
	{

	}

	@Override
	protected void login(String arg0, String arg1, String arg2)
	{

	}

	@Override
	protected void onActionReceive(int arg0, Bundle arg1)
	{

	}

	@Override
	public void onNetworkChange()
	{

	}

	@Override
	protected void register(String arg0, String arg1)
	{

	}
}

/*
 * Shows a payment screen with a title menu and two options. One click listener routes each of
 * these to its own handler method. The view is inflated on the first createView and reused after
 * that, and enter and leave do no work.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;

/**
 * Lazily created singleton, created again when getInstance gets a different activity.
 */
public class PayPage extends AbstractUIPage<BaseBusinessActivity> {
	private static PayPage				instance;

	public static PayPage getInstance(BaseBusinessActivity activity) {
		if (instance == null || instance.bActivity != activity) {
			instance = new PayPage(activity);
		}

		return instance;
	}

	private View				vTitleMenu;
	private View				vSms;
	private View				vPoint;

	public PayPage(BaseBusinessActivity activity) {
		super(activity);
	}

	@Override
	public <T extends Activity> View createView(T activity, int initializer) {
		// Later calls return the cached view, so the setup runs once per instance. findViews must
		// run first because it creates curMyView and the views that setListeners wires.
		if (curMyView != null) {
			return curMyView;
		}

		findViews();
		setListeners();
		return curMyView;
	}

	@Override
	public void notifyView(int cmd, Bundle args) {
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	private void findViews() {
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.pay, null);
		vTitleMenu = curMyView.findViewById(R.id.pay_title_menu);
		vSms = curMyView.findViewById(R.id.pay_sms);
		vPoint = curMyView.findViewById(R.id.pay_point);
	}

	private void setListeners() {
		// A single listener serves all three views and tells them apart by view id.
		ClickListener l = new ClickListener();
		vTitleMenu.setOnClickListener(l);
		vSms.setOnClickListener(l);
		vPoint.setOnClickListener(l);
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.pay_title_menu:
					clickTitleMenu();
					break;

				case R.id.pay_sms:
					clickSms();
					break;

				case R.id.pay_point:
					clickPoint();
					break;
			}
		}
	}

	void clickTitleMenu() {
	}

	void clickSms() {
	}

	void clickPoint() {
	}
}

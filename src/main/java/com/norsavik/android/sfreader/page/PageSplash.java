/*
 * Shows the splash screen and chooses its background from a downloaded image, a backup file or the
 * bundled drawable, based on a stored image URL and download flag. On first view creation it reads
 * the stored URL and timestamp, picks the background, and dispatches a start-image request that
 * sends the screen size; GetStartImgListener stores the returned info and posts handler messages.
 * The page also acts as the listener for login and registration actions, mapping each action name
 * to a handler message. Successful authentication results are held back so the splash stays up for
 * at least five seconds after enterTime.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import base.tina.core.task.infc.ITaskResult;

import com.norsavik.android.sfreader.pages.MainTabPage;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.SplashUpdateInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.CheckRegisterInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.GetStartImgAction;
import com.brarovan.httpsdk.http.face.norsavik.QryAccountInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginCAction;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginWapAction;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.io.File;

import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.util.AppConfig;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UIUtil;

public class PageSplash extends AbstractUIPage<BaseBusinessActivity> implements ActionListener
{
	/**
	 * The one shared page: getInstence creates it lazily and pageDestroy disposes and clears it.
	 */
	private static PageSplash instance;
	/**
	 * Minimum time in milliseconds the splash stays visible before authentication results are
	 * forwarded.
	 */
	private static final int DEFAULTC_TIME = 5000;
	private String oldUrl, oldTimeStamp;
	/**
	 * Read once the stored download flag says the new image is complete; otherwise backupPath is
	 * tried if that file exists.
	 */
	private final String path = "data/data/com.norsavik.android.sfreader10000492/splash_bg1.png";
	private final String backupPath = "data/data/com.norsavik.android.sfreader10000492/splash_bg.png";
	/**
	 * Starts as an empty instance so it is not null before the start-image result replaces it.
	 */
	private SplashUpdateInfo info = new SplashUpdateInfo();

	private User_Dao userDao;

	public PageSplash(BaseBusinessActivity activity)
	{
		super(activity);
	}

	/**
	 * Reuses the single instance but rebinds it to the caller's activity on every call, so handler
	 * messages reach the current activity.
	 */
	public static PageSplash getInstence(BaseBusinessActivity activity)
	{
		if (instance == null)
			instance = new PageSplash(activity);
		instance.setActivity(activity);
		return instance;
	}

	/**
	 * After this the next getInstence builds a new page, which also resets enterTime.
	 */
	public static void pageDestroy()
	{
		if (instance != null)
			instance.dispose();
		instance = null;
	}

	@Override
	public boolean handleBack()
	{
		// Back on the splash ends the whole process rather than navigating to another page.
		System.exit(0);
		return super.handleBack();
	}

	@Override
	public int enter(IUIPage<?> prePage)
	{
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage)
	{
		return 0;
	}

	@Override
	public <E extends Activity> View createView(E activity, int viewId)
	{
		// This guard makes inflation and the start-image request happen once per instance; later
		// calls return the cached view.
		if (curMyView == null)
		{
			curMyView = bActivity.getLayoutInflater().inflate(R.layout.splash, null);
			userDao = new User_Dao(bActivity);
			// The stored URL decides in initView whether a downloaded image may exist, and the
			// timestamp is sent with the request.
			oldUrl = SESharedPerferencesUtil.getInstance(bActivity, 0L).getSplashImageUrl();
			oldTimeStamp = SESharedPerferencesUtil.getInstance(bActivity, 0L).getSplashTimeStamp();
			initView();
			WindowManager wm = bActivity.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			// Screen size is sent as "width*height", for example 720*1280; the reply goes to
			// GetStartImgListener, not to this page's callbacks.
			GetStartImgAction getStartImgAction = new GetStartImgAction(bActivity, oldTimeStamp, width + "" + "*" + height + "", "1", new GetStartImgListener());
			ZQThreadDispatcher.dispatch(getStartImgAction);
		}
		return curMyView;
	}

	/**
	 * With no stored URL the bundled drawable is used; otherwise the new image is used if marked
	 * finished, else the backup file, else the bundled drawable.
	 */
	private void initView()
	{
		if (Util.isNotEmpty(oldUrl))
		{
			if (SESharedPerferencesUtil.getInstance(bActivity, 0L).getSplashDownloadFinished())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				curMyView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			else
			{
				File file = new File(backupPath);
				if (file.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(backupPath);
					curMyView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				else
				{
					curMyView.setBackgroundResource(R.drawable.splash_bg1);
				}
			}
		}
		else
		{
			curMyView.setBackgroundResource(R.drawable.splash_bg1);
		}
	}

	@Override
	public View updateView(int viewId, ITaskResult result)
	{
		return null;
	}

	@Override
	public void notifyView(int notifyCode, Bundle notifyData)
	{

	}

	/**
	 * Set when the instance is constructed, not on each entry, so the five-second window counts
	 * from creation of the singleton.
	 */
	long enterTime = System.currentTimeMillis();

	@Override
	public void setStatus(int viewId)
	{

	}

	@Override
	public void OK(Object object)
	{
		// The result object is expected to be the action name as a String; each known name maps to
		// one handler message.
		String actionName = (String) object;
		if (actionName.equals("RegisterAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4118);
		}
		else if (actionName.equals("AuthenticateAction"))
		{
			// Example: a result 1200 ms after enterTime is delayed 3800 ms, so the switch lands at
			// the 5000 ms mark; later results are posted at once.
			if (System.currentTimeMillis() - enterTime < DEFAULTC_TIME)
			{
				bActivity.updateUIHandler.sendEmptyMessageDelayed(4119, DEFAULTC_TIME - (System.currentTimeMillis() - enterTime));
			}
			else
			{
				bActivity.updateUIHandler.sendEmptyMessage(4119);
			}
		}
		else if (actionName.equals("CheckImsiFromUDBAction"))
		{
		}
		else if (actionName.equals("RegisterByIsmiAndCodeAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4120);
		}
		else if (actionName.equals("AuthenticateByIsmiAction"))
		{
			if (System.currentTimeMillis() - enterTime < DEFAULTC_TIME)
			{
				bActivity.updateUIHandler.sendEmptyMessageDelayed(4121, DEFAULTC_TIME - (System.currentTimeMillis() - enterTime));
			}
			else
			{
				bActivity.updateUIHandler.sendEmptyMessage(4121);
			}
		}
		else if (actionName.equals("CheckRegisterInfoAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4127);
		}
		else if (actionName.equals("GetSendPhoneNumberAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4128);
		}
		else if (actionName.equals("AuthenticateByOtherWayAction"))
		{
			if (System.currentTimeMillis() - enterTime < DEFAULTC_TIME)
			{
				bActivity.updateUIHandler.sendEmptyMessageDelayed(4138, DEFAULTC_TIME - (System.currentTimeMillis() - enterTime));
			}
			else
			{
				bActivity.updateUIHandler.sendEmptyMessage(4138);
			}
		}
	}

	@Override
	public void ERROR(int resultCode, String errorMsg)
	{
		// Here the message argument carries the action name; the text shown to the user comes from
		// the result code and is displayed for every error.
		String actionName = errorMsg;
		UIUtil.showMessageText(bActivity, bActivity.getUIHandler(), ResultCode.getLoginErrorText(resultCode));

		if (actionName.equals("RegisterAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4131);
		}
		else if (actionName.equals("AuthenticateAction"))
		{
			// Only this failure is held to the five-second mark; the other authentication failures
			// are posted immediately.
			if (System.currentTimeMillis() - enterTime < DEFAULTC_TIME)
			{
				bActivity.updateUIHandler.sendEmptyMessageDelayed(4132, DEFAULTC_TIME - (System.currentTimeMillis() - enterTime));
			}
			else
			{
				bActivity.updateUIHandler.sendEmptyMessage(4132);
			}
		}
		else if (actionName.equals("CheckImsiFromUDBAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4133);
		}
		else if (actionName.equals("RegisterByIsmiAndCodeAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4134);
		}
		else if (actionName.equals("AuthenticateByIsmiAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4135);
		}
		else if (actionName.equals("CheckRegisterInfoAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4136);
		}
		else if (actionName.equals("GetSendPhoneNumberAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4137);
		}
		else if (actionName.equals("AuthenticateByOtherWayAction"))
		{
			bActivity.updateUIHandler.sendEmptyMessage(4139);
		}
	}

	@Override
	public void HTTPERROR(int resultCode)
	{
		// Every transport failure posts the same message whatever the code.
		bActivity.updateUIHandler.sendEmptyMessage(4144);
	}

	/**
	 * 获取账户信息
	 */
	private void getUserInfo()
	{
		// The MainTabPage instance is passed as listener, so the result goes there rather than to
		// this page.
		QryAccountInfoAction action = new QryAccountInfoAction(bActivity, ActionConstant.phone_number, AppConfig.getEnterpriseId(), MainTabPage.getInstance(bActivity));
		ZQThreadDispatcher.dispatch(action);
	}

	CheckRegisterInfoAction checkRegisterInfoAction;
	UserLoginWapAction userLoginWapteAction;
	UserLoginCAction userLoginCAction;

	/**
	 * Handles only the start-image request, kept apart from the login callbacks of the outer page.
	 */
	private class GetStartImgListener implements ActionListener
	{

		@Override
		public void OK(Object object)
		{
			// A null result posts nothing, so info keeps its previous value.
			if (object != null)
			{
				info = (SplashUpdateInfo) object;
				bActivity.updateUIHandler.sendEmptyMessage(4239);
			}
		}

		@Override
		public void ERROR(int resultCode, String errorMsg)
		{
			// Only this code posts a message; other errors and HTTP failures leave the current
			// background as it is.
			if (resultCode == 1012)
			{
				bActivity.updateUIHandler.sendEmptyMessage(4240);
			}
		}

		@Override
		public void HTTPERROR(int resultCode)
		{

		}
	}

}

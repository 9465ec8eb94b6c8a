/*
 * Base activity for the app's screens. onCreate adds it to a static list of live activities, takes
 * the application's task service and sets up logging, storage and screen helpers. Pop and push
 * events are delayed through its handler to overridable hooks, and handler messages go to the
 * current page. changePage and Back keep a page history stack, and a single loading dialog is
 * created lazily.
 */
package logic.external.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQBinder.BinderData;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.quavivex.android.sfreader.util.QASNetStat;
import com.tgx.tina.android.task.ATaskService;

import java.util.LinkedList;

import logic.util.SDcardUtil;
import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.ScreenUtil;

public class BaseBusinessActivity extends FragmentActivity {

	public static final int REGISTER_REQUEST_CODE = 118;
	public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final String BUNDLE_DATA = "bundle_data";

	/**
	 * Forwards each message's what code and data to the current page. While no page is shown,
	 * messages are dropped.
	 */
	public Handler updateUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (curPage != null) {
				curPage.notifyView(msg.what, msg.getData());
			}
		}
	};

	public Handler getUIHandler() {
		return updateUIHandler;
	}

	public ATaskService mAService;

	/** Posts to the main thread, for code that has no activity at hand. */
	public static Handler uiHandler = new Handler(Looper.getMainLooper());


	/**
	 * Static and shared by every activity. Entries are added in onCreate and removed in onDestroy,
	 * finish() and finishAll().
	 */
	public static LinkedList<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Runs handlePopEvent on the handler after dally milliseconds. Unlike dispatchPushEvent, this
	 * method can be overridden.
	 */
	public void dispatchPopEvent(final int nEvent, final BinderData data, long dally) {
		updateUIHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handlePopEvent(nEvent, data);
			}
		}, dally);
	}

	public void handlePopEvent(int nEvent, BinderData data) {
	}

	public final void dispatchPushEvent(final int nEvent, final BinderData data, long dally) {
		updateUIHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handlePushEvent(nEvent, data);
			}
		}, dally);
	}

	public void handlePushEvent(int nEvent, BinderData data) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAService = ((ZQReaderApp) getApplication()).mAService;

		LogUtil.onError(this);
		SDcardUtil.getInstance(this);
		LogUtil.isApplicationDebug(this);
		ScreenUtil.GetInfo(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityList.remove(this);
		LogUtil.destroy();
	}

	public void finishAll() {
		// Each activity in the list is sent a pop event. Because the list is cleared right away,
		// the later removals in onDestroy find nothing.
		for (Activity activity : activityList) {
			// 17: ends the current activity
			ZQBinder.dispatchPopEvent(activity, 17, null, 0L);
		}
		activityList.clear();
	}

	@Override
	public void finish() {
		super.finish();
		// The removal is posted instead of done here, because removing from the list during this
		// loop would throw ConcurrentModificationException.
		for (final Activity a : activityList) {
			if (a.equals(this))
				updateUIHandler.post(new Runnable() {

					@Override
					public void run() {
						activityList.remove(a);
					}
				});
		}
	}

	/** The page shown by changePage, and the pages behind it that Back returns to. */
	public AbstractUIPage<?> curPage;
	private LinkedList<AbstractUIPage<?>> pageHistory = new LinkedList<AbstractUIPage<?>>();
	private ProgressDialog loadingDialog;

	/** Shows page as this activity's content; the page left stays in the history if it asks to. */
	public void changePage(AbstractUIPage<?> page, int viewId) {
		if (curPage != null) {
			curPage.leave(page);
			// A page that hands off to itself is not pushed. Pages whose isHistoryInclude is false
			// are dropped when they are left.
			if (curPage.isHistoryInclude() && curPage != page) {
				pageHistory.push(curPage);
			}
		}
		AbstractUIPage<?> prePage = curPage;
		curPage = page;
		setContentView(page.createView(this, viewId));
		page.enter(prePage);
	}

	@Override
	public void onBackPressed() {
		// The page may consume Back itself. Otherwise the previous page in history is restored,
		// with its view rebuilt using view id 0. Only when the history is empty does the normal
		// activity Back run.
		if (curPage != null && curPage.handleBack()) {
			return;
		}
		if (curPage != null && !pageHistory.isEmpty()) {
			AbstractUIPage<?> page = pageHistory.pop();
			curPage.leave(page);
			AbstractUIPage<?> prePage = curPage;
			curPage = page;
			setContentView(page.createView(this, 0));
			page.enter(prePage);
			return;
		}
		onBackPressed0();
	}

	/** Back without asking the pages. */
	public void onBackPressed0() {
		super.onBackPressed();
	}

	public void showLoading() {
		// One dialog per activity, reused across calls. closeLoading does nothing if showLoading
		// has never run.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
		}
		loadingDialog.show();
	}

	public void closeLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected void onPause() {
		super.onPause();
		// Reports the pause under the activity's simple class name. onResume reports without a
		// name.
		QASNetStat.getInstance().onPausePage(this.getClass().getSimpleName());
		
	};
	
	protected void onResume() {
		super.onResume();
		QASNetStat.getInstance().onResumePage();
	};
}

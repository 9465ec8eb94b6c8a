package com.quavivex.android.sfreader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.ITitleBar;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.util.ApnUtil;

import logic.external.base.BaseBusinessActivity;

import java.util.ArrayList;

/**
 * A business activity showing a title bar over a content frame, with loading and retry views for
 * the screen's net task and a help overlay. Title-bar buttons arrive as onOptionsItemSelected with
 * the ITitleBar ids; resume, results, back and the title buttons are passed on to the panels shown
 * in the screen.
 */
public abstract class BaseActivity extends BaseBusinessActivity implements ITitleBar {

	protected BaseActivity this_ = this;
	protected ViewGroup contentFrameLayout;
	/** A handler of the main thread for the screen's actions. */
	protected Handler mH = new Handler(Looper.getMainLooper());

	private TextView mTitleTV;
	private Button mLeftBtn;
	private Button mRightBtn;
	private Button mMiddleRightBtn;
	private View mLoadingView;
	private View mRetryView;
	private View mHelpLayout;
	private View mGuideGift;
	private View mGuideRemind;
	private INetAsyncTask mNetTask;
	private boolean isFirstResume = true;
	private final ArrayList<BasePanelView> mPanels = new ArrayList<BasePanelView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_lay);
		contentFrameLayout = (ViewGroup) findViewById(R.id.base_content_frame);
		mTitleTV = (TextView) findViewById(R.id.base_title_tv);
		mLeftBtn = (Button) findViewById(R.id.base_title_left_btn);
		mRightBtn = (Button) findViewById(R.id.base_title_right_btn);
		mMiddleRightBtn = (Button) findViewById(R.id.base_title_middle_right_btn);
		mLoadingView = findViewById(R.id.base_loading_view);
		mRetryView = findViewById(R.id.base_retry_view);
		mHelpLayout = findViewById(R.id.base_help_lay);
		mGuideGift = findViewById(R.id.base_guide_gift);
		mGuideRemind = findViewById(R.id.base_guide_remind);
		setTitleButton(mLeftBtn, MENU_ITEM_ID_LEFT_BUTTON);
		setTitleButton(mRightBtn, MENU_ITEM_ID_RIGHT_BUTTON);
		setTitleButton(mMiddleRightBtn, MENU_ITEM_ID_MIDDLE_RIGHT_BUTTON);
		mRetryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNetTask != null) {
					tryStartNetTack(mNetTask);
				}
			}
		});
		mHelpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideHelpLayout();
			}
		});
		initVar();
		View content = newContentView(savedInstanceState);
		if (content != null) {
			contentFrameLayout.addView(content, new ViewGroup.LayoutParams(-1, -1));
		}
		String title = getContentTitle();
		if (title != null) {
			setTitleContent(title);
		}
	}

	private void setTitleButton(final Button button, final int itemId) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Menu menu = new PopupMenu(BaseActivity.this, v).getMenu();
				onOptionsItemSelected(menu.add(Menu.NONE, itemId, 0, button.getText()));
			}
		});
	}

	/** The screen's content, added into contentFrameLayout; null for none. */
	protected abstract View newContentView(Bundle savedInstanceState);

	/** The title shown in the title bar; null leaves it as it is. */
	protected String getContentTitle() {
		return null;
	}

	/** Reads the intent; runs before newContentView. */
	protected void initVar() {
	}

	public void setTitleContent(String title) {
		mTitleTV.setText(title);
	}

	public void setLeftButtonEnabled(boolean isEnabled) {
		mLeftBtn.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	}

	public void setRightButton(String text, int iconResId, int bgResId) {
		setButton(mRightBtn, text, iconResId, bgResId);
	}

	public void setRightButtonEnabled(boolean isEnabled) {
		mRightBtn.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	}

	public void setMiddleRightButton(String text, int iconResId, int bgResId) {
		setButton(mMiddleRightBtn, text, iconResId, bgResId);
	}

	public void setMiddleRightButtonEnabled(boolean isEnabled) {
		mMiddleRightBtn.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	}

	private void setButton(Button button, String text, int iconResId, int bgResId) {
		button.setText(text);
		button.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		if (bgResId != 0) {
			button.setBackgroundResource(bgResId);
		}
	}

	public void showLoadingView() {
		mRetryView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
	}

	public void showRetryView() {
		mLoadingView.setVisibility(View.GONE);
		mRetryView.setVisibility(View.VISIBLE);
	}

	public void hideLoadAndRetryView() {
		mLoadingView.setVisibility(View.GONE);
		mRetryView.setVisibility(View.GONE);
	}

	/**
	 * Starts the task when it still needs its data and is not running: with the loading view when
	 * the network is up, else the retry view shows, whose click tries again.
	 */
	public void tryStartNetTack(INetAsyncTask task) {
		mNetTask = task;
		if (task.isNeedReStart() && task.isStop()) {
			if (ApnUtil.isNetAvailable(this)) {
				showLoadingView();
				task.start();
			} else {
				showRetryView();
			}
		}
	}

	public void showGuideGift(boolean show) {
		showGuide(mGuideGift, show);
	}

	public void showGuideRemind(boolean show) {
		showGuide(mGuideRemind, show);
	}

	/** A guide shows over the screen until tapped, as long as the book info tips are on. */
	private void showGuide(View guide, boolean show) {
		if (show && !PreferencesUtil.getInstance(this).isBookInfoHelpTip()) {
			return;
		}
		guide.setVisibility(show ? View.VISIBLE : View.GONE);
		mHelpLayout.setVisibility(mGuideGift.getVisibility() == View.VISIBLE
				|| mGuideRemind.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	/** Hides the help overlay and turns the tips off; false when none was shown. */
	public boolean hideHelpLayout() {
		if (mHelpLayout.getVisibility() != View.VISIBLE) {
			return false;
		}
		mHelpLayout.setVisibility(View.GONE);
		mGuideGift.setVisibility(View.GONE);
		mGuideRemind.setVisibility(View.GONE);
		PreferencesUtil.getInstance(this).setBookInfoHelpTip(false);
		return true;
	}

	void addPanel(BasePanelView panel) {
		mPanels.add(panel);
	}

	/** The panels that are still part of a view tree. */
	private ArrayList<BasePanelView> getShownPanels() {
		ArrayList<BasePanelView> panels = new ArrayList<BasePanelView>();
		for (BasePanelView panel : mPanels) {
			if (panel.getParent() != null) {
				panels.add(panel);
			}
		}
		return panels;
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (BasePanelView panel : getShownPanels()) {
			panel.onActivityResume(isFirstResume);
		}
		isFirstResume = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (BasePanelView panel : getShownPanels()) {
			panel.onActivityResult_2(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		for (BasePanelView panel : getShownPanels()) {
			if (panel.onBackPressed()) {
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		for (BasePanelView panel : getShownPanels()) {
			if (panel.onOptionsItemSelected(item)) {
				return true;
			}
		}
		if (item.getItemId() == MENU_ITEM_ID_LEFT_BUTTON) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPanels.clear();
	}
}

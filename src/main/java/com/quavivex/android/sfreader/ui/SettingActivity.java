/*
 * Builds a settings screen whose controls start from values stored in PreferencesUtil: toggles,
 * check boxes, a pay-mode spinner, a two-option language selector and a cache-size label. Most
 * changes are written straight back to preferences. Taps go through the shared clickListener,
 * which dispatches by view id, and check box changes go through onCheckedChanged. The view fields
 * set in initView are read later by onResume, by the delayed click in onCreate and by every
 * handler, so initView must have run before any of them. The reset action reverts preferences,
 * then re-reads each value into its control.
 */
package com.quavivex.android.sfreader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.theme.Theme;
import com.quavivex.android.sfreader.theme.ThemeController;
import com.quavivex.android.sfreader.update.AppUpdate;
import com.quavivex.android.sfreader.util.ChangeLanguageUtil;
import com.quavivex.android.sfreader.util.ClearCacheUtil;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.DimensionsUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.TimeUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.widget.ReaderToggleButton;
import com.pelrotra.sfreader.analysis.UserCenterAnalysts;

import java.util.Locale;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	/** 开始设置界面的来源 */
	public static final String EXTRA_FROM_WHERE = "EXTRA_FROM_WHERE";
	
	/** 来自护眼强提醒对话框*/
	public static final int FROM_REMIND_DIALOG = 10;
	/** 来自个人信息界面 */
	public static final int FROM_PERSONALINFO_ACTIVITY = 11;
	
	public static final String EXTRA_SERVICE_AGREEMENT_FORM_SETTING = "form_setting";

	/**
	 * Anonymous listener and runnable classes use this field as the Context and as the
	 * check-change listener, because inside those classes `this` means the inner object.
	 */
	private SettingActivity activity = this;
	/** 是否采用书籍帮助说明 */
	private boolean isHelpTip;

	/** 是否默认声音朗读 */
	private boolean isVoice;
	/**
	 * Assigned in initVar, and initView reads the starting state of every control from it, so it
	 * must be set before initView runs.
	 */
	private PreferencesUtil preferencesUtil;
	private View settingView;

	/**
	 * Kept as a field because payModeViewSpSetEnabled and the reset handler change its selection
	 * after initView.
	 */
	private Spinner payModeViewSp;
	
	private TextView eyeExerciseDelayTimeTV;
	
	private TextView autoSetNightTimeTV;
	
	private TextView mLanguageSimple;
	private TextView mLanguageTraditional;
	
	/**
	 * 0 means simplified Chinese and 1 means traditional; switchLanguage compares against it to
	 * ignore a tap on the option already selected.
	 */
	private int languageSelectPosition;
	
	/** 更换服务器 */
	private View netSettingLay;
	
	/**
	 * Bound to the main looper, so posted runnables may touch views.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// Inflated with no parent; the returned view becomes the screen content, and initView
		// wires it up before it is returned.
		settingView = LayoutInflater.from(this).inflate(R.layout.book_menu, null);
		initView();
		return settingView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 来自护眼提醒对话框时，自动打开夜间模式设置对话框 */
		int sourceType = getIntent().getIntExtra(EXTRA_FROM_WHERE, FROM_PERSONALINFO_ACTIVITY);
		// From the remind dialog, the auto day/night row is clicked 150 ms later on the main
		// looper, after onCreate has returned; that click opens AutoSetNightDialog through
		// clickListener.
		if (sourceType == FROM_REMIND_DIALOG) {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					settingView.findViewById(R.id.settings_auto_day_night_tv).performClick();
				}
			}, 150L);
		}
	}

	@Override
	protected void onResume() {
		
		// Runs on every resume, so after coming back from EyeExerciseAcitivity the label shows the
		// stored delay time again.
		updateEyeExerciseTV();
		super.onResume();
	}

	/**
	 * 初始化成员变量
	 */
	@Override
	protected void initVar() {
		super.initVar();
		// initView depends on this instance, and the reset handler reuses it.
		preferencesUtil = PreferencesUtil.getInstance(this);
		String language = preferencesUtil.getSettingLanguage();
		if(ChangeLanguageUtil.isTraditionalChinese(language)) {
		}
	}

	/**
	 * 得到标题栏名称
	 */
	@Override
	protected String getContentTitle() {
		return getString(R.string.setting_Str);
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		// 重置button
		settingView.findViewById(R.id.reset_tv).setOnClickListener(clickListener);

		// 联网下载提示文本
		settingView.findViewById(R.id.buy_and_download_setting_tv)
				.setOnClickListener(clickListener);
		//系统消息提示文本
		settingView.findViewById(R.id.message_prompt_tv)
				.setOnClickListener(clickListener);
		//自动订购提示文本
		settingView.findViewById(R.id.auto_buy_tv)
				.setOnClickListener(clickListener);
		settingView.findViewById(R.id.check_version)
				.setOnClickListener(clickListener);
		mLanguageSimple = ((TextView) settingView.findViewById(R.id.chinese_simple));
		mLanguageTraditional = ((TextView) settingView.findViewById(R.id.chinese_traditional));
		mLanguageSimple.setOnClickListener(clickListener);
		mLanguageTraditional.setOnClickListener(clickListener);
		settingView.findViewById(R.id.settings_eye_exercise_tv).setOnClickListener(clickListener);
		settingView.findViewById(R.id.settings_auto_day_night_tv).setOnClickListener(clickListener);
		settingView.findViewById(R.id.bookshelf_gravity_switch).setOnClickListener(clickListener);
		eyeExerciseDelayTimeTV = (TextView) settingView.findViewById(R.id.settings_eye_exercise_time_tv);
		autoSetNightTimeTV = (TextView) settingView.findViewById(R.id.settings_auto_day_night_time_tv);
		// Fills the night-mode label from preferences once; later changes come through the
		// AutoSetNightDialog callback or through reset.
		updateAutoSetNightTV();
		
		// 更换服务器入口，默认隐藏
		netSettingLay = settingView.findViewById(R.id.net_site_change_btn);
		netSettingLay.setOnClickListener(clickListener);
		// The server-change row gets a click listener, but it starts hidden, so it only responds
		// if something else makes it visible.
		netSettingLay.setVisibility(View.GONE);

		ReaderToggleButton voiceBtn = (ReaderToggleButton) settingView.findViewById(R.id.voice_btn);
		voiceBtn.setOnClickListener(clickListener);
		// isVoice mirrors the toggle, so the click handler can flip the stored value without
		// reading the button's state.
		isVoice = preferencesUtil.isVocie();
		if (isVoice) {
			voiceBtn.setChecked(true);

		} else {
			voiceBtn.setChecked(false);
		}

		CheckBox buyAndDownloadBtn = (CheckBox) settingView.findViewById(R.id.buy_and_download_btn);
		// The listener is set before setChecked, so if the stored value differs from the layout
		// default, onCheckedChanged fires, writes the same value back and plays the on/off sound;
		// the two check boxes below behave the same way.
		buyAndDownloadBtn.setOnCheckedChangeListener(this);
		buyAndDownloadBtn.setChecked(preferencesUtil.isBuyAndDownload());
				
		ReaderToggleButton gravityToggleButton = (ReaderToggleButton) settingView.findViewById(R.id.bookshelf_gravity_switch);
		boolean isBookshelfGravityOpen = preferencesUtil.isGravityGridEnabled();
		// This toggle has no check-change listener; its tap is handled in clickListener, which
		// flips the stored value.
		gravityToggleButton.setChecked(isBookshelfGravityOpen);

		CheckBox sysMsgBtn = (CheckBox) settingView.findViewById(R.id.sys_msg_btn);
		sysMsgBtn.setOnCheckedChangeListener(this);
		sysMsgBtn.setChecked(preferencesUtil.isSysMsg());
		
		CheckBox autoBuyBtn = (CheckBox) settingView.findViewById(R.id.auto_buy_btn);
		autoBuyBtn.setOnCheckedChangeListener(this);
		autoBuyBtn.setChecked(preferencesUtil.isAutoBuy());
		
		payModeViewSp = (Spinner) settingView.findViewById(R.id.pay_mode_view_sp);
		// For clients that are not ctwap, the spinner is disabled and pinned to position 1, and
		// the listener below ignores selections, so the stored pay mode is left as it is.
		if (!ClientInfoUtil.isClientCtwap(this)) {
			CommonUtil.outFileLog("BookMenuView Set pay mode READ_POINT_PAY");
			payModeViewSp.setEnabled(false);
			payModeViewSp.setSelection(1);
		} else {
			CommonUtil.outFileLog("BookMenuView Set pay mode: "+Integer.toString(preferencesUtil.getPayMode()));
			payModeViewSp.setSelection(preferencesUtil.getPayMode());
		}
		payModeViewSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The same ctwap test guards the write, so only ctwap clients persist a newly
				// chosen position.
				if(ClientInfoUtil.isClientCtwap(SettingActivity.this)){
					preferencesUtil.setPayMode(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		// The stored language string is mapped to 0 or 1 with the same rule that switchLanguage
		// and reset use.
		languageSelectPosition = 0;
		String language = preferencesUtil.getSettingLanguage();
		if(ChangeLanguageUtil.isTraditionalChinese(language)) {
			languageSelectPosition = 1;
		}
		switchText(languageSelectPosition);
		// Runs on a worker thread; the label fills in later.
		calculateCacheSize();
		settingView.findViewById(R.id.clear_cache_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View.OnClickListener okClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 删除图书的缓存
						@SuppressWarnings("unused")
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								boolean isSuccess = ClearCacheUtil.clearCache(Constants.BOOKS_TEMP_IMAGE);
								if(isSuccess) {
									calculateCacheSize();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.showToastWithStatus(activity, R.string.clear_cache_success_tip, true);
										}
									});
								}
							}
						};

					}
				};
				// Confirm/cancel dialog; cancel passes a null listener.
				DialogUtil.showAlertDialog(SettingActivity.this, getString(R.string.clear_cache),
						getString(R.string.menu_clear_cache_tip),
						R.string.btn_text_confirm, okClickListener, R.string.btn_text_cancel,null);
			}
		});
	}
	
	/**
	 * Marks the chosen option with blue_border and fragment_level_color and the other with
	 * normal_border and color_404040. Padding is set again at the end because Android's
	 * setBackgroundResource replaces a view's padding with the drawable's own padding.
	 */
	private void switchText(int position) {
		int p5 =  DimensionsUtil.DIPToPX(5);
		int p2 =  DimensionsUtil.DIPToPX(2);
		if(position==0){
			mLanguageSimple.setBackgroundResource(R.drawable.blue_border);
			mLanguageTraditional.setBackgroundResource(R.drawable.normal_border);
			mLanguageSimple.setTextColor(getMyColor(R.color.fragment_level_color));
			mLanguageTraditional.setTextColor(getMyColor(R.color.color_404040));
		}else{
			mLanguageSimple.setBackgroundResource(R.drawable.normal_border);
			mLanguageTraditional.setBackgroundResource(R.drawable.blue_border);
			mLanguageTraditional.setTextColor(getMyColor(R.color.fragment_level_color));
			mLanguageSimple.setTextColor(getMyColor(R.color.color_404040));
		}
		mLanguageSimple.setPadding(p5, p2, p5, p2);
		mLanguageTraditional.setPadding(p5,p2,p5,p2);
		
	}
	
	/**
	 * Selecting the current position does nothing. Otherwise it asks ChangeLanguageUtil for the
	 * matching Chinese locale, redraws both options and records the new position.
	 */
	private void switchLanguage(int position) {
		if(languageSelectPosition == position) { //中简体与繁体切换要进行识别处理
			return;
		}
		if(position == 0) {
			ChangeLanguageUtil.selectLanguage(Locale.SIMPLIFIED_CHINESE);
		} else {
			// 繁体
			ChangeLanguageUtil.selectLanguage(Locale.TRADITIONAL_CHINESE);
		}
		switchText(position);
		languageSelectPosition = position;
	}
	
	/**
	 * Starts a new thread on every call so the directory size is measured off the UI thread. The
	 * formatted text is posted back with runOnUiThread and skipped once the activity is finishing.
	 */
	private void calculateCacheSize() {
		new Thread(){
			@Override
			public void run() {
				long size = ClearCacheUtil.getFileSize(Constants.BOOKS_TEMP_IMAGE);
				if(!isFinishing()) {
					final String cacheSize = Formatter.formatFileSize(activity, size);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TextView clearCacheTV =  (TextView) settingView.findViewById(R.id.clear_cache_tv);
							clearCacheTV.setText(cacheSize);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 更新护眼准视集合显示界面文字
	 */
	private void updateEyeExerciseTV() {
		// The stored delay is a string, and "0" means the reminder is off. Any other value is put
		// into the eye_exercise_delay_time format string.
		String delayTime = PreferencesUtil.getInstance(activity).getLongTimeRemindDelayTime();
		if("0".equals(delayTime)) {// 未开启
			eyeExerciseDelayTimeTV.setText(getString(R.string.settings_not_open));
		} else {
			eyeExerciseDelayTimeTV.setText(getString(R.string.eye_exercise_delay_time, delayTime));
		}
	}

	
	/**
	 * 更新夜间模式自动开启信息内容
	 */
	private void updateAutoSetNightTV() {
		boolean isOpenSetNight = PreferencesUtil.getInstance(activity).isAutoSetNightOpen();
		// The stored time is an int that TimeUtil.getClockTimeStr turns into a clock string; it is
		// only shown while auto night mode is on.
		int hourAndMinValue = PreferencesUtil.getInstance(activity).getAutoSetNightTime();
		if(isOpenSetNight) {// 开启了
			autoSetNightTimeTV.setText(TimeUtil.getClockTimeStr(hourAndMinValue));
		} else {
			autoSetNightTimeTV.setText(R.string.settings_not_open);
		}
	}
	
	/**
	 * Set in setThemeStyle to the theme current at that time.
	 */
	private Theme theme;
	/**
	 * 设置主题样式
	 */
	public void setThemeStyle() {
		// Reads the current theme from ThemeController, applies its window background and gives
		// the four setting labels its content text colour.
		theme = ThemeController.getInstance().getTheme();
		getWindow().setBackgroundDrawableResource(theme.windowBackgroud());
		((TextView) settingView.findViewById(R.id.buy_and_download_setting_tv)).setTextColor(getMyColor(theme.textColorContent()));
		((TextView) settingView.findViewById(R.id.message_prompt_tv)).setTextColor(getMyColor(theme.textColorContent()));
		((TextView) settingView.findViewById(R.id.auto_buy_tv)).setTextColor(getMyColor(theme.textColorContent()));
		((TextView) settingView.findViewById(R.id.default_pay_tv)).setTextColor(getMyColor(theme.textColorContent()));
	}
	
	private int getMyColor(int colorId) {
		return getResources().getColor(colorId);
	}
	
	/**
	 * The null check lets this run before initView has assigned the spinner. Disabling pins
	 * position 1, and enabling restores the stored pay mode.
	 */
	public void payModeViewSpSetEnabled(boolean bEnabled) {
		if (payModeViewSp != null) {
			payModeViewSp.setEnabled(bEnabled);
			if (!bEnabled) {
				payModeViewSp.setSelection(1);
			}else{
				payModeViewSp.setSelection(preferencesUtil.getPayMode());
			}
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each check box stores its new state and plays the on/off sound; ids not listed are
		// ignored.
		switch (buttonView.getId()) {
		case R.id.buy_and_download_btn:
			preferencesUtil.setBuyAndDownload(isChecked);
			CommonUtil.playOnOffAudio(this);
			break;

		case R.id.sys_msg_btn:
			CommonUtil.playOnOffAudio(this);
			preferencesUtil.setSysMsg(isChecked);
			break;

		case R.id.auto_buy_btn:
			CommonUtil.playOnOffAudio(this);
			preferencesUtil.setAutoBuy(isChecked);
			break;

		}

	}
	
	/**
	 * 各个按钮监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Single dispatcher for the rows, the label texts and the toggles registered in
			// initView and in reset.
			switch (view.getId()) {
			case R.id.check_version:
				AppUpdate.checkUpdate(SettingActivity.this, true);
				UserCenterAnalysts.checkUpdate();
				break;
			case R.id.voice_btn:
				// Flips the mirrored field and stores it, so the field and the toggle must start
				// in agreement, which initView and reset ensure.
				isVoice = !isVoice;
				preferencesUtil.setVoice(isVoice);
				CommonUtil.playOnOffAudio(SettingActivity.this);


				break;
			case R.id.help_tip_btn:
				CommonUtil.playOnOffAudio(SettingActivity.this);
				isHelpTip = !isHelpTip;
				preferencesUtil.setSettingBuy(isHelpTip);


				break;
			case R.id.buy_and_download_setting_tv:
				// A tap on a label text forwards a click to its check box, which toggles it and so
				// goes through onCheckedChanged.
				settingView.findViewById(R.id.buy_and_download_btn).performClick();
				break;
			case R.id.message_prompt_tv:
				settingView.findViewById(R.id.sys_msg_btn).performClick();
				break;
			case R.id.auto_buy_tv:
				settingView.findViewById(R.id.auto_buy_btn).performClick();
				break;
				
			case R.id.reset_tv:
				// 重置选项
				View.OnClickListener okClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 设置主题变化
						int currentThemeStyle = ThemeController.getInstance().getCurrentThemeStyle();
						preferencesUtil.reset();
						//重置PayMode项
						if (ClientInfoUtil.isClientCtwap(SettingActivity.this)){
							payModeViewSp.setSelection(preferencesUtil.getPayMode());
						}
						
						//重置购买并下载项
						CheckBox buyAndDownloadBtn = (CheckBox) settingView.findViewById(R.id.buy_and_download_btn);
						// Setting the same listener again has no effect; setChecked calls
						// onCheckedChanged only if the reset value differs from the box's current
						// state.
						buyAndDownloadBtn.setOnCheckedChangeListener(activity);
						buyAndDownloadBtn.setChecked(preferencesUtil.isBuyAndDownload());
						
						//重置重力开关项
						ReaderToggleButton gravityToggleButton =  (ReaderToggleButton) settingView.findViewById(R.id.bookshelf_gravity_switch);
						boolean isBookshelfGravityOpen = preferencesUtil.isGravityGridEnabled();
						gravityToggleButton.setChecked(isBookshelfGravityOpen);

						//重置系统消息
						CheckBox sysMsgBtn = (CheckBox) settingView.findViewById(R.id.sys_msg_btn);
						sysMsgBtn.setOnCheckedChangeListener(activity);
						sysMsgBtn.setChecked(preferencesUtil.isSysMsg());
						
						// 重置自动订购
						CheckBox autoBuyBtn = (CheckBox) settingView.findViewById(R.id.auto_buy_btn);
						autoBuyBtn.setOnCheckedChangeListener(activity);
						autoBuyBtn.setChecked(preferencesUtil.isAutoBuy());
						
						// 重置阅读界面操作提示
						ReaderToggleButton helpTipBtn = (ReaderToggleButton) settingView.findViewById(R.id.help_tip_btn);
						helpTipBtn.setOnClickListener(clickListener);
						isHelpTip = preferencesUtil.isHelpTip();
						helpTipBtn.setChecked(true);
		
						// 重置主题
						int themeSytle = preferencesUtil.getTheme();
						// setThemeStyle runs only when the stored theme differs from the current
						// one and ThemeController accepts it.
						if (currentThemeStyle != themeSytle) {
							if(ThemeController.getInstance().setTheme(themeSytle))
								setThemeStyle();
						}
						
						// 重置默认声音朗读
						ReaderToggleButton voiceBtn = (ReaderToggleButton) settingView.findViewById(R.id.voice_btn);
						voiceBtn.setOnClickListener(clickListener);
						isVoice = preferencesUtil.isVocie();
						if (isVoice) {
							voiceBtn.setChecked(true);
						} else {
							voiceBtn.setChecked(false);
						}
						int strLanguage = 0;
						String language = preferencesUtil.getSettingLanguage();
						if(ChangeLanguageUtil.isTraditionalChinese(language)) {
							strLanguage = 1;
						}
						// switchLanguage returns at once when the reset language matches the
						// current selection, so nothing is redrawn then.
						switchLanguage(strLanguage);
						// Both summary labels are rebuilt from the reset preferences before the
						// success toast is shown.
						updateAutoSetNightTV();
						updateEyeExerciseTV();
						ToastUtil.showToastWithStatus(SettingActivity.this, R.string.menu_reset_success_tip, true);
					}
				};
				DialogUtil.showAlertDialog(SettingActivity.this,
						getString(R.string.menu_reset_title),
						getString(R.string.menu_reset_tip), okClickListener);
				break;
				
			case R.id.settings_eye_exercise_tv:
				// No result is returned; onResume refreshes the delay label after the user comes
				// back.
				Intent intent = new Intent(SettingActivity.this, EyeExerciseAcitivity.class);
				startActivity(intent);
				break;
				
			case R.id.settings_auto_day_night_tv:

				// The dialog reports its result through the callback, which updates the label
				// directly: the clock text when night mode is on, otherwise the not-open text.
				AutoSetNightDialog dialog = new AutoSetNightDialog(activity, new AutoSetNightDialog.IActionCallback() {
					@Override
					public void setTime(boolean isOpen, String clockTime) {
						if(isOpen) {// 开启
							autoSetNightTimeTV.setText(clockTime);
						} else {// 未开启
							autoSetNightTimeTV.setText(R.string.settings_not_open);
						}
					}
				});
				dialog.show();
				break;
			case R.id.chinese_simple:
				switchLanguage(0);
				break;
			case R.id.chinese_traditional:
				switchLanguage(1);
				break;
				
			case R.id.bookshelf_gravity_switch:
				// Inverts the stored flag rather than reading the toggle, so preferences and
				// toggle stay in step only while each tap both changes the toggle and reaches this
				// case.
				boolean isBookshelfGravityOpen = preferencesUtil.isGravityGridEnabled();
				isBookshelfGravityOpen = !isBookshelfGravityOpen;
				preferencesUtil.setGravityGridEnabled(isBookshelfGravityOpen);
				break;
				
			case R.id.net_site_change_btn:
				NetSiteSettingActivity.openNetSiteSettingActivity(activity);
				break;
				
			default:
				break;
			}

		}
	};

	

}

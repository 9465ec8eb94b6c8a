package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.util.ActivityTaskUtil;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ReadStyleUtil;
import com.quavivex.android.sfreader.util.TimeUtil;
import com.quavivex.android.sfreader.widgets.AutoTypeLRTouchHandler;
import com.quavivex.android.sfreader.widgets.InternalClickableSpan;
import com.quavivex.android.sfreader.widgets.ReaderMenuPopWin;
import com.quavivex.android.sfreader.widgets.RepeatTimerTask;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.quavivex.android.sfreader.widgets.text.TextSelectHandler;
import com.quavivex.android.util.LogUtil;
import com.brarovan.httpsdk.constant.ActionConstant;
import java.util.ArrayList;
import logic.dao.external.BookMarks_Dao;

/**
 * 阅读activity基类
 */
@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity {
    private Dialog mWaittingDialog;
    /**长时间阅读提醒*/
    private Dialog mLongTimeRemindDialog;
    /**自动夜间模式提醒*/
    private Dialog mNightRemindDialog;
    protected PreferencesUtil mPreferencesUtil;
    /** 循环计时任务 */
    private RepeatTimerTask mRepeatTimerTask;
    protected Book mBook;
    protected ViewGroup mHelpView;
    protected ViewGroup mWaitingView;
    protected ReaderMenuPopWin menuPopupWindow;
    private ViewGroup readerContentLay;
    private long startTime;
    private BaseReaderActivity this_ = this;
    protected ArrayList<ChapterInfo> chapterList = new ArrayList<>();
    protected boolean isBuySuccess = false;
    private boolean isOutSideCatalog = false;
    private boolean isLogin = false;
    protected boolean isAutoStart = false;
    private boolean mIsNeedShowLongTimeRemindDialog = false;
	
	private boolean isLongTimeRemindDialogShowing = false;
	
	/**显示长时间阅读提醒布局*/
	private void showLongTimeRemindDialog(){
		LogUtil.i("something","showLongTimeRemindDialog~~~~~~~");
		// 如果是自动阅读则取消自动阅读
		boolean isAutoRead = isAutoStart || isAutoTypeLRStart;
		if(isAutoRead){
			updateAutoReadState(false);
		}
		// 布局加载
		View longTimeRemindView = LayoutInflater.from(this_).inflate(R.layout.long_time_remind_lay, null);
		mLongTimeRemindDialog = CommonUtil.customDialog(this_, R.style.Theme_HumanisticCareDialog);
		mLongTimeRemindDialog.setContentView(longTimeRemindView);
		// 点击隐藏布局
		longTimeRemindView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLongTimeRemindDialog.cancel();
			}
		});
		// 设置完成
		final CheckBox cb = (CheckBox)longTimeRemindView.findViewById(R.id.long_time_remind_cb);
		// 去听书
		final Button goToTTSBtn = (Button) longTimeRemindView.findViewById(R.id.long_time_to_TTS);
		goToTTSBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoTTS();
			}
		});
		// 自动阅读
		final Button goToAutoReadBtn = (Button) longTimeRemindView.findViewById(R.id.long_time_to_autoread);
		goToAutoReadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAutoReadState(true);
				mLongTimeRemindDialog.cancel();
			}
		});
		// 设置路径
		TextView settingPath = (TextView)longTimeRemindView.findViewById(R.id.long_time_settings);
		SpannableString ss = new SpannableString(getString(R.string.long_time_setting_path));
		String content = getString(R.string.long_time_setting_path);
		String clickContent = getString(R.string.settings_eye_exercise);
		// The clickable text must occur inside the setting path string; if it does not, indexOf
		// gives -1 and setSpan rejects the range.
		int start = content.indexOf(clickContent);
		int end = start + clickContent.length();
		ss.setSpan(new InternalClickableSpan(this_, R.color.white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(this_, EyeExerciseAcitivity.class);
				startActivity(intent);
			}
		}), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		settingPath.setText(ss);
		settingPath.setMovementMethod(LinkMovementMethod.getInstance());
		// 取消监听
		final boolean z = isAutoRead;
		mLongTimeRemindDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isLongTimeRemindDialogShowing = false;
				// A checked box turns off future reminders and stores a delay of 0; an unchecked
				// box keeps them on.
				PreferencesUtil.getInstance(this_).setNeedShowLongTimeRemindView(!cb.isChecked());
				if(cb.isChecked()){
					PreferencesUtil.getInstance(this_).setLongTimeRemindDelayTime(String.valueOf(0));	
				}
				if(z){
					updateAutoReadState(true);
				}
				// The reminder task is stopped before it is started again, so the countdown
				// restarts each time the dialog is cancelled.
				stopLongTimeRemindTask();
				startLongTimeRemindTask();
			}
		});
		// 长时间阅读提醒布局展示监听
		mLongTimeRemindDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// Stretches the dialog window to the full display size. This can only be done once
				// the window exists, which is why it runs on show.
				isLongTimeRemindDialogShowing = true;
				WindowManager windowManager = this_.getWindowManager();  
				Display display = windowManager.getDefaultDisplay();  
				WindowManager.LayoutParams lp = mLongTimeRemindDialog.getWindow().getAttributes();
				lp.width = display.getWidth(); //设置宽度  
				lp.height = display.getHeight();//设置高度  
				mLongTimeRemindDialog.getWindow().setAttributes(lp); 
			}
		});
		// 设置去听书按钮和设置自动阅读按钮的显隐
		if(ClientInfoUtil.isTTSOpen) {
			if("1".equals(mBook.type)) {
				goToTTSBtn.setVisibility(View.VISIBLE);
			} else {
				goToTTSBtn.setVisibility(View.GONE);
			}
		}
		if(isAutoRead){
			goToAutoReadBtn.setVisibility(View.GONE);
		}
		if(menuPopupWindow!=null&&menuPopupWindow.isShowing()){
			menuPopupWindow.dismiss();
			// The menu is dismissed first. After 510 ms the decor background is reset, but only if
			// the dialog is still showing by then.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (mLongTimeRemindDialog !=null && mLongTimeRemindDialog.isShowing()) {
						mLongTimeRemindDialog.getWindow().getDecorView().setBackgroundDrawable(null);
						mLongTimeRemindDialog.getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.drawable.toast_bg));
					}
				}
			}, 510L);
		}
		//取消选中文本
		if (mTextSelectHandler.isSelect()) {
			mTextSelectHandler.setSelect(false);
		} else if (mTextSelectHandler.isEdit()) {
			mTextSelectHandler.closeEdit();
		}
		// The pending flag is cleared before showing, so a later check does not open a second
		// reminder.
		mIsNeedShowLongTimeRemindDialog = false;
		mLongTimeRemindDialog.show();
	}
	
	/**显示自动夜间模式设置提示布局*/
	private void showAutoSetNightDialog() {
		// 布局加载
		View autoSetNightRemindView = LayoutInflater.from(this_).inflate(R.layout.auto_set_night_remind_dialog, null);
		mNightRemindDialog = CommonUtil.customDialog(this_, R.style.Theme_HumanisticCareDialog);
		mNightRemindDialog.setContentView(autoSetNightRemindView);
		// 自动夜间模式提醒布局展示监听
		mNightRemindDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				WindowManager windowManager = this_.getWindowManager();  
				Display display = windowManager.getDefaultDisplay();  
				WindowManager.LayoutParams lp = mNightRemindDialog.getWindow().getAttributes();
				lp.width = display.getWidth(); //设置宽度  
				lp.height = display.getHeight();//设置高度  
				mNightRemindDialog.getWindow().setAttributes(lp); 
			}
		});
		// 以后不再提示
		TextView noTksTv = (TextView) mNightRemindDialog.findViewById(R.id.no_tks_tv);
		noTksTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		noTksTv.getPaint().setAntiAlias(true);
		noTksTv.setTextColor(getResources().getColor(R.color.white));
		noTksTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PreferencesUtil.getInstance(this_).setStatusAutoSetNight(false);
				mNightRemindDialog.cancel();
			}
		});
		// 点此阅读
		View clickHereToReadLay = mNightRemindDialog.findViewById(R.id.click_to_read_lay);
		clickHereToReadLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int hourAndMinValue = PreferencesUtil.getInstance(this_).getAutoSetNightTime();
				// The conditions are checked again at click time, because the time or the style
				// may have changed while the prompt was open.
				if (ReadStyleUtil.getStyle(this_) != 1 && TimeUtil.isOverTime(hourAndMinValue) && 
						PreferencesUtil.getInstance(this_).isAutoSetNightOpen()) {
					switchReaderStyle();
					resetCoverLay();
					resetPrompt();
				}
				mNightRemindDialog.cancel();
			}
		});
		// 设置自动夜间模式
		TextView settingPath = (TextView)mNightRemindDialog.findViewById(R.id.auto_set_night_settings);
		SpannableString ss = new SpannableString(getString(R.string.settings_auto_set_night_path));
		String content = getString(R.string.settings_auto_set_night_path);
		String clickContent = getString(R.string.settings_auto_set_night);
		int start = content.indexOf(clickContent);
		int end = start + clickContent.length();
		ss.setSpan(new InternalClickableSpan(this_, R.color.white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(this_, SettingActivity.class);
				intent.putExtra("EXTRA_FROM_WHERE", 10);
				startActivity(intent);
			}
		}), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		settingPath.setText(ss);
		settingPath.setMovementMethod(LinkMovementMethod.getInstance());
		// 标记不再显示
		PreferencesUtil.getInstance(this_).setNeedShowAutoSetNightView(false);
		mNightRemindDialog.show();
	}
	
	/**是否需要显示自动夜间模式设置提示*/
	private boolean isNeedShowAutoSetNightDialog() {
		boolean isNeedShowNightRemindView = false;
		if (PreferencesUtil.getInstance(this_).isNeedShowAutoSetNightView() && 
				("1".equals(mBook.type) || "4".equals(mBook.type) || "10".equals(mBook.type)) && 
				PreferencesUtil.getInstance(this_).isAutoSetNightOpen()) {
			int hourAndMinValue = PreferencesUtil.getInstance(this_).getAutoSetNightTime();
			if (TimeUtil.isOverTime(hourAndMinValue) && ReadStyleUtil.getStyle(getApplicationContext())!=1) {
				isNeedShowNightRemindView = true;
			}
		}
		return isNeedShowNightRemindView;
	}
	
	/**自动夜间模式下，自动设置白天还是夜间效果*/
	private void autoSetDayOrNightStyle() {
		if ("1".equals(mBook.type) || "4".equals(mBook.type) || "10".equals(mBook.type)) {
			int styleId = ReadStyleUtil.getStyle(this_);
			int hourAndMinValue = PreferencesUtil.getInstance(this_).getAutoSetNightTime();
			// Automatic switching starts only after the one-time prompt has been shown.
			if (PreferencesUtil.getInstance(this_).isAutoSetNightOpen() && 
					!PreferencesUtil.getInstance(this_).isNeedShowAutoSetNightView()) {
				// Style 1 is the night style. Switch to it after the configured time, and back to
				// day style during daytime.
				if (styleId != 1 && TimeUtil.isOverTime(hourAndMinValue)) {
					switchReaderStyle();
				} else if (styleId == 1 && TimeUtil.isNowTimeDayTime()) {
					switchReaderStyle();
				}
			}
		}
	}



    /**
     * Toggles between night style 1 and the saved day style, which defaults to 3, and returns the
     * resulting style. For example, from style 5 with saved style 3, it switches to 1 and saves 5.
     * From 1 with saved style 5, it switches to 5 and resets the saved style to 3. If saving
     * fails, the original style is returned.
     */
    protected int switchReaderStyle() {
    	int styleId = ReadStyleUtil.getStyle(getApplicationContext());
    	int tempStyleId = styleId;
    	int userStyleId = PreferencesUtil.getInstance(getApplicationContext()).getUserReadStyle();
        if (styleId == 1) {
        	if(userStyleId != -1){
        		styleId = userStyleId;
        	} else {
        		styleId = 3;
        	}
        } else {
            styleId = 1;
        }
        if (ReadStyleUtil.saveStyle(getApplicationContext(), styleId)) { // 记录下夜间模式之前使用的配色
        	dispatchReadStyle();
        	if(tempStyleId != 1){
        		if(userStyleId != tempStyleId){ // 记录下当前的日间配色
        			PreferencesUtil.getInstance(getApplicationContext()).setUserReadStyle(tempStyleId);
        		}
        	} else {
        		PreferencesUtil.getInstance(getApplicationContext()).setUserReadStyle(3);
        	}
        } else { // 切换失败
        	styleId = tempStyleId;
        }
        if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
            menuPopupWindow.updateLightState(styleId);
        }
		return styleId;
	}
	
	private boolean isAutoTypeLRStart = false;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus loss caused by the auto-read settings view appearing only clears its will-show
		// flag. Any other focus loss stops auto reading.
		if(mAutoAnimSettingView !=null && mAutoAnimSettingView.isShowing() && mAutoAnimSettingView.ismWillShow()){
			mAutoAnimSettingView.setmWillShow(false);
		}else{
			if(isAutoStart && !hasFocus){
				isAutoStart = false;
				setAnimSettingChange();
			}
		}
	}

	@Override
	protected void onRestart() {
		// A value of -1 means onStop cleared the timeout, so it is restored here before the
		// activity continues.
		if(-1 == mPreferencesUtil.getScreenTimeOut()){
			mPreferencesUtil.setScreenTimeOut(getScreenTimeOut());
		}
		super.onRestart();
	}

	

	@Override
	protected void onStop() {
		if(isAutoStart){
			isAutoStart = false;
			setAnimSettingChange();
			if(mAutoAnimSettingView!=null && mAutoAnimSettingView.isShowing()){
				mAutoAnimSettingView.dismiss();
			}
		}
		if (mRepeatTimerTask != null) {
			mRepeatTimerTask.stop();
		}
		syncRecord(); //同步阅读信息到阅读记录中
		// -1 marks the screen timeout as cleared while stopped; onRestart checks for it.
		mPreferencesUtil.setScreenTimeOut(-1);
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (PreferencesUtil.getInstance(this_).hasVolumeBut()) {
			// When enabled, volume up and volume down turn pages and are consumed.
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				performGotoPage(getCurPage() - 1);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				performGotoPage(getCurPage() + 1);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 更新阅读进度
	 * @param chapterIndex 
	 */
	private void updateChapter(int chapterIndex){	
		// Nothing is recorded without a positive user id or for chapter index -1.
		if(ActionConstant.user_id <= 0 || -1 == chapterIndex){
			return;
		}
		String chapterId = chapterIndexToChapterId(chapterIndex);
		String chapterName;
		// An index past the loaded chapter list records an empty chapter name.
		if(chapterList.size() <= chapterIndex){
			chapterName = "";
		}else{
			chapterName = chapterList.get(chapterIndex).chapterName;
		}
		BookMarks_Dao dao = new BookMarks_Dao(BaseReaderActivity.this);
		dao.updateLocalUserExperience(ActionConstant.user_id, mBook.contentID, 
				System.currentTimeMillis(), startTime, System.currentTimeMillis(), chapterId, chapterName);
	}

	/**
	 * 改变阅读器风格
	 */
	private void dispatchReadStyle(){
		onChangleReadStyle();
	}
	
	protected void onChangleReadStyle(){}
	
	protected void setFontSize(int textSize){};
	
	protected void setFontTypeface(Typeface tf){};
	

	protected void onLineSpacingChange(){}
	
	protected void showWaittingDialog(){
		// The inline waiting view is hidden while the modal dialog is used instead.
		if(mWaitingView.getVisibility() == View.VISIBLE){
			mWaitingView.setVisibility(View.GONE);
		}
		if(mWaittingDialog==null||!mWaittingDialog.isShowing()){
			mWaittingDialog=CommonUtil.getNetDialog(this);
			// Not shown while finishing, to avoid showing a dialog on a closing activity.
			if(!isFinishing()){
				mWaittingDialog.show();
			}
		}
	};
	
	/**
	 * 显示提示语
     * @param isForceShowWaittingView 是否强制显示等待提示语
     */
	protected void showGetDataDialog(boolean isForceShowWaittingView){
		if(null != mWaittingDialog && mWaittingDialog.isShowing()){
			mWaittingDialog.dismiss();
		}
		if(mWaitingView.getVisibility() != View.VISIBLE){
			// Outside the catalog the waiting view stays hidden unless the caller forces it.
			if(isOutSideCatalog && !isForceShowWaittingView){
				mWaitingView.setVisibility(View.GONE);
			}else{
				mWaitingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	protected void dismissWaittingDialog(){
		if(mWaittingDialog!=null&&mWaittingDialog.isShowing()){
			mWaittingDialog.dismiss();
		}
		if(mWaitingView.getVisibility() == View.VISIBLE){
			mWaitingView.setVisibility(View.GONE);
		}
	}
	
	private boolean isWaitingViewShow(){
		return mWaitingView.isShown();
	}
	
	
	private void showHelpView(){
		// The night prompt takes precedence and returns early. Its click handler resets the cover
		// and prompt only when it switches style.
		if(isNeedShowAutoSetNightDialog()){
			showAutoSetNightDialog();
			return;
		}else{
			autoSetDayOrNightStyle();
		}
		resetCoverLay();
        resetPrompt();;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!isFinishing()) {
			// While auto reading, any key, including back, only stops auto reading and is
			// consumed.
			if (isAutoStart) {
				isAutoStart = false;
				setAnimSettingChange();
				return true;
			} else if (isWaitingViewShow()) {
				// While loading, back finishes the activity and every other key is swallowed.
				if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
					finish();
				}
				return true;
			} else if (mHelpView.isShown()) {
				// Any key while help is shown acts as a tap on the help view.
				mHelpView.performClick();
				return true;
			} else
			return super.dispatchKeyEvent(event);
		}
		// Keys are not dispatched once finishing.
		return false;
	}
	
	private AutoAnimHandler mAutoAnimHandler;
	
	private AutoTypeLRTouchHandler mAutoTypeLRTouchHandler;
	
	private AutoAnimSettingView mAutoAnimSettingView; 
	
	private TextSelectHandler mTextSelectHandler;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {		
		// Touches are swallowed while the waiting view is visible.
		if (isWaitingViewShow()) {
			return true;
		}
		// Auto reading modes route all touches to their own handlers.
		if (isAutoStart) {
			return mAutoAnimHandler.handlerAutoAnimTouch(ev);
		}
		else if(isAutoTypeLRStart){
			return mAutoTypeLRTouchHandler.handleTouch(ev);
		}else{
			if(isTextSelectHandlEenabled() && readerContentLay.isShown() && !mHelpView.isShown()){
				// Cleared before each touch, so stale bookmark digests do not affect text
				// selection.
				if (mTextSelectHandler.getBookmarksBookDigests() != null) {
					mTextSelectHandler.setBookmarksBookDigests(null);
				}
				if(mTextSelectHandler.handlerTouch(ev)){
					return true;
				}
			}
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * 显示自动阅读效果设置界面
	 */
	private void showAutoAnimSettingView() {
		mAutoAnimSettingView = new AutoAnimSettingView(readerContentLay);
		mAutoAnimSettingView.setmWillShow(true);
		mAutoAnimSettingView.showAtLocation();
		// Opening the settings pauses automatic page turning until they are changed.
		this_.isAutoPause = true;
		stopAutoReadLR();
		setAnimSettingChange();
	}

	/**
	 * 更新循环计时任务状态
	 * 
	 * @param isRun
	 * @param cycleTime
	 */
	private void updateAutoReadLRStatus(boolean isRun, long cycleTime) {
		if (isRun) {
			// The task is created once and reused; later calls only reschedule it.
			if (mRepeatTimerTask == null) {
				mRepeatTimerTask = new RepeatTimerTask(new RepeatTimerTask.IActionCallback() {
					public void repeat() {
						repeatToNextPage();
					}
				});
			}
			mRepeatTimerTask.scheduleAtFixedRate(cycleTime);
		}else{
			if(mRepeatTimerTask !=null){
				mRepeatTimerTask.stop();
			}
		}
	}
	
	
	/**
	 * 停止左右自动翻页任务
	 */
	private void stopAutoReadLR(){
		if(mRepeatTimerTask !=null){
			mRepeatTimerTask.stop();
		}
	}
	
	/**
	 * 自动阅读左右自动翻页
	 */
	private void repeatToNextPage(){
		// Simulates a tap at x = screen width, y = 0 to turn forward one page. The events go to
		// super so this class's dispatchTouchEvent, which would route them to the auto-read
		// handlers, is skipped.
		int nextPageX = CommonUtil.getScreenWidth(this_);
		MotionEvent temp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, nextPageX, 0, 0);
		super.dispatchTouchEvent(temp);
		temp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_MOVE, nextPageX, 0, 0);
		super.dispatchTouchEvent(temp);
		temp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, nextPageX, 0, 0);
		super.dispatchTouchEvent(temp);
	}
	
	protected AbsTextSelectHandler getTextSelectHandler(){
		return mTextSelectHandler;
	}
	
	@Override
	public void finish() {
		PathRecordUtil.getInstance().destoryPath(PathRecordUtil.TAG_READ_BOOK);
		// Result 3010 is returned after a purchase or a login, so the caller knows to refresh.
		if(isBuySuccess){
			setResult(3010);
		}else if(isLogin){
			setResult(3010);
		}else{
			setResult(RESULT_CANCELED);
		}
		// Listeners are told that bookmarks and digests may have changed while reading.
		sendBroadcast(new Intent("ACTION_USER_BOOKMARK_UPDATE"));
		sendBroadcast(new Intent("ACTION_USER_BOOKDEGIST_UPDATE"));
		ActivityTaskUtil.tryGotoMainActivity(this);
		super.finish();
	}
	
}

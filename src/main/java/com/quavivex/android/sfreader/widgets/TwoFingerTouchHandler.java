/*
 * Interprets multi-touch gestures on the reading view and turns them into callbacks. A two-finger
 * pinch becomes zoom in or out, a two-finger vertical drag becomes move up or down, and a
 * two-finger horizontal swipe decided on lift opens the catalog or leaves it. handleTouch is fed
 * every MotionEvent in order. ACTION_DOWN resets the state and records the first finger's point,
 * ACTION_POINTER_DOWN captures the starting spacing and Y values, each ACTION_MOVE updates running
 * totals and fires threshold callbacks, and ACTION_UP judges the swipe. The returned boolean tells
 * the caller whether the event was taken here, and a first-finger DOWN is always passed back.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.quavivex.android.util.LogUtil;

public class TwoFingerTouchHandler {
	
	private static final String TAG = "TwoFingerTouchHandler";
	
	/**
	 * Pixel tolerance for classifying gestures: doubled to 20 for the allowed drift of pointer 0
	 * from the down point, and raised to 13 for the allowed spacing change of a vertical drag.
	 */
	private static final float EFFECTIVE_RECT = 10;
	
	private boolean isTwoFingerTouch = false;
	private boolean isTwoFingerDown = false;
	
	private boolean isOneFingerLeftRight;
	private boolean isLeftRight;
	private boolean isUpDown;
	/**
	 * Value handleTouch returns for most events. It is set true on each fresh DOWN and cleared
	 * when a long press fires or when the press is handed to mTouchEventDispatcher as a DOWN.
	 */
	private boolean mHasConsume;
	private boolean mHasLongPress;
	private boolean isPressInvalid;
	
	/**
	 * Set once a pinch is recognized and kept until lift or until the catalog is shown, so a pinch
	 * in progress suppresses the vertical-drag callbacks.
	 */
	private boolean isZooming = false;
	/**
	 * Absolute change in finger spacing since ACTION_POINTER_DOWN; the value from the last
	 * ACTION_MOVE is also read on ACTION_UP.
	 */
	private float offset;
	
	//上下移动时，上一次的y值
	private float lastY;
	
	//双指Y方向是否是一致的
	private boolean mIsTwoFingerSameOrientationInY;
	
	//上一次双指的y值
	private float lastY0, lastY1;
	//当前双手指的距离
	private float distance, lastDistance;
	//双指间距变化的累计值
	private float totalOffsetDis = 0;
	//X 总的偏移值
	private float totalOffsetX = 0;
	//Y 总的偏移值
	private float totalOffsetY = 0;
	
	/**
	 * firstX and firstY hold the first finger's ACTION_DOWN point, the fixed origin for the
	 * horizontal and vertical drift checks.
	 */
	private float firstX, firstY, lastX;
	
	//按下点
	private PointF mTouchDownPoint;
	
	private Context mContext;
	/**
	 * Bound to the main looper, so delayed long-press runnables run on the UI thread and are
	 * removed from the same queue.
	 */
	private Handler mHandler;
	private TwoFingerTouchCallback mTwoFingerTouchCallback;
	
	/**
	 * Copy of an event that was sent back as a synthetic DOWN; when that copy re-enters
	 * handleTouch it is recognized at ACTION_DOWN and not treated as a new gesture.
	 */
	private MotionEvent mTempMotionEvent;
	
	private boolean mIsShowCatalogViewEnabled;
	private boolean mIsShowSettingsViewEnabled;
	private boolean mIsTurnLightnessEnabled;
	private boolean mIsZoomFontSizeEnabled;
	
	//用来分发单点屏幕的事件
	private AbsTextSelectHandler.ITouchEventDispatcher mTouchEventDispatcher;
	
	private Runnable mLongPressRunnable;
	
	/**
	 * Marks the gesture as a long press, stops consuming, and forwards a DOWN copy of the stored
	 * event through dispatchDownTouchEvent. The copy is kept in mTempMotionEvent so its return
	 * trip can be recognized.
	 */
	private class LongPressRunnable implements Runnable{
		private MotionEvent mMotionEvent;
		public LongPressRunnable(MotionEvent motionEvent) {
			mMotionEvent = motionEvent;
		}
		
		@Override
		public void run() {
			mHasLongPress = true;
			mHasConsume = false;
			if (mTwoFingerTouchCallback != null) {
				mTempMotionEvent = MotionEvent.obtain(mMotionEvent);
				mTempMotionEvent.setAction(MotionEvent.ACTION_DOWN);
				mTwoFingerTouchCallback.dispatchDownTouchEvent(mTempMotionEvent);
			}
		}
	}
	
	public TwoFingerTouchHandler(Context context, boolean isShowCatalogViewEnabled,
			boolean isShowSettingsViewEnabled, boolean isTurnLightnessEnabled,
			boolean isZoomFontSizeEnabled, TwoFingerTouchCallback twoFingerTouchCallback) {
		mHandler = new Handler(Looper.getMainLooper());
		mContext = context;
		mIsShowCatalogViewEnabled = isShowCatalogViewEnabled;
		mIsShowSettingsViewEnabled = isShowSettingsViewEnabled;
		mIsTurnLightnessEnabled = isTurnLightnessEnabled;
		mIsZoomFontSizeEnabled = isZoomFontSizeEnabled;
		mTwoFingerTouchCallback = twoFingerTouchCallback;
		mTouchDownPoint = new PointF();
	}
	
	public boolean isTwoFingerTouch() {
		return isTwoFingerTouch;
	}
	public void setTwoFingerTouch(boolean isTwoFingerTouch) {
		this.isTwoFingerTouch = isTwoFingerTouch;
	}
	
	/**
	 * 设置触屏消息分发器
	 */
	public void setTouchEventDispatcher(
			AbsTextSelectHandler.ITouchEventDispatcher dispatcher){
		mTouchEventDispatcher = dispatcher;
	}
	
	/**
	 * 处理双指触屏
	 * @param event
	 * @return true : 表明已经被TwoFingerHandler消费掉
	 *         false：未被消费，自行处理
	 */
	public boolean handleTouch(MotionEvent event){
		switch (event.getAction()&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The synthetic DOWN from a long press passes through without resetting the gesture,
			// and the marker is cleared so this happens only once.
			if(mTempMotionEvent != null && mTempMotionEvent.equals(event)){
				mTempMotionEvent = null;
				return false;
			}
			mHasConsume = true;
			mHasLongPress = false;
			isPressInvalid = false;
			isTwoFingerTouch = false;
			isTwoFingerDown = false;
			isOneFingerLeftRight = false;
			mTouchDownPoint.set(event.getX(), event.getY());
			firstX = mTouchDownPoint.x;
			firstY = mTouchDownPoint.y;
			lastX = firstX;
			lastY = firstY;
			
			// Returning false leaves the first finger's DOWN to the normal handlers; only later
			// events may be consumed.
			return false;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger that lands after a long press has fired does not start a two-finger
			// gesture, so the event is declined.
			isTwoFingerTouch = mHasLongPress ?  false : true;
			isTwoFingerDown = mHasLongPress ? false : true;
			if(isTwoFingerDown){
				removeLongPressCallback();
			}
			if (!isTwoFingerDown) {
				return false;
			}
			// Baselines for the move deltas: the Y of both fingers, plus the spacing stored both
			// in distance (the fixed start for offset) and in lastDistance (the per-move step).
			lastY0 = event.getY(0);
			lastY1 = event.getY(1);
			distance = countDistance(event);
			lastDistance = distance;
			totalOffsetY = 0;
			totalOffsetDis = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends move tracking, but isTwoFingerDown stays set so that
			// ACTION_UP still judges the swipe.
			isTwoFingerTouch = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isTwoFingerTouch) {
				return false;
			}
			if(mHasConsume){
				float dis = PointF.length(event.getX() - mTouchDownPoint.x, event.getY() - mTouchDownPoint.y);
				if(!isTwoFingerDown && dis  > EFFECTIVE_RECT){
					isPressInvalid = true;
				}
				
				if(isPressInvalid && (!isOneFingerLeftRight)){
					removeLongPressCallback();
					if(!mHasLongPress){
						mHasConsume = false;
						MotionEvent moveEvent = MotionEvent.obtain(event);
						moveEvent.setAction(MotionEvent.ACTION_DOWN);
						moveEvent.setLocation(mTouchDownPoint.x, mTouchDownPoint.y);
						mTouchEventDispatcher.dispatchTouchEvent(moveEvent);
					}
				}
				
				if(isTwoFingerTouch){
					// This local shadows the field, which still holds the spacing from
					// ACTION_POINTER_DOWN.
					float distance = countDistance(event);
					float x = event.getX(0);
					float y0 = event.getY(0), y1 = event.getY(1); // 双手指的Y值
					float y = event.getY(0);
					
					// 当两个手指的滑动方向一致的时候，则是上下移动时的操作
					if ( (y0 - lastY0 >= 0) && (y1 - lastY1 >= 0) ) {
						mIsTwoFingerSameOrientationInY = true;
					} else if ( (y0 - lastY0 <= 0) && (y1 - lastY1 <= 0) ) {
						mIsTwoFingerSameOrientationInY = true;
					} else {
						mIsTwoFingerSameOrientationInY = false;
					}
					
					// The baselines advance on every move, so direction compares only consecutive
					// events. A finger with no vertical change counts as agreeing with the other.
					lastY0 = y0;
					lastY1 = y1;

					
					// Example: fingers 300 px apart at ACTION_POINTER_DOWN and 360 px apart now
					// give an offset of 60, which is above the zoom threshold of 50.
					offset = Math.abs(this.distance - distance);
					LogUtil.i("something", "offset: " + offset);
					
					
					float offsetY = y - lastY;
					lastY = y;
					// ---- 上下滑动存储对应的值 ----
					totalOffsetY += offsetY;
					
					//手指间距距离变化
					float m = distance - lastDistance;
					lastDistance = distance;

					// ---- 双指缩放时存储对应的值 ----
					totalOffsetDis += m;
					// Horizontal travel of pointer 0 from the first finger's down point; this
					// value is read again on ACTION_UP to decide the swipe.
					totalOffsetX = event.getX(0) - firstX;
					
					// Zoom needs the spacing changed by more than 50 since the start, the fingers
					// moving vertically in opposite directions, and the catalog hidden.
					// totalOffsetDis then fires one step for each 50 px of change in the latest
					// direction and restarts from zero; for example, steps of +30 and +25 sum to
					// 55 and call onZoomIn.
					if (!mTwoFingerTouchCallback.isCatalogShown()) {
						if(offset > 50 && mIsZoomFontSizeEnabled){
							if( (!mIsTwoFingerSameOrientationInY) ) {
								isZooming = true;
								if(m<0 && totalOffsetDis < -50){
									totalOffsetDis = 0;
									mTwoFingerTouchCallback.onZoomOut();
								} else if (m>0 && totalOffsetDis > 50) {
									mTwoFingerTouchCallback.onZoomIn();
									totalOffsetDis = 0;
								}
							}
						}
					} else {
						isZooming = false;
					}
					
					
					// A left-right swipe holds while the spacing has changed by less than 20 and
					// pointer 0 stays within 20 px of the down Y. Only the value from the last
					// move counts at ACTION_UP.
					if (offset < 20 && Math.abs(firstY - y) < EFFECTIVE_RECT*2) {
						isLeftRight = true;
					}else {
						isLeftRight = false;
					}
					
					// A vertical drag needs the spacing changed by less than 13, pointer 0 within
					// 20 px of the down X, and brightness control enabled.
					if(offset < EFFECTIVE_RECT + 3 && Math.abs(firstX - x) < EFFECTIVE_RECT * 2 && mIsTurnLightnessEnabled){
						isUpDown = true;
					}else{
						isUpDown = false;
					}
					// 因为接收滑动手势时,很有可能与缩放的效果叠加,所以需要判定是否在缩放
					if (isUpDown && !isZooming && !mTwoFingerTouchCallback.isCatalogShown() && mIsTwoFingerSameOrientationInY) {
						//上下滑动的亮度变化
						if(offsetY<0 && totalOffsetY < -50){
							// Moving the fingers up lowers screen Y. Once the accumulated change
							// passes 50 px in the direction of the latest step, one callback fires
							// and the total restarts; for example, steps of -30 then -25 reach
							// -55.
							mTwoFingerTouchCallback.onMoveUp();
							totalOffsetY = 0;
						}else if (offsetY>0 && totalOffsetY > 50) {
							mTwoFingerTouchCallback.onMoveDown();
							totalOffsetY = 0;
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only gestures that had a second finger down are judged here; plain taps are returned
			// unconsumed.
			if(!isTwoFingerDown){
				return false;
			}
			
			if(mTempMotionEvent != null){
				mTempMotionEvent = null;
			}
			isZooming = false;	// 抬起时,确保恢复手指本质状态
			if(mHasConsume){
				// 单指左滑时，若x偏移值小于 -150 ，则显示 ContentView
				if (isOneFingerLeftRight) {
					float currX = event.getX(0);
					if (currX - firstX < -150) {
						mTwoFingerTouchCallback.showReaderContentView();
					}
				}
				if(!isTwoFingerDown && !isPressInvalid){
					removeLongPressCallback();
					onPressCallBack(event);
				}
				if(isTwoFingerDown){
					// Example: a first finger down at x 100 and pointer 0 at x 280 on the last
					// move give totalOffsetX 180, which opens the catalog if it is enabled and
					// hidden. A value of -150 or less with the catalog shown returns to the
					// content view instead.
					if (isLeftRight && offset < 20 && totalOffsetX > 150 && mIsShowCatalogViewEnabled && !mTwoFingerTouchCallback.isCatalogShown()) {
						mTwoFingerTouchCallback.onLeft2Right();
					} else if(isLeftRight && offset < 20 && totalOffsetX < -150 && mIsShowSettingsViewEnabled && mTwoFingerTouchCallback.isCatalogShown()){
						mTwoFingerTouchCallback.showReaderContentView();
					} else {
						return mHasConsume;
					}
				}else{
					return mHasConsume;
				}
			}else{
				return false;
			}
			break;
		default:
			break;
		}
		// Reached by ACTION_POINTER_DOWN, ACTION_POINTER_UP, moves that were handled, a swipe
		// fired on ACTION_UP, and other actions; each reports the consume flag.
		return mHasConsume;
	}
	
	private void onPressCallBack(MotionEvent event){
		if(mTouchEventDispatcher != null){
			MotionEvent motionEvent = MotionEvent.obtain(event);
			motionEvent.setAction(MotionEvent.ACTION_DOWN);
			mTouchEventDispatcher.dispatchTouchEvent(motionEvent);
			motionEvent = MotionEvent.obtain(event);
			motionEvent.setAction(MotionEvent.ACTION_UP);
			mTouchEventDispatcher.dispatchTouchEvent(motionEvent);
		}
	}
	
	private void postCheckForLongClick(int delayOffset, MotionEvent event) {
		removeLongPressCallback();
		mLongPressRunnable = new LongPressRunnable(event);
		postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout() - delayOffset);
	}
	
	private void postDelayed(Runnable run, long delay) {
		mHandler.postDelayed(run, delay);
	}
	
	/**
	 * Does nothing until a long-press runnable has been created.
	 */
	private void removeLongPressCallback(){
		if(mLongPressRunnable != null){
			mHandler.removeCallbacks(mLongPressRunnable);
		}
	}
	
	/**
	 * Euclidean spacing between pointer indexes 0 and 1, e.g. dx 3 and dy 4 give 5. It needs at
	 * least two pointers, which holds at ACTION_POINTER_DOWN and during two-finger moves.
	 */
	private float countDistance(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Receives gesture results. isCatalogShown is queried on moves and on lift to choose between
	 * zoom, drag and swipe actions.
	 */
	public interface TwoFingerTouchCallback{
		public int getToolbarTP();
		public int getToolbarBP();
		public int getToolbarLP();
		public int getToolbarRP();
		public void onLeft2Right();
		public void onRight2Left();
		public boolean isCatalogShown();
		public void showReaderContentView();
		public void onZoomIn();
		public void onZoomOut();
		public void onMoveUp();
		public void onMoveDown();
		//长按的时候触发的消息分发器
		public void dispatchDownTouchEvent(MotionEvent motionEvent);
	}
}

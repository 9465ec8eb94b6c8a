/*
 * Shows a rotating list of text entries in a TextView, sliding the current text out and the next
 * one in on a timer, and reports taps with the entry shown. startRoll schedules mRollRunnable
 * after the interval, and the runnable sets up the slide-out offsets. onDraw animates those
 * offsets by redrawing until the duration ends, then calls rollIn to pick the next index and set
 * up the slide-in. When that phase ends, onDraw calls startRoll again. Timing runs on a Handler
 * bound to the main looper; detaching stops the cycle and attaching restarts it. A tap passes the
 * current entry to the item callback, and a fling in the rolling direction starts the next roll at
 * once.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavivex.android.sfreader.data.AdvertisingInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 滚动文字view,可以自定义 滚动方向，滚动速度，文字颜色等
 */
public class SlideTextObject extends TextView {
	public static final long DEFAULT_INTERVAL = 5000L;
	public static final long DEFAULT_DURATION = 300L;
	
	private Handler mHandler;// 动画控制
	private long mInterval = DEFAULT_INTERVAL;// 动画时间间隔(5000ms)
	private List<TextEntry> mEntrys = new ArrayList<TextEntry>();// 需展示的内容
	/**
	 * −1 until entries are set; getTextEntry treats any out-of-range value as no entry.
	 */
	private int mDisplayItemIndex = -1;// 当前展示的数据

	private float mDuration = DEFAULT_DURATION;// 运动时间
	private Direction mDirection = Direction.FROM_RIGHT_TO_LEFT;// 动画运动方向
	private OnItemClick mClickListener;// 点击回调

	/**
	 * Start and end offsets of the current phase. onDraw translates the canvas by their negation,
	 * so a positive X moves the text left.
	 */
	private float mFromX, mFromY, mToX, mToY;
	private String mNextString;
	/**
	 * False while the current text slides out and true while the next one slides in; onDraw uses
	 * it to choose what follows a finished phase.
	 */
	private boolean mRollHalf;
	private long mAnimStartTime;
	private boolean mMore;

	private GestureDetector mGD;

	public static enum Direction {
		/**
		 * 文字从上向下流动
		 */
		FROM_TOP_TO_BOTTOM,
		/**
		 * 文字从下向上流动
		 */
		FROM_BOTTOM_TO_TOP,
		/**
		 * 文字从右向左流动
		 */
		FROM_RIGHT_TO_LEFT,
		/**
		 * 文字从左向右流动
		 */
		FROM_LEFT_TO_RIGHT
	};

	/**
	 * 点击回调接口
	 */
	public static interface OnItemClick {
		/**
		 * 点击事件
		 * 
		 * @param view
		 * @param object
		 */
		public void onClick(View view, TextEntry object);
	}

	private GestureDetector.SimpleOnGestureListener mGDListener = new GestureDetector.SimpleOnGestureListener() {	
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean handle = false;
			// Only a horizontal fling that matches a horizontal direction counts: rightward for
			// FROM_LEFT_TO_RIGHT, leftward for FROM_RIGHT_TO_LEFT. The vertical directions never
			// respond to flings.
			if((e2.getX()-e1.getX()>0 && mDirection==Direction.FROM_LEFT_TO_RIGHT)
					||(e2.getX()-e1.getX()<0 && mDirection==Direction.FROM_RIGHT_TO_LEFT)){
				mRollRunnable.run();
				handle = true;
			}
			return handle;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true lets onTouchEvent claim the gesture, so the later events of the same
			// touch arrive.
			return true;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// performClick reaches mOnClickListener, installed in init, which forwards to the item
			// callback and the outer listener.
			performClick();
			return true;
		}
		
	};

	// 动画执行接口
	private Runnable mRollRunnable = new Runnable() {
		@Override
		public void run() {
			// Rolling needs at least two entries. stopRoll clears pending callbacks and resets
			// both phase flags before this slide-out starts. Example for FROM_RIGHT_TO_LEFT: the
			// offset goes from 0 to the view width, so the text moves left off the view.
			if (mHandler == null || mEntrys == null || mEntrys.size() <= 1) {
				return;
			}
			stopRoll();
			mRollHalf = false;
			mAnimStartTime = System.currentTimeMillis();
			mMore = true;
			switch (mDirection) {
			case FROM_TOP_TO_BOTTOM:
				mFromX = mFromY = mToX = 0;
				mToY = -getHeight();
				break;

			case FROM_BOTTOM_TO_TOP:
				mFromX = mFromY = mToX = 0;
				mToY = getHeight();
				break;
			case FROM_RIGHT_TO_LEFT:
				mFromX = mFromY = mToY = 0;
				mToX = getWidth();
				break;
			case FROM_LEFT_TO_RIGHT:
				mFromX = mFromY = mToY = 0;
				mToX = -getWidth();
				break;

			default:
				break;
			}
			postInvalidate();
		}
	};

	public SlideTextObject(Context context) {
		super(context);
		init(context);
	}

	public SlideTextObject(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideTextObject(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, so TextView's own touch handling never runs.
		return mGD.onTouchEvent(event);
	}

	protected void init(Context context) {
		mHandler = new Handler(context.getMainLooper());
		mGD = new GestureDetector(mGDListener);
		// The internal listener is installed directly on the superclass. The overridden
		// setOnClickListener only stores the outer listener for it to forward to.
		super.setOnClickListener(mOnClickListener);
	}
	
	private OnClickListener mWrapperClickListener;

	/**
	 * 设置需要滚动的条目
	 * @param entrys
	 */
	public void setTextEntry(List<TextEntry> entrys) {
		if (entrys == null) {
			throw new NullPointerException();
		}
		
		// An empty list leaves the index and shown string as they were; a non-empty one starts
		// again from the first entry. Later changes to the argument list do not reach mEntrys.
		if(entrys.size() > 0) {
			mDisplayItemIndex = 0;
			mNextString = entrys.get(0).text;
		}
		mEntrys.clear();
		mEntrys.addAll(entrys);
		startRoll();
	}

	/**
	 * 当前显示的条目
	 * @return
	 */
	public TextEntry getTextEntry() {
		// Returns null before any entries are set, or when removals leave the index past the end.
		return mDisplayItemIndex >= 0 && mDisplayItemIndex < mEntrys.size() ? mEntrys
				.get(mDisplayItemIndex)
				: null;
	}

	/**
	 * 设置移动方向,默认{FROM_RIGHT_TO_LEFT}
	 */
	public void setDirection(Direction direction) {
		this.mDirection = direction;
	}

	/**
	 * 设置点击事件回调接口
	 * @param listener
	 */
	public void setOnItemClick(OnItemClick listener) {
		this.mClickListener = listener;
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.mWrapperClickListener = l;
	}

	/**
	 * 设置动画时间,单位ms
	 * @param duration
	 */
	public void setDuration(long duration) {
		// Negative durations become 0.
		this.mDuration = Math.max(0, duration);
	}

	/**
	 * 加入需要滚动的条目内容
	 * @param entry
	 */
	public void addTextEntry(TextEntry entry) {
		if (entry == null) 
			throw new NullPointerException();
		// An entry already in the list, by equals, is not added twice, but the roll timer restarts
		// either way.
		if(!mEntrys.contains(entry)){
			mEntrys.add(entry);
		}
		startRoll();
	}

	/**
	 * 设置滚动间隔时间，单位ms
	 * @param interval
	 */
	public void setInterval(long interval) {
		this.mInterval = Math.max(0, interval);
	}

	/**
	 * 移除指定位置数据
	 * @param index
	 * @return
	 */
	public TextEntry removeTextEntry(int index) {
		// Removal does not move the displayed index or restart the timer.
		return mEntrys.remove(index);
	}

	/**
	 * 移除数据
	 * @param entry
	 * @return
	 */
	public boolean removeTextEntry(TextEntry entry) {
		return mEntrys.remove(entry);
	}

	// 滚动入场
	private void rollIn() {
		if (mEntrys.size() < 0) {
			stopRoll();
		} else {
			mMore = true;
			mAnimStartTime = System.currentTimeMillis();
			// Sets up the slide-in: the new text starts one view size away, on the side opposite
			// to where the old one left, and moves to offset 0. Right-to-left and bottom-to-top
			// step the index forward; the other two step it back.
			switch (mDirection) {
			case FROM_TOP_TO_BOTTOM:
				mFromY = getHeight();
				mToX = mToY = mFromX = 0;
				mDisplayItemIndex--;
				break;

			case FROM_BOTTOM_TO_TOP:
				mFromY = -getHeight();
				mToX = mToY = mFromX = 0;
				mDisplayItemIndex++;
				break;
			case FROM_RIGHT_TO_LEFT:
				mToX = mToY = mFromY = 0;
				mFromX = -getWidth();
				mDisplayItemIndex++;
				break;
			case FROM_LEFT_TO_RIGHT:
				mToX = mToY = mFromY = 0;
				mFromX = getWidth();
				mDisplayItemIndex--;
				break;

			default:
				break;
			}
			// 循环取下标，向前滚动时避免出现负数
			int size = Math.max(1, mEntrys.size());
			// Wraps the index both ways. Example: with 3 entries, index 0 stepped back to −1 gives
			// (−1 % 3 + 3) % 3 = 2. max(1, …) avoids dividing by zero on an empty list.
			mDisplayItemIndex = (mDisplayItemIndex % size + size) % size;
			TextEntry textEntry = getTextEntry();
			mNextString = textEntry == null || TextUtils.isEmpty(textEntry.text)?"":textEntry.text;
			postInvalidate();
		}
	}

	private void startRoll() {
		if (mHandler == null || mEntrys.size() < 0) {
			return;
		}
		stopRoll();
		// With one entry it is shown without scheduling; with none, the posted runnable returns at
		// once.
		if (mEntrys.size() == 1) {// 如果只有一条数据，不需要启动延迟执行滚动
			mDisplayItemIndex = 0;
			mNextString = mEntrys.get(0).text;
		} else {
			mHandler.postDelayed(mRollRunnable, mInterval);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMore) {
			// Progress is elapsed time over mDuration, capped at 1. Example: duration 300 ms, 150
			// ms elapsed and offsets 0 to 480 give a translation of 240.
			float percent = (System.currentTimeMillis() - mAnimStartTime)
					/ mDuration;
			percent = Math.min(1, percent);
			int paraX = (int) (mFromX + (mToX - mFromX) * percent);
			int paraY = (int) (mFromY + (mToY - mFromY) * percent);
			canvas.save();
			canvas.translate(-paraX, -paraY);
			// Asks for the next frame while animating; once mMore turns false the frames stop
			// unless a new phase begins.
			invalidate();
			super.onDraw(canvas);
			drawText(canvas);
			canvas.restore();
			// A finished slide-out is followed by rollIn; a finished slide-in hands back to
			// startRoll to wait for the next interval.
			mMore = percent < 1;
			if (!mMore) {
				if (!mRollHalf) {
					rollIn();
					mRollHalf = true;
				} else {
					startRoll();
				}
			}
		} else {
			// Both branches draw the TextView's own content first and then mNextString on top.
			super.onDraw(canvas);
			drawText(canvas);
		}
	}

	/**
	 * 渲染文字
	 * @param canvas
	 */
	private void drawText(Canvas canvas) {
		Layout layout = getLayout();
		if (layout != null) {
			if(mNextString == null){
				mNextString = "";
			}
			float textWidth = layout.getPaint().measureText(mNextString);
			float textHeight = layout.getPaint().getFontMetrics().descent
					- layout.getPaint().getFontMetrics().ascent;
			// x starts at the left padding and shifts for centred or opposite alignment. y is the
			// top of a text box centred within the vertical padding. Example: height 100, no
			// padding and text height 40 give y 30. The baseline is y minus the negative ascent,
			// so it sits below 30.
			float x = getCompoundPaddingLeft();
			float y = (getHeight() - this.getCompoundPaddingTop()
					- this.getCompoundPaddingBottom() - textHeight) / 2
					+ this.getCompoundPaddingTop();
			if (Layout.Alignment.ALIGN_CENTER == layout.getAlignment()) {
				x += (getWidth() - getCompoundPaddingLeft()
						- getCompoundPaddingRight() - textWidth) / 2;
			} else if (Layout.Alignment.ALIGN_OPPOSITE == layout.getAlignment()) {
				x += getWidth() - getCompoundPaddingLeft()
						- getCompoundPaddingRight() - textWidth;
			}
			canvas.drawText(mNextString, x, y - layout.getPaint().getFontMetrics().ascent,
					layout.getPaint());
		}
	}

	/**
	 * 停止滚动
	 */
	private void stopRoll() {
		// Resets both phase flags, so the next roll begins with a slide-out.
		mRollHalf = false;
		mMore = false;
		mHandler.removeCallbacks(mRollRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing pending callbacks keeps the handler from rolling a detached view.
		stopRoll();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mEntrys != null && mEntrys.size() > 0) {
			startRoll();
		}
	}

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TextEntry textEntry = getTextEntry();
			if (mClickListener != null && textEntry != null) {
				mClickListener.onClick(v, textEntry);
			}
			if(mWrapperClickListener != null){
				mWrapperClickListener.onClick(v);
			}
		}
	};

	/**
	 * 去除制表符与换行符，并去掉首尾空白
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		// Null stays null. Example: two spaces, 'a', a tab, 'b', a newline and a space become
		// 'ab'.
		String dest = str == null?null:"";
		if (str != null) {
			Pattern p = Pattern.compile("\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
			dest = dest.trim();
		}
		return dest;
	}

	/**
	 * 滚动条目定义
	 */
	public static class TextEntry implements Parcelable {
		String text;
		AdvertisingInfo data;

		public TextEntry(String text, AdvertisingInfo object) {
			this.text = text;
			this.data = object;
			// Cleans the title and content in place on the passed object, which must not be null;
			// the display text is kept as given.
			object.adTitle = replaceBlank(object.adTitle);
			object.recContent = replaceBlank(object.recContent);
		}

		public TextEntry(Parcel parcel) {
			// Reads fields in the order writeToParcel writes them; the cleaning done by the other
			// constructor is not repeated here.
			text = parcel.readString();
			data = (AdvertisingInfo) parcel.readSerializable();
		}
		
		public AdvertisingInfo getData() {
			return data;
		}
		
		public String getText() {
			return text;
		}

		public static final Parcelable.Creator<TextEntry> CREATOR = new Parcelable.Creator<TextEntry>() {

			@Override
			public TextEntry createFromParcel(Parcel source) {
				return new TextEntry(source);
			}

			@Override
			public TextEntry[] newArray(int size) {
				return new TextEntry[size];
			}

		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(text);
			dest.writeSerializable(data);
		}
	}
}

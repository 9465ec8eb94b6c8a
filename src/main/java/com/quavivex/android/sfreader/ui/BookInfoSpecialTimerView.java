/*
 * Shows a countdown for a discounted book on the detail panel. The constructor inflates the layout
 * and binds the three time fields; onCreate writes the price tip and the starting "hh:mm:ss"
 * value, then posts a runnable that ticks once a second on the view's Handler. The time state
 * lives only in the three TextViews, so each tick parses them back. When the count reaches zero
 * the runnable is removed, the fields are reset and the finish callback runs; onDestroy removes
 * and resets the same way.
 */
package com.quavivex.android.sfreader.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.util.PriceUtil;

/**
 * 详情界面特价书倒计时
 */
public class BookInfoSpecialTimerView extends BasePanelView {
	private Context mContext;
	private TextView specialBookStateTV;
	private TextView timeHour;
	private TextView timeMinute;
	private TextView timeSecond;
	private String specialPrice;
	private String leftTime;
	/**
	 * Both posting and removal of the tick go through this one Handler, so removeCallbacks in
	 * removeRunnable cancels exactly the posts made here.
	 */
	private Handler handler = new Handler();
	/**
	 * Run once when the countdown reaches zero; may be null, which the tick checks before calling
	 * it.
	 */
	private Runnable mTimeFinishCallBack;

	/**
	 * 倒计时结束时调用
	 */
	public interface ITimeFinishCallBack {
		public void timeFinishCallBack();
	}

	public BookInfoSpecialTimerView(Context context, String specialPrice, String leftTime,
			Runnable timeFinishCallBack) {
		super(context);
		mContext = context;
		this.specialPrice = specialPrice;
		this.leftTime = leftTime;
		this.mTimeFinishCallBack = timeFinishCallBack;
		LayoutInflater.from(context).inflate(R.layout.book_info_timer_lay, this, true);
		initView();
	}

	@Override
	public void onCreate() {
		fillData();
	}

	private void initView() {
		specialBookStateTV = (TextView) findViewById(R.id.special_book_state_tv);
		timeHour = (TextView) findViewById(R.id.hour);
		timeMinute = (TextView) findViewById(R.id.minute);
		timeSecond = (TextView) findViewById(R.id.second);
	}

	private void fillData() {
		// Only a price of exactly "0" shows the free tip; any other value, including empty, is
		// formatted by PriceUtil into the price tip.
		if (!TextUtils.isEmpty(specialPrice) && specialPrice.equals("0")) {
			specialBookStateTV.setText(mContext.getString(R.string.special_book_free_left_time_tip));
		} else {
			specialBookStateTV.setText(mContext.getString(R.string.special_book_price_left_time_tip,
					PriceUtil.formatPrice(specialPrice)));
		}

		//设置时间
		String[] tempTime = leftTime.split(":");
		// leftTime must have at least three colon-separated parts; for example "02:05:30" gives
		// hour "02", minute "05" and second "30".
		if (tempTime != null) {
			timeHour.setText(tempTime[0]);
			timeMinute.setText(tempTime[1]);
			timeSecond.setText(tempTime[2]);
		}
		// The first tick runs without delay, so "02:05:30" is shown as 02:05:29 almost at once.
		handler.post(runnable);
	}

	/**
	 * The counter state lives in the three TextViews and is parsed back each tick. For example,
	 * 01:00:00 becomes 00:59:59: second goes to -1, minute goes to -1, and hour borrows one.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			int hour = Integer.parseInt(timeHour.getText().toString());
			int minute = Integer.parseInt(timeMinute.getText().toString());
			int second = Integer.parseInt(timeSecond.getText().toString());
			// A parsed second above 59 skips all decrementing, and the values are only re-padded
			// before the next tick.
			if (second <= 59) {
				second--;
				// The zero check comes after the decrement, so 00:00:01 ends here; removeRunnable
				// then writes the zero display.
				if (hour == 0 && minute == 0 && second == 0) {
					// 倒计时结束
					removeRunnable();
					if (null != mTimeFinishCallBack) {
						mTimeFinishCallBack.run();
					}
					return;
				}
				if (second < 0 && minute <= 59) {
					minute--;
					second = 59;
					// Minute borrow: with hours left, 01:00:00 becomes 00:59:59; with hour already
					// 0 the display is clamped to 00:00:00, e.g. a starting value of 00:00:00
					// makes second -1 and lands in the else branch.
					if (minute < 0) {
						if (hour > 0) {
							hour--;
							minute = 59;
							second = 59;
						} else {
							minute = 0;
							second = 0;
						}
					}
				}
			}

			// Each field is zero-padded to two digits, so 7 becomes "07" while 23 is written as
			// "23".
			if (hour == 0) {
				timeHour.setText("00");
			} else if (hour > 0 && hour < 10) {
				timeHour.setText("0" + hour);
			} else {
				timeHour.setText("" + hour);
			}

			if (minute == 0) {
				timeMinute.setText("00");
			} else if (minute > 0 && minute < 10) {
				timeMinute.setText("0" + minute);
			} else {
				timeMinute.setText("" + minute);
			}

			if (second == 0) {
				timeSecond.setText("00");
			} else if (second > 0 && second < 10) {
				timeSecond.setText("0" + second);
			} else {
				timeSecond.setText("" + second);
			}
			// The tick reschedules itself every second; the chain stops only through
			// removeRunnable.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onDestroy() {
		removeRunnable();
	}

	/**
	 * 关闭倒计时
	 */
	private void removeRunnable() {
		timeHour.setText("00：");
		timeMinute.setText("00：");
		timeSecond.setText("00");
		// Clears pending posts; on the finish path the return in run also keeps it from posting
		// itself again.
		handler.removeCallbacks(runnable);
	}

}

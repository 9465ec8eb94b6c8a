/*
 * Builds the experience page from an inflated layout and fills it along two independent paths when
 * handleEvent receives 13. handleInitData sends a ZQGetUserExperienceAction through
 * ZQThreadDispatcher, and its OK callback posts the JSON result to mH so updateUserExperienceData
 * writes the weekly and total figures into the TextViews. Meanwhile the user's stored FaceUrl is
 * loaded into the avatar and the header background. The back button becomes pop event 17 for the
 * hosting activity.
 */
package com.norsavik.android.sfreader.account.experience;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.ZQGetUserExperienceAction;

import logic.util.ImageUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class ZQUserExperienceContentView extends FrameLayout
{
	Context 		mContext;

	public static ZQUserExperienceContentView newZQUserExperienceContentView(Context c)
	{
		return new ZQUserExperienceContentView(c);
	}

	private ZQUserExperienceContentView(Context c)
	{
		super(c);
		mContext 	= c;
		buildLayoutTree(c);
	}

	private void buildLayoutTree(Context c)
	{
		View v = View.inflate(c, R.layout.zq_user_experience_layout, null);
		addView(v, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// The click only raises pop event 17; the hosting activity decides what that does.
		v.findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ZQBinder.dispatchPopEvent(c, 17, null, 0L);
			}
		});

	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data)
	{
		if(13 == nEvent)
		{
			handleInitData();
		}
	}

	protected void handleInitData()
	{
		Context c			= mContext;
		ZQThreadDispatcher.dispatch(new ZQGetUserExperienceAction(c, new ActionListenerStub()
		{
			@Override
			public void OK(Object obj)
			{
				final JSONObject bean = (JSONObject)obj;
				// Posting to mH runs the view update on the thread that owns mH's looper rather
				// than on the callback's thread.
				mH.post(new Runnable()
				{
					@Override
					public void run()
					{
						updateUserExperienceData(bean);
					}
				});
			}
		}));

		// FaceUrl comes from the preferences keyed by ActionConstant.user_id; an empty value shows
		// the default avatar instead.
		String sFaceUrl 	= SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).getUserInfo("FaceUrl");

		final ImageView ivAvatar 	= (ImageView)findViewById(R.id.zqUserExperienceAvatar);
		final View header			= findViewById(R.id.zqUserExperienceHeader);

		if(!Utils.isEmpty(sFaceUrl))
		{
			// An exception thrown while starting the load also shows the default avatar; a failure
			// reported later through onLoadingFailed leaves the image view unchanged.
			try
			{
				ImageUtil.loadWebUrl(sFaceUrl, ivAvatar, new ImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)	{}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)	{}

					@Override
					public void onLoadingCancelled(String imageUri, View view)	{}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						// The avatar gets a rounded copy, while the header uses the original
						// bitmap resampled to screen width by 240 dp.
						Bitmap bitmap = Utils.getRoundBitmap(loadedImage);
						ivAvatar.setImageBitmap(bitmap);

						Bitmap resampledBitmap = ZQUtils.resampleBitmapWithRatio(loadedImage, ZQUtils.getScreenWidth(), ZQUtils.dp2px(240));
						header.setBackground(new BitmapDrawable(c.getResources(), resampledBitmap));
					}
				});
			}
			catch(Exception ex)
			{
				ivAvatar.setImageResource(R.drawable.zq_nim_avatar_default);
			}
		}
		else
		{
			ivAvatar.setImageResource(R.drawable.zq_nim_avatar_default);
		}
	}

	protected void updateUserExperienceData(JSONObject bean)
	{
		try
		{
			// getJSONObject and getInt throw JSONException on a missing key or a non-number; the
			// catch then ends the update, so views set before that point keep their new text and
			// the rest stay unchanged.
			JSONObject 	week 	= bean.getJSONObject("week");

			String 	sWeekSort	= "NO." + week.getInt("sortId");
			TextView tvWeekSort	= (TextView)findViewById(R.id.zqUserExperienceWeekSort);

			SpannableStringBuilder spannable = new SpannableStringBuilder("在本书友圈中排名" + sWeekSort + " (周)");
			// The red span starts at 8, the length of the fixed prefix; for example sortId 3 gives
			// "NO.3", coloured over indices 8 to 12.
			spannable.setSpan(new ForegroundColorSpan(0xffff0000), 8, 8 + sWeekSort.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvWeekSort.setText(spannable);


			String 	sPctWeekSort	= "" + week.getInt("pctRatio");

			// Dividing by 60 and adding 0.5 before the int cast rounds half up: readTime 150 gives
			// 3 and 149 gives 2.
			String sWeekHour	= "" + (int)(week.getInt("readTime") * 1.f / 60.f + 0.5f);
			TextView tvWeekData	= (TextView)findViewById(R.id.zqUserExperienceWeekData);

			spannable = new SpannableStringBuilder("阅读时长" + sWeekHour + "分钟(周), 击败了本书友圈" + sPctWeekSort + "%的人");
			spannable.setSpan(new ForegroundColorSpan(0xffff0000), 4, 4 + sWeekHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The second span skips the 14 fixed characters between the minutes figure and the
			// percentage; with sWeekHour "3" and pctRatio 85 it covers indices 19 to 21.
			spannable.setSpan(new ForegroundColorSpan(0xffff0000), 4 + sWeekHour.length() + 14, 4 + sWeekHour.length() + 14 + sPctWeekSort.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvWeekData.setText(spannable);

			JSONObject 	total 		= bean.getJSONObject("total");

			String 	sTotalSort		= "评价:  您的阅历总排行NO." + total.getInt("sortId") + "!";
			TextView tvTotalSort	= (TextView)findViewById(R.id.zqUserExperienceTotalSort);
			tvTotalSort.setText(sTotalSort);

			TextView tvTotalHours	= (TextView)findViewById(R.id.zqUserExperienceTotalHours);
			tvTotalHours.setText(total.getInt("readTime") + "小时");

			TextView tvTotalDays	= (TextView)findViewById(R.id.zqUserExperienceTotalDays);
			tvTotalDays.setText(total.getInt("readDate") + "天");

			TextView tvTotalBooks	= (TextView)findViewById(R.id.zqUserExperienceTotalBooks);
			tvTotalBooks.setText(total.getInt("readBooks") + "本");

			TextView tvTotalCompletedBooks	= (TextView)findViewById(R.id.zqUserExperienceTotalCompletedBooks);
			tvTotalCompletedBooks.setText(total.getInt("readCompletedBooks") + "本");

		}
		catch(JSONException ex)
		{
		}
	}

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the view; handleMessage is empty because the handler is only used for post.
	 */
	protected Handler mH = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
		}
	};
}

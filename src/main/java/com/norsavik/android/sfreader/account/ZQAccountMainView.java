/*
 * Builds a full-screen account page that shows the user's profile, image-cache size, experience
 * rank, points, note count, task count and a new-message mark. A Handler loop drives the refresh:
 * message 1 runs dispatchQueryIfNeeded and books itself again a minute later, and message 0
 * re-measures the image cache. dispatchQueryIfNeeded first fills the name and avatar from stored
 * preferences, then starts five background requests. Each reply is posted back to mH, so view
 * changes and preference writes run on the handler's thread. The loop starts when the view is
 * built, is restarted by handleEvent and by attaching, and stops on detaching.
 */
package com.norsavik.android.sfreader.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.QyCardActivateRecordActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.ZQGetUserExperienceAction;
import com.brarovan.httpsdk.http.face.ZQGetUserTaskListAction;
import com.brarovan.httpsdk.http.face.ZQQueryWhetherHasNewMsgAction;
import com.brarovan.httpsdk.http.face.norsavik.QryAccountInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBookNoteListAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import logic.bean.MyBookNoteResult;
import logic.bean.UserBean;
import logic.bean.ZQBookNoteInfo;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.ImageUtil;
import logic.util.SDcardUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class ZQAccountMainView extends FrameLayout implements View.OnClickListener{
	
	/**
	 * Set in the constructor before buildLayoutTree runs, and used later by the request callbacks
	 * and the confirm dialog, which casts it to Activity.
	 */
	Context mContext;
	
	/**
	 * The constructor is private, so views are only made through this factory.
	 */
	public static ZQAccountMainView newZQAccountMainView(Context c) {
		return new ZQAccountMainView(c);
	}
	
	private ZQAccountMainView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}
	
	/**
	 * mH is a field initializer, so it already exists when this runs from the constructor and can
	 * take message 1 at the end.
	 */
	private void buildLayoutTree(Context c) {
		View v = View.inflate(c, R.layout.zq_account_layout, null);
		// The -1 values are MATCH_PARENT, so the inflated layout fills this FrameLayout.
		addView(v, new FrameLayout.LayoutParams(-1, -1));
		
		// Each row click only dispatches a pop event with a fixed id through ZQBinder; the avatar
		// and the user-info row share id 22.
		v.findViewById(R.id.zqAccountUserMessage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(c, 47, null, 0L);
			}
		});
		
		v.findViewById(R.id.zqAccountUserInfo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(c, 22, null, 0L);
			}
		});
		
		findViewById(R.id.zqAccountUserAvatar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(c, 22, null, 0L);
			}
		});
		
		v.findViewById(R.id.zqAccountPushSet).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(c, 29, null, 0L);
			}
		});
		
		v.findViewById(R.id.zqAccountAbout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(c, 31, null, 0L);
			}
		});
		
		findViewById(R.id.zqAccountClearCache).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A size of zero or less, which confirmCacheFileSize also returns when measuring
				// fails, shows a toast instead of the dialog.
				if (0l >= confirmCacheFileSize()) {
					Utils.showToast(c, "暂无缓存！");
				} else {
					showClearCacheConfirmDialog();
				}
				// This runs whether or not the dialog was shown, so the size label is refreshed as
				// soon as the row is clicked.
				mH.sendEmptyMessage(0);
			}
		});
		
		findViewById(R.id.zqAccountUserExperience).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(c, 36, null, 0L);
			}
		});
		
		findViewById(R.id.zqAccountUserIntegral).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(c, 48, null, 0L);
			}
		});
		
		findViewById(R.id.zqAccountUserTask).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(c, 49, null, 0L);
			}
		});
		
		findViewById(R.id.zqAccountUserNote).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZQBinder.dispatchPopEvent(c, 51, null, 0L);
			}
		});
		
		// Queues the first refresh; each later one comes from the handler's one-minute rebooking.
		mH.sendEmptyMessage(1);
	}
	
	/**
	 * Event 58 is the reply of this view's own new-message query (for the shelf) and starts no
	 * query; any other event's data are ignored. Removing the pending message 1 first keeps a
	 * single loop, then a query runs at once and a new minute starts.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		if (58 == nEvent) {
			return;
		}
		mH.removeMessages(1);
		mH.sendEmptyMessage(1);
	}
	
	protected void setUserInfo() {
		final Context c = mContext;
		final ImageView ivUser = (ImageView) findViewById(R.id.zqAccountUserAvatar);
		final SESharedPerferencesUtil preferences = SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id);
		// The avatar shows the default image unless a stored face URL loads; when it loads, the
		// bitmap is made round before it is set.
		String faceUrl = preferences.getUserInfo("FaceUrl");
		if (!Utils.isEmpty(faceUrl)) {
			try {
				ImageUtil.loadWebUrl(faceUrl, ivUser, new ImageLoadingListener() {
					@Override public void onLoadingStarted(String imageUri, View view) {}
					@Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
					@Override public void onLoadingCancelled(String imageUri, View view) {}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap b = Utils.getRoundBitmap(loadedImage);
						ivUser.setImageBitmap(b);
					}
				});
			} catch (Exception e) {
				ivUser.setImageResource(R.drawable.zq_nim_avatar_default);
			}
		} else {
			ivUser.setImageResource(R.drawable.zq_nim_avatar_default);
		}
		
		// Falls back to the stored phone number when no nickname is stored.
		String userName = preferences.getUserInfo("NickName");
		if (userName.isEmpty())
			userName = preferences.getUserInfo("phoneNum");
		
		((TextView)findViewById(R.id.zqAccountUserName)).setText(userName);
	}
	
	/**
	 * Any failure while summing the folder is swallowed and reported as 0, which the clear-cache
	 * click treats as no cache.
	 */
	protected long confirmCacheFileSize() {
		long size = 0l;
		File file = SDcardUtil.getImagePath();
		try {
			size = FileUtil.getFolderSize(file);
		} catch (Exception e) {}
		return size;
	}
	
	/**
	 * Shares the measurement with the clear-cache check, so the label and that check use the same
	 * number.
	 */
	protected void updateCacheSize() {
		TextView tvCacheSize = (TextView) findViewById(R.id.zqAccountCacheSize);
		tvCacheSize.setText(FileUtil.FormatFileSize(confirmCacheFileSize()));
	}
	
	/**
	 * Shows the cached profile at once; the replies below overwrite the preferences, so the next
	 * run of setUserInfo shows the fresh values.
	 */
	protected void dispatchQueryIfNeeded() {
		setUserInfo();
		
		final Context c = mContext;
		ZQThreadDispatcher.dispatch(new QryAccountInfoAction(c,
			ActionConstant.phone_number, AppConfig.getEnterpriseId(), new ActionListenerStub() {
			@Override
			public void OK(Object obj) {
				UserBean b = (UserBean) obj;
				final UserBean user = b;
				mH.post(new Runnable() {
					@Override
					public void run() {
						final SESharedPerferencesUtil preferences = SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id);
						// The account value is stored under three keys: score, phoneNum and
						// account.
						preferences.setUserInfo("score", user.account);
						preferences.setUserInfo("phoneNum", user.account);
						preferences.setUserInfo("NickName", user.nickName);
						// A sex code of "1" or "2" is stored as is; any other value is stored as
						// -1 with a third label.
						if (user.sex.equals("1")) {
							preferences.setUserInfo("Sex", "男");
							preferences.setUserSex("1");
						} else if (user.sex.equals("2")) {
							preferences.setUserInfo("Sex", "女");
							preferences.setUserSex("2");
						} else {
							preferences.setUserInfo("Sex", "保密");
							preferences.setUserSex("-1");
						}
						preferences.setUserInfo("Age", user.age);
						preferences.setUserInfo("Birthday", user.birthday);
						preferences.setUserInfo("FaceUrl", user.headImage);
						preferences.setUserInfo("account", user.account);
						preferences.setUserInfo("closeTime", user.closeTime);
						
						TextView v = (TextView) findViewById(R.id.zqAccountUserDeadlineDate);
						// closeTime is read as a long and passed to Utils.getAccountFormatTime
						// before the suffix is added.
						v.setText(Utils.getAccountFormatTime(Long.parseLong(user.closeTime)) + "到期");
					}
				});
			}
		}));
		
		// 经验获取接口
		ZQThreadDispatcher.dispatch(new ZQGetUserExperienceAction(c, new ActionListenerStub() {
			@Override
			public void OK(Object obj) {
				final JSONObject bean = (JSONObject) obj;
				mH.post(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject r = bean.getJSONObject("total");
							// The points row is hidden first and is shown again only when an
							// integral value is present, is not the text "null" and is not empty.
							findViewById(R.id.zqAccountUserIntegral).setVisibility(View.GONE);
							if (bean.has("integral")) {
								String integral = bean.getString("integral");
								if (integral != null && integral.compareToIgnoreCase("null") != 0 && !integral.isEmpty()) {
									findViewById(R.id.zqAccountUserIntegral).setVisibility(View.VISIBLE);
									((TextView)findViewById(R.id.zqAccountUserIntegralData)).setText(Integer.parseInt(integral) + "积分");
								}
							}
							((TextView) findViewById(R.id.zqAccountUserExperienceSort))
								.setText("NO." + r.getInt("sortId"));
						} catch (JSONException e) {
						}
					}
				});
			}
		}));
		
		// 用户笔记请求
		ZQThreadDispatcher.dispatch(new QryBookNoteListAction(c, ActionConstant.phone_number,
			AppConfig.getEnterpriseId(), 1, 1000, new ActionListenerStub() {
			@Override
			public void OK(Object obj) {
				final MyBookNoteResult r = (MyBookNoteResult) obj; 
				if (null != r) {
					mH.post(new Runnable() {
						@Override
						public void run() {
							// Sums the per-book counts, so two books with counts "3" and "5" give
							// 8.
							int totalNoteCount = 0;
							ArrayList<ZQBookNoteInfo> infos = r.getBookNoteInfos();
							for (ZQBookNoteInfo info : infos) {
								totalNoteCount += Integer.parseInt(info.getNoteDetailCount());
							}
							TextView v = (TextView) findViewById(R.id.zqAccountUserNoteNumber);
							v.setText(totalNoteCount + "条");
						}
					});
				}
			}
		}));
		
		// 获取任务列表
		ZQThreadDispatcher.dispatch(new ZQGetUserTaskListAction(c, 0, 10, new ActionListenerStub() {
			@Override
			public void OK(Object obj) {
				final JSONObject bean = (JSONObject) obj;
				if (null != bean) {
					mH.post(new Runnable() {
						@Override
						public void run() {
							try {
								// The task row shows only when totalNum is above zero; with 0 it
								// is hidden.
								int taskCount = bean.getJSONObject("page").getInt("totalNum");
								if (taskCount > 0) {
									findViewById(R.id.zqAccountUserTask).setVisibility(View.VISIBLE);
									((TextView)findViewById(R.id.zqAccountUserTaskCount)).setText("我有" + taskCount + "个任务");
								} else {
									findViewById(R.id.zqAccountUserTask).setVisibility(View.GONE);
								}
							} catch (JSONException e) {
							}
						}
					});
				}
			}
		}));
		
		// 是否有新消息
		ZQThreadDispatcher.dispatch(new ZQQueryWhetherHasNewMsgAction(c, new ActionListenerStub() {
			@Override
			public void OK(Object o) {
				final JSONObject json = (JSONObject) o;
				mH.post(new Runnable() {
					@Override
					public void run() {
						try {
							String systemMsg = json.getString("systemMsg");
							String enterpriseMsg = json.getString("enterpriseMsg");
							String questionMsg = json.getString("questionMsg");
							
							View messageIndicator = findViewById(R.id.zqAccountMessageNewIndicator);
							// The on-screen mark checks only the system and enterprise flags,
							// while the pushed event 58 also counts questionMsg. For example,
							// flags n, n, Y hide the mark but push 1. Each flag is compared to "y"
							// without regard to case.
							if (systemMsg.compareToIgnoreCase("y") == 0 || enterpriseMsg.compareToIgnoreCase("y") == 0  ){
								messageIndicator.setVisibility(View.VISIBLE);
							} else {
								messageIndicator.setVisibility(View.GONE);
							}
							if (systemMsg.compareToIgnoreCase("y") == 0 || enterpriseMsg.compareToIgnoreCase("y") == 0 || questionMsg.compareToIgnoreCase("y") == 0) {
								ZQBinder.dispatchPushEvent(c, 58,
									new ZQBinder.BinderData().setInt(1), 0l);
							} else {
								ZQBinder.dispatchPushEvent(c, 58,
									new ZQBinder.BinderData().setInt(0), 0l);
							}
						} catch (JSONException e) {
						}
						
					}
				});
			}
		}));
		
		// Re-measures the cache on each minute tick, so the label follows changes made elsewhere.
		mH.sendEmptyMessage(0);
	}
	
	/**
	 * Kept in a field so the confirm and cancel listeners can dismiss the same dialog they belong
	 * to.
	 */
	Dialog mConfirmDialog;
	
	protected void showClearCacheConfirmDialog() {
		mConfirmDialog = CommonUtil.createSpecialConfirmDialog2((Activity) mContext, R.string.zq_account_clearcache_confirm,
			new CommonUtil.ConfirmListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the delete starts, and the delete runs only
					// from the confirm button.
					mConfirmDialog.dismiss();
					tryToClearCache();
				}
			}, new CommonUtil.CancelListener() {
				@Override
				public void onClick(View v) {
					mConfirmDialog.dismiss();
				}
			},
			R.string.sure, R.string.cancel
		);
		mConfirmDialog.show();
	}
	
	protected void tryToClearCache() {
		File file = SDcardUtil.getImagePath();
		try {
			FileUtil.deleteFolderFile(file.getPath(), false);
			Utils.showToast(mContext, "清除缓存成功！");
		} catch (IOException e) {
		}
		// Runs even when the delete throws, so the label shows what is left in the folder.
		mH.sendEmptyMessage(0);
	}
	
	// 0: refresh the cache size; 1: query account data, repeated every minute
	protected Handler mH = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Any other message code is ignored.
			int what = msg.what;
			if (0 == what) {
				updateCacheSize();
			} else if (1 == what) {
				dispatchQueryIfNeeded();
				// 60000 ms is one minute. This is the only place message 1 is scheduled again, so
				// the loop keeps going until handleEvent replaces it or the view is detached.
				sendEmptyMessageDelayed(1, 60000L);
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already queues message 1, so this check stops a second loop from
		// starting when the view is first attached.
		if (!mH.hasMessages(1)) {
			mH.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing message 1 stops the minute loop, but replies already on their way can still
		// post to mH.
		mH.removeMessages(1);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		Context c = mContext;
		switch (v.getId()) {
		// 企业卡激活记录
		case R.id.setting_qycard_activate_rlay:
			// Only the enterprise card row is handled, and it starts the activation record screen
			// only when AppConfig.getRegistShow() is false.
			if (!AppConfig.getRegistShow()) {
				c.startActivity(new Intent(c, QyCardActivateRecordActivity.class));
			}
			break;

		default:
			break;
		}
		
	}
}

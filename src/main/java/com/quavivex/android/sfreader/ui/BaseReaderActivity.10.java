package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.presenter.BasePresenter;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.widget.BasePopupWindow;

@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity {

	/**系统本地书签，用于进入阅读器时恢复到以前阅读的位置
	 */
	private Bookmark mCurrentSystemBookmark;
	protected PreferencesUtil mPreferencesUtil;
	protected ViewGroup mBottomRightView;
	private int mAutoDelayedType;//自动翻页的间隔
	public boolean mIsDestroyed;

	private BaseReaderActivity this_ = this;

	protected boolean isAutoStart = false ;// 标识是否开启上下自动翻页。
	protected boolean isAutoPause = false ;// 标识是否暂停自动翻页。
	private boolean isAutoTypeLRStart = false ; // 标识自动左右阅读是否开启。

    private class InitAsyncTask {
        private static final int INIT_SUCCESS = 1;
        private static final int INIT_FAULT = 2;
        private InitRunnable initRunnable;

        public InitAsyncTask(InitRunnable initRunnable) {
            this.initRunnable = initRunnable;

        }

        protected void startThread() {

			FlowPresenter flowPresenter = new FlowPresenter();
			flowPresenter.initData(new IFlowExcute() {
				@Override
				public void onLoadData(Runnable runnable) {
					loadDataWithView(runnable);
				}

				@Override
				public void onPostRunUI(final int result) {
					// onPostRunUI is called on the worker thread, so all UI work is posted.
					// Nothing happens once the activity is finishing or destroyed.
					this_.runOnUiThread(new java.lang.Runnable() {
						@Override
						public void run() {
							if (!isFinishing() && !mIsDestroyed) {
								// On failure the opening-book animation is stopped before the
								// activity finishes.
								if (result == INIT_FAULT) {
									OpenBookAnimManagement.getInstance().stopBookAnim();
									finish();
								}
								if (result == INIT_SUCCESS) {
									dismissWaittingDialog();
									if (null != initRunnable)
										initRunnable.postExecute();

									// The bottom-right view is shown only after a successful load.
									mBottomRightView.setVisibility(View.VISIBLE);
									if (isOutSideCatalog) {
										showCatalogView();
									}else{
										showHelpView();
									}
								}
							}
						}
					});
				}
			});
        }

		private Thread loadDataWithView(final Runnable runnable) {
			// The waiting dialog is shown on the calling thread before the worker starts, and only
			// a success result dismisses it.
			showGetDataDialog(false);

			Thread connectPresenter = new Thread() {
				@Override
				public void run() {
					runnable.run();
				}
			};
			connectPresenter.start();
			return connectPresenter;
		}

		protected void closeThread() {
		}

	    class FlowPresenter extends BasePresenter {
	    	public void initData(final IFlowExcute flowExcute) {

	    		// These must keep the same values as the InitAsyncTask constants compared in
	    		// onPostRunUI.
	    		final int INIT_SUCCESS = 1;
	    		final int INIT_FAULT = 2;
	    		Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// init() and initRunnable.run() run on the worker thread started by
						// loadDataWithView.
						if (!BaseReaderActivity.this.init()) {
							if (flowExcute != null)
								flowExcute.onPostRunUI(INIT_FAULT);
	                    } else if (!BaseReaderActivity.this.isFinishing()) {
							PathManager.getInstance().uploadPageRecord(this_);
	    					// A continued read passes a null bookmark instead of the saved system
	    					// bookmark.
	    					boolean isContinuationRead = BaseReaderActivity.this.getIntent().getBooleanExtra("extra_is_continution", false);
	    					if (null != initRunnable) {
								boolean result = false;
								if (!isContinuationRead) {
									if (flowExcute != null)
										result = initRunnable.run(mCurrentSystemBookmark);
								} else {
									if (flowExcute != null)
										result = initRunnable.run(null);
								}

								if (!result) {
									//打开出错了
									if (flowExcute != null)
										flowExcute.onPostRunUI(INIT_FAULT);
								} else {
									if (flowExcute != null)
										flowExcute.onPostRunUI(INIT_SUCCESS);
								}
							}
	                    }
					}
				};
	            if (flowExcute != null)
	                flowExcute.onLoadData(runnable);
	    	}
	    }
	}

	/**
	 * 初始化
	 */
	public abstract class InitRunnable {
		public abstract boolean run(Bookmark bookmark);
		public abstract void postExecute();
	}

	public interface IFlowExcute {
		void onLoadData(Runnable runnable);
		void onPostRunUI(int result);
	}

	private boolean isOutSideCatalog = false;

	/**
	 * 目录、书签、电子书签的选择类型
	 */
	private enum TitleSelectType {
		/***目录*/
		CATALOG,
		/*书签*/
		BOOKMARK,
		/*电子书签*/
		BOOKDIGEST;
	}

	private class AutoAnimSettingView extends BasePopupWindow {
		private Button mReduBtn;
		private Button mAddBtn;
		private TextView mLevelTV;
		private CheckedTextView mAutoTypeLRBtn;
		private CheckedTextView mAutoTypeUDBtn;
		private CheckedTextView mOldAutoTypeBtn;
		private boolean mWillShow = false;
		/**
		 * This shadows the activity field of the same name. The popup and the swipe gesture share
		 * the delay index only through PreferencesUtil, which is read when the popup is built and
		 * saved when it closes.
		 */
		private int mAutoDelayedType;
        private int mAutoDelayedLRIndex;
        /**
         * autoLRDelayedTime and autoLRDelayedStrs are read with the same index, so
         * autoLRDelayedStrs must be at least as long as autoLRDelayedTime.
         */
        final String[] autoLRDelayedTime = this_.getResources().getStringArray(
                R.array.auto_LR_delayed);
        final String[] autoLRDelayedStrs = this_.getResources().getStringArray(
                R.array.auto_LR_delayed_str);
        final String[] delayedArray = this_.getResources()
				.getStringArray(R.array.auto_delayed);

		public AutoAnimSettingView(View parent) {
			super(parent, -1, -1);
		}


		/* (non-Javadoc)
		 * @see com.quavivex.android.widget.BasePopupWindow#onCreateContentView()
		 */
		@Override
		protected View onCreateContentView() {
			View settingView = LayoutInflater.from(this_).inflate(
					R.layout.reader_menu_auto_settings, null);
			mAutoDelayedType = PreferencesUtil.getInstance(this_).getAutoDelayed();

            mLevelTV = (TextView) settingView.findViewById(R.id.auto_anim_speed_level_tv);
            mReduBtn = (Button) settingView.findViewById(R.id.auto_anim_speed_redu_btn);
			mAddBtn = (Button) settingView.findViewById(R.id.auto_anim_speed_add_btn);
            mAutoDelayedLRIndex = PreferencesUtil.getInstance(this_).getAutoLRDelayed();

			mReduBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

                    int autoType = PreferencesUtil.getInstance(this_).getAutoType();
                    if (autoType == 0) {
						mAutoDelayedType++;
						// At the last index the value is clamped, and the text and button states
						// stay as they were.
						if (mAutoDelayedType > delayedArray.length - 1) {
							mAutoDelayedType = delayedArray.length - 1;
						}else {
							if (mAutoDelayedType == delayedArray.length - 1) {
								v.setEnabled(false);
								mReduBtn.setTextColor(this_.getResources().getColor(
										R.color.menu_btn_text_unselected));
							}
							if (!mAddBtn.isEnabled()) {
								mAddBtn.setEnabled(true);
								mAddBtn.setTextColor(Color.WHITE);
							}
                            // The level counts down as the index rises: with five delay entries,
                            // index 0 shows "5" and index 4 shows "1", so this button raises the
                            // index while lowering the shown level.
                            mLevelTV.setText(delayedArray.length - mAutoDelayedType + "");
                        }
                    } else if (autoType == 1) {
                        mAutoDelayedLRIndex++;
                        if (mAutoDelayedLRIndex > autoLRDelayedTime.length - 1) {
                            mAutoDelayedLRIndex = autoLRDelayedTime.length - 1;
                        } else {
                            if (mAutoDelayedLRIndex == autoLRDelayedTime.length - 1) {
                                v.setEnabled(false);
                                mReduBtn.setTextColor(this_.getResources().getColor(
                                        R.color.menu_btn_text_unselected));
                            }
                            if (!mAddBtn.isEnabled()) {
                                mAddBtn.setEnabled(true);
                                mAddBtn.setTextColor(Color.WHITE);
                            }
                            mLevelTV.setText(autoLRDelayedStrs[mAutoDelayedLRIndex]);
                        }
                    }

				}
			});

			mAddBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

                    int autoType = PreferencesUtil.getInstance(this_).getAutoType();
                    if (autoType == 0) {
                        mAutoDelayedType--;
                        if (mAutoDelayedType < 0) {
                            mAutoDelayedType = 0;
                        } else {
                            if (mAutoDelayedType == 0) {
                                v.setEnabled(false);
                                mAddBtn.setTextColor(this_.getResources().getColor(
                                        R.color.menu_btn_text_unselected));
                            }
                            if (!mReduBtn.isEnabled()) {
                                mReduBtn.setEnabled(true);
                                mReduBtn.setTextColor(Color.WHITE);
                            }
                            mLevelTV.setText(delayedArray.length - mAutoDelayedType + "");
                        }
                    } else if (autoType == 1) {
                        mAutoDelayedLRIndex--;
                        if (mAutoDelayedLRIndex < 0) {
                            mAutoDelayedLRIndex = 0;
                        } else {
                            if (mAutoDelayedLRIndex == 0) {
                                v.setEnabled(false);
                                mAddBtn.setTextColor(this_.getResources().getColor(
                                        R.color.menu_btn_text_unselected));
                            }
                            if (!mReduBtn.isEnabled()) {
                                mReduBtn.setEnabled(true);
                                mReduBtn.setTextColor(Color.WHITE);
                            }
                            mLevelTV.setText(autoLRDelayedStrs[mAutoDelayedLRIndex]);
                        }
                    }
				}
			});

			settingView.findViewById(R.id.menu_book_content_lay)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int autoType = PreferencesUtil.getInstance(this_).getAutoType();
							// Starts whichever mode is stored. Any other stored type value starts
							// nothing.
							if (autoType == 0) {
								isAutoStart = true;
							} else if (autoType == 1) {
								isAutoTypeLRStart = true;
							}
							dismiss();
						}
					});


			settingView.findViewById(R.id.cancle_auto_anim_btn)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel clears both start flags, and onDismiss still runs and passes the
					// cleared left/right flag on.
					isAutoStart = false;
					isAutoTypeLRStart = false;
					dismiss();
				}
			});

            mAutoTypeUDBtn = (CheckedTextView) settingView.findViewById(R.id.menu_auto_type_up);
            // The tags equal the auto type values kept in PreferencesUtil: 0 is up/down and 1 is
            // left/right. They are cast back to Integer on click.
            mAutoTypeUDBtn.setTag(0);
            mAutoTypeLRBtn = (CheckedTextView) settingView.findViewById(R.id.menu_auto_type_lr);
            mAutoTypeLRBtn.setTag(1);

            final View.OnClickListener autoTypeBtnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Tapping the type that is already checked does nothing and leaves the popup
                    // open.
                    if (!mOldAutoTypeBtn.equals(v)) {

                        mOldAutoTypeBtn.setChecked(false);

                        mOldAutoTypeBtn = (CheckedTextView) v;
                        mOldAutoTypeBtn.setChecked(true);

                        PreferencesUtil.getInstance(this_).setAutoType((Integer) v.getTag());

                        // Up/down mode is started and applied at once. Left/right mode only sets
                        // its flag and is applied in onDismiss through updateAutoReadLRStatus.
                        if ((Integer) v.getTag() == 0) {
                            isAutoStart = true;
                            isAutoPause = false;
                            isAutoTypeLRStart = false;
                            setAnimSettingChange();
                            ToastUtil.showToast(this_, getString(R.string.reader_menu_auto_tip));
                        } else if ((Integer) v.getTag() == 1) {
                            isAutoStart = false;
                            isAutoTypeLRStart = true;
                        }
                        // 选择方式后延迟50毫秒再关闭菜单
                        mOldAutoTypeBtn.postDelayed(new java.lang.Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 50);
                    }

                }
            };
            mAutoTypeLRBtn.setOnClickListener(autoTypeBtnClickListener);
            mAutoTypeUDBtn.setOnClickListener(autoTypeBtnClickListener);

            int autoType = PreferencesUtil.getInstance(this_).getAutoType();
            if (autoType == 0) {
                // Each end of the range greys out the button that would move past it.
                if (mAutoDelayedType == 0) {
                    mAddBtn.setEnabled(false);
                    mAddBtn.setTextColor(this_.getResources().getColor(R.color.menu_btn_text_unselected));
                }
                if (mAutoDelayedType == delayedArray.length - 1) {
                    mReduBtn.setEnabled(false);
                    mReduBtn.setTextColor(this_.getResources().getColor(R.color.menu_btn_text_unselected));
                }
                mLevelTV.setText(delayedArray.length - mAutoDelayedType + "");
            } else if (autoType == 1) {
                if (mAutoDelayedLRIndex == autoLRDelayedTime.length - 1) {
                    mReduBtn.setEnabled(false);
                    mReduBtn.setTextColor(this_.getResources().getColor(R.color.menu_btn_text_unselected));
                } else if (mAutoDelayedLRIndex == 0) {
                    mAddBtn.setEnabled(false);
                    mAddBtn.setTextColor(this_.getResources().getColor(R.color.menu_btn_text_unselected));
                }
                mLevelTV.setText(autoLRDelayedStrs[mAutoDelayedLRIndex]);
            }

            if (autoType == 0) {
                mOldAutoTypeBtn = mAutoTypeUDBtn;
            } else if (autoType == 1) {
                mOldAutoTypeBtn = mAutoTypeLRBtn;
            }
            if (mOldAutoTypeBtn != null) {
                mOldAutoTypeBtn.setChecked(true);
            }


			return settingView;
		}

		/* (non-Javadoc)
		 * @see com.quavivex.android.widget.BasePopupWindow#onDismiss()
		 */
		@Override
		protected void onDismiss() {
			isAutoPause = false;
			// Both speed indexes are saved on every close, including after cancel, so any step
			// taken with the buttons is kept.
			PreferencesUtil.getInstance(this_).setAutoDelayed(mAutoDelayedType);
			setAnimSettingChange();
            PreferencesUtil.getInstance(this_).setAutoLRDelayed(mAutoDelayedLRIndex);
            // Every entry of auto_LR_delayed must parse as a long, or closing the popup throws
            // NumberFormatException.
            long autoDelayedLRTime = Long.valueOf(autoLRDelayedTime[mAutoDelayedLRIndex]);

            updateAutoReadLRStatus(isAutoTypeLRStart, autoDelayedLRTime);
			super.onDismiss();
		}

		/* (non-Javadoc)
		 * @see com.quavivex.android.widget.BasePopupWindow#dismiss()
		 */
		@Override
		public void dismiss() {
			// The close is deferred and skipped while the activity is finishing. onDismiss, and
			// with it the saving of settings, runs only when the deferred super.dismiss() runs.
			if (!this_.isFinishing()) {
				int delayedMillis = 50;
				BaseReaderActivity.this.mHandler.postDelayed(new java.lang.Runnable() {
					@Override
					public void run() {
						delayDismiss();
					}
				}, delayedMillis);
			}
		}

		private void delayDismiss(){
			super.dismiss();
		}

		/* (non-Javadoc)
		 * @see com.quavivex.android.widget.BasePopupWindow#showAtLocation(android.view.View, int, int, int)
		 */
		@Override
		public void showAtLocation(View parent, int gravity, int x, int y) {
			if (!this_.isFinishing()) {
				super.showAtLocation(parent, gravity, x, y);
			}
		}

		/**
		 * @return the mWillShow
		 */
		public boolean ismWillShow() {
			return mWillShow;
		}

		/**
		 * @param mWillShow the mWillShow to set
		 */
		public void setmWillShow(boolean mWillShow) {
			this.mWillShow = mWillShow;
		}
	}

	private class AutoAnimHandler {
		boolean isDown = false;
		private PointF mTouchDownPoint = new PointF();
		private boolean isMove = false;

		public AutoAnimHandler() {
		}

		/**
		 * Returns true when the touch was used for auto-reading speed or to open the popup.
		 */
		private boolean handlerAutoAnimTouch(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isDown = true;
				isMove = false;
				mTouchDownPoint.set(ev.getX(), ev.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag counts as a move only after it leaves the down point by more than 50 px
				// in straight-line distance, so small jitter still counts as a tap.
				if (isDown && PointF.length(ev.getX() - mTouchDownPoint.x, ev.getY() - mTouchDownPoint.y) > 50) {
					isMove = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isMove) {
					// The index is re-read from preferences so each swipe starts from the saved
					// value, not from a stale field.
					mAutoDelayedType = mPreferencesUtil.getAutoDelayed();
					String[] delayedArray = this_.getResources().getStringArray(R.array.auto_delayed);
					// Releasing above the down point raises the index and releasing below lowers
					// it. At either end the value is clamped and nothing is saved, but the event
					// is still consumed.
					if (ev.getY() < mTouchDownPoint.y) {
						mAutoDelayedType++;
						if (mAutoDelayedType > delayedArray.length - 1) {
							mAutoDelayedType = delayedArray.length - 1;
							return true;
						}else {
							mPreferencesUtil.setAutoDelayed(mAutoDelayedType);
							setAnimSettingChange();
							return true;
						}
					}else if (ev.getY() > mTouchDownPoint.y) {
						mAutoDelayedType--;
						if (mAutoDelayedType < 0) {
							mAutoDelayedType = 0;
							return true;
						}else {
							mPreferencesUtil.setAutoDelayed(mAutoDelayedType);
							setAnimSettingChange();
							return true;
						}
					}
					// A move that ends at exactly the down y falls through and is treated as a
					// tap.
					isMove = false;
				}
				// A tap opens the settings popup. Only ACTION_UP can return true, and only when a
				// down was seen first.
				if (isDown) {
					showAutoAnimSettingView();
					isDown = false;
					return true;
				}
				break;
			default:
				break;
			}
			return false;
		}
	}
}

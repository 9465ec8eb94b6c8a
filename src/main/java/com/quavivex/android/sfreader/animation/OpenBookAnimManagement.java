package com.quavivex.android.sfreader.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * The cover of the book being opened grows before the reader starts and shrinks back when the
 * user returns. Without a cover the reader starts at once.
 */
public class OpenBookAnimManagement {

	public interface PreRunnable {
		/** Runs when the opening is done; true when a screen was started. */
		boolean run();
	}

	private static final long DURATION = 300;

	private static final OpenBookAnimManagement instance = new OpenBookAnimManagement();

	private ImageView mCoverView;
	private boolean isAnimOpen = false;

	public static OpenBookAnimManagement getInstance() {
		return instance;
	}

	public void setOpenBookAnimVIew(ImageView coverView) {
		mCoverView = coverView;
	}

	/** True from the start of an opening until the cover is closed again. */
	public boolean isAnimOpen() {
		return isAnimOpen;
	}

	public void starOpenBookAnim(final PreRunnable preRunnable) {
		if (mCoverView == null || mCoverView.getWindowToken() == null) {
			preRunnable.run();
			return;
		}
		isAnimOpen = true;
		Animation anim = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(DURATION);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!preRunnable.run()) {
					stopBookAnim();
				}
			}
		});
		mCoverView.startAnimation(anim);
	}

	/** Shrinks an opened cover back, then runs preRunnable if given. */
	public void starCloseBookAnim(final PreRunnable preRunnable) {
		if (!isAnimOpen || mCoverView == null) {
			if (preRunnable != null) {
				preRunnable.run();
			}
			return;
		}
		Animation anim = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(DURATION);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				stopBookAnim();
				if (preRunnable != null) {
					preRunnable.run();
				}
			}
		});
		mCoverView.startAnimation(anim);
	}

	/** Puts the cover back at once. */
	public void stopBookAnim() {
		isAnimOpen = false;
		if (mCoverView != null) {
			mCoverView.clearAnimation();
		}
	}

	/** The user came back to a screen: the cover closes. */
	public void OnComeBack() {
		starCloseBookAnim(null);
	}
}

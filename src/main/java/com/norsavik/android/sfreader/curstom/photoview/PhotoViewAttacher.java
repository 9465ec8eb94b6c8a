/*
 * Turns an ImageView into a picture that can be zoomed with a pinch and moved with a drag, by
 * taking over the view's touch listener and switching it to matrix scaling. Two matrices build
 * what is drawn: a base one that fits the drawable into the view, and a second that gathers every
 * drag and pinch. apply() multiplies them into a third matrix and hands it to the view. Touches go
 * to a scale detector and a gesture detector, whose callbacks edit the second matrix or report a
 * confirmed single tap to the listener.
 */
package com.norsavik.android.sfreader.curstom.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView's picture zoomable (pinch), movable (drag) and tappable. update() fits the
 * picture to the view again after it changed.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private ImageView mImageView;
	/**
	 * Fit of the drawable into the view, set only by update(); it stays identity while the view
	 * has no width or no drawable.
	 */
	private final Matrix mBase = new Matrix();
	/**
	 * The user's pans and zooms, kept in view pixels because they are applied after the base fit;
	 * update() resets them.
	 */
	private final Matrix mSupp = new Matrix();
	/**
	 * Reused output matrix, so apply() creates no matrix per touch move.
	 */
	private final Matrix mDraw = new Matrix();
	private OnViewTapListener mTapListener;
	private final GestureDetector mGestures;
	private final ScaleGestureDetector mScale;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		mGestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mTapListener != null) {
					mTapListener.onViewTap(mImageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The scroll distances are previous minus current position, so they are negated: a
				// finger moving 10 px right gives dx = -10, and the picture moves 10 px right.
				mSupp.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
		mScale = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling about the focus point keeps the spot between the fingers still; the
				// factors multiply, so two steps of 1.1 give 1.21.
				mSupp.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		// In the constructor the view may not be laid out yet, so the fit only takes effect when
		// update() runs again once the view has a size and a picture.
		update();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mTapListener = listener;
	}

	/** Fits the current picture inside the view, centred, and drops any zoom. */
	public void update() {
		Drawable d = mImageView != null ? mImageView.getDrawable() : null;
		mSupp.reset();
		mBase.reset();
		// A width of 0 means no layout yet, so the base matrix stays identity and the picture is
		// drawn at its own size from the top-left corner.
		if (d != null && mImageView.getWidth() > 0) {
			// CENTER uses the smaller ratio: a 200x100 picture in a 400x400 view is scaled by 2 to
			// 400x200, then moved down 100 px to sit in the middle.
			mBase.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private void apply() {
		if (mImageView != null) {
			mDraw.set(mBase);
			// postConcat puts the user matrix after the fit, so pans and pinches act in view
			// pixels whatever the fit scale is.
			mDraw.postConcat(mSupp);
			mImageView.setImageMatrix(mDraw);
		}
	}

	public void cleanup() {
		if (mImageView != null) {
			mImageView.setOnTouchListener(null);
		}
		// With the view cleared, update() and apply() no longer change anything.
		mImageView = null;
		mTapListener = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each event goes to both detectors, so a two-finger move can zoom and pan at once.
		// Returning true keeps the rest of the gesture coming to this listener.
		mScale.onTouchEvent(event);
		mGestures.onTouchEvent(event);
		return true;
	}
}

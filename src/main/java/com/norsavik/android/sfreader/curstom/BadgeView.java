/*
 * A red rounded text badge. The constructor takes the target's place in its parent with a new
 * FrameLayout, at the same index and with the target's layout params. The target and the badge go
 * inside, with the badge pinned to the top right. show and hide switch between VISIBLE and GONE,
 * and the other setters restyle or move the badge.
 */
package com.norsavik.android.sfreader.curstom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round mark (e.g. a count of new messages) shown over the top right corner of a target
 * view. It starts hidden.
 */
public class BadgeView extends TextView {

	private final GradientDrawable mBackground = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		// A radius of 100 px rounds the ends fully for any badge up to 200 px tall, which gives a
		// circle or a pill.
		mBackground.setCornerRadius(100);
		mBackground.setColor(0xFFE53935);
		setBackgroundDrawable(mBackground);
		setTextColor(0xFFFFFFFF);
		setGravity(Gravity.CENTER);
		setPadding(6, 0, 6, 0);
		setVisibility(GONE);
		// A target with no parent leaves the badge unattached to any layout.
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(target);
			// The params are read before removeView, so the new frame takes exactly the slot and
			// size the target had.
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(context);
			frame.addView(target);
			frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			parent.addView(frame, index, lp);
		}
	}

	public void setBadgeMargin(int margin) {
		// The params are null until the badge is attached, which happens only when the target had
		// a parent. In that case they are FrameLayout params.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		if (lp != null) {
			// Top and right margins move the badge in from the corner by the same amount.
			lp.setMargins(0, margin, margin, 0);
			setLayoutParams(lp);
		}
	}

	public void setBadgeBackgroundColor(int color) {
		mBackground.setColor(color);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}

package com.lanvemex.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class ArrowAnimationListener implements Animation.AnimationListener {
	final InputInviteCodeActivity activity;

	ArrowAnimationListener(InputInviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The arrow only flashes as a hint; it is hidden again once the flashing ends.
		activity.arrowView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

/*
 * Fades the current fragment's photo as the drag layout moves: at drag fraction percent the alpha
 * is 1 - percent, so 0.25 gives 0.75.
 */
package com.lanvemex.ui.activity;

import android.os.Build;

import com.lanvemex.ui.view.DragLayout;

class MainDragListener implements DragLayout.DragListener {
	MainDragListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onDragStart() {
	}

	@Override
	public void onDrag(float percent) {
		// Skipped below API level 11, and when no fragment is showing.
		if (Build.VERSION.SDK_INT >= 11) {
			if (activity.currentFragment != null)
				activity.currentFragment.setPhotoAlpha(1 - percent);
			
		}

	}

	@Override
	public void onDragEnd() {
	}
}

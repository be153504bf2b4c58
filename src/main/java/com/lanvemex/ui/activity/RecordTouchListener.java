/*
 * Press-and-hold voice recording on the call activity's voiceCallText. Pressing checks storage
 * and, when recording is possible, swaps the top info and end button for the record view and
 * starts it. Dragging updates the cancel state, and releasing stops recording and restores the
 * views. Touches on any other view return false.
 */
package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ToastUtil;

class RecordTouchListener implements View.OnTouchListener {

	final CallActivity activity;

	RecordTouchListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean is = true;
		if (v.equals(activity.voiceCallText)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int level = CommonUtils.getStorageLevel();
				// 0：存储卡不可用，1：可录音，2：空间不足
				switch (level) {
				case 0:
					ToastUtil.showMessage(activity
							.getString(R.string.record_error_sdcard_not_available));
					break;
				case 1:
					activity.voiceCallText.setPressed(true);
					activity.topInfoLayout.setVisibility(View.INVISIBLE);
					activity.endButton.setVisibility(View.INVISIBLE);
					activity.recordView.setVisibility(View.VISIBLE);
					activity.recordView.startRecord();
					break;
				case 2:
					ToastUtil.showMessage(activity
							.getString(R.string.record_error_space_not_enough));
					break;
				}
				// Both touchX and touchY take the press's Y coordinate, whatever storage level was
				// reported.
				activity.touchX = event.getY();
				activity.touchY = activity.touchX;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// If recording never started, the record view is not visible, so stopRecord(false)
				// runs without changing any views.
				if (activity.recordView.getVisibility() == View.VISIBLE) {
					activity.voiceCallText.setPressed(false);
					// Releasing at Y -150 or higher keeps the recording (stopRecord(true));
					// releasing further above the view, e.g. at -200, passes false.
					activity.recordView.stopRecord(event.getY() >= -150.0F);
					activity.recordView.setVisibility(View.GONE);
					activity.endButton.setVisibility(View.VISIBLE);
					activity.topInfoLayout.setVisibility(View.VISIBLE);
				} else {
					activity.recordView.stopRecord(false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				activity.touchY = event.getY();
				// Uses the same -150 threshold as release, so a drag to -151 shows the cancel
				// state, matching what a release there would do.
				activity.recordView.setCancelState(activity.touchY < -150.0F);
				break;
			}
		} else {
			is = false;
		}
		return is;
	}
}

/*
 * Drives hold-to-record on the contact page's leave-message button. A press checks the number and
 * the storage, then starts recording. A finger moved more than 150 pixels above the button shows
 * the cancel hint, and release keeps or discards the recording by the same limit.
 */
package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ToastUtil;

class ContactInfoRecordTouchListener implements View.OnTouchListener {

	final ContactInfoActivity activity;
	
	ContactInfoRecordTouchListener(ContactInfoActivity parent) {
		this.activity = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if (v.equals(activity.leaveMsgButton)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// When the U number section is hidden, only a mobile number may get a message; any
				// other number returns false before recording.
				if (activity.unumberContentLayout.getVisibility() != View.VISIBLE) {
					String number = activity.phoneText.getText().toString().trim();
					if (!CommonUtils.isMobileNumber(number)) {
						ToastUtil
								.showMessage(activity
										.getString(R.string.alert_only_phone));
						return handled;
					}
				}
				activity.recordView.setRecordAlpha(0xFF);

				// 存储状态：0 不可用，1 可录音，2 空间不足
				switch (CommonUtils.getStorageLevel()) {
				case 0:
					ToastUtil.showMessage(activity
							.getString(R.string.record_error_sdcard_not_available));
					break;
				case 2:
					ToastUtil.showMessage(activity
							.getString(R.string.record_error_space_not_enough));
					break;
				case 1:
					activity.recordView.setVisibility(View.VISIBLE);
					activity.recordView.startRecord();
					break;
				}
				// touchDownX starts as this Y value and then holds the latest Y from move events.
				activity.touchDownY = event.getY();
				activity.touchDownX = activity.touchDownY;
				break;
			case MotionEvent.ACTION_MOVE:
				activity.touchDownX = event.getY();
				activity.recordView
						.setCancelHint(activity.touchDownX < -150 ? true : false);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// For example, a release at y -200 discards the recording with false, while a
				// release at y -100 keeps it.
				activity.recordView
						.finishRecord(event.getY() < -150 ? false : true);
				activity.recordView.setVisibility(View.GONE);
				break;
			}
			handled = true;
		}

		return handled;
	}

}

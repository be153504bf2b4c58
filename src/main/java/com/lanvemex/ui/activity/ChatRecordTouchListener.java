/*
 * Turns press, drag and release on the two hold-to-record controls into voice recording. A press
 * starts recording when storage allows. A vertical drag beyond cancelDistance shows a cancel hint,
 * and release finishes or discards the recording. Both controls share the start and current Y kept
 * on the activity.
 */
package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ToastUtil;

class ChatRecordTouchListener implements View.OnTouchListener {

	final ChatActivity activity;
	
	ChatRecordTouchListener(ChatActivity parent) {
		this.activity = parent;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;

		if (v.equals(activity.leaveMessageButton) || v.equals(activity.leaveMsgText)) {
			// While the keyboard or emoji panel is up, the touch only closes it and returns false,
			// with no recording.
			if (activity.keyboardRequested) {
				CommonUtils.hideKeyboard(activity, activity.inputEdit);
				activity.keyboardRequested = false;
			} else if (activity.emojiLayout.getVisibility() == View.VISIBLE) {
				activity.toggleEmojiPanel(false);
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A press is ignored unless both controls are clickable; both are made
					// unclickable right below once recording begins.
					if (activity.leaveMessageButton.isClickable()
							&& activity.leaveMsgText.isClickable()) {
						activity.stopVoice();

						// 按住录音时，两个录音按钮都设为不可点击
						activity.leaveMessageButton.setClickable(false);
						activity.leaveMsgText.setClickable(false);

						// Any pending enableClickRunnable is cancelled before this press proceeds.
						activity.getHandler().removeCallbacks(
								activity.enableClickRunnable);
						activity.keyboardRequested = false;
						activity.recordView.setRecordAlpha(0xFF);

						activity.leaveMessageButton.setPressed(true);
						activity.leaveMsgText.setPressed(true);
						// 存储状态：0 不可用，1 可录音，2 空间不足
						switch (CommonUtils.getStorageLevel()) {
						case 0:
							ToastUtil
									.showMessage(activity
											.getString(R.string.record_error_sdcard_not_available));
							break;
						case 2:
							ToastUtil
									.showMessage(activity
											.getString(R.string.record_error_space_not_enough));
							break;
						case 1:
							activity.recordView.setVisibility(View.VISIBLE);
							activity.recordView.startRecord();
							activity.recording = true;
							break;
						}
						// 获取按住人Y轴 初始位置
						activity.touchStartY = event.getY();
						// Start and current Y are set even when storage blocks recording, so later
						// move and up events compare against this press.
						activity.touchCurrentY = activity.touchStartY;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					activity.touchCurrentY = event.getY();
					// If cancelDistance were 100, a finger moved from y 300 to 180 gives distance
					// 120 and shows the hint. The direction of the drag does not matter.
					activity.recordView.setCancelHint(Math.abs(activity.touchCurrentY
							- activity.touchStartY) > activity.cancelDistance);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					activity.leaveMessageButton.setPressed(false);
					activity.leaveMsgText.setPressed(false);
					
					// true keeps the recording only when the final distance is within
					// cancelDistance; a larger distance passes false.
					activity.recordView.finishRecord(Math.abs(activity.touchCurrentY
							- activity.touchStartY) > activity.cancelDistance ? false : true);
					activity.recordView.setVisibility(View.GONE);
					activity.recording = false;
					break;
				}
				handled = true;
			}
		}
		return handled;
	}

}

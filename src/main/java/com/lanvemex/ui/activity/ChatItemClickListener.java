/*
 * Handles a choice from the chat message menu and acts on the activity's currentMsg, which the
 * long-press listener sets before the menu opens. The choices are: delete after confirmation,
 * replay through the earpiece or forward, copy the message id, call the contact or the matched
 * number, or show contact options.
 */
package com.lanvemex.ui.activity;

import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ContactHelper;
import com.lanvemex.common.EventReporter;
import com.lanvemex.ui.view.CustomDialog;

class ChatItemClickListener implements AdapterView.OnItemClickListener {

	final ChatActivity activity;

	ChatItemClickListener(ChatActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (position) {
		case 0:
			CustomDialog.showConfirm(activity, null, activity
					.getString(R.string.chat_dele_one_session), activity
					.getString(R.string.dialog_btn_dele),
					new ChatDeleteOneListener(this), activity
							.getString(R.string.dialog_btn_cancel), null);
			break;
		case 1:
			if (activity.currentMsg != null) {
				if (activity.currentMsg.isGroupChat()
						|| activity.currentMsg.isVoice()) {
					// 群聊或语音消息：切换到听筒播放
					activity.playStatusText
							.setText(activity.getString(R.string.play_headphone));
					// Playback is stopped and audio is routed to the earpiece in call mode before
					// replaying, so the message restarts on the new route.
					activity.stopVoice();
					activity.audioManager.setSpeakerphoneOn(false);
					activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
					activity.playStatusText.setVisibility(View.VISIBLE);

					Handler handler = new Handler();
					handler.postDelayed(new ChatHideLabelDelayTask(this),
							2000);

					// skipProximity and currentVoice are set before playVoice, which takes no
					// arguments and so plays from this activity state.
					activity.skipProximity = true;
					activity.currentVoice = activity.currentMsg;
					activity.playVoice();
				} else {
					activity.forwardMessage(activity.currentMsg);
				}
			}
			break;
		case 2:
			CommonUtils.copyToClipboardWithToast(activity,
					activity.currentMsg.getMsgId().toString(), "复制成功");
			break;
		case 3:
			// Both call cases report the page start before placing the call, and place no call
			// when their number is empty.
			EventReporter.onPageStart(activity, "聊天界面");
			if (!TextUtils.isEmpty(activity.number)) {
				CallActivity.startCall(activity, activity.contact,
						activity.number);
			}
			break;
		case 4:
			EventReporter.onPageStart(activity, "聊天界面");
			if (!TextUtils.isEmpty(activity.matchedNumber)) {
				CallActivity.startCall(activity, null, activity.matchedNumber);
			}
			break;
		case 5:
			ContactHelper.showContactOptions(activity.matchedNumber, activity);
			break;
		default:
			break;
		}
	}

}

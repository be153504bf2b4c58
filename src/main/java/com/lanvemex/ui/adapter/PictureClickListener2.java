/*
 * Starts PictureActivity with the picture path, picture id, the message's sender as "u_id" and its
 * message id. The adapter's context is cast to Activity because overridePendingTransition belongs
 * to Activity, so this listener needs an Activity context; the new screen fades in with the
 * enteralpha animation and the current one has no exit animation.
 */
package com.lanvemex.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.ui.activity.PictureActivity;

/**
 * Open the larger images
 *
 */
class PictureClickListener2 implements View.OnClickListener
{

	final ChatListAdapter adapter;

	final String picturePath;

	final String pictureId;

	final ChatMessage message;

	PictureClickListener2(ChatListAdapter chatListAdapter,
						  String picturePath,
						  String pictureId,
						  ChatMessage message)
	{
		this.adapter = chatListAdapter;
		this.picturePath = picturePath;
		this.pictureId = pictureId;
		this.message = message;

	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(adapter.context, PictureActivity.class);
		intent.putExtra("picture_path", picturePath);
		intent.putExtra("picture_id", pictureId);
		intent.putExtra("u_id", message.getSender());
		intent.putExtra("message_id", message.getMsgId());
		Activity activity = (Activity) adapter.context;
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.enteralpha, 0);

	}

}

/*
 * Handles a thumbnail tap in ImageWallAdapter. Outside select mode, it passes the position to
 * UCore listeners with code 585. In select mode, it opens PictureActivity on basePath + "/" + file
 * name, with the enteralpha animation; the cast requires the adapter's context to be an Activity.
 */
package com.lanvemex.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.huyingcall.youliao.R;
import com.lanvemex.core.UCore;
import com.lanvemex.ui.activity.PictureActivity;

class PictureClickListener implements OnClickListener {
	final ImageWallAdapter adapter;
	final int position;

	PictureClickListener(ImageWallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if (!adapter.selectMode) {
			UCore.getInstance().notifyListeners(585, position);
		} else {
			Intent intent = new Intent(adapter.context2, PictureActivity.class);
			intent.putExtra("picture_path", adapter.basePath + "/" + adapter.paths.get(position));
			adapter.context2.startActivity(intent);
			((Activity) adapter.context2).overridePendingTransition(R.anim.enteralpha, 0);
		}
	}
}

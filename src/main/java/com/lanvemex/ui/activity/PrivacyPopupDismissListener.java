/*
 * When a popup on PictureWallActivity is dismissed, hides the activity's dimLayout overlay so the
 * dimmed background clears along with the popup.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

class PrivacyPopupDismissListener implements PopupWindow.OnDismissListener {
	final PictureWallActivity pictureWallActivity;
	
	PrivacyPopupDismissListener(PictureWallActivity pictureWallActivity){
		this.pictureWallActivity = pictureWallActivity;
	}
	@Override
	public void onDismiss() {
		pictureWallActivity.dimLayout.setVisibility(View.GONE);
	}
}

/*
 * Runnable that closes PictureWallActivity by calling finish, so the close can be posted or run
 * later.
 */
package com.lanvemex.ui.activity;

class PictureWallFinishRunnable implements Runnable {
	final PictureWallActivity pictureWallActivity;
	
	PictureWallFinishRunnable(PictureWallActivity pictureWallActivity){
		this.pictureWallActivity = pictureWallActivity;
	}
	@Override
	public void run() {
		pictureWallActivity.finish();
	}
}

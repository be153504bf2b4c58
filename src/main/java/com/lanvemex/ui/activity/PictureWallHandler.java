/*
 * Handler for PictureWallActivity that calls showPictures for every message it receives, whatever
 * its what code, so any message sent to it redraws the album.
 */
package com.lanvemex.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 查看相册模块，用于更新相册显示到屏幕上的处理器
 * 
 * 
 */
class PictureWallHandler extends Handler {
    final PictureWallActivity pictureWallActivity;

    PictureWallHandler(PictureWallActivity pictureWallActivity) {
        this.pictureWallActivity = pictureWallActivity;
    }

    @Override
    public void handleMessage(Message msg) {
    	pictureWallActivity.showPictures();
    }
}

/*
 * Scans the device's external image store for JPEG and PNG files and groups them by parent
 * directory into ImageFloder entries on PictureWallActivity. For each folder it records the image
 * count, and it also keeps the running total and the folder with the most images. The activity's
 * dirPaths set is read and filled during the scan so that each directory is counted once, and it
 * is set to null afterwards. After the cursor is closed, the scan posts message 272 to the
 * activity's handler.
 */
package com.lanvemex.ui.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvemex.bean.ImageFloder;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 利用ContentProvider扫描手机中的所有图片
 */
class ImageScanRunnable implements Runnable{
	final PictureWallActivity pictureWallActivity;
	
	ImageScanRunnable(PictureWallActivity pictureWallActivity){
		this.pictureWallActivity = pictureWallActivity;
	}
	@Override
	public void run() {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = pictureWallActivity.getContentResolver();
		// Only rows whose MIME type is image/jpeg or image/png are returned, ordered by
		// DATE_MODIFIED.
		Cursor cursor = contentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);
		
		String firstImage = null;
		
		while(cursor.moveToNext()){
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		
			if (firstImage == null)
				firstImage = path;
			File parentFile = new File(path).getParentFile();
			if (parentFile == null)
				continue;
			String dirPath = parentFile.getAbsolutePath();
			ImageFloder imageFloder = null;
			
			// A directory already seen is skipped, so its folder entry keeps the first image path
			// met for it and its files are counted only once.
			if (pictureWallActivity.dirPaths.contains(dirPath)){
				continue;
			}
			else{
				pictureWallActivity.dirPaths.add(dirPath);
				imageFloder = new ImageFloder();
				imageFloder.setDir(dirPath);
				imageFloder.setFirstImagePath(path);
			}
			
			if (parentFile.list() == null)
				continue;
			
			// The count comes from listing the directory on disk rather than from cursor rows; the
			// suffix check is case-sensitive, so a file named a.JPG is not counted.
			int picSize = parentFile.list(new FilenameFilter(){
                //只选择jpg png结尾的图片
				@Override
				public boolean accept(File dir, String filename) {
					 if (filename.endsWith(".jpg")
							|| filename.endsWith(".png") || filename.endsWith(".jpeg"))
						 return true;
                     return false;
				}
			}).length;
			pictureWallActivity.totalPicCount +=picSize;
			imageFloder.setCount(picSize);
			pictureWallActivity.imageFolders.add(imageFloder);
			
			// Strictly greater keeps the earlier folder on a tie: folders of 5 and then 5 images
			// leave maxPicDir at the first one.
			if (picSize > pictureWallActivity.maxPicCount){
				pictureWallActivity.maxPicCount = picSize;
				pictureWallActivity.maxPicDir = parentFile;
			}
			
			
		}
		  cursor.close();
          pictureWallActivity.dirPaths = null;
          pictureWallActivity.handler.sendEmptyMessage(272);
	}
}

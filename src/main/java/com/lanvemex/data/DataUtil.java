/*
 * Holds shared comparator instances for sorting call logs, conversations, chat messages, ads and
 * tasks, and loads a contact's avatar bitmap.
 */
package com.lanvemex.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.BitmapUtil;
import com.lanvemex.common.FileUtils;
import com.lanvemex.contact2.BaseCallLog;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.task.TaskItem;

import java.util.Comparator;

public class DataUtil {

	/**
	 * 根据号码加载对应的头像
	 */
	public static Bitmap loadPhotoBitmap(UContact uNumber) {

		Bitmap bitmap = null;
		// An empty number yields null at once. One fixed number starts from a bundled drawable
		// instead.
		String num = uNumber.getUNumber();
		if (TextUtils.isEmpty(num)){
			return bitmap;
		} else if (num.equals("950130000")) {
			AppLogger.info("DataUtil", "secert photoId:" + uNumber.getPhotoId());
			bitmap = BitmapFactory.decodeResource(UApplication.getInstance().getResources(), R.drawable.img_lanvemex_photo);
		}
		//文件绝对路径
		String path = uNumber.getPhotoUrl();
		// Without a photo URL, the file defaults to lanveMex/photo/<number>.upng under external
		// storage.
		if (TextUtils.isEmpty(path)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/lanveMex/photo/" + num + ".upng";
		}
		if (FileUtils.fileExists(path)) {
			// When the contact is flagged for update, the memory cache is skipped, so a null
			// bitmap forces a fresh decode.
			if(!uNumber.isUpdate())
				bitmap = HttpApi.getCachedBitmap(path);
			if (bitmap == null) {
				// The decoded file goes through BitmapUtil.processBitmap and is cached under its
				// path, so later calls reuse the processed image.
				bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					bitmap = BitmapUtil.processBitmap(bitmap);
				}
				if (null != bitmap) {
					// cache the processed image
					HttpApi.cacheBitmap(path, bitmap);
				}
			}
		} else if (uNumber.isLanvemexUser()) {
			// With no local file, a Lanvemex user with a photo id gets an avatar fetch into this
			// path requested. The bitmap returned now stays as it was.
			if (!TextUtils.isEmpty(uNumber.getPhotoId())) {
				HttpApi.getAvatarDetail(uNumber.getUid(), path,
						uNumber.getPhotoId(), null, null);
			}
		}
		// The update flag is cleared on every path past the empty-number check.
		uNumber.setUpdate(false);
		return bitmap;
	}

	/**
	 * 
	 * 升序排序
	 */
	public static Comparator<BaseCallLog> ascComparator = new AscQComparator();
	/**
	 * 降序排序
	 */
	public static Comparator<BaseCallLog> descComparator = new DescQComparator();

	/**
	 * 根据会话列表优先级排序
	 */
	public static Comparator<ConversationMessage> priorityComparator = new PriorityComparator();

	/**
	 * 消息排序
	 */
	public static Comparator<ChatMessage> recordComparator = new RecordComparator();
	/***
	 * 广告列表排序
	 */
	public static Comparator<AdsContentItem> adsSortComparator = new AdsSortComparator();
	
	/***
	 * 任务列表排序
	 */
	public static Comparator<TaskItem> taskSortComparator = new TaskSortComparator();
}

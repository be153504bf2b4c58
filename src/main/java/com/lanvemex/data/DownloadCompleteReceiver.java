/*
 * Receives download-manager broadcasts for DownloadManagerHelper, reading and changing its
 * downloadIds map. A completed download is matched by id to its package and handed to
 * handleDownloadStatus. A notification click posts status 430 for each matching package, drops
 * that package's tracking, and removes the clicked downloads from the system download manager.
 */
package com.lanvemex.data;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvemex.bean.GamePackage;
import com.lanvemex.core.UCore;

class DownloadCompleteReceiver extends BroadcastReceiver {

	final DownloadManagerHelper owner;

	DownloadCompleteReceiver(DownloadManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			for (String packageName : owner.downloadIds.keySet()) {
				if (owner.downloadIds.get(packageName).equals(downloadId)) {
					owner.handleDownloadStatus(packageName, downloadId);
					// Stops at the first package mapped to this id.
					break;
				}

			}
		} else if (DownloadManager.ACTION_NOTIFICATION_CLICKED
				.equals(action)) {
			long[] ids = intent
					.getLongArrayExtra("extra_click_download_ids");
			if (ids != null && ids.length > 0) {
				for (long id : ids) {
					for (String packageName : owner.downloadIds.keySet()) {
						if (owner.downloadIds.get(packageName).equals(id)) {
							GamePackage pkg = new GamePackage();
							pkg.setPakcageName(packageName);
							pkg.setStatus(430);
							UCore.getInstance().notifyListeners(430, pkg);
						}
					}
					owner.removeDownload(id);
				}

				// 移除下载列表
				owner.downloadManager.remove(ids);
			}
		}

	}
}

/*
 * Asks the server for a newer app version, optionally behind a loading dialog. The reply is
 * handled by installing a package that is already downloaded, restarting a stalled download or
 * starting a new one. Downloads are tracked under a key made from a fixed prefix plus the reported
 * version.
 */
package com.lanvemex.common;

import android.app.Activity;

import com.huyingcall.youliao.R;
import com.lanvemex.data.DownloadManagerHelper;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.CheckUpdateResult;
import com.lanvemex.ui.view.CustomDialog;

public class UpdateChecker {
	
	Activity activity;
	boolean showProgress;
	
	CustomDialog progressDialog;
	
	public UpdateChecker(Activity activity, boolean showProgress){
		this.activity = activity;
		this.showProgress = showProgress;
	}

	public void checkUpdate() {
		// With showProgress set, the request is skipped entirely when there is no network; without
		// it, the request is always sent.
		if (showProgress) {
			if (NetworkUtils.checkNetworkOrAlert(activity)) {
				progressDialog = CustomDialog.showLoading(activity, activity.getString(R.string.checking_version_info), null, true);
			} else {
				return;
			}
		}
		HttpApi.checkUpdate(new UpdateCallback(this), null);
	}
	
	public void handleUpdateResult(CheckUpdateResult result) {
		DownloadManagerHelper helper = DownloadManagerHelper.getInstance();
		String key = "lanveMex_Update_" + result.getVersion();
		boolean isDownloaded = helper.isDownloaded(key);
		String status = helper.getStatus(key);
		
		if (isDownloaded) {
			// 已下载
			helper.installDownloadedApk(key);
			// The key is dropped after installing, so the same version is not treated as
			// downloaded again.
			PreferencesUtil.removeKey(key);
		} else if (status == "DOWNLOADING") {
			// 下载中
			long downloadId = PreferencesUtil.getLong2(key, 0L);
			// The download restarts only when an id exists and queryStatus returns 0 for it.
			if (downloadId != 0 && helper.queryStatus(downloadId) == 0) {
				helper.download(result.getUrl(), key);
			}
		} else if (status == "UNDOWNLOAD") {
			// 未下载
			helper.download(result.getUrl(), key);
		}
	}
}

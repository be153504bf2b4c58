/*
 * Downloads apk files for ad items through the system DownloadManager, tracks them, and installs
 * or launches the resulting packages. Each started download is recorded in downloadIds, keyed by
 * package name, and in PreferencesUtil under the package name. DownloadCompleteReceiver and
 * PackageAddedReceiver, registered by the constructor, react to finished downloads, notification
 * clicks and installs. Progress goes out through UCore.notifyListeners with numeric codes such as
 * 432 and 433. Status and button text come from the stored id, the map, installed packages and
 * local apk files.
 */
package com.lanvemex.data;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lanvemex.UApplication;
import com.lanvemex.bean.GamePackage;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.AdsContentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadManagerHelper {
	private static DownloadManagerHelper instance;
	/**
	 * Also used by DownloadCompleteReceiver to remove clicked downloads.
	 */
	DownloadManager downloadManager;
	BroadcastReceiver completeReceiver = new DownloadCompleteReceiver(this);
	BroadcastReceiver packageReceiver = new PackageAddedReceiver(this);
	private PackageManager packageManager;
	/**
	 * Maps package name to download id for downloads started in this process. Entries leave only
	 * through removeDownload.
	 */
	HashMap<String, Long> downloadIds = new HashMap<String, Long>();
	private IntentFilter completeFilter;
	private IntentFilter packageFilter;

	public static synchronized DownloadManagerHelper getInstance() {
		if (instance == null) {
			instance = new DownloadManagerHelper();
		}
		return instance;
	}

	/**
	 * Registers both receivers on the application context when the singleton is first built.
	 */
	private DownloadManagerHelper() {
		packageManager = UApplication.getInstance().getPackageManager();
		if (completeFilter == null) {

			completeFilter = new IntentFilter();
			completeFilter
					.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			completeFilter
					.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
			UApplication.getInstance().registerReceiver(completeReceiver,
					completeFilter);
		}
		if (packageFilter == null) {
			packageFilter = new IntentFilter();
			packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
			// PACKAGE_ADDED broadcasts carry a package: data URI, so the filter needs this scheme
			// to match them.
			packageFilter.addDataScheme("package");

			UApplication.getInstance().registerReceiver(packageReceiver,
					packageFilter);
		}
		downloadManager = (DownloadManager) UApplication.getInstance()
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	private void openApkFile(long id, String packageName) {

		DownloadManager downloadManager = (DownloadManager) UApplication
				.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
		Intent install = new Intent();
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setAction(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(FileUtils.getPackageDir(),
				packageName + ".apk")),
				"application/vnd.android.package-archive");
		UApplication.getInstance().startActivity(install);
	}

	/**
	 * Checks whether a download is still in progress
	 * 
	 * @param id
	 *            the download id
	 * @return {@link DownloadManager#STATUS_RUNNING},
	 *         {@link DownloadManager#STATUS_PAUSED} or
	 *         {@link DownloadManager#STATUS_PENDING} if the download is in
	 *         that state, otherwise 0
	 */
	public int queryStatus(Long id) {
		// Reads only the first row for the id. No row, or a finished or failed status, yields 0.
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		Cursor cursor = downloadManager.query(query);
		try {
			if (cursor.moveToNext()) {
				int status = cursor.getInt(cursor
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (status == DownloadManager.STATUS_RUNNING
						|| status == DownloadManager.STATUS_PAUSED
						|| status == DownloadManager.STATUS_PENDING) {
					return status;
				}
			}
			return 0;
		} finally {
			cursor.close();
		}
	}

	public String getStatus(String pkgname) {
		// Checks run in this order: a nonzero stored preference id or a tracked map entry means
		// downloading, then an installed package, then an apk file on disk. A package in none of
		// these is UNDOWNLOAD.
		long downloadId = PreferencesUtil.getLong2(pkgname, 0L);
		if (downloadId != 0) {
			return "DOWNLOADING";
		} else if (downloadIds.containsKey(pkgname)) {
			return "DOWNLOADING";
		} else if (CommonUtils.isInstalledPackage(pkgname.trim())) {
			return "INSTALLED";
		} else if (isDownloaded(pkgname)) {
			return "DOWNLOADED";
		}
		return "UNDOWNLOAD";
	}

	public void removeDownload(long id) {
		if (downloadIds != null) {
			// Removal goes through the iterator so the map can shrink while it is walked. Each
			// package mapped to the id loses both its map entry and its stored preference.
			Iterator<String> iterator = downloadIds.keySet().iterator();
			while (iterator.hasNext()) {
				String packageName = iterator.next();
				if (downloadIds.get(packageName).equals(id)) {
					PreferencesUtil.removeKey(packageName);
					iterator.remove();
				}

			}
		}
	}

	/**
	 * 开始下载
	 * 
	 * @param item
	 */
	public void startDownload(AdsContentItem item) {
		if (item != null) {
			String packageName = item.getApkPackageName();
			String downloadUrl = item.getApkDownLoadUrl();
			// Both the package name and the URL must be non-empty before download is tried.
			if (!TextUtils.isEmpty(packageName)
					&& !TextUtils.isEmpty(downloadUrl)) {
				download(downloadUrl, packageName);
			}
		}
	}

	protected void handleDownloadStatus(String packageName, Long downloadId) {

		// Looks up the download's current status. Pending, paused or running downloads are left as
		// they are.
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		if (c.moveToNext()) {
			int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);

			int status = c.getInt(columnIndex);

			switch (status) {
			case DownloadManager.STATUS_PAUSED:
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING: {
				break;
			}
			case DownloadManager.STATUS_SUCCESSFUL: {
				// 安装
				GamePackage pkg = new GamePackage();
				pkg.setPakcageName(packageName);
				pkg.setStatus(432);
				UCore.getInstance().notifyListeners(432, pkg);
				reportDownload(packageName, "download");
				openApkFile(downloadId, packageName);
				removeDownload(downloadId);
				break;
			}
			case DownloadManager.STATUS_FAILED: {
				/* 失败 */
				downloadManager.remove(downloadId);
				GamePackage pkg = new GamePackage();
				pkg.setPakcageName(packageName);
				pkg.setStatus(433);
				UCore.getInstance().notifyListeners(433, pkg);
				removeDownload(downloadId);
				break;
			}
			}
		} else {
			// When there is no row for the id, the tracking entries are dropped.
			removeDownload(downloadId);
		}
		c.close();

	}

	/**
	 * 
	 * @param downloadUrl
	 * @param packageName
	 */
	public void download(String downloadUrl, String packageName) {
		// The package name becomes a file name, so a name with a path separator is refused (see
		// isPlainFileName).
		if (!isPlainFileName(packageName + ".apk")) {
			return;
		}
		if (!downloadIds.containsKey(packageName)) {
			long size = 0;
			try {
				// A failed length lookup is printed and leaves size at 0, so the download still
				// goes ahead.
				size = CommonUtils.getUrlContentLength(downloadUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Example: 5,000,000 bytes against 20,000,000 free enqueues the download. Otherwise a
			// toast is shown and listeners get 433.
			if (size < CommonUtils.getAvailableStorageSize()) {
				Long id = enqueueDownload(downloadUrl, packageName);
				downloadIds.put(packageName, id);
			} else {
				ToastUtil.showMessage("手机存储空间不足!");
				GamePackage pkg = new GamePackage();
				pkg.setPakcageName(packageName);
				pkg.setStatus(433);
				UCore.getInstance().notifyListeners(433, pkg);
			}
		} else {
			// An already tracked package is not enqueued again. Its current status is handled
			// instead, which may finish or drop it.
			handleDownloadStatus(packageName, downloadIds.get(packageName));
		}
	}

	private static boolean isPlainFileName(String name) {
		// File.getName keeps only the last path segment, so "a/b.apk" yields "b.apk" and fails the
		// comparison, while "b.apk" passes.
		return name != null && new File(name).getName().equals(name);
	}

	protected Long enqueueDownload(String downloadUrl, String packageName) {
		final Uri u = Uri.parse(downloadUrl);
		final DownloadManager.Request r = new DownloadManager.Request(u);
		r.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		r.setAllowedOverRoaming(false);

		// Set the MIME type from the URL's file extension
		MimeTypeMap map = MimeTypeMap.getSingleton();
		String ext = MimeTypeMap.getFileExtensionFromUrl(downloadUrl);
		String type = map.getMimeTypeFromExtension(ext);
		r.setMimeType(type);

		r.setShowRunningNotification(true);

		r.setVisibleInDownloadsUi(true);
		// Saves to <package dir>/<packageName>.apk, the same path the install code opens.
		r.setDestinationUri(Uri.fromFile(new File(FileUtils.getPackageDir(),
				packageName + ".apk")));
		r.setTitle("下载中......");

		// Enqueue a new download
		final long id = downloadManager.enqueue(r);
		// The id is also stored under the package name, where getStatus, getButtonText and
		// isDownloaded read it. Listeners then get 435 with the package name itself, not a
		// GamePackage.
		PreferencesUtil.putLong(packageName, id);
		UCore.getInstance().notifyListeners(435, packageName);
		return id;
	}

	public String getButtonText(String packageName) {

		// Uses the same checks and order as getStatus, returning Chinese button labels for
		// downloading, open and install.
		long downloadId = PreferencesUtil.getLong2(packageName, 0L);
		if (downloadId != 0) {
			return "下载中...";
		} else if (downloadIds.containsKey(packageName)) {
			return "下载中...";
		} else if (CommonUtils.isInstalledPackage(packageName.trim())) {
			return "打开";
		} else if (isDownloaded(packageName)) {
			return "安装";
		}
		return "UNDOWNLOAD";
	}

	/**
	 * 点击安装
	 * 
	 * @param item
	 */
	public void installAdsItem(AdsContentItem item) {
		if (item != null) {
			String packageName = item.getApkPackageName();
			if (!TextUtils.isEmpty(packageName)) {
				installDownloadedApk(packageName);
			}
		}
	}

	/**
	 * 打开唤起
	 * 
	 * @param item
	 */
	public void openAdsItem(AdsContentItem item) {
		if (item != null) {
			String packageName = item.getApkPackageName();
			if (!TextUtils.isEmpty(packageName)) {
				launchApp(packageName);
			}
		}
	}

	public void reportDownload(String packageName, String action) {
		HttpApi.addStat(packageName, action, null);
	}

	public boolean isPackageInstalled(String packageName) {
		// Scans every installed package and needs an exact name match.
		for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
			if (packageName.equals(packageInfo.packageName))
				return true;
		}
		return false;
	}

	public void launchApp(String packageName) {
		// Any exception from resolving or starting the launch intent is printed and swallowed.
		try {

			Intent intent = UApplication.getInstance().getPackageManager()
					.getLaunchIntentForPackage(packageName);
			UApplication.getInstance().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isDownloaded(String pkgname) {
		// An apk counts as downloaded when <pkgname>.apk is among CommonUtils.listLocalFiles and
		// no stored download for it is still pending, paused or running.
		ArrayList<String> files = (ArrayList<String>) CommonUtils
				.listLocalFiles();
		if (files != null && files.contains(pkgname + ".apk")) {
			long downloadId = PreferencesUtil.getLong2(pkgname, 0L);
			if (downloadId != 0) {
				int status = queryStatus(downloadId);
				if (status ==  DownloadManager.STATUS_RUNNING
						|| status == DownloadManager.STATUS_PAUSED
						|| status == DownloadManager.STATUS_PENDING) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 安装已经下载好的apk
	 * 
	 * @param packageName
	 */
	public void installDownloadedApk(String packageName) {
		// Nothing happens unless isDownloaded confirms a finished apk.
		if (isDownloaded(packageName)) {
			Intent install = new Intent();
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setAction(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(FileUtils
					.getPackageDir(), packageName + ".apk")),
					"application/vnd.android.package-archive");
			UApplication.getInstance().startActivity(install);
		}
	}

}

package com.lanvemex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvemex.contact2.MenuItem2;
import com.lanvemex.data.DownloadManagerHelper;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.ui.activity.WebActivity;

/**
 * Opens the links the app shows: ads, menu entries of messages, in-app pages and web pages.
 */
public class AppLinkHandler {
	/** a link to open once the WeChat login has finished (ui event 509) */
	public static PendingUrl pendingWebUrl;

	public static class PendingUrl {
		public String url;
		public boolean openInNewWindow;
	}

	/**
	 * "app" ads open the installed app or download it, "out" ads open in the browser, the rest in
	 * the app's web page.
	 */
	public static void openAdsItem(Context context, AdsContentItem item) {
		if (item == null) {
			return;
		}
		if (AdsContentItem.JUMP_TYPE_APP.equals(item.getJumpType())) {
			DownloadManagerHelper helper = DownloadManagerHelper.getInstance();
			if (!TextUtils.isEmpty(item.getApkPackageName())
					&& CommonUtils.isInstalledPackage(item.getApkPackageName().trim())) {
				helper.openAdsItem(item);
			} else {
				helper.startDownload(item);
			}
		} else if (AdsContentItem.JUMP_TYPE_OUT.equals(item.getJumpType())) {
			openInBrowser(context, item.getTargetUrl());
		} else {
			openUrl(context, item.getTargetUrl(), false);
		}
	}

	/** opens an app page by its uri; pages of this app only */
	public static void openAppLink(String uri) {
		if (TextUtils.isEmpty(uri)) {
			return;
		}
		Context context = com.lanvemex.UApplication.getInstance();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			AppLogger.logStackTrace(e);
		}
	}

	public static void openInBrowser(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			AppLogger.logStackTrace(e);
		}
	}

	/** a menu entry's link: jump "out" opens the browser, anything else the app's web page */
	public static void openLinkRecord(Context context, MenuItem2 item) {
		if (item != null) {
			openUrl(context, item.link, "out".equals(item.jump));
		}
	}

	public static void openUrl(Context context, String url, boolean openInNewWindow) {
		pendingWebUrl = null;
		if (openInNewWindow) {
			openInBrowser(context, url);
		} else {
			WebActivity.start(context, url);
		}
	}
}

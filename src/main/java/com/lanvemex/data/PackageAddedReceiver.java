/*
 * On each package-install broadcast, posts status 431 for the package. If its apk was downloaded
 * through DownloadManagerHelper, it also reports an "active" stat and launches the package.
 */
package com.lanvemex.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvemex.bean.GamePackage;
import com.lanvemex.core.UCore;

class PackageAddedReceiver extends BroadcastReceiver {
	final DownloadManagerHelper owner;

	PackageAddedReceiver(DownloadManagerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context content, Intent intent) {
		// strip the "package:" prefix
		String packageName = intent.getDataString();
		// "package:" is 8 characters, so "package:com.a" becomes "com.a".
		packageName = packageName.substring(8);

		boolean result = owner.isDownloaded(packageName);
		GamePackage pkg = new GamePackage();
		pkg.setPakcageName(packageName);
		pkg.setStatus(431);
		UCore.getInstance().notifyListeners(431, pkg);
		if (result) {
			// report activation
			owner.reportDownload(packageName, "active");
			owner.launchApp(packageName);
		}

	}
}

/*
 * Turns a version-check response into UI. It first dismisses and clears the checker's progress
 * dialog, then branches on the result's forced code. Code 1 shows an update dialog with no cancel
 * text or handler, and code 2 adds a cancel button. Any other code on a valid result counts as up
 * to date.
 */
package com.lanvemex.common;

import com.huyingcall.youliao.R;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CheckUpdateResult;
import com.lanvemex.ui.view.CustomDialog;

class UpdateCallback extends CallbackListener {
	final UpdateChecker checker;

	UpdateCallback(UpdateChecker updateChecker) {
		this.checker = updateChecker;
	}

	public void handleResult(CheckUpdateResult checkUpdateResult) {
		if (this.checker.progressDialog != null) {
			this.checker.progressDialog.dismiss();
			this.checker.progressDialog = null;
		}
		// A null or invalid result shows the failure toast only when the checker's showProgress
		// flag is set; otherwise it is silent.
		if (checkUpdateResult == null || !checkUpdateResult.isValid()) {
			if (this.checker.showProgress) {
				ToastUtil.showMessageRes(R.string.more_version_check_fail);
			}
		} else if (checkUpdateResult.getForced() == 1) {
			CustomDialog.showUpdate(this.checker.activity, this.checker.activity.getString(R.string.dialog_titile_update), checkUpdateResult.getVersion(), checkUpdateResult.getDesc(), this.checker.activity.getString(R.string.dialog_update), new UpdateRetryListener(this, checkUpdateResult), null, null, new ForceDownloadListener(this, checkUpdateResult), false);
		} else if (checkUpdateResult.getForced() == 2) {
			CustomDialog.showUpdate(this.checker.activity, this.checker.activity.getString(R.string.dialog_titile_update), checkUpdateResult.getVersion(), checkUpdateResult.getDesc(), this.checker.activity.getString(R.string.dialog_update), new UpdateConfirmListener(this, checkUpdateResult), this.checker.activity.getString(R.string.dialog_cancle_update), new CancelClickListener(this), new OptionalDownloadListener(this, checkUpdateResult), false);
		} else {
			if (this.checker.showProgress) {
				ToastUtil.showMessageRes(R.string.more_version_not_need_update);
			}
			// Runs whether or not showProgress is set.
			PreferencesUtil.setNewVersion(true);
		}
	}

	@Override
	public void onSuccess(Object obj) {
		// The cast assumes the response is a CheckUpdateResult; any other type throws
		// ClassCastException.
		handleResult((CheckUpdateResult) obj);
	}
}

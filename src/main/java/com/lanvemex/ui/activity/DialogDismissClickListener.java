/*
 * Click handler that dismisses the CustomDialog given at construction. It is built together with
 * the CallActivity that owns the dialog.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.ui.view.CustomDialog;

/**
 * 关闭对话框
 *
 */
class DialogDismissClickListener implements View.OnClickListener {

	final CallActivity activity;
	final CustomDialog dialog;

	DialogDismissClickListener(CallActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * Holds a context and a text. On click it passes both to CommonUtils.callNumber, so the text is
 * used as the number to call.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.view.View;

import com.lanvemex.common.CommonUtils;

final class CopyTextClickListener implements View.OnClickListener {

	final Context context;
	final String text;

	CopyTextClickListener(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.callNumber(context, text);
	}
}

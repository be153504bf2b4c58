package com.lanvemex.common;

import android.content.Context;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Shows the soft keyboard for an input field; scheduled a little after the field takes focus.
 */
class ShowKeyboardTask extends TimerTask {

	final Context context;
	final EditText editText;

	ShowKeyboardTask(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void run() {
		editText.post(new Runnable() {
			@Override
			public void run() {
				CommonUtils.showKeyboard(context, editText);
			}
		});
	}
}

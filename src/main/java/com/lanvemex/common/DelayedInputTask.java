/*
 * Timer task that, when it fires, shows the soft keyboard for the stored EditText, so the keyboard
 * can be opened after a scheduled delay.
 */
package com.lanvemex.common;

import android.content.Context;
import android.widget.EditText;

import java.util.TimerTask;

final class DelayedInputTask extends TimerTask {
	final Context context;
	final EditText editText;
	
	DelayedInputTask(Context context, EditText editText){
		this.context = context;
		this.editText = editText;
	}
	
	public void run() {
		CommonUtils.showKeyboard(context, editText);
	}
}

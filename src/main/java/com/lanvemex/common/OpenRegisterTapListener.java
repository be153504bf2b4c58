/*
 * Behaves like OpenRegisterClickListener: each click calls RegActivity.start2 with the context
 * given at construction.
 */
package com.lanvemex.common;

import android.content.Context;
import android.view.View;

import com.lanvemex.ui.activity.RegActivity;

final class OpenRegisterTapListener implements View.OnClickListener {
	
	final Context context;
	
	OpenRegisterTapListener(Context context){
		this.context = context;
	}

	public void onClick(View v) {
		RegActivity.start2(context);
	}
}

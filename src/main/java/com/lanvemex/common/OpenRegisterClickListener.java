/*
 * Click handler that opens the registration screen through RegActivity.start2, using the context
 * captured at construction.
 */
package com.lanvemex.common;

import android.content.Context;
import android.view.View;

import com.lanvemex.ui.activity.RegActivity;

final class OpenRegisterClickListener implements View.OnClickListener{
	
	final Context context;
	
	OpenRegisterClickListener(Context context){
		this.context = context;
	}

	public void onClick(View view) {
		RegActivity.start2(context);
	}
}

/*
 * Click handler that starts one-key registration with a QuickRegisterListener only when
 * checkNetworkOrAlert returns true; otherwise the click does nothing more here.
 */
package com.lanvemex.common;

import android.content.Context;
import android.view.View;

final class LoginClickListener implements View.OnClickListener{
	
	final Context context;
	
	LoginClickListener(Context context){
		this.context = context;
	}
	
	public void onClick(View view) {
		if(NetworkUtils.checkNetworkOrAlert(context)){
			OneKeyRegister.start(context, false, new CommonUtils.QuickRegisterListener());
		}
	}
}

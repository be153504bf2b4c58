/*
 * Errors get the base handling and then reach subclasses as onSuccess(null), so one null check
 * covers failures.
 */
package com.lanvemex.http;

import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.q;

public abstract class CallbackListener<T> extends p<T>{
	
	@Override
	public void onError(q error) {
		super.onError(error);
		//失败时也调用成功的回调函数，传入null
		onSuccess(null);
	}

}

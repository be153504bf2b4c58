package com.lanvemex.ui.activity;

import com.duowan.mobile.netroid.q;
import com.lanvemex.common.AppLogger;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.OrderResult;

/**
 * 获得订单号
 * 
 * 
 */
class RandomPackageOrderCallback extends CallbackListener {
	final RandomPakcageActivity randomPackageActivity;

	RandomPackageOrderCallback(RandomPakcageActivity randomPackageActivity) {
		this.randomPackageActivity = randomPackageActivity;
	}

	@Override
	public void onSuccess(Object result) {
	    handleOrderResult((OrderResult) result);
	}
	
	/**
	 * Only a valid order result starts payment through launchPayment with its pay data; a null or
	 * invalid result does nothing visible.
	 */
	public void handleOrderResult(OrderResult orderResult){
		if (null != orderResult && orderResult.isValid()) {
        	AppLogger.error("RandomPakcageActivity", "isValid" + orderResult.getResult());
            String payData = orderResult.getStrPaydata();
            AppLogger.error("RandomPakcageActivity", "payData"+payData);
            RandomPakcageActivity.launchPayment(randomPackageActivity, payData); //冲值                            
        }
	}
	
	/**
	 * The base handler runs first, then the error is logged.
	 */
	@Override
	public void onError(q error) {
		super.onError(error);
		AppLogger.error("RandomPakcageActivity", error.toString()); //获得订单号失败
	}
}

/*
 * Applies the server's reply to a change of the friend-validation setting, where the requested
 * value is held in enabled. Only a non-null, valid result sets validationSwitch to that value,
 * saves it through setCheckContactEnabled and shows a success toast. A null or invalid result
 * changes nothing and shows the failure toast, so the switch keeps showing the previous setting.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 好友添加方式，验证用户
 * 
 * 
 */
class PrivacyValidationCallback extends CallbackListener{
	final PrivacySettingActivity privacySettingActivity;
	final boolean enabled;
	
	PrivacyValidationCallback(PrivacySettingActivity privacySettingActivity,boolean enabled){
		this.privacySettingActivity = privacySettingActivity;
		this.enabled = enabled;
	}
	@Override
	public void onSuccess(Object result) {
        handleValidationResult((BaseResult)result);
	}
	public void handleValidationResult(BaseResult result){
		if (result != null && result.isValid()){
            privacySettingActivity.validationSwitch.setChecked(enabled);
            PreferencesUtil.setCheckContactEnabled(enabled, false);
			ToastUtil.showMessageRes(R.string.friend_validation_setting_update_success);
		}else {
			ToastUtil.showMessageRes(R.string.friend_validation_setting_update_fail);
		}
	}
}

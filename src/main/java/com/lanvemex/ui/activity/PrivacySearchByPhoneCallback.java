/*
 * Applies the server's reply to a change of the search-by-phone setting, where the requested value
 * is held in enabled. A non-null, valid result checks or unchecks searchByPhoneSwitch to match,
 * stores the value in preferences and shows a success toast. A null or invalid result leaves the
 * switch and the preference untouched and shows the failure toast.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 好友添加方式，通过电话查找
 * 
 *
 */
class PrivacySearchByPhoneCallback extends CallbackListener{
	final PrivacySettingActivity privacySettingActivity;
	final boolean enabled;
	
	PrivacySearchByPhoneCallback(PrivacySettingActivity privacySettingActivity,boolean enabled){
		this.privacySettingActivity = privacySettingActivity;
		this.enabled = enabled;
	}
	@Override
	public void onSuccess(Object result) {
		handleSearchByPhoneResult((BaseResult)result);
	}

	public void handleSearchByPhoneResult(BaseResult result){
		if (result != null && result.isValid()){
			privacySettingActivity.searchByPhoneSwitch.setChecked(enabled);
            PreferencesUtil.setSearchByPhone(enabled);
			ToastUtil.showMessageRes(R.string.friend_search_byphone_setting_update_success);
		}else {
			ToastUtil.showMessageRes(R.string.friend_search_byphone_setting_update_fail);
		}
	}
}

/*
 * Receives the server's reply to a change of the setting that accepts friend recommendations from
 * phone contacts; the requested value is fixed at construction in enabled. Only a non-null, valid
 * result moves the activity's switch to that value, updates the hint and the saved preference, and
 * shows a success toast. Otherwise the switch and the preference keep their old values and a
 * failure toast is shown.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 好友添加方式，接受手机通讯录推荐
 * 
 * 
 */
class PrivacyRecommendCallback extends CallbackListener{
	final PrivacySettingActivity privacySettingActivity;
	final boolean enabled;
	
	PrivacyRecommendCallback(PrivacySettingActivity privacySettingActivity,boolean enabled){
		this.privacySettingActivity = privacySettingActivity;
		this.enabled = enabled;
	}
	@Override
	public void onSuccess(Object result) {
		handleRecommendResult((BaseResult)result);
	}
	
	public void handleRecommendResult(BaseResult result){
		if (result != null && result.isValid()){
			privacySettingActivity.recommendSwitch.setChecked(enabled);
            // The hint is visible only while the switch is off, so turning recommendation on hides
            // it.
            privacySettingActivity.recommendHintView.setVisibility(privacySettingActivity.recommendSwitch.isChecked() ? View.GONE : View.VISIBLE);
            PreferencesUtil.setRecommendContact(enabled);
			ToastUtil.showMessageRes(R.string.friend_recommend_setting_update_success);
		}else {
			ToastUtil.showMessageRes(R.string.friend_recommend_setting_update_fail);
		}
	}
}

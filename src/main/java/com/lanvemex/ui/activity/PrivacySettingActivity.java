package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;

/**
 * Three privacy switches: friend requests need verification, others may find me by phone number,
 * my phone contacts are recommended as friends. A switch changes only when the server accepts.
 */
public class PrivacySettingActivity extends TitleBaseActivity implements View.OnClickListener {
	CheckedTextView validationSwitch;
	CheckedTextView searchByPhoneSwitch;
	CheckedTextView recommendSwitch;
	View recommendHintView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_privacy_setting;
	}

	@Override
	protected void initViews() {
		titleText.setText(R.string.privacy_setting_title);
		leftButton.setVisibility(View.VISIBLE);
		validationSwitch = (CheckedTextView) findViewById(R.id.ctv_privacy_validation);
		searchByPhoneSwitch = (CheckedTextView) findViewById(R.id.ctv_privacy_search_by_phone);
		recommendSwitch = (CheckedTextView) findViewById(R.id.ctv_privacy_recommend);
		recommendHintView = findViewById(R.id.tv_privacy_recommend_hint);
		validationSwitch.setChecked(PreferencesUtil.isCheckContact());
		searchByPhoneSwitch.setChecked(PreferencesUtil.isSearchByPhone());
		recommendSwitch.setChecked(PreferencesUtil.isRecommendContact());
		recommendHintView.setVisibility(recommendSwitch.isChecked() ? View.GONE : View.VISIBLE);
		validationSwitch.setOnClickListener(this);
		searchByPhoneSwitch.setOnClickListener(this);
		recommendSwitch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.checkNetworkOrAlert(this))
			return;
		boolean enabled = !((CheckedTextView) v).isChecked();
		switch (v.getId()) {
		case R.id.ctv_privacy_validation:
			HttpApi.setFriendVerify(enabled, new PrivacyValidationCallback(this, enabled), null);
			break;
		case R.id.ctv_privacy_search_by_phone:
			HttpApi.setPhoneSearch(enabled, new PrivacySearchByPhoneCallback(this, enabled), null);
			break;
		case R.id.ctv_privacy_recommend:
			HttpApi.setFriendRecommend(enabled, new PrivacyRecommendCallback(this, enabled), null);
			break;
		}
	}
}

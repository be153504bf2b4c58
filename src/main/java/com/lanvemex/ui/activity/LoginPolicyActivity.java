/*
 * Static policy screen showing layout_login_policy with a back button and its title; it handles no
 * events and registers no listeners.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

public class LoginPolicyActivity extends TitleBaseActivity {

	@Override
	public void onEvent(Object sender, int event, Object data) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_login_policy;
	}

	@Override
	protected void initViews() {
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.activity_login_policy_title);
	}

	@Override
	public void registerListener() {

	}

	@Override
	public void unregisterListener() {

	}
}

/*
 * Edits two linked incoming-call options, each shown as a checkbox. initTitleBar reads both from
 * PreferencesUtil and decides which sections are visible. Each tap checks the network and sends an
 * updateCallSetting request under one shared tag; the checkbox is not toggled here, and the
 * outcome goes to the callback object passed with the request. onCreate dispatches event 558
 * through UCore, and onMessage answers 558 by re-reading the preferences. Leaving through the
 * title button or the back key goes through saveAndExit, which stores a summary string and returns
 * it to the caller.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.HttpApi;

public class CallInSettingActivity extends TitleBaseActivity implements
		View.OnClickListener {


	LinearLayout leaveMsgLayout;
	LinearLayout outlineLayout;
	CheckedTextView callInCheckbox;
	CheckedTextView outlineCheckbox;
	TextView leaveMsgCloseText;
	RelativeLayout outlineSettingLayout;
	private TextView knowMoreText;

	private TextView knowMoreOutlineText;

	/**
	 * Despite its name, this syncs the checkboxes with the stored preferences, each checked when
	 * its stored flag is false. When the first option is checked, only the leave-message section
	 * shows. Otherwise the close text and the second-option row appear, and that row's detail
	 * layout shows only when the second checkbox is checked.
	 */
	private void initTitleBar() {
		this.callInCheckbox.setChecked(!PreferencesUtil.isAnswerFirst());
		this.outlineCheckbox.setChecked(!PreferencesUtil.isToMsgBox());
		if (this.callInCheckbox.isChecked()) {
			this.outlineSettingLayout.setVisibility(View.GONE);
			this.outlineLayout.setVisibility(View.GONE);
			this.leaveMsgCloseText.setVisibility(View.GONE);
			this.leaveMsgLayout.setVisibility(View.VISIBLE);
		} else {
			this.leaveMsgLayout.setVisibility(View.GONE);
			this.leaveMsgCloseText.setVisibility(View.VISIBLE);
			this.outlineSettingLayout.setVisibility(View.VISIBLE);
			if (this.outlineCheckbox.isChecked()) {
				this.outlineLayout.setVisibility(View.VISIBLE);
			} else {
				this.outlineLayout.setVisibility(View.GONE);
			}
		}
	}

	private void saveAndExit() {
		String state = "";
		// The first option takes precedence; with neither checked the stored and returned state is
		// an empty string.
		if (this.callInCheckbox.isChecked()) {
			state = this.getString(R.string.setting_call_in_turnto_leavemsg);
		} else if (this.outlineCheckbox.isChecked()) {
			state = this.getString(R.string.callin_outline);
		}
		Intent intent = new Intent();
		PreferencesUtil.setCallInState(state);
		intent.putExtra("call_in_setting", state);
		// Result code 1 carries the state under "call_in_setting" back to the caller.
		this.setResult(1, intent);
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_call_in_setting;
	}

	@Override
	public void onMessage(Object sender, int msgType, Object data) {
		switch (msgType) {
		// Event 558 re-reads both options from preferences and redraws the sections.
		case 558:
			this.initTitleBar();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		setTitleBarVisible(true);
		titleText.setText(R.string.callin_setting_title);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		leaveMsgLayout = (LinearLayout) findViewById(R.id.ll_turn_to_leavemsg_open);
		outlineLayout = (LinearLayout) findViewById(R.id.ll_outline_open);
		callInCheckbox = (CheckedTextView) findViewById(R.id.ctv_call_in_set);
		outlineCheckbox = (CheckedTextView) findViewById(R.id.ctv_call_in_outline_set);
		leaveMsgCloseText = (TextView) findViewById(R.id.tv_turn_to_leavemsg_close);
		knowMoreText = (TextView) findViewById(R.id.tv_know_more);

		knowMoreOutlineText = (TextView) findViewById(R.id.tv_know_more_outline);

		outlineSettingLayout = (RelativeLayout) findViewById(R.id.rl_call_in_outline_setting);
		knowMoreText.setOnClickListener(this);
		knowMoreOutlineText.setOnClickListener(this);
		callInCheckbox.setOnClickListener(this);
		outlineCheckbox.setOnClickListener(this);
		// Runs last because it dereferences every view field assigned above.
		this.initTitleBar();
	}

	@Override
	public void registerEventListener() {
		UCore.getInstance().addListener(this);
	}

	@Override
	public void unregisterEventListener() {
		UCore.getInstance().removeListener(this);
	}

	@Override
	public void onClick(View view) {
		CheckedTextView checkbox = null;
		switch (view.getId()) {
		case R.id.ctv_call_in_set:
			if (!NetworkUtils.checkNetworkOrAlert(this)) {
				return;
			}
			checkbox = callInCheckbox;
			// The requested value is the inverse of the current check state. The checkbox itself
			// is left unchanged here, so only the callback can change what is shown.
			boolean isChecked = !checkbox.isChecked();
			if (isChecked) {
				HttpApi.updateCallSetting(
						2, 0, "",
						new CallInEnableCallback(this), "req_tag_update_setting");
			} else {
				HttpApi.updateCallSetting(
						1,
						1,
						PreferencesUtil.getUserPhone(), new CallInDisableCallback(
						this), "req_tag_update_setting");
			}
			break;
		case R.id.ctv_call_in_outline_set:
			if (!NetworkUtils.checkNetworkOrAlert(this)) {
				return;
			}
			checkbox = outlineCheckbox;
			// Same pattern as the first option, with its own argument sets and callbacks.
			boolean isChecked2 = !checkbox.isChecked();
			if (isChecked2) {
				HttpApi.updateCallSetting(
						1,
						3, null,
						new CallInSecondaryEnableCallback(
								this), "req_tag_update_setting");
			} else {
				HttpApi.updateCallSetting(
						1,
						1,
						PreferencesUtil.getUserPhone(),
						new CallInSecondaryDisableCallback(
								this), "req_tag_update_setting");
			}
			break;
		case R.id.btn_title_left:
			saveAndExit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dispatched after super.onCreate. It reaches this screen's onMessage only if the activity
		// is registered as a UCore listener by then.
		UCore.getInstance().dispatchEvent(558, null);
	}

	@Override
	protected void onDestroy() {
		// Cancels any update request still pending under the shared tag before the activity goes
		// away.
		HttpApi.removeRequest("req_tag_update_setting");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key is consumed and routed through saveAndExit, so it stores and returns the
		// state just like the title button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndExit();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}

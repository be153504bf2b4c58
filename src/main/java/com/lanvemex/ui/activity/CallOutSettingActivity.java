/*
 * Dial settings screen with three check boxes (dial vibration, dial sound and vibrate on answer)
 * and a row showing the default zone. initViews sets up the title and zone row, then calls
 * initTitleBar to load each box from PreferencesUtil. onStop writes all three boxes back together
 * through saveSettings. Tapping the zone row opens SetDefaultZoneActivity with the current zone,
 * and its result updates only the displayed label.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;

/**
 * 拨号设置
 */
public class CallOutSettingActivity extends TitleBaseActivity implements
		View.OnClickListener {

	/**
	 * 振动设置
	 */
	CheckedTextView vibrateCheck;
	/**
	 * 呼叫声音
	 */
	CheckedTextView soundCheck;
	/**
	 * 接通之后震动一次
	 */
	CheckedTextView answerVibrateCheck;
	/**
	 * 默认地区布局view
	 */
	private RelativeLayout defaultZoneLayout;
	/**
	 * 默认地区
	 */
	private TextView defaultZoneView;

	/**
	 * 初始化拨号设置选项
	 */
	private void initTitleBar() {
		vibrateCheck = (CheckedTextView) findViewById(R.id.cb_setting_dial_vibrate);
		// Each box starts from its stored preference; the separate click listener classes receive
		// this activity.
		vibrateCheck.setChecked(PreferencesUtil.isDialVibrate());
		vibrateCheck
				.setOnClickListener(new CallOutSettingFirstClickListener(this));
		soundCheck = (CheckedTextView) findViewById(R.id.cb_setting_dial_sound);
		soundCheck.setChecked(PreferencesUtil.isDialSound());
		soundCheck
				.setOnClickListener(new CallOutSettingSecondClickListener(this));

		answerVibrateCheck = (CheckedTextView) findViewById(R.id.cb_setting_answer_vibrate);
		answerVibrateCheck.setChecked(PreferencesUtil.isCallOkVibrate());
		answerVibrateCheck
				.setOnClickListener(new CallOutSettingThirdClickListener(this));

	}

	/**
	 * 保存设置项
	 */
	private void saveSettings() {
		// All three values are saved at once from the views' checked state, so toggles made since
		// initViews persist when the screen stops.
		PreferencesUtil.setDialVibrate(vibrateCheck.isChecked());
		PreferencesUtil.setDialSound(soundCheck.isChecked());
		PreferencesUtil.setCallOkVibrate(answerVibrateCheck.isChecked());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_call_out_setting;
	}

	@Override
	protected void initViews() {
		titleText.setText(R.string.setting_call_setting);
		leftButton.setVisibility(View.VISIBLE);
		defaultZoneLayout = (RelativeLayout) findViewById(R.id.rl_default_zone);
		defaultZoneView = (TextView) findViewById(R.id.tv_default_zone);
		defaultZoneView.setText(PreferencesUtil.getDefaultZone());
		defaultZoneLayout.setOnClickListener(this);
		initTitleBar();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// Only result code 1 with data is handled; any other result leaves the label
			// unchanged.
			if (resultCode == 1 && data != null) {
				Bundle bundle = data.getExtras();
				String text = bundle.getString("default_zone");
				// A missing or empty zone clears the label. This method sets only the label and
				// writes no preference.
				if (!TextUtils.isEmpty(text)) {
					defaultZoneView.setText(text);
				} else {
					defaultZoneView.setText("");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_default_zone:
			String zone = PreferencesUtil.getDefaultZone();
			Intent intent = new Intent(this, SetDefaultZoneActivity.class);
			// The current zone is passed under "default_zone", the same key that onActivityResult
			// reads back.
			intent.putExtra("default_zone", zone);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving happens after super.onStop, each time the screen leaves view.
		saveSettings();
	}

	@Override
	public void registerListener() {

	}

	@Override
	public void onEvent(Object sender, int msg, Object data) {

	}

	@Override
	public void unregisterListener() {

	}

}

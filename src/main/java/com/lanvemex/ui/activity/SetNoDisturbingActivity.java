/*
 * Settings screen for a quiet-hours mode with a begin time and an end time. initViews reads the
 * mute flag and both times from PreferencesUtil. It shows the state text and shows the time rows
 * only while the mode is on. Toggling the switch flips the flag and stores it at once. Tapping a
 * row opens a 24-hour TimePickerDialog set to the stored time; its listener gets this activity and
 * which row was tapped. The title back view and the back key both run initTitleBar, which stores a
 * summary sentence, returns it with result code 1 and finishes.
 */
package com.lanvemex.ui.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;

import java.util.Calendar;

/**
 * 设置免打扰时间
 */
public class SetNoDisturbingActivity extends TitleBaseActivity implements View.OnClickListener {
	private CheckedTextView switchView;
	private TextView stateView;
	private RelativeLayout beginTimeLayout;
	private RelativeLayout endTimeLayout;
	TextView beginTimeView;
	TextView endTimeView;

	/**
	 * Expects "HH:mm", so "22:30" sets hour 22 and minute 30. Both parts are parsed before either
	 * is set, so empty, colon-less or non-numeric text leaves the calendar at its current time.
	 */
	private void applyTimeToCalendar(String time, Calendar calendar) {
		if (!TextUtils.isEmpty(time)) {
			try {
				String[] times = time.split(":");
				int hourOfDay = Integer.valueOf(times[0]);
				int minute = Integer.valueOf(times[1]);
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Falls back to the current time when the stored value is unusable. The last constructor
	 * argument picks the 24-hour view. Because the dialog is not cancelable, back and outside taps
	 * do not close it.
	 */
	private void showTimePicker(boolean isBeginTime) {
		Calendar calendar = Calendar.getInstance();
		if (isBeginTime) {
			String time = PreferencesUtil.getMuteBeginTime();
			applyTimeToCalendar(time, calendar);
		} else {
			String time = PreferencesUtil.getMuteEndTime();
			applyTimeToCalendar(time, calendar);
		}
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		TimePickerDialog dialog = new TimePickerDialog(this, new NoDisturbTimeListener(this, isBeginTime), hour,
				minute, true);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Builds the summary, for example "22:00至07:00之间免打扰", only while the switch is on. When it is
	 * off, null is both stored and returned as the no_disturbing extra. The value is stored before
	 * finish, so it is saved even if the caller ignores the result.
	 */
	private void initTitleBar() {
		String noDisturbingTime = null;
		Intent intent = new Intent();
		if (switchView.isChecked()) {
			noDisturbingTime = PreferencesUtil.getMuteBeginTime() + "至" + PreferencesUtil.getMuteEndTime() + "之间免打扰";
		}
		PreferencesUtil.setNoDisturbingTime(noDisturbingTime);
		intent.putExtra("no_disturbing", noDisturbingTime);
		setResult(1, intent);
		finish();
	}

	@Override
	public void onEvent(Object source, int id, Object data) {
		
	}

	@Override
	protected void initViews() {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText.setText(R.string.tv_no_disturbing);
		switchView = (CheckedTextView) findViewById(R.id.ctv_no_disturbing);
		switchView.setChecked(PreferencesUtil.isMuteMode());
		switchView.setOnClickListener(this);
		stateView = (TextView) findViewById(R.id.tv_no_disturbing_state);
		beginTimeLayout = (RelativeLayout) findViewById(R.id.rl_no_disturbing_begin_time);
		endTimeLayout = (RelativeLayout) findViewById(R.id.rl_no_disturbing_end_time);
		beginTimeView = (TextView) findViewById(R.id.tv_begin_time);
		endTimeView = (TextView) findViewById(R.id.tv_end_time);
		// INVISIBLE rather than GONE keeps the layout height the same in both states.
		if (PreferencesUtil.isMuteMode()) {
			stateView.setText(getString(R.string.no_disturbing_open_dec));
			beginTimeLayout.setVisibility(View.VISIBLE);
			endTimeLayout.setVisibility(View.VISIBLE);
		} else {
			stateView.setText(getString(R.string.no_disturbing_close_dec));
			beginTimeLayout.setVisibility(View.INVISIBLE);
			endTimeLayout.setVisibility(View.INVISIBLE);
		}
		beginTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		// The times are shown even while the mode is off. showTimePicker reads the preferences
		// again instead of these views.
		String beginTime = PreferencesUtil.getMuteBeginTime();
		String endTime = PreferencesUtil.getMuteEndTime();
		beginTimeView.setText(beginTime);
		endTimeView.setText(endTime);

	}

	@Override
	public void registerEventListener() {
		
	}

	@Override
	public void unregisterEventListener() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_no_disturbing_setting;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ctv_no_disturbing:
			// CheckedTextView does not toggle itself on click, so the state is flipped here by
			// hand, stored, and only then used to update the views.
			switchView.setChecked(switchView.isChecked() ? false : true);
			PreferencesUtil.setMuteMode(switchView.isChecked());
			if (switchView.isChecked()) {
				stateView.setText(getString(R.string.no_disturbing_open_dec));
				beginTimeLayout.setVisibility(View.VISIBLE);
				endTimeLayout.setVisibility(View.VISIBLE);
			} else {
				stateView.setText(getString(R.string.no_disturbing_close_dec));
				beginTimeLayout.setVisibility(View.INVISIBLE);
				endTimeLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.rl_no_disturbing_begin_time:
			showTimePicker(true);
			break;
		case R.id.rl_no_disturbing_end_time:
			showTimePicker(false);
			break;
		case R.id.btn_title_left:
			initTitleBar();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to consume back, so leaving by the key takes the same save-and-return path
		// as the title back view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			initTitleBar();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

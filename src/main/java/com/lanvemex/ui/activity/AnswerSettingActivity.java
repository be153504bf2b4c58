package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;

/**
 * How incoming calls are answered: A answers first, B sends the caller to leave a message; and
 * while offline, the first option keeps the caller on the line, the second goes to the message
 * box. Each choice changes on screen only when the server accepts it.
 */
public class AnswerSettingActivity extends TitleBaseActivity implements View.OnClickListener {
	CheckedTextView switchA;
	CheckedTextView switchB;
	View tipView;
	CheckedTextView optionFirst;
	CheckedTextView optionSecond;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_answer_setting;
	}

	@Override
	protected void initViews() {
		titleText.setText(R.string.callin_setting_title);
		leftButton.setVisibility(View.VISIBLE);
		switchA = (CheckedTextView) findViewById(R.id.ctv_answer_first);
		switchB = (CheckedTextView) findViewById(R.id.ctv_answer_leave_msg);
		tipView = findViewById(R.id.tv_answer_tip);
		optionFirst = (CheckedTextView) findViewById(R.id.ctv_answer_option_first);
		optionSecond = (CheckedTextView) findViewById(R.id.ctv_answer_option_second);
		boolean answerFirst = PreferencesUtil.isAnswerFirst();
		switchA.setChecked(answerFirst);
		switchB.setChecked(!answerFirst);
		tipView.setVisibility(answerFirst ? View.VISIBLE : View.INVISIBLE);
		optionFirst.setChecked(!PreferencesUtil.isToMsgBox());
		optionSecond.setChecked(PreferencesUtil.isToMsgBox());
		switchA.setOnClickListener(this);
		switchB.setOnClickListener(this);
		optionFirst.setOnClickListener(this);
		optionSecond.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (((CheckedTextView) v).isChecked() || !NetworkUtils.checkNetworkOrAlert(this))
			return;
		String phone = PreferencesUtil.getUserPhone();
		switch (v.getId()) {
		case R.id.ctv_answer_first:
			HttpApi.updateCallSetting(1, 1, phone, new AnswerSettingCallbackA(this), null);
			break;
		case R.id.ctv_answer_leave_msg:
			HttpApi.updateCallSetting(2, 0, "", new AnswerSettingCallbackB(this), null);
			break;
		case R.id.ctv_answer_option_first:
			HttpApi.updateCallSetting(1, 3, null, new AnswerSettingCallbackC(this), null);
			break;
		case R.id.ctv_answer_option_second:
			HttpApi.updateCallSetting(1, 1, phone, new AnswerSettingCallbackD(this), null);
			break;
		}
	}
}

/*
 * Edits the user's hobby text and returns it. initViews sets up the title bar with a hidden done
 * action. initTitleBar then fills the field from the hobby extra and shows how many of 30
 * characters remain, bindTextWatcher attaches the watcher, and showKeyboard focuses the field
 * after a 300 ms delay. Done trims the text, stores it with PreferencesUtil.saveInterest and
 * finishes with result code 6. The back key finishes without saving.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;

public class SetHobbyActivity extends TitleBaseActivity implements View.OnClickListener {
	EditText hobbyEdit;
	TextView numView;
	InputMethodManager inputMethodManager;

	private void showKeyboard() {
		hobbyEdit.setFocusable(true);
		hobbyEdit.setFocusableInTouchMode(true);
		hobbyEdit.requestFocus();
		hobbyEdit.postDelayed(new HobbyKeyboardTask(this), 300);
	}

	/**
	 * There is no empty or length check, so blank text is saved and returned as an empty string.
	 */
	private void saveHobby() {
		String hobby = hobbyEdit.getText().toString().trim();
		PreferencesUtil.saveInterest(hobby);
		Intent intent = new Intent();
		intent.putExtra("hobby", hobby);
		setResult(6, intent);
		finish();
	}

	@Override
	public void onEvent(Object source, int id, Object data) {
		
	}

	@Override
	protected void initViews() {
		setTitleBarVisible(true);
		titleText.setText(R.string.personal_info_hobby);
		leftButton.setVisibility(View.VISIBLE);
		// Done starts invisible, and an invisible view gets no clicks, so saveHobby cannot run
		// until something makes it visible.
		rightText.setVisibility(View.INVISIBLE);
		rightText.setText(R.string.done);
		rightText.setOnClickListener(this);
		hobbyEdit = (EditText) findViewById(R.id.et_hobby);
		numView = (TextView) findViewById(R.id.tv_num);
		initTitleBar();
		bindTextWatcher();
		showKeyboard();
	}

	@Override
	public void registerEventListener() {
		
	}

	@Override
	public void unregisterEventListener() {
		
	}

	public void initTitleBar() {
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// getExtras must not be null; an empty or missing hobby leaves the field and counter
			// unchanged.
			String hobby = bundle.getString("hobby");
			if (!TextUtils.isEmpty(hobby)) {
				hobbyEdit.setText(hobby);
				if (hobbyEdit.getText() instanceof Spannable) {
					Selection.setSelection(hobbyEdit.getText(), hobbyEdit.getText().toString().length());
				}
				// Remaining characters out of 30: "Reading" (7 characters) shows 23, and anything
				// over 30 gives a negative number.
				int lenght = 30 - hobby.length();
				numView.setText(lenght + "");
			}
		}
	}

	public void bindTextWatcher() {
		rightText.setOnClickListener(this);
		hobbyEdit.addTextChangedListener(new HobbyTextWatcher(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_set_hobby;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sign_btn_title_left:
			finish();
			break;
		case R.id.tv_title_right:
			saveHobby();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to consume back and finishes without calling saveHobby.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

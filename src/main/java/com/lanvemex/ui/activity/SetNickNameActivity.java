/*
 * Edits the user's nickname with an 8-character limit and returns it. initViews sets up the title
 * bar with a hidden done action. initTitleBar then fills the field from the nick_name extra and
 * shows the characters left, bindTextWatcher attaches the watcher, and showKeyboard focuses the
 * field after a delay. Done validates the trimmed name, stores it with PreferencesUtil.setNickname
 * and finishes with result code 5. The title back view refuses to leave while the field is empty,
 * but the back key always leaves.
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
import android.widget.Toast;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;

public class SetNickNameActivity extends TitleBaseActivity implements View.OnClickListener {
	EditText nickEdit;
	TextView numView;
	InputMethodManager inputMethodManager;

	private void showKeyboard() {
		nickEdit.setFocusable(true);
		nickEdit.setFocusableInTouchMode(true);
		nickEdit.requestFocus();
		nickEdit.postDelayed(new NickNameKeyboardTask(this), 300);
	}

	/**
	 * The trimmed text must be non-empty and at most 8 characters. For example, "  Sam  " is saved
	 * as "Sam", while a 9-character name shows a toast and the screen stays open. Nothing is saved
	 * unless both checks pass.
	 */
	private void saveNickName() {
		String nickname = nickEdit.getText().toString().trim();
		if (nickname == null || nickname.equals("")) {
			ToastUtil.showMessage(getString(R.string.nickname_null));
		} else {
			if (nickname.length() > 8) {
				Toast.makeText(getApplicationContext(), getString(R.string.nickname_warnning), Toast.LENGTH_LONG)
						.show();
			} else {
				PreferencesUtil.setNickname(nickname, false);
				Intent intent = new Intent();
				intent.putExtra("nick_name", nickname);
				setResult(5, intent);
				finish();
			}

		}

	}

	@Override
	public void onEvent(Object source, int id, Object data) {
		
	}

	@Override
	protected void initViews() {
		setTitleBarVisible(true);
		titleText.setText(R.string.nickname);
		leftButton.setVisibility(View.VISIBLE);
		// Done starts invisible, and an invisible view gets no clicks, so saveNickName cannot run
		// until something makes it visible.
		rightText.setVisibility(View.INVISIBLE);
		rightText.setText(R.string.done);
		rightText.setOnClickListener(this);
		nickEdit = (EditText) findViewById(R.id.et_nickname);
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
			// getExtras must not be null; an empty nickname leaves the field and counter
			// unchanged.
			String nickname = bundle.getString("nick_name");
			if (!TextUtils.isEmpty(nickname)) {
				nickEdit.setText(nickname);
				if (nickEdit.getText() instanceof Spannable) {
					Selection.setSelection(nickEdit.getText(), nickEdit.getText().toString().length());
				}
				// Characters left out of 8: "Alex" shows 4.
				int lenght = 8 - nickname.length();
				numView.setText(lenght + "");
			}
		}
	}

	public void bindTextWatcher() {
		rightText.setOnClickListener(this);
		nickEdit.addTextChangedListener(new NickNameTextWatcher(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_set_nickname;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sign_btn_title_left:
			// Uses the untrimmed text, so a field holding only spaces counts as not empty here and
			// the screen finishes.
			if (TextUtils.isEmpty(nickEdit.getText().toString())) {
				ToastUtil.showMessage(getString(R.string.sign_page_tips));
			} else {
				finish();
			}
			break;
		case R.id.tv_title_right:
			saveNickName();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the title back view, the key finishes even when the field is empty.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

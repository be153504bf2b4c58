/*
 * Edits the user's company name and returns it. initViews sets up the title bar with a done
 * action. initTitleBar then fills the field from the company extra and shows how many of 15
 * characters remain, bindTextWatcher attaches the watcher, and showKeyboard focuses the field.
 * Done trims the text, stores it with PreferencesUtil.saveCompany and finishes with result code 7.
 * The back key finishes without saving.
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

public class SetCompanyActivity extends TitleBaseActivity implements View.OnClickListener {
	EditText companyEdit;
	TextView numView;
	InputMethodManager inputMethodManager;

	private void showKeyboard() {
		companyEdit.setFocusable(true);
		companyEdit.setFocusableInTouchMode(true);
		companyEdit.requestFocus();
		companyEdit.postDelayed(new SetCompanyShowKeyboardTask(this), 300);
	}

	/**
	 * There is no empty or length check here, so a blank entry is stored and returned as an empty
	 * string.
	 */
	private void saveCompany() {
		String company = companyEdit.getText().toString().trim();
		PreferencesUtil.saveCompany(company);
		Intent intent = new Intent();
		intent.putExtra("company", company);
		setResult(7, intent);
		finish();
	}

	@Override
	public void onEvent(Object source, int id, Object data) {
		
	}

	@Override
	protected void initViews() {
		setTitleBarVisible(true);
		titleText.setText(R.string.companyinfo);
		leftButton.setVisibility(View.VISIBLE);
		// The done view starts invisible, and an invisible view gets no clicks, so saveCompany
		// cannot run until something makes it visible.
		rightText.setVisibility(View.INVISIBLE);
		rightText.setText(R.string.done);
		rightText.setOnClickListener(this);
		companyEdit = (EditText) findViewById(R.id.et_company);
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
			// getExtras must not be null. A missing or empty company extra leaves the field empty
			// and the counter unchanged.
			String company = bundle.getString("company");
			if (!TextUtils.isEmpty(company)) {
				companyEdit.setText(company);
				if (companyEdit.getText() instanceof Spannable) {
					Selection.setSelection(companyEdit.getText(), companyEdit.getText().toString().length());
				}
				// Remaining characters out of 15: "Acme Ltd" (8 characters) shows 7, and a longer
				// saved value gives a negative number.
				int lenght = 15 - company.length();
				numView.setText(lenght + "");
			}
		}
	}

	public void bindTextWatcher() {
		rightText.setOnClickListener(this);
		companyEdit.addTextChangedListener(new SetCompanyTextWatcher(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_set_company;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sign_btn_title_left:
			finish();
			break;
		case R.id.tv_title_right:
			saveCompany();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to consume back, so the superclass handler never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Edits a default zone value and returns it. initViews sets up a title bar with a visible confirm
 * action, attaches a text watcher and a focus listener to the field, and wires a clear button. It
 * then fills the field from the default_zone extra and focuses it with a delayed keyboard. Confirm
 * stores zone with PreferencesUtil.setDefaultZone and finishes with result code 1. saveZone reads
 * the zone field, not the text in the field; in this class zone is set only from the extra.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;

public class SetDefaultZoneActivity extends TitleBaseActivity implements View.OnClickListener {
	EditText zoneEdit;
	ImageView clearButton;
	InputMethodManager inputMethodManager;
	/**
	 * Value stored and returned by saveZone; it stays null when the extra is missing or empty and
	 * nothing else sets it.
	 */
	String zone;

	private void showKeyboard() {
		zoneEdit.setFocusable(true);
		zoneEdit.setFocusableInTouchMode(true);
		zoneEdit.requestFocus();
		zoneEdit.postDelayed(new SetDefaultZoneShowKeyboardTask(this), 300);
	}

	/**
	 * Can store and return null when zone was never set.
	 */
	private void saveZone() {
		PreferencesUtil.setDefaultZone(zone);
		Intent intent = new Intent();
		intent.putExtra("default_zone", zone);
		setResult(1, intent);
		finish();
	}

	@Override
	public void onEvent(Object source, int id, Object data) {
		
	}

	@Override
	protected void initViews() {
		setTitleBarVisible(true);
		titleText.setText(R.string.default_zone);
		leftButton.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.dialog_btn_sure);
		rightText.setOnClickListener(this);
		zoneEdit = (EditText) findViewById(R.id.et_default_zone);
		zoneEdit.addTextChangedListener(textWatcher);
		zoneEdit.setOnFocusChangeListener(focusListener);
		clearButton = (ImageView) findViewById(R.id.img_defaultzone_backspace);
		clearButton.setOnClickListener(this);
		initTitleBar();
		showKeyboard();
	}

	@Override
	public void registerEventListener() {
		
	}

	@Override
	public void unregisterEventListener() {
		
	}

	/**
	 * Field initializers run when the object is constructed, before initViews. So textWatcher and
	 * focusListener already exist when initViews attaches them, even though they are declared
	 * further down.
	 */
	private TextWatcher textWatcher = new SetDefaultZoneTextWatcher(this);

	public void initTitleBar() {
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// getExtras must not be null; an empty extra leaves both the field and zone untouched.
			String defaultZone = bundle.getString("default_zone");
			if (!TextUtils.isEmpty(defaultZone)) {
				zone = defaultZone;
				zoneEdit.setText(defaultZone);
				if (zoneEdit.getText() instanceof Spannable) {
					Selection.setSelection(zoneEdit.getText(), zoneEdit.getText().toString().length());
				}
			}
		}
	}

	View.OnFocusChangeListener focusListener = new SetDefaultZoneFocusListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_set_defaultzone;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_defaultzone_backspace:
			// setText("") also passes through the attached text watcher, just as typing does.
			zoneEdit.setText("");
			break;
		case R.id.tv_title_right:
			saveZone();
			break;

		default:
			break;
		}
	}

}

/*
 * Shows a full-screen confirm dialog telling the user the session ended: a re-login message when
 * the "token_invalid" extra is set, or otherwise a kicked-off warning stamped with the current
 * time. Dismissal goes through KickedAlertCloseListener on the dialog's confirm button, while
 * onKeyDown swallows the back, home, menu and search keys.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DateUtils;
import com.lanvemex.ui.view.CustomDialog;

import java.text.MessageFormat;

public class KickedAlertActivity extends TitleBaseActivity {

	private boolean tokenInvalid;

	private boolean kicked;

	@Override
	protected int getLayoutId() {
		// The layout is set directly in onCreate instead.
		return 0;
	}

	@Override
	public void onEvent(Object sender, int event, Object data) {

	}

	@Override
	protected void initViews() {

	}

	@Override
	public void registerListener() {

	}

	@Override
	public void unregisterListener() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kicked);

		KickedAlertCloseListener closeListener = new KickedAlertCloseListener(this);
		Intent intent = getIntent();
		if (null != intent) {
			tokenInvalid = intent.getBooleanExtra("token_invalid", false);
			kicked = intent.getBooleanExtra("kicked", false);
		}
		String msg = null;
		if (tokenInvalid) {
			msg = getString(R.string.huying_need_you_relogin);
		} else {
			// The short current date-time fills the {0} placeholder of kicked_alert through
			// MessageFormat.
			String time = DateUtils.formatDateTimeShort(System.currentTimeMillis());
			String warning = getString(R.string.kicked_alert);
			msg = MessageFormat.format(warning, time);
		}

		CustomDialog.showConfirm(this, null, msg, getString(R.string.dialog_btn_sure), closeListener, null, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// These keys are consumed so the dialog's button stays the way out; other keys get default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Entry screen that sends the user to registration or login. initViews checks whether the SIM is
 * ready. If it is, the one-key block and the manual-registration link are shown; if not, both are
 * hidden and the button is labelled for plain registration. Tapping register checks the SIM again.
 * With a ready SIM it either shows a confirmation dialog, when AppInfo.isChannel105 is true, or
 * starts one-key registration at once. Without a ready SIM it opens RegActivity in registration
 * mode. The activity registers itself with UCore for events but ignores them.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.OneKeyRegister;
import com.lanvemex.core.UCore;
import com.lanvemex.ui.view.CustomDialog;

/**
 * 开始注册界面
 */
public class SelectRegistActivity extends TitleBaseActivity implements View.OnClickListener {
	private Button registButton;
	private Button loginButton;
	private LinearLayout onekeyLayout;
	private TextView handRegistView;
	
	/**
	 * Receives the outcome of the one-key registration started in initTitleBar.
	 */
	private OneKeyRegister.RegisterCallback oneKeyCallback = new SelectRegistQuickCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarVisible(false);
	}

	/**
	 * Starts one-key registration only when checkNetworkOrAlert returns true; otherwise nothing
	 * starts here.
	 */
	final void initTitleBar() {
		if (NetworkUtils.checkNetworkOrAlert(SelectRegistActivity.this)) {
			OneKeyRegister.start(SelectRegistActivity.this, true, oneKeyCallback);
		}
	}

	/**
	 * The confirm button and the code-registration button each get their own listener, built with
	 * this activity.
	 */
	private void showOneKeyDialog() {
		CustomDialog.showConfirmWithCancelable(this, "一键注册", "将发送一条短信（资费与普通短信资费相同），您也可以选择验证码注册", "确认发送", 
				new SelectRegistClickListener(this), "验证码注册\t", new SelectRegistRegClickListener(this), true);
	}

	@Override
	protected void initViews() {
		registButton = (Button) findViewById(R.id.btn_select_regist);
		loginButton = (Button) findViewById(R.id.btn_select_login);
		onekeyLayout = (LinearLayout) findViewById(R.id.ll_select_onekey_regist_dec);
		handRegistView = (TextView) findViewById(R.id.tv_reg_byhand);

		// The SIM state sets the layout and the button label here, and onClick checks it again, so
		// a SIM change after launch changes what the button does.
		if (CommonUtils.isSimReady()) {
			onekeyLayout.setVisibility(View.VISIBLE);
			registButton.setText(R.string.selectregist_onekey_register);
			handRegistView.setVisibility(View.VISIBLE);
		} else {
			// The one-key block is removed with GONE, while the manual link only becomes INVISIBLE
			// and keeps its space in the layout.
			onekeyLayout.setVisibility(View.GONE);
			registButton.setText(R.string.selectregist_register);
			handRegistView.setVisibility(View.INVISIBLE);
		}

		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		handRegistView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_regist:
			if (CommonUtils.isSimReady()) {
				if (AppInfo.isChannel105()) {
					showOneKeyDialog();
				} else {
					initTitleBar();
				}
			} else {
				Intent intentReg = new Intent(this, RegActivity.class);
				intentReg.putExtra("regist", true);
				startActivity(intentReg);
			}
			break;
		case R.id.btn_select_login:
			// Opens the same screen as registration, but without the regist extra.
			Intent intentLogin = new Intent(this, RegActivity.class);
			startActivity(intentLogin);
			break;
		case R.id.tv_reg_byhand:
			Intent intent = new Intent(this, RegActivity.class);
			intent.putExtra("regist", true);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_regist;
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
	public void onEvent(Object source, int id, Object data) {
		
	}
}

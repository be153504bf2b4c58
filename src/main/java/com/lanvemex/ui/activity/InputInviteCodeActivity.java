/*
 * Collects a six-character invite code typed one character per box and submits it to the server.
 * Each box has its own InviteCodeWatcher, which moves focus forward after one character and calls
 * verifyCode; verifyCode only acts once all six boxes together hold six characters. The delete key
 * moves focus back through moveFocusBack. Own-code entries are rejected locally; otherwise the
 * boxes are disabled and HttpApi.checkInviteCode reports to InviteCodeCheckCallback. onCreate
 * needs at least one launch source (a registration result, from_tab or from_onekey_regist) or it
 * finishes at once, and that source decides where submitCode leads.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.ActivityStack;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.CheckInviteCodeResult;
import com.lanvemex.http.result.UserInfoResult;

public class InputInviteCodeActivity extends TitleBaseActivity implements View.OnClickListener {

	/**
	 * The six boxes form an ordered chain from codeBox1 to codeBox6. Focus moves forward through
	 * them as characters are typed and backward on delete.
	 */
	private EditText codeBox1;

	private EditText codeBox2;

	private EditText codeBox3;

	private EditText codeBox4;

	private EditText codeBox5;

	private EditText codeBox6;

	/**
	 * Heading over the code boxes. It is centred and retitled when the screen is opened from the
	 * tab.
	 */
	private TextView titleView;

	/**
	 * Status area that verifyCode shows, holding either a spinner with a sending message or a red
	 * own-code warning.
	 */
	private RelativeLayout progressLayout;

	private Button submitButton;

	/**
	 * Package-visible rather than private, as are progressText, arrowView and inviteSource, so
	 * helper classes in this package can reach them.
	 */
	ProgressBar progressBar;

	TextView progressText;


	private TextView noCodeView;

	private TextView userNumberView;

	private TextView presentDescView;

	/**
	 * Registration result taken from the "regist_result" extra. goToMain saves it as the user's
	 * info, and its number is shown when present.
	 */
	private UserInfoResult registResult;

	ImageView arrowView;
	/**
	 * True when opened with "from_tab". Back is then allowed, the title bar is shown, and
	 * submitCode simply finishes the screen.
	 */
	private boolean fromTab;
	/**
	 * True when opened with "from_onekey_regist". submitCode then opens MainActivity directly
	 * without closing the other activities or saving registResult.
	 */
	private boolean fromOnekeyRegist;
	/**
	 * Six-character code built by verifyCode from the trimmed box contents, in box order.
	 */
	private String inviteCode;
	/**
	 * Single callback for every code check, created with this activity so it can update the screen
	 * when the response arrives.
	 */
	private com.lanvemex.http.CallbackListener<CheckInviteCodeResult> inviteCallback = new InviteCodeCheckCallback(this);
	/**
	 * Set by verifyCode before each check. It holds the code itself when its first character is a
	 * letter, otherwise the literal "person".
	 */
	String inviteSource;

	/**
	 * One focus listener shared by all six boxes, unlike the text watchers, which are one per box.
	 */
	private View.OnFocusChangeListener focusListener = new InviteCodeFocusClearListener(this);

	/**
	 * Enables or disables all six boxes together. verifyCode disables them before sending a code.
	 * It is package-visible so helper classes in this package can call it.
	 */
	void setCodeBoxesEnabled(boolean enable) {
		codeBox1.setEnabled(enable);
		codeBox2.setEnabled(enable);
		codeBox3.setEnabled(enable);
		codeBox4.setEnabled(enable);
		codeBox5.setEnabled(enable);
		codeBox6.setEnabled(enable);
	}

	/**
	 * Requests tips for the given code through HttpApi.getTips, with a fresh
	 * InviteCodeTipsCallback each call.
	 */
	void checkInviteCode(String ivc) {
		HttpApi.getTips(ivc, new InviteCodeTipsCallback(this), null);
	}

	/**
	 * Draws attention to the arrow when "no invite code" is tapped, by fading it in from alpha 0
	 * to 1 over 300 ms. A repeat count of 3 means four runs in total, about 1200 ms. RESTART makes
	 * each run start again from invisible.
	 */
	private void initTitleBar() {
		arrowView.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(300);
		animation.setRepeatCount(3);
		animation.setRepeatMode(Animation.RESTART);
		animation.setAnimationListener(new ArrowAnimationListener(this));
		arrowView.startAnimation(animation);
	}

	/**
	 * Handles the delete key by moving focus one box back, for example from codeBox4 to codeBox3.
	 * codeBox1 has no earlier box, and focus outside the boxes is ignored.
	 */
	private void moveFocusBack() {
		View showFocus = getCurrentFocus();
		if (showFocus != null && showFocus instanceof EditText) {
			if (showFocus.equals(codeBox2)) {
				codeBox1.requestFocus();
			} else if (showFocus.equals(codeBox3)) {
				codeBox2.requestFocus();
			} else if (showFocus.equals(codeBox4)) {
				codeBox3.requestFocus();
			} else if (showFocus.equals(codeBox5)) {
				codeBox4.requestFocus();
			} else if (showFocus.equals(codeBox6)) {
				codeBox5.requestFocus();
			}
		}
	}

	/**
	 * Runs after every single-character entry but only submits once the trimmed contents of all
	 * six boxes add up to exactly six characters. While any box is empty it returns without side
	 * effects.
	 */
	private void verifyCode() {
		inviteCode = codeBox1.getText().toString().trim() + "" + codeBox2.getText().toString().trim() + ""
				+ codeBox3.getText().toString().trim() + "" + codeBox4.getText().toString().trim() + ""
				+ codeBox5.getText().toString().trim() + "" + codeBox6.getText().toString().trim();
		if (inviteCode == null || inviteCode.length() != 6) {
			return;
		}
		// Compares against the user's own stored code. When none is stored, the own-code check is
		// skipped.
		String myInviteCode =com.lanvemex.common.PreferencesUtil.getInviteCode();
		progressLayout.setVisibility(View.VISIBLE);
		// Own code entered, for example "AB1234" typed while the stored code is "AB1234". The
		// boxes are cleared, and a red message is shown with no spinner. No request is sent and
		// the boxes stay enabled, so the user can retry.
		if(!TextUtils.isEmpty(myInviteCode) && myInviteCode.equals(inviteCode)){
			clearCodeBoxes();
			progressBar.setVisibility(View.INVISIBLE);
			progressText.setText(R.string.login_cannot_use_myself_invitecode);
			progressText.setTextColor(getResources().getColor(R.color.red));
			return;
		}
		// Boxes are locked and the keyboard hidden while the request is outstanding. Nothing in
		// this class enables them again, so that is left to setCodeBoxesEnabled(true) from
		// elsewhere.
		setCodeBoxesEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		progressText.setText(R.string.login_invite_send_invite_code);
		progressText.setTextColor(getResources().getColor(R.color.lanvemex_text_grey));
		CommonUtils.hideKeyboard(this, getCurrentFocus());

		// Only the first character decides the source. For example, "X12345" keeps inviteSource as
		// "X12345", while "812345" sets it to "person".
		inviteSource = inviteCode;
		boolean isLetters = CommonUtils.isLetters(inviteSource.substring(0, 1));
		if (!isLetters) {
			inviteSource = "person";
		}
		HttpApi.checkInviteCode(inviteCode, inviteCallback, null);
	}

	/**
	 * Resets the entry so the next typed character goes into the first box. Each setText("") fires
	 * that box's watcher, but the trimmed length is 0, so focus does not advance and verifyCode is
	 * not called.
	 */
	final void clearCodeBoxes() {
		// Focus moves to codeBox1 before the text is cleared, so the keyboard is hidden for that
		// box and the cursor is left at the start of the chain.
		codeBox1.requestFocus();
		CommonUtils.hideKeyboard(this, getCurrentFocus());
		codeBox1.setText("");
		codeBox2.setText("");
		codeBox3.setText("");
		codeBox4.setText("");
		codeBox5.setText("");
		codeBox6.setText("");
	}

	/**
	 * Per-box watcher that remembers which box it serves, so that after a character is entered
	 * focus can move to the next box in the chain.
	 */
	private class InviteCodeWatcher implements TextWatcher {

		private EditText inputBox;

		public InviteCodeWatcher(EditText inputBox) {
			this.inputBox = inputBox;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires only when the box holds exactly one non-space character after trimming.
			// Clearing a box or entering only spaces neither advances focus nor triggers
			// verification.
			if (s.toString().trim().length() == 1) {
				if (inputBox.equals(codeBox1)) {
					codeBox2.requestFocus();
				} else if (inputBox.equals(codeBox2)) {
					codeBox3.requestFocus();
				} else if (inputBox.equals(codeBox3)) {
					codeBox4.requestFocus();
				} else if (inputBox.equals(codeBox4)) {
					codeBox5.requestFocus();
				} else if (inputBox.equals(codeBox5)) {
					codeBox6.requestFocus();
				} else if (inputBox.equals(codeBox6)) {

				}
				// Called after moving focus for every box, including codeBox6, which has no next
				// box. A full code is therefore submitted no matter which box was filled last.
				verifyCode();
			}
		}

	}

	/**
	 * Registration path. It closes every other activity in ActivityStack first, stores
	 * registResult as the current user, starts MainActivity with "sip_login_notify" set, and
	 * finishes this screen.
	 */
	private void goToMain() {
		// Other activities are closed before MainActivity is started, so the new main screen is
		// not among those finished.
		ActivityStack.getInstance().finishAllExcept(InputInviteCodeActivity.this);
		UApplication.getInstance().saveUserInfo(registResult);
		Intent intent = new Intent(InputInviteCodeActivity.this, MainActivity.class);
		intent.putExtra("sip_login_notify", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Reads the launch extras and adjusts the already bound views, so it depends on initViews
	 * having assigned userNumberView, titleView and the other fields before this point.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registResult = (UserInfoResult) getIntent().getSerializableExtra("regist_result");
		fromTab = getIntent().getBooleanExtra("from_tab", false);
		fromOnekeyRegist = getIntent().getBooleanExtra("from_onekey_regist", false);
		// No registration result and neither flag set: there is nothing to show, so the screen
		// closes immediately.
		if (registResult == null && !fromTab && !fromOnekeyRegist) {
			finish();
		} else {
			if (registResult != null) {
				userNumberView.setText(registResult.getStrNumber());
				presentDescView.setText(R.string.login_invite_present_desc);
			}
			// Tab mode shows the stored user number, overriding any number set from registResult
			// just above. It shows the title bar and hides the submit button, the "no invite code"
			// link and the number rows.
			if (fromTab) {
				userNumberView.setText(com.lanvemex.common.PreferencesUtil.getUserNumber());
				titleView.setText(R.string.login_invite_title);
				titleText.setText(R.string.input_invitecode_title);

				setTitleBarVisible(true);
				leftButton.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.GONE);
				titleView.setGravity(Gravity.CENTER);
				noCodeView.setVisibility(View.GONE);
				userNumberView.setVisibility(View.GONE);
				findViewById(R.id.tv_invitecode_number_des).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed unless the screen was opened from the tab
		if (keyCode == KeyEvent.KEYCODE_BACK && !fromTab) {
			return true;
		}
		// Delete shifts focus back before the default handling runs; other keys, and back when
		// from the tab, go straight to the superclass.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			moveFocusBack();
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Chooses where to go when the user moves on. One-key registration opens MainActivity
	 * directly. Tab mode just closes the screen. The registration path goes through goToMain. The
	 * checks run in that order, so fromOnekeyRegist wins if both flags are set.
	 */
	final void submitCode() {
		if (fromOnekeyRegist) {
			Intent intent = new Intent(InputInviteCodeActivity.this, MainActivity.class);
			intent.putExtra("sip_login_notify", true);
			startActivity(intent);
			finish();
		} else if (fromTab) {
			finish();
		} else {
			goToMain();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_input_inivtecode;
	}

	@Override
	public void onResponse(Object object, int requestCode, Object arg2) {

	}

	/**
	 * Binds the views and attaches listeners. The title bar starts hidden, and onCreate re-shows
	 * it only in tab mode.
	 */
	@Override
	protected void initViews() {
		setTitleBarVisible(false);
		codeBox1 = (EditText) findViewById(R.id.et_invite_1);
		codeBox2 = (EditText) findViewById(R.id.et_invite_2);
		codeBox3 = (EditText) findViewById(R.id.et_invite_3);
		codeBox4 = (EditText) findViewById(R.id.et_invite_4);
		codeBox5 = (EditText) findViewById(R.id.et_invite_5);
		codeBox6 = (EditText) findViewById(R.id.et_invite_6);
		userNumberView = (TextView) findViewById(R.id.tv_invitecode_unumber);
		noCodeView = (TextView) findViewById(R.id.tv_no_invitecode);
		presentDescView = (TextView) findViewById(R.id.tv_invite_present_desc);

		noCodeView.setOnClickListener(this);

		// Each box gets its own watcher instance, because afterTextChanged needs to know which box
		// changed in order to pick the next one.
		codeBox1.addTextChangedListener(new InviteCodeWatcher(codeBox1));
		codeBox2.addTextChangedListener(new InviteCodeWatcher(codeBox2));
		codeBox3.addTextChangedListener(new InviteCodeWatcher(codeBox3));
		codeBox4.addTextChangedListener(new InviteCodeWatcher(codeBox4));
		codeBox5.addTextChangedListener(new InviteCodeWatcher(codeBox5));
		codeBox6.addTextChangedListener(new InviteCodeWatcher(codeBox6));

		// All six boxes share the single focusListener instance.
		codeBox1.setOnFocusChangeListener(focusListener);
		codeBox2.setOnFocusChangeListener(focusListener);
		codeBox3.setOnFocusChangeListener(focusListener);
		codeBox4.setOnFocusChangeListener(focusListener);
		codeBox5.setOnFocusChangeListener(focusListener);
		codeBox6.setOnFocusChangeListener(focusListener);

		progressLayout = (RelativeLayout) findViewById(R.id.rl_invite_code_progress);
		submitButton = (Button) findViewById(R.id.btn_invite_go);
		titleView = (TextView) findViewById(R.id.tv_invitecode_title);
		progressText = (TextView)findViewById(R.id.tv_invite_code_pro);
		progressBar = (ProgressBar)findViewById(R.id.progressBar_invite_code);
		
		submitButton.setOnClickListener(this);
		arrowView = (ImageView) findViewById(R.id.iv_invitecode_arrow);
		// A touch on the outer container is handled by HideKeyboardTouchListener, created with
		// this activity.
		findViewById(R.id.ll_invitecode_container).setOnTouchListener(new HideKeyboardTouchListener(this));
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
	}


	/**
	 * The "no invite code" link animates the arrow, and the submit button leaves the screen
	 * through submitCode. Other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_no_invitecode:
			initTitleBar();
			break;
		case R.id.btn_invite_go:
			submitCode();
			break;
		}
	}

}

/*
 * Sets or resets the password. Intent flags choose the title and label, and the phone comes from
 * the intent or, if that is empty, from preferences. Submit requires at least six trimmed
 * characters whose encrypted, upper-cased form differs from the stored password hash, plus a
 * network. It then sends the reset through HttpApi with ResetPswdResultCallback. requestLogin
 * fetches user info with the stored hash through ResetPswdUserInfoCallback, which reaches
 * onLoginSuccess via handleLoginSuccess. That method saves the user, closes every other activity
 * and opens MainActivity with the sip_login_notify extra.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.ActivityStack;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.UserInfoResult;

/**
 * 重置密码界面
 */
public class ResetPswdActivity extends TitleBaseActivity implements View.OnClickListener {
    boolean isResetPwd;
    boolean isSetPwd;
    boolean isResetCode ;
    private TextView titleText2;

    String newPassword;
    String encryptedPassword;

    private EditText pwdEdit;
    private CheckedTextView showPwdCheck;
    private Button submitButton;
    private String phone;
    boolean isLogoutResetPwd;

    /**
     * The stored hash is put on the result before saving so the saved user info carries it. All
     * other activities are finished before MainActivity starts, and then this screen finishes too.
     */
    void onLoginSuccess(UserInfoResult result) {
        result.setStrPassword(PreferencesUtil.getPasswordMd5());
        UApplication.getInstance().saveUserInfo(result);
        ActivityStack.getInstance().finishAllExcept(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("sip_login_notify", true);
        startActivity(intent);
        finish();
    }

    // Lets the login callback finish the login
    static void handleLoginSuccess(ResetPswdActivity activity, UserInfoResult result) {
        activity.onLoginSuccess(result);
    }

    /**
     * Enables submit only when the trimmed text has at least six characters, the same length rule
     * validateNewPassword applies.
     */
    final void updateSubmitState() {
        String str = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(str) || str.length() < 6) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }
    private View.OnTouchListener touchListener = new ResetPswdTouchListener(this);
    private View.OnFocusChangeListener focusListener = new ResetPswdFocusListener(this);


    private TextWatcher pwdWatcher = new ResetPwdTextWatcher(this);

    /**
     * As a side effect it stores the trimmed text in newPassword. Text shorter than six characters
     * gets one toast. Text whose encrypted, upper-cased form equals the stored hash gets another,
     * so reusing the current password is refused.
     */
    private boolean validateNewPassword() {
        boolean isValidate = false;
        newPassword = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            ToastUtil.showMessage(getString(R.string.reset_pswd_password_alert));
        } else {
            String encryptedPwd = DisplayUtil.encryptPassword(newPassword).toUpperCase();
            String oldPwd = PreferencesUtil.getPasswordMd5();
            if (oldPwd.equals(encryptedPwd)) {
                ToastUtil.showMessageRes(R.string.pswd_newpswd_is_same_oldpswd);
            } else {
                isValidate = true;
            }
        }

        return isValidate;
    }

    private void submitReset() {
        if (validateNewPassword() && NetworkUtils.checkNetworkOrAlert(this)) {
            // The encryption is repeated here because validateNewPassword keeps only the plain
            // text in newPassword.
            encryptedPassword = DisplayUtil.encryptPassword(newPassword).toUpperCase();
            // The progress text depends on whether a password was already set.
            showProgress(PreferencesUtil.isPasswordSet() ? R.string.reset_pswd_ing : R.string.reset_set_pswd_ing);
            HttpApi.resetPassword(phone, encryptedPassword, new ResetPswdResultCallback(this), null);
        }
    }

    /**
     * The progress call passes false as its second argument. The login request uses the phone and
     * the stored password hash, with empty strings for the other two values.
     */
    final void requestLogin() {
        showProgress(R.string.activity_login_logining, false);
        HttpApi.getUserInfo("", phone, "", PreferencesUtil.getPasswordMd5(), new ResetPswdUserInfoCallback(this), null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pswd;
    }

    @Override
    public void onEvent(Object context, int eventId, Object data) {

    }

    @Override
    protected void initViews() {
        // isResetPwd takes priority over isSetPwd. When neither is set, the code-login title is
        // used.
        if (isResetPwd) {
            titleText.setText(R.string.reset_set_pswd_title);
        } else if(isSetPwd) {
            titleText.setText(R.string.login_title_regist3);
        } else {
            titleText.setText(R.string.login_by_code);
        }
        leftButton.setVisibility(View.INVISIBLE);
        leftButton.setOnClickListener(this);

        titleText2 = (TextView)  findViewById(R.id.iv_set_pwd);

        submitButton = (Button) findViewById(R.id.btn_resetpswd_submit);
        submitButton.setOnClickListener(this);
        findViewById(R.id.ll_reset_pswd).setOnTouchListener(touchListener);
        showPwdCheck = (CheckedTextView) findViewById(R.id.ctv_show_regist_pwd);
        showPwdCheck.setOnClickListener(this);
        pwdEdit = (EditText) findViewById(R.id.et_resetpswd_newpswd);
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 设可见
        pwdEdit.addTextChangedListener(pwdWatcher);
        pwdEdit.setOnFocusChangeListener(focusListener);
        submitButton.setEnabled(false);
        // Either reset flag selects the re-enter label; otherwise the set-password label is shown.
        if(isResetPwd||isResetCode) {
            titleText2.setText(getString(R.string.activity_codereg_reinput_pwd));
        }else {
            titleText2.setText(getString(R.string.activity_reg_set_pwd));
        }
    }

    @Override
    public void registerObserver() {

    }

    @Override
    public void unregisterObserver() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctv_show_regist_pwd:
                showPwdCheck.setChecked(!showPwdCheck.isChecked());
                pwdEdit.setInputType(showPwdCheck.isChecked() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdEdit.setSelection(pwdEdit.getText().toString().length());
                break;
            case R.id.btn_resetpswd_submit:
                submitReset();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews branches on these flags, so they are read before super.onCreate.
        isResetPwd = getIntent().getBooleanExtra("is_resetpwd", false);
        isResetCode = getIntent().getBooleanExtra("is_reset_code", false);
        isLogoutResetPwd = getIntent().getBooleanExtra("logout_resetpwd", false);
        isSetPwd = getIntent().getBooleanExtra("set_pwd", false);
        phone = getIntent().getStringExtra("phone");
        // Falls back to the stored phone when the extra is missing or empty.
        if (TextUtils.isEmpty(phone)) {
            phone = PreferencesUtil.getUserPhone();
        }

        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // True consumes the back key, so the user cannot leave this screen with back.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

}

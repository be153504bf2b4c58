/*
 * Lets the user set a password after quick registration. onCreate reads the user's phone from
 * preferences and hides the title bar. updateSubmitState enables submit only when the trimmed text
 * has at least six characters. On submit the text is validated again and the network is checked.
 * The password is then encrypted with DisplayUtil, upper-cased and sent through
 * HttpApi.resetPassword with RegistSuccessResetCallback. The back key is swallowed, so the screen
 * cannot be left that way.
 */
package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.HttpApi;

/**
 * 快速注册完成界面
 */
public class RegistSuccessActivity extends TitleBaseActivity implements
        View.OnClickListener {
    private String phone;
    private String registTips;
    private EditText pwdEdit;
    private CheckedTextView showPwdCheck;
    private Button submitButton;
    String newPassword;
    String encryptedPassword;

    /**
     * Shows a progress indicator before the request; the callback receives the result.
     */
    private void resetPassword(String phone, String newPassword) {
        showProgress(R.string.reset_set_pswd_ing);
        HttpApi.resetPassword(phone, newPassword, new RegistSuccessResetCallback(this), null);
    }

    /**
     * As a side effect it stores the trimmed text in newPassword, which onClick encrypts only
     * after this returns true. For example, "  abc12 " trims to "abc12", which has length 5, so it
     * is rejected with a toast.
     */
    private boolean validatePassword() {
        boolean isValidate = true;
        newPassword = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            isValidate = false;
            ToastUtil.showMessage(getString(R.string.reset_pswd_password_alert));
        }
        return isValidate;
    }

    /**
     * Uses the same six-character trimmed rule as validatePassword, so the button state matches
     * what submitting accepts.
     */
    final void updateSubmitState() {
        String str = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(str) || str.length() < 6) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private View.OnTouchListener touchListener = new RegistSuccessTouchListener(this);

    private TextWatcher pwdWatcher = new PwdTextWatcher(this);

    @Override
    protected int getLayoutId() {
        return R.layout.layout_onekeyregist_success;
    }

    @Override
    public void onEvent(Object context, int eventId, Object data) {

    }

    @Override
    protected void initViews() {
        pwdEdit = (EditText) findViewById(R.id.et_use_pwd);
        // The field starts with visible text; the show-password check toggles between visible and
        // masked.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 设可见
        pwdEdit.addTextChangedListener(pwdWatcher);
        showPwdCheck = (CheckedTextView) findViewById(R.id.ctv_show_pwd);
        submitButton = (Button) findViewById(R.id.btn_submitpwd_ok);

        showPwdCheck.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);
        findViewById(R.id.ll_regist_success).setOnTouchListener(touchListener);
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
            case R.id.ctv_show_pwd:
                showPwdCheck.setChecked(!showPwdCheck.isChecked());
                pwdEdit.setInputType(showPwdCheck.isChecked() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                pwdEdit.setSelection(pwdEdit.getText().toString().length());
                break;
            case R.id.btn_submitpwd_ok:
                if (validatePassword() && NetworkUtils.checkNetworkOrAlert(this)) {
                    // The server receives the encrypted, upper-cased password, the same transform
                    // ResetPswdActivity applies.
                    encryptedPassword = DisplayUtil.encryptPassword(newPassword).toUpperCase();
                    resetPassword(phone, encryptedPassword);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = PreferencesUtil.getUserPhone();
        registTips = getString(R.string.selectregist_regist_tips);
        setTitleBarVisible(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True consumes the back key; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

}

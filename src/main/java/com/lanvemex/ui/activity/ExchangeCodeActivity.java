/*
 * Lets the user redeem a code and shows their own invite code with a copy button. The input field
 * has an ExchangeCodeWatcher attached, and submission reads codeText. On submit, isCodeValid
 * checks the length, then submitCode sends a 6-character code to checkInviteCode or a 16-character
 * one to checkExchangeCode. Both requests answer to the shared checkCodeCallback under the tag
 * "req_check_code". The checking flag and submittedCode record which kind of code was sent and its
 * text. onDestroy cancels both the check request and the tips request.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.CheckInviteCodeResult;
import com.lanvemex.ui.view.CustomDialog;

public class ExchangeCodeActivity extends TitleBaseActivity implements
        View.OnClickListener {
    private TextView inviteCodeView;
    EditText codeInput;
    Button submitButton;

    /**
     * Starts empty, so a submit before any text is held fails isCodeValid without a toast.
     */
    String codeText = "";

    private Button recordButton;
    /**
     * True only when the code last sent is 6 characters long. It is reset at the start of every
     * submitCode.
     */
    boolean checking;
    String submittedCode;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting_exchange_code;
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.more_exchange_title);
        leftButton.setVisibility(View.VISIBLE);
        rightText.setText(R.string.more_exchangecode_record);
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
        inviteCodeView = (TextView) findViewById(R.id.tv_exchange_code_invite);
        codeInput = (EditText) findViewById(R.id.et_exchange_input_code);
        codeInput.addTextChangedListener(textWatcher);
        submitButton = (Button) findViewById(R.id.btn_exchange);
        recordButton = (Button) findViewById(R.id.btn_exchange_code_more);
        submitButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        findViewById(R.id.btn_exchange_copy_inivtecode).setOnClickListener(this);
        inviteCodeView.setText(PreferencesUtil.getInviteCode());
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void unregisterListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                startActivity(new Intent(getApplicationContext(),
                        ExchangeRecordActivity.class));
                break;
            case R.id.btn_exchange:
                if (isCodeValid() && NetworkUtils.checkNetworkOrAlert(this)) {
                    submitCode();
                }
                break;
            case R.id.btn_exchange_copy_inivtecode:
                CommonUtils.copyToClipboardWithToast(UApplication.getInstance(), PreferencesUtil.getInviteCode(),
                        getString(R.string.more_exchange_invitecode_copied));
                break;

            case R.id.btn_exchange_code_more:
                CustomDialog.showShareDialog(
                        ExchangeCodeActivity.this,
                        true,
                        true);

                break;
        }
    }

    private void submitCode() {
        // Cleared before the branch so that a 16-character submit after a 6-character one does not
        // keep the earlier true.
        checking = false;
        showLoading(R.string.more_exchangecode_checking);
        submittedCode = codeText;
        // 6 characters: invite code, 16 characters: exchange code
        if (codeText.length() == 6) {
            checking = true;
            // Example: "AB12CD" (6 characters) sets checking and goes here. A 16-character code
            // leaves checking false and takes the next branch. Both use "req_check_code", the same
            // value as checkCodeTag, which onDestroy cancels.
            HttpApi.checkInviteCode(codeText, checkCodeCallback, "req_check_code");
        } else if (codeText.length() == 16) {
            HttpApi.checkExchangeCode(codeText, checkCodeCallback, "req_check_code");
        }
    }

    /**
     * Decides by length: empty gives false with no toast; 1–5 shows the invite-code error; 7–15 or
     * 17 and more shows the exchange-code error; exactly 6 or 16 gives true. For example, 10
     * characters shows the exchange-code error. So submitCode only ever receives one of its two
     * handled lengths.
     */
    private boolean isCodeValid() {
        boolean valid = false;
        if (!TextUtils.isEmpty(codeText)) {
            if (codeText.length() < 6) {
                ToastUtil.showMessageRes(R.string.more_exchangecode_invitecode_is_wrong);
            } else if ((codeText.length() > 6 && codeText.length() < 16)
                    || codeText.length() > 16) {
                ToastUtil.showMessageRes(R.string.more_exchangecode_exchangecode_is_wrong);
            } else {
                valid = true;
            }
        }
        return valid;

    }

    /**
     * Tag for the tips request issued by checkInviteCode. onDestroy cancels it.
     */
    private final String tipsTag = "req_tips";
    private final String checkCodeTag = "req_check_code";
    private CallbackListener<CheckInviteCodeResult> checkCodeCallback = new CheckInviteCodeCallback(this);

    void checkInviteCode(String code) {
        // Requests the tips for the entered code
        HttpApi.getTips(code, new InviteTipsCallback(this), tipsTag);
    }

    @Override
    public void onTaskResult(Object sender, int action, Object result) {
    }

    private TextWatcher textWatcher = new ExchangeCodeWatcher(this);

    /**
     * Returns true only when the first character passes CommonUtils.isLetters. An empty or null
     * string returns false before substring(0, 1), which would throw on an empty string.
     */
    final boolean isValidPrefix(String s) {
        if (!TextUtils.isEmpty(s)) {
            String content = s.substring(0, 1);
            return CommonUtils.isLetters(content);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        HttpApi.removeRequest(tipsTag);
        HttpApi.removeRequest(checkCodeTag);
        super.onDestroy();
    }
}

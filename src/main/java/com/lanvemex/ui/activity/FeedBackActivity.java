/*
 * A feedback form that is prefilled with a device description. initViews puts the buildDeviceInfo
 * string into the input and moves the cursor to its end. On submit, the trimmed text, if non-empty
 * and the network is available, goes to HttpApi.sendFeedback with the stored user id and password
 * hash, under "req_tag_feedback". onDestroy cancels that request. Both the back key and the
 * title's left button finish the screen.
 */
package com.lanvemex.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.HttpApi;

public class FeedBackActivity extends TitleBaseActivity implements
        View.OnClickListener {
    EditText contentInput;

    private boolean feedbackStyle = false;

    /**
     * Joins brand, app version, "Android V" plus release, and model with underscores, giving
     * "<brand>_<version>_Android V<release>_<model>". It then appends one network suffix. Wi-Fi is
     * checked first, then is3G, then is2G, and the first match wins. For example, on Wi-Fi the
     * string ends with "_WiFi". If none match, no suffix is added.
     */
    private String buildDeviceInfo() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(Build.BRAND);
        strBuff.append("_");
        strBuff.append(AppInfo.getVersionName());
        strBuff.append("_");
        strBuff.append("Android V");
        strBuff.append(Build.VERSION.RELEASE);
        strBuff.append("_");
        strBuff.append(Build.MODEL);
        if (NetworkUtils.isWifiConnected(this)) {
            strBuff.append("_");
            strBuff.append("WiFi");
        } else if (NetworkUtils.is3G()) {
            strBuff.append("_");
            strBuff.append("2g");
        } else if (NetworkUtils.is2G()) {
            strBuff.append("_");
            strBuff.append("3g");
        }
        return strBuff.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.more_setting_feedback);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        Button submitBtn = (Button) findViewById(R.id.btn_feedback_submit);
        contentInput = (EditText) findViewById(R.id.et_feedback_content);
        submitBtn.setOnClickListener(this);
        contentInput.setText(buildDeviceInfo());
        // The selection call needs a Spannable. The check guards the cast so the cursor lands
        // after the prefilled text.
        if ((contentInput.getText()) instanceof Spannable) {
            Selection.setSelection((contentInput.getText()), contentInput
                    .getText().toString().length());
        }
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
            case R.id.btn_feedback_submit:
                // Trimming makes whitespace-only input count as empty. The prefilled device info
                // is content too, so an unedited form still submits.
                String content = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showMessage(getString(R.string.setting_feedback_fail_empty));
                } else {
                    if (NetworkUtils.checkNetworkOrAlert(this)) {
                        showLoading(R.string.more_feedback_submiting, false);
                        HttpApi.sendFeedback(
                                PreferencesUtil.getUserId(),
                                "",
                                content,
                                PreferencesUtil.getPasswordMd5(),
                                new FeedbackCallback(this), "req_tag_feedback");
                    }
                }
                break;
            case R.id.btn_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackStyle = getIntent().getBooleanExtra("feedback_stytle", false);
    }

    @Override
    public void onTaskResult(Object sender, int action, Object result) {
    }

    @Override
    protected void onDestroy() {
        HttpApi.removeRequest("req_tag_feedback");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key finishes directly; every other key goes to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}

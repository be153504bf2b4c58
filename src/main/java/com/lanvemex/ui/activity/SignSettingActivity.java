/*
 * Sign reminder settings screen with two checkable rows. The rows start from PreferencesUtil's
 * sign-remind and auto-lottery values, and clicks go to SignSwitchAListener and
 * SignSwitchBListener.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;

/**
 * 签到提醒设置
 */
public class SignSettingActivity extends TitleBaseActivity{
    
    CheckedTextView pushCheckBox;
    CheckedTextView autoAwardCheckBox;
    
    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting_sign;
    }

    /**
     * No UCore listener is registered, so onEvent below receives nothing.
     */
    @Override
    public void registerListener() {
        
    }

    @Override
    public void unregisterListener() {
        
    }

    @Override
    public void onEvent(Object caller, int eventId, Object data) {
        
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.more_signin_setting_title);
        leftButton.setVisibility(View.VISIBLE);
        
        pushCheckBox = (CheckedTextView) findViewById(R.id.cb_setting_push_mishu);
        pushCheckBox.setChecked(PreferencesUtil.isSignRemind());
        pushCheckBox.setOnClickListener(new SignSwitchAListener(this));
        
        autoAwardCheckBox = (CheckedTextView) findViewById(R.id.cb_setting_atuo_award);
        autoAwardCheckBox.setChecked(PreferencesUtil.isAutoLottery());
        autoAwardCheckBox.setOnClickListener(new SignSwitchBListener(this));
    }
}

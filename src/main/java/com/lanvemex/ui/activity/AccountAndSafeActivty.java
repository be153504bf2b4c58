/*
 * Account-and-security settings screen with two rows. One opens account binding; the other opens
 * RegActivity in password-reset mode, but only when CommonUtils confirms a logged-in user.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;

public class AccountAndSafeActivty extends TitleBaseActivity implements
        View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void onEvent(Object event, int code, Object data) {
    }

    @Override
    protected void initViews() {
        // The title bar is made visible here, with the back button shown and the title set from a
        // string resource.
        setTitleBarVisible(true);
        leftButton.setVisibility(View.VISIBLE);

        titleText.setText(getString(R.string.setting_account_safe));
        findViewById(R.id.rl_bindaccount_setting).setOnClickListener(this);
        findViewById(R.id.rl_pwd_setting).setOnClickListener(this);
    }

    @Override
    public void registerListeners() {
        }

    @Override
    public void unregisterListeners() {
        }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bindaccount_setting: //绑定账号
                startActivity(new Intent(this, BindAccountActivity.class));
                break;
            case R.id.rl_pwd_setting:  //设置密码

                // When checkLoggedIn returns false, the click ends here and no screen is started.
                if (!CommonUtils.checkLoggedIn(AccountAndSafeActivty.this)) {
                    return;
                } else {
                    Intent resetPswdIntent = new Intent(AccountAndSafeActivty.this, RegActivity.class);
                    // The reset_pswd extra set to true is the only thing that separates this
                    // launch from a plain RegActivity start.
                    resetPswdIntent.putExtra("reset_pswd", true);
                    startActivity(resetPswdIntent);
                }

                break;

            default:
                break;
        }

    }
}

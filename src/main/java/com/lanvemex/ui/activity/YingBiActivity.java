/*
 * Shows the account balance from preferences under the layout's own top bar, with the shared title
 * bar hidden. The balance is read once in initViews and not fetched here. Clicks finish the
 * screen, or open the recharge store after network and login checks. They can also open the FAQ,
 * or show the fee description URL in the browser. onDestroy cancels any pending request tagged
 * "req_tag_balance" before the base teardown.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;

/**
 * 应币页面
 * 
 */
public class YingBiActivity extends TitleBaseActivity implements View.OnClickListener {
    
    private TextView balanceText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yingbi;
    }
    
    @Override
    protected void onDestroy() {
        HttpApi.removeRequest("req_tag_balance");
        super.onDestroy();
    }

    @Override
    public void onEvent(Object caller, int eventId, Object data) {
        
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        balanceText = (TextView) findViewById(R.id.tv_yingbi_balance);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.tv_ucall_fee).setOnClickListener(this);
        findViewById(R.id.iv_top_left).setOnClickListener(this);
        findViewById(R.id.tv_top_right).setOnClickListener(this);
        // The balance is set once here and does not change while the screen is open.
        balanceText.setText(PreferencesUtil.getAccountBalance());
    }

    @Override
    public void registerListener() {
        
    }

    @Override
    public void unregisterListener() {
        
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.iv_top_left:
            finish();
            break;
        case R.id.btn_recharge:
            // The login check runs only when the network check passes; the store opens only if
            // both return true.
            if (NetworkUtils.checkNetworkOrAlert(this) && CommonUtils.checkLoggedIn(this)) {
                Intent intent = new Intent(this, FeeOrYingbiStoreActivity.class);
                // The recharge click is reported only after both checks pass.
                EventReporter.onRechargeClick(this);
                // With isFeeStore set to false, the store opens in its non-fee mode.
                intent.putExtra("isFeeStore", false);
                startActivity(intent);
            }
            break;
        case R.id.tv_top_right:
            EventReporter.onYingbiFaqClick(this);
            startActivity(new Intent(this, YingBiFAQActivity.class));
            break;
        case R.id.tv_ucall_fee:
            String url = PreferencesUtil.getChargeDescUrl();
            // An empty description URL makes the click do nothing.
            if (!TextUtils.isEmpty(url)) {
                AppLinkHandler.openInBrowser(this, url);
            }
            break;
        }
    }
}

/*
 * Shows a recharge menu with three store rows, and each tap opens another activity. The yingbi and
 * fee rows both open FeeOrYingbiStoreActivity and differ only in the isFeeStore extra. The yingbi
 * row alone first requires a network and a logged-in user and reports through
 * EventReporter.onUnload. The package row opens PackageStoreActivity.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.NetworkUtils;

public class RechargeActivity extends TitleBaseActivity implements
        View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void onEvent(Object context, int eventId, Object data) {

    }

    @Override
    protected void initViews() {
        titleText.setText(getString(R.string.more_stting_recharge));
        leftButton.setVisibility(View.VISIBLE);

        findViewById(R.id.rl_yingbi_store).setOnClickListener(this);
        findViewById(R.id.rl_fee_store).setOnClickListener(this);
        findViewById(R.id.rl_package_store).setOnClickListener(this);
    }

    @Override
    public void registerObserver() {

    }

    @Override
    public void unregisterObserver() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_yingbi_store:
                // The login check runs only when the network check passes. If either check fails,
                // the handler leaves without navigating.
                if (!(NetworkUtils.checkNetworkOrAlert(this))
                        || !(CommonUtils.checkLoggedIn(this))) {
                    break;
                }
                EventReporter.onUnload(this);
                intent.setClass(this, FeeOrYingbiStoreActivity.class);
                intent.putExtra("isFeeStore", false);
                startActivity(intent);
                break;
            case R.id.rl_fee_store:
                intent.setClass(this, FeeOrYingbiStoreActivity.class);
                // Unlike the yingbi row, this row navigates without network or login checks.
                intent.putExtra("isFeeStore", true);

                startActivity(intent);

                break;
            case R.id.rl_package_store:
                intent.setClass(this, PackageStoreActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}

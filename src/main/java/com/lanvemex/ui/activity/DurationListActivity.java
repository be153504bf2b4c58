/*
 * Lists phone-fee business wares for the user. onCreate calls loadBusinessInfo, which shows a
 * loading indicator and asks UserBusinessManager for the wares under action 602. The reply comes
 * back through onTaskResult, which hides the indicator and hands the list to the adapter.
 * registerListener adds the activity to UCore, the channel those results use here, and onDestroy
 * removes the pending request by its tag. The recharge button opens a packages dialog, and the
 * title's right text opens DurationItemDecActivity.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.http.HttpApi;
import com.lanvemex.ui.adapter.PhoneFeeAdapter;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;

public class DurationListActivity extends TitleBaseActivity implements View.OnClickListener {
    private static String TAG = "DurationListActivity";
    private static String REQ_TAG_BUSINESS_INFO = "req_buiness_info";
    private ListView listView;
    private final String requestTag = "d";
    private PhoneFeeAdapter adapter;

    /**
     * When checkNetworkOrAlert reports no network, nothing happens, so the loading indicator
     * appears only when a request is really started. The 602 passed here is the action
     * onTaskResult matches. If the two drift apart, the indicator stays up and the list stays
     * empty.
     */
    private void loadBusinessInfo() {
        if (NetworkUtils.checkNetworkOrAlert(this)) {
            showLoading(getString(R.string.more_geting), true);
            UserBusinessManager
                    .loadBusinessWares(
                            requestTag,
                            REQ_TAG_BUSINESS_INFO,
                            602,
                            getString(R.string.more_geting_fail));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duration_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskResult(Object sender, int action, Object result) {
        switch (action) {
            case 602:
                hideLoading();
                if (result != null) {
                    // A null result only hides the indicator and keeps whatever items the adapter
                    // already had. The cast is unchecked, so the element type is whatever the
                    // manager delivers.
                    ArrayList records = (ArrayList) result;
                    adapter.setItems(records);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        titleText.setText(getString(R.string.my_telephone_charge));
        leftButton.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.duration_more_dec));
        rightText.setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_duration);
        adapter = new PhoneFeeAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void registerListener() {
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterListener() {
        UCore.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                CustomDialog.showPackagesDialog(
                        this,
                        new DurationListClickListener(this), true);
                break;
            // The two checks short-circuit: when the network check fails, the login check is never
            // run.
            case R.id.tv_title_right: {
                if (NetworkUtils.checkNetworkOrAlert(this) && CommonUtils.checkLoggedIn(this)) {
                    startActivity(new Intent(this, DurationItemDecActivity.class));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBusinessInfo();
    }

    @Override
    protected void onDestroy() {
        // Removes the request by the same tag, REQ_TAG_BUSINESS_INFO, that loadBusinessInfo issued
        // it under.
        HttpApi.removeRequest(REQ_TAG_BUSINESS_INFO);
        super.onDestroy();
    }

}

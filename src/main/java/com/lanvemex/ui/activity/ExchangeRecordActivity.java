/*
 * Shows the user's exchange-code history. onCreate calls loadRecords, which shows a loading
 * indicator and requests the records with an ExchangeRecordCallback under requestTag. onDestroy
 * removes that request by the same tag.
 */
package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.huyingcall.youliao.R;
import com.lanvemex.http.HttpApi;
import com.lanvemex.ui.adapter.ExchangeRecordAdapter;

public class ExchangeRecordActivity extends TitleBaseActivity {
    private ListView listView;
    ExchangeRecordAdapter adapter;
    private final String requestTag = "req_tag_exchange_record";

    private void loadRecords() {
        showLoading(R.string.more_exchangecode_record_loading, true);
        HttpApi.getUserExchangeRecords(new ExchangeRecordCallback(this), requestTag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting_exchange_recode;
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.more_exchangerecord_title);
        leftButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.lv_more_exchange_recode);
        // The adapter starts with no items, so the list is empty until records are set on it.
        adapter = new ExchangeRecordAdapter(null, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void unregisterListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRecords();
    }

    @Override
    public void onTaskResult(Object sender, int action, Object result) {
    }

    @Override
    protected void onDestroy() {
        HttpApi.removeRequest(requestTag);
        super.onDestroy();
    }
}

/*
 * Lists intercepted call records from HistoryManager and lets the user clear all of them or delete
 * one, each after a confirmation. initViews loads the records into the adapter and shows the clear
 * text only when there are records. Clearing from the title text or from options-menu item 0 both
 * go through showClearConfirm. A long press on a row asks to delete that CallRecord. Confirmed
 * actions are handled by FirewallRecordClearListener and FirewallRecordDeleteListener; the cancel
 * button gets a null listener.
 */
package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huyingcall.youliao.R;
import com.lanvemex.data.HistoryManager;
import com.lanvemex.contact2.CallRecord;
import com.lanvemex.ui.adapter.FirewallRecordAdapter;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;

public class FirewallRecordActivity extends TitleBaseActivity implements
        View.OnClickListener, AdapterView.OnItemLongClickListener {
    private ListView listView;
    FirewallRecordAdapter recordAdapter;
    HistoryManager memberStore;
    ArrayList<CallRecord> records;

    private void showClearConfirm() {
        CustomDialog.showConfirm(this, getString(R.string.dialog_title_alert),
                getString(R.string.alert_clear_allrecord),
                getString(R.string.dialog_btn_sure),
                new FirewallRecordClearListener(this),
                getString(R.string.dialog_btn_cancel), null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firewall_intercept_record;
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.firewall_interput_record);
        rightText.setText(R.string.firewall_interput_clear);
        rightText.setOnClickListener(this);
        rightButton.setVisibility(View.INVISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.lv_firewall_intercept_record);
        recordAdapter = new FirewallRecordAdapter(this);
        listView.setAdapter(recordAdapter);
        memberStore = HistoryManager.getInstance();
        records = memberStore.getRecords();
        // Null records leave the adapter empty, and the next line hides the clear text.
        if (records != null) {
            recordAdapter.setItems(records);
        }
        rightText.setVisibility(records != null && records.size() > 0 ? View.VISIBLE : View.GONE);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void unregisterListener() {
    }

    @Override
    public void onTaskResult(Object sender, int action, Object result) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                showClearConfirm();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every prepare, and clearing first stops items from piling up. The
        // item id 0 added here is the one onOptionsItemSelected matches.
        menu.clear();
        menu.add(0, 0, 0, R.string.menu_clear_record);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                showClearConfirm();
                break;
            default:
                break;
        }
        // Reports every item as handled, including unknown ids.
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Skips rows whose record is null. Returning true consumes the long press, so no ordinary
        // click follows it.
        if (recordAdapter.getCount() > 0
                && recordAdapter.getRecord(position) != null) {
            CallRecord item = recordAdapter.getRecord(position);
            CustomDialog
                    .showConfirm(
                            this,
                            getString(R.string.dialog_title_alert),
                            getString(R.string.alert_delete_record),
                            getString(R.string.dialog_btn_sure),
                            new FirewallRecordDeleteListener(this, item),
                            getString(R.string.dialog_btn_cancel), null);
        }
        return true;
    }
}

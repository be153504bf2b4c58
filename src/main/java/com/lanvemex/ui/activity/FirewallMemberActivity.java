/*
 * Manages blocked members, which are PatternRule items held by the HistoryManager singleton, and
 * links to the intercept record screen. initViews loads the store's items into a
 * FirewallMemberAdapter. A row's delete button removes the member from both the store and the
 * adapter. The title's right button opens an add dialog whose number watcher, add and cancel
 * listeners receive the dialog's fields. The layout contains the intercept-record entry twice, in
 * the middle and at the bottom. updateInterceptViewPosition shows one of them depending on whether
 * the list fits on the screen.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.data.HistoryManager;
import com.lanvemex.contact2.PatternRule;
import com.lanvemex.ui.adapter.DataChangedListener;
import com.lanvemex.ui.adapter.FirewallMemberAdapter;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;

public class FirewallMemberActivity extends TitleBaseActivity implements View.OnClickListener {
    private RelativeLayout interceptRecordMiddle;
    private RelativeLayout interceptRecordBottom;
    FirewallMemberAdapter memberAdapter;
    private ListView memberList;
    ArrayList<PatternRule> blockedMembers;
    HistoryManager memberStore;
    private View middleInterceptView;
    private View bottomInterceptView;

    // Shows the intercept record entry below the list if it fits on screen, else at the bottom
    final void updateInterceptViewPosition() {
        // Does nothing before initViews has created the adapter.
        if (memberAdapter != null) {
            int count = memberAdapter.getCount();
            int screenHeight = CommonUtils.getScreenHeight();
            int titlebarHeight = (int) getResources().getDimension(
                    R.dimen.activity_title_height);
            int listItemHeight = (int) getResources().getDimension(
                    R.dimen.lanvemex_listview_item_height);
            // Reserves room for one row beyond the member count. Worked example, in pixels from
            // getDimension: 5 members with 48-pixel rows give 288. Adding a 56-pixel title gives
            // 344, and a 1920-pixel screen is larger, so the middle entry shows. The comparison is
            // strict, so equal heights pick the bottom entry.
            int listHeight = (count + 1) * listItemHeight;
            AppLogger.info("FirewallMemberActivity", ",screen:"
                    + screenHeight + "title:" + titlebarHeight);
            if (screenHeight > listHeight + titlebarHeight) {
                middleInterceptView.setVisibility(View.VISIBLE);
                bottomInterceptView.setVisibility(View.GONE);
            } else {
                middleInterceptView.setVisibility(View.GONE);
                bottomInterceptView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firewall_member_manager;
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.activity_blacklist);
        rightButton.setImageResource(R.drawable.icon_invite_friend);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_invite_friend);
        memberList = (ListView) findViewById(R.id.lv_firewall_members);
        bottomInterceptView = findViewById(R.id.include_firewall_bottom_intercept);
        middleInterceptView = findViewById(R.id.include_firewall_middle_intercept);
        // Both includes hold a view with the same id, so each is looked up inside its own include.
        // onClick then handles the two alike through that shared id.
        interceptRecordMiddle = (RelativeLayout) middleInterceptView.findViewById(R.id.rl_firewall_intercept_record);
        interceptRecordBottom = (RelativeLayout) bottomInterceptView.findViewById(R.id.rl_firewall_intercept_record);
        memberStore = HistoryManager.getInstance();
        blockedMembers = memberStore.getItems();
        AppLogger.debug("FirewallMemberActivity", "firewallMembers size:"
                + blockedMembers.size());
        memberAdapter = new FirewallMemberAdapter(this);
        // The adapter gets two listeners: itemDeleteListener for data changes, and this activity
        // for delete-button clicks, which onClick matches by id.
        memberAdapter.setListener(itemDeleteListener);
        memberAdapter.setDeleteClickListener(this);
        interceptRecordMiddle.setOnClickListener(this);
        interceptRecordBottom.setOnClickListener(this);
        memberList.setAdapter(memberAdapter);
        memberAdapter.setItems(blockedMembers);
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

    private DataChangedListener itemDeleteListener = new FirewallDataChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a new dialog on each call. The number watcher receives the add button, and the add
     * listener receives both fields and the dialog. Touching outside the dialog cancels it.
     */
    private void showAddMemberDialog() {
        CustomDialog dialog = new CustomDialog(this, R.layout.layout_dialog_add_firewall_member);
        View v = dialog.getContentView();
        EditText nameEdit = (EditText)v.findViewById(R.id.et_add_firewall_dialog_name);
        EditText numberEdit = (EditText)v.findViewById(R.id.et_add_firewall_dialog_number);
        Button addButton = (Button) v.findViewById(R.id.btn_add_firewall_dialog_ok);
        numberEdit.addTextChangedListener(new FirewallNumberWatcher(this, addButton));
        addButton.setOnClickListener(new FirewallAddClickListener(this, nameEdit, numberEdit, dialog));
        v.findViewById(R.id.btn_add_firewall_dialog_cancel).setOnClickListener(new DialogCancelClickListener(this, dialog));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_right: {
                showAddMemberDialog();
                break;
            }
            case R.id.btn_firewall_delete:
                // The row's rule is carried in the button's tag. It is removed from the store
                // first and then from the adapter, so the list and the store stay in step.
                PatternRule member = (PatternRule) view
                        .getTag();
                AppLogger.debug("FirewallMemberActivity", "name:" + member.getName());
                if (member != null) {
                    memberStore.removeItem(member);
                    memberAdapter.removeMember(member);
                }
                break;
            case R.id.rl_firewall_intercept_record:
                startActivity(new Intent(this,
                        FirewallRecordActivity.class));
                break;
        }
    }

}

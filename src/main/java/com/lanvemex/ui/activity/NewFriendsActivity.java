/*
 * Lists incoming friend requests and conversation entries in a swipe-to-delete list, with an empty
 * placeholder when there are none. The data comes through UCore events. onCreate dispatches 255 to
 * ask for the list, and onResult receives the list under the same event id and fills the adapter.
 * Event 251 makes the activity ask again. sendFriendRequest and resendFriendRequest are
 * package-private so the helper listener classes built around this activity can call them. The
 * title's right button opens AddFriendActivity, and the local-friends row opens
 * AddLocalFriendsActivity for logged-in users; onDestroy dispatches 254.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.ui.adapter.FriendListAdapter;
import com.lanvemex.ui.view.drageview.DragDelListView;

import java.util.ArrayList;

public class NewFriendsActivity extends TitleBaseActivity implements View.OnClickListener {

    private UCore uCore;
    DragDelListView friendListView;
    private FriendListAdapter friendAdapter;
    private LinearLayout emptyView;

    private AbsListView.OnScrollListener scrollListener = new NewFriendsScrollListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new NewFriendsItemClickListener(this);

    private View.OnClickListener clickListener = new NewFriendsClickListener(this);

    /**
     * Only acts when a network is available. It resets the message index to 0 and stamps it with
     * the current time before dispatching event 250, then confirms with a toast.
     */
    void sendFriendRequest(ConversationMessage msg) {
        if (NetworkUtils.checkNetworkOrAlert(this)) {
            msg.setIndex(0);
            msg.setTimestamp(System.currentTimeMillis());
            UCore.getInstance().dispatchEvent(250, msg);
            ToastUtil.showMessageRes(R.string.alert_add_request_had_send);
        }
    }

    /**
     * Nothing is sent without a network or for a null message or one with no title; otherwise the
     * message goes out as event 212.
     */
    void resendFriendRequest(ConversationMessage msg) {
        if (!NetworkUtils.checkNetworkOrAlert(this)) {
            return;
        }
        if (msg != null && !TextUtils.isEmpty(msg.getTitle())) {
            uCore.dispatchEvent(212, msg);
        }
    }

    /**
     * Shows either the list or the empty placeholder, based on the adapter's item count, so it
     * must run after the adapter's items change.
     */
    final void initTitleBar() {
        if (friendAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            friendListView.setVisibility(View.VISIBLE);
        } else {
            friendListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newufriends;
    }

    @Override
    public void onResult(Object sender, int eventID, Object value) {
        switch (eventID) {
            // A 251 result triggers a fresh request for the list, whose reply arrives in the 255
            // case below.
            case 251:
                uCore.dispatchEvent(255, null);
                break;
            case 255:
                // A null payload leaves the current list and the view visibility unchanged.
                if (value != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ConversationMessage> conversations = (ArrayList<ConversationMessage>) value;
                    if (friendAdapter != null) {
                        friendAdapter.setItems(conversations);
                    }
                    initTitleBar();
                }
                break;
        }

    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.activity_title_new_contact);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_add_contact);
        rightButton.setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.include_no_data);
        friendListView = (DragDelListView) findViewById(R.id.lv_my_friends);
        friendAdapter = new FriendListAdapter(this);
        friendListView.setAdapter(friendAdapter);
        friendAdapter.setClickListener(clickListener);
        friendListView.setOnScrollListener(scrollListener);
        friendListView.setOnItemClickListener(itemClickListener);
        findViewById(R.id.rl_add_localfri).setOnClickListener(this);
    }

    @Override
    public void registerListeners() {
        // Registration is what lets onResult receive the 251 and 255 events; getInstance is called
        // through the field, which was set in onCreate.
        uCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        uCore.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                Intent intent = new Intent(this, AddFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_add_localfri:
                // The local-friends screen opens only when CommonUtils.checkLoggedIn returns true.
                if(CommonUtils.checkLoggedIn(this))
                startActivity(new Intent(this, AddLocalFriendsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uCore field is assigned here, and the other methods that use it depend on this. The
        // dispatch of 255 requests the initial list.
        uCore = UCore.getInstance();
        uCore.dispatchEvent(255, null);
    }

    @Override
    protected void onDestroy() {
        // Event 254 is sent before super.onDestroy, while the activity is still intact.
        uCore.dispatchEvent(254, null);
        super.onDestroy();
    }
}

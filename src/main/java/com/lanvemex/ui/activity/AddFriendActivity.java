/*
 * Entry screen for adding friends. Its two rows open AddXmppFriendActivity or
 * AddLocalFriendsActivity, and nothing else happens here: onEvent and the listener hooks are
 * empty.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.huyingcall.youliao.R;

public class AddFriendActivity extends TitleBaseActivity implements
        View.OnClickListener {

    private RelativeLayout addFriendLayout;
    private RelativeLayout addLocalFriendLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_localfriends;
    }

    @Override
    public void onEvent(Object event, int code, Object data) {
    }

    @Override
    protected void initViews() {
        // The title and back button come from the base title bar; this screen only sets the text
        // and makes the button visible.
        this.titleText.setText(getString(R.string.activity_contact_add_freinds));
        this.leftButton.setVisibility(View.VISIBLE);
        addFriendLayout = (RelativeLayout) findViewById(R.id.rl_add_fre);
        addLocalFriendLayout = (RelativeLayout) findViewById(R.id.rl_add_localfre);
        // Both rows share this activity as the listener, and onClick tells them apart by view id.
        addFriendLayout.setOnClickListener(this);
        addLocalFriendLayout.setOnClickListener(this);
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
            case R.id.rl_add_fre: //添加到朋友
                startActivity(new Intent(this, AddXmppFriendActivity.class));
                break;
            case R.id.rl_add_localfre: //添加本地朋友
                startActivity(new Intent(this, AddLocalFriendsActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Adds nothing to the base class's onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}

/*
 * Shows whether the QQ and Sina Weibo accounts are bound and starts binding or rebinding for each.
 * refreshBindState reads the nicknames and session validity from PreferencesUtil and updates the
 * two rows. It runs once in initViews and again whenever UCore delivers message 557 while the
 * activity is registered as a listener. Tapping the QQ row either starts QQ login or offers a
 * change-or-unbind list. Tapping the Sina row starts Weibo authorization, whose result comes back
 * through onActivityResult into the stored SsoHandler.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.share.QqAuthHelper;
import com.lanvemex.share.SinaWeiboHelper;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class BindAccountActivity extends TitleBaseActivity implements View.OnClickListener {

    private ImageView leftBackButton;
    private TextView qqNicknameView;
    TextView sinaNicknameView;
    private TextView qqBindView;
    private TextView sinaBindView;

    /**
     * Assigned only when Sina authorization starts, so it stays null until the Sina row has been
     * tapped with no valid token.
     */
    private SsoHandler ssoHandler;
    CustomDialog selectDialog;
    private final String tag = "BindAccountActivity";

    /**
     * For each account, a valid session hides the bind button and shows the stored nickname, or a
     * fixed label when the nickname is null or empty. An invalid session only resets the button
     * text and leaves both visibilities as they were. It is package-private and final so other
     * classes in this package can call it.
     */
    final void refreshBindState() {
        String qqNickname = PreferencesUtil.getQqNickname();
        String sinaNickname = PreferencesUtil.getSinaNickname();
        AppLogger.info(tag, qqNickname + "qqNickname");
        AppLogger.info(tag, "qqNickname:" + qqNickname + ",sinaNickname:" + sinaNickname);
        if (PreferencesUtil.isQqSessionValid()) {
            qqBindView.setVisibility(View.INVISIBLE);
            if (qqNickname != null && !qqNickname.equals("")) {
                qqNicknameView.setText(qqNickname);
            } else {
                qqNicknameView.setText("已授权");
            }
        } else {
            qqBindView.setText("绑定");
        }
        if (PreferencesUtil.isSinaSessionValid()) {
            sinaBindView.setVisibility(View.INVISIBLE);
            if (sinaNickname != null && !sinaNickname.equals("")) {
                sinaNicknameView.setText(sinaNickname);
            } else {
                sinaNicknameView.setText("已授权");
            }

        } else {
            sinaBindView.setText("绑定");
        }

    }

    /**
     * With no valid QQ session this only starts QQ login. Otherwise it opens a two-option list
     * whose taps go to BindAccountItemClickListener, and keeps the dialog in selectDialog so it
     * can be reached after this method returns.
     */
    private void showBindChoice() {
        if (!PreferencesUtil.isQqSessionValid()) {
            QqAuthHelper.loginIfNeeded(this);
        } else {
            List<String> strArray = new ArrayList<String>();
            strArray.add(getString(R.string.change_bind_qq));
            strArray.add(getString(R.string.unbind_qq));
            selectDialog = CustomDialog.showSelectList(this, getString(R.string.select_tips), strArray,
                    new BindAccountItemClickListener(this), false, "", null, "", null, false,
                    null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_personal_info_bind_account;
    }

    @Override
    public void onMessage(Object sender, int msgType, Object data) {
        switch (msgType) {
            // Message type 557 re-reads the bind state; every other type is ignored.
            case 557:
                refreshBindState();
                break;

            default:
                break;
        }

    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        leftBackButton = (ImageView) findViewById(R.id.personal_info_bind_account_btn_title_left);
        qqNicknameView = (TextView) findViewById(R.id.bind_accout_qq_nickname);
        sinaNicknameView = (TextView) findViewById(R.id.bind_accout_sina_nickname);
        qqBindView = (TextView) findViewById(R.id.tv_qq_bind);
        sinaBindView = (TextView) findViewById(R.id.tv_sina_bind);
        // Runs after every view field is assigned, because refreshBindState dereferences them all.
        refreshBindState();
        qqBindView.setOnClickListener(this);
        sinaBindView.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);

    }

    @Override
    public void registerEventListener() {
        // Paired with removeListener below, so onMessage is only called between these two calls.
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterEventListener() {
        UCore.getInstance().removeListener(this);
    }

    /**
     * Despite its name, this starts Sina Weibo authorization, and only when the stored token is
     * not valid. Keeping the SsoHandler lets onActivityResult finish the flow.
     */
    protected void initTitleBar() {
        if (!PreferencesUtil.getSinaToken().isSessionValid()) {
            SinaWeiboHelper sinaHelper = new SinaWeiboHelper(this);
            ssoHandler = sinaHelper.getSsoHandler();
            sinaHelper.authorize(new BindAccountOauthCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            // The null check covers results that arrive when Sina authorization was never started
            // here.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_info_bind_account_btn_title_left:
                Intent localintent = new Intent();
                // Result code 2 is handed to the caller before the screen closes.
                setResult(2);
                finish();
                break;
            case R.id.tv_qq_bind:

                showBindChoice();

                break;
            case R.id.tv_sina_bind:
                initTitleBar();
                break;
        }
    }

}

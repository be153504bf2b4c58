/*
 * Shows the user's available duration and balance, a list of packages, and a grid of offers, and
 * routes taps to the exchange-code, duration list, YingBi and package store screens. onCreate
 * starts loads of surplus time and business wares. While this activity is registered with UCore,
 * results and refresh requests arrive through onEvent as event codes. The labels start from values
 * in PreferencesUtil and are later replaced from UserBusinessManager's cached surplus time. Both
 * the back icon and the back key start MainActivity with an extra that depends on which screen
 * launched this one, then finish.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.http.result.UserSurplusTimeResult;
import com.lanvemex.ui.adapter.FavorableProductAdapter;
import com.lanvemex.ui.adapter.PackageAdapter2;
import com.lanvemex.ui.view.ScrollGridview;
import com.lanvemex.ui.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class AccountDurationActivity extends TitleBaseActivity implements
        View.OnClickListener {

    private ImageView backLeft;
    private TextView tvTimeFree;
    private TextView tvTotalAvailable;
    private ImageView ivFreeDurationEmpty;
    private ScrollListView lvFreeDuration;
    private PackageAdapter2 packagerAdapter;
    private LinearLayout llAds;
    private ScrollGridview adsGrid;

    /**
     * 业务tag
     */
    private final String bizTag = "p";
    /**
     * Read from the launching intent in onCreate; decides which extra the back navigation puts on
     * the MainActivity intent.
     */
    private boolean fromSessoinFragment = false;

    /**
     * Built at field initialization so it already exists when initViews attaches it to the offers
     * grid.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AccountDurationItemClickListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myduration;
    }

    @Override
    public void onEvent(Object event, int code, Object data) {
        // 601 is the code this activity passes to loadBusinessWares, and its data is taken as the
        // wares list. A null payload leaves the package list unchanged, and the other handled
        // codes only re-read cached values.
        switch (code) {
            case 508:
                refreshTotalDuration();
                break;
            case 601:
                if (data != null) {
                    // Raw cast: a payload that is not an ArrayList throws ClassCastException here.
                    ArrayList list = (ArrayList) data;
                    packagerAdapter.setWares(list);
                }
                break;
            case 519:
                refreshFavorableList();
                break;
            case 600:
                refreshBalance();
                break;
        }
    }

    /**
     * 刷新余额
     */
    private void refreshBalance() {
        // A null cached result leaves both labels untouched. An empty balance string keeps the old
        // balance text while the duration label is still updated.
        UserSurplusTimeResult userSurplusTime = UserBusinessManager
                .getInstance().getSurplusTime();
        if (userSurplusTime != null) {
            if (!TextUtils.isEmpty(userSurplusTime.getAccount_balance())) {
                tvTotalAvailable.setText(userSurplusTime.getAccount_balance());
            }
            tvTimeFree.setText(String.valueOf(userSurplusTime.getAllTime()));
        }

    }

    @Override
    protected void initViews() {
        // The shared title bar is hidden; this layout has its own top bar with iv_top_left and
        // tv_top_right.
        setTitleBarVisible(false);
        backLeft = (ImageView) findViewById(R.id.iv_top_left);
        backLeft.setOnClickListener(this);
        tvTimeFree = (TextView) findViewById(R.id.tv_total_duration);
        tvTotalAvailable = (TextView) findViewById(R.id.tv_yingbi_duration);
        ivFreeDurationEmpty = (ImageView) findViewById(R.id.iv_no_package);
        findViewById(R.id.tv_top_right).setOnClickListener(this);
        findViewById(R.id.rl_unlimited_package).setOnClickListener(this);
        findViewById(R.id.rl_total_duration).setOnClickListener(this);
        findViewById(R.id.rl_yingbi_duration).setOnClickListener(this);
        // Stored values fill both labels until fresh data comes back through onEvent.
        tvTimeFree.setText(PreferencesUtil.getAccountDuration());
        tvTotalAvailable.setText(PreferencesUtil.getAccountBalance());
        lvFreeDuration = (ScrollListView) findViewById(R.id.lv_unlimited_packages);
        packagerAdapter = new PackageAdapter2(this);
        lvFreeDuration.setAdapter(packagerAdapter);

        llAds = (LinearLayout) findViewById(R.id.ll_favorable);
        adsGrid = (ScrollGridview) findViewById(R.id.gv_favorable);
        // A transparent selector removes the default highlight drawn behind pressed grid items.
        adsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adsGrid.setOnItemClickListener(onItemClickListener);

        // refreshFavorableList checks this adapter for null and hides the offers block while it is
        // missing.
        favorableAdapter = new FavorableProductAdapter(this);
        adsGrid.setAdapter(favorableAdapter);
    }

    @Override
    public void registerListeners() {
        // Registering makes UCore deliver dispatched events to onEvent; unregisterListeners
        // removes this activity again.
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        UCore.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                // The two intents differ only in the extra key, msg_notify or more_notify;
                // MainActivity is told where the user came from.
                if (fromSessoinFragment) {
                    Intent intent = new Intent(this, MainActivity.class);
                    // 传值，标记从msgsFragment过来
                    intent.putExtra("msg_notify", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    // 传值，标记从more界面过来
                    intent.putExtra("more_notify", true);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_top_right: // 兑换码
                // Network is checked before login, so an offline user sees only the network alert
                // and never the login check.
                if(!NetworkUtils.checkNetworkOrAlert(AccountDurationActivity.this)){
                    return;
                }

                if (!CommonUtils.checkLoggedIn(AccountDurationActivity.this)) {
                    return;
                } else {
                    EventReporter.onPageEnd(this, "我的时长");
                    startActivity(new Intent(this, ExchangeCodeActivity.class));
                }
                break;

            case R.id.rl_total_duration: // 可用时长
                if (CommonUtils.checkLoggedIn(AccountDurationActivity.this)) {
                    startActivity(new Intent(this, DurationListActivity.class));
                }
                break;

            case R.id.rl_yingbi_duration: // 我的赢币
                if (CommonUtils.checkLoggedIn(AccountDurationActivity.this)) {
                    EventReporter.onRestart(this);
                    startActivity(new Intent(this, YingBiActivity.class));
                }
                break;

            // The package store needs both a network connection and a logged-in user, checked in
            // that order.
            case R.id.rl_unlimited_package:
                if (!NetworkUtils.checkNetworkOrAlert(AccountDurationActivity.this)) {
                    return;
                }
                if (CommonUtils.checkLoggedIn(AccountDurationActivity.this)) {
                    startActivity(new Intent(this, PackageStoreActivity.class));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both loads start on every creation. The wares request uses tag req_user_business and
        // code 601, which match onEvent's 601 case and the tag cancelled in onDestroy.
        UserBusinessManager.loadSurplusTime((String) null);
        UserBusinessManager.loadBusinessWares(bizTag, "req_user_business", 601, null);

        // Offers are read from the ads cache at creation and again when event 519 arrives.
        refreshFavorableList();
        // A missing extra defaults to false, so the back navigation then marks the more screen as
        // the origin.
        fromSessoinFragment = getIntent().getBooleanExtra("fromSessoinFragment", false);
    }

    private FavorableProductAdapter favorableAdapter;
    /**
     * Holds the last list read from AdsCacheManager; null hides the offers block.
     */
    List<AdsContentItem> adsList;

    private void refreshFavorableList() {
        adsList = AdsCacheManager.getInstance().getAccount();
        // The cached list and the adapter must both be present, or the whole offers layout is
        // hidden; an empty but non-null list still shows it.
        if (adsList != null && favorableAdapter != null) {
            llAds.setVisibility(View.VISIBLE);
            favorableAdapter.setItems(adsList);
        } else {
            llAds.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests by tag before teardown so their results are not delivered after
        // this activity is destroyed.
        HttpApi.removeRequest("req_tag_account_balance");
        HttpApi.removeRequest("req_user_business");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back icon's behaviour and returns true, so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromSessoinFragment) {
                Intent intent = new Intent(this, MainActivity.class);
                // 传值，标记从msgsFragment过来
                intent.putExtra("msg_notify", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                // 传值，标记从more界面过来
                intent.putExtra("more_notify", true);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * 刷新时长
     */
    private void refreshTotalDuration() {
        // Returns early when the user is not logged in or no surplus time is cached; unlike
        // refreshBalance, it updates only the duration label.
        if (!PreferencesUtil.isLoggedIn()) {
            return;
        }

        UserSurplusTimeResult userSurplusTime = UserBusinessManager
                .getInstance().getSurplusTime();
        if (userSurplusTime == null) {
            return;
        }
        tvTimeFree.setText(String.valueOf(userSurplusTime.getAllTime()));
    }

}

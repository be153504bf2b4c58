/*
 * Drives the sign-in screen: the calendar of signed days, the consecutive-day count and a rotating
 * ad banner. onCreate sends the task-detail request tagged "sign_detail", and onDestroy cancels
 * it. applyTaskDetail takes a UserTaskDetailResult, marks the calendar and stores the day count in
 * preferences. It also broadcasts that count as UCore event 583. Ads come from AdsCacheManager on
 * create and on UCore event 519, and stay hidden for 48 hours after the user closes the banner.
 * The cycle view runs between onResume and onPause.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.http.result.UserTaskDetailResult;
import com.lanvemex.task.TaskManager;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.view.ImageCycleView;
import com.lanvemex.ui.view.UCalendar;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签到Activity
 */
public class SignActivity extends TitleBaseActivity implements View.OnClickListener {
    
    private TextView signDaysText;
    private UCalendar calendar;
    private TextView signRuleText;
    
    private RelativeLayout adsLayout;
    private ImageCycleView adCycleView;
    /**
     * Sign-top ads last loaded by refreshAds and handed to adCycleView.
     */
    private ArrayList<AdsContentItem> adsList;
    /**
     * Opened when the ad image is clicked; while it is null that click does nothing.
     */
    private AdsContentItem currentAd;
    /**
     * Passed to adCycleView each time refreshAds shows the banner.
     */
    private ImageCycleView.ImageCycleListener adCycleListener = new SignImageCycleListener(this);
    
    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting_signin;
    }
    
    /**
     * 应用签到任务详情
     * @param detail
     */
    void applyTaskDetail(UserTaskDetailResult detail) {
        // A null or invalid detail changes nothing, so the count from preferences set in initViews
        // stays on screen.
        if (detail != null && detail.isValid()) {
            Date currentDate = new Date(detail.getTime());
            AppLogger.info("SignActivity", "current date:" + currentDate);
            
            calendar.setThisday(currentDate);
            // A finish time of zero or less leaves the calendar's last end date unset.
            if (detail.getFinishtime() > 0l) {
                Date lastEndDate = new Date(detail.getFinishtime());
                AppLogger.info("SignActivity", "last date:" + lastEndDate);
                calendar.setLastSingEndDate(lastEndDate);
            }
            markSignDates(detail.getSigndate(), detail.getTime());
            
            setSignDays(detail.getSignday());
            PreferencesUtil.setContinueSignDays(detail.getSignday());
            // Listeners receive the day count boxed as an Integer.
            UCore.getInstance().notifyListeners(583, Integer.valueOf(detail.getSignday()));
        }
    }
    
    /**
     * 标记所有已签到日期
     * @param signDates
     * @param currentTime
     */
    private void markSignDates(List<Integer> signDates, long currentTime) {
        if (signDates == null || signDates.size() == 0) {
            return;
        }

        // signDates hold day-of-month numbers; each is set into a copy of currentTime's date, so
        // all land in the month of the server time. For example, [3, 17] gives the formatted 3rd
        // and 17th of that month. One Date is reused, which is safe because each day is turned
        // into a string before the next setDate.
        Date dateObj = new Date(currentTime);
        ArrayList<String> dates = new ArrayList<String>(signDates.size());
        for (int i = 0, n = signDates.size(); i < n; i++) {
            dateObj.setDate(signDates.get(i));
            dates.add(calendar.formatDate(dateObj));
        }
        AppLogger.info("SignActivity", "sign date:" + dates.toString());
        calendar.setSignedDays(dates, 0);
    }
    
    @Override
    public void onEvent(Object caller, int eventId, Object data) {
        switch(eventId) {
        // Event 519 makes the banner re-read the cached sign-top ads.
        case 519:
            refreshAds();
            break;
        }
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.signin_activity_title);
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        
        // A distinct icon marks the settings button until the settings screen has been opened
        // once; onClick clears the flag and onResume swaps the icon.
        if(PreferencesUtil.isFirstUseSignSetting()){
            rightButton.setImageResource(R.drawable.img_more_sign_first_setting);
        }else{
            rightButton.setImageResource(R.drawable.img_more_sign_setting);
        }
        rightButton.setOnClickListener(this);
        
        signDaysText = (TextView) findViewById(R.id.tv_sign_continuous_days);
        calendar = (UCalendar) findViewById(R.id.calendar_sign_continuous_days);
        signRuleText = (TextView) findViewById(R.id.tv_sign_rule);
        signRuleText.setOnClickListener(this);
        // The rule link is hidden without a stored URL, since TipsActivity type 4 loads the rule
        // page only when that URL is non-empty.
        if (TextUtils.isEmpty(PreferencesUtil.getSignRuleUrl())) {
            signRuleText.setVisibility(View.GONE);
        } else {
            signRuleText.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.ll_btn_lottery).setOnClickListener(this);
        adsLayout = (RelativeLayout) findViewById(R.id.rl_adds);
        adCycleView = (ImageCycleView) findViewById(R.id.ad_view);
        findViewById(R.id.iv_message_banner_close).setOnClickListener(this);
        
        // Shows the stored count until a server detail arrives through applyTaskDetail.
        setSignDays(PreferencesUtil.getContinueSignDays());
    }
    
    /**
     * 设置连续签到天数
     * @param days
     */
    public void setSignDays(int days) {
        String signText = MessageFormat.format(getString(R.string.more_signin_continu_days), days);
        signDaysText.setText(signText);
    }

    @Override
    public void registerListener() {
        // Registration lets onEvent receive event 519.
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterListener() {
        UCore.getInstance().removeListener(this);
    }

    /**
     * 请求签到详情
     */
    public void requestSignDetail() {
        // The tag lets onDestroy cancel this request through HttpApi.removeRequest.
        HttpApi.getUserTaskDetail(4, 12, 
                "", new SignResultCallback(this), "sign_detail");
    }
    
    /**
     * 刷新广告
     */
    private void refreshAds() {
        // Defaults to 0 when the banner was never closed, so the elapsed time is huge and ads
        // load.
        long refreshTime = PreferencesUtil.getLong2("sign_adds_refreshtime", 0l);
        // 48 * 60 * 60 * 1000 = 172,800,000 ms. If the banner was closed at time T, it stays
        // hidden until T + 172,800,000.
        if ((System.currentTimeMillis() - refreshTime) < 48 * 60 * 60 * 1000l) {//每隔两天显示一次
            adsLayout.setVisibility(View.GONE);
            return;
        }
        // The cast expects getSignTop to return an ArrayList.
        adsList = (ArrayList<AdsContentItem>) AdsCacheManager.getInstance().getSignTop();
        if (null == adsList || adsList.isEmpty()) {
            adsLayout.setVisibility(View.GONE);
        } else {
            adsLayout.setVisibility(View.VISIBLE);
            adCycleView.setAdItems(adsList, adCycleListener, 4000L, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.iv_message_banner_close:
            adsLayout.setVisibility(View.GONE);
            // Storing the close time starts the 48-hour suppression checked in refreshAds.
            PreferencesUtil.putLong("sign_adds_refreshtime", System.currentTimeMillis());
            break;
        case R.id.btn_title_right:
            // Cleared here so onResume shows the normal settings icon when the user returns.
            PreferencesUtil.setFirstUseSignSetting(false);
            Intent intent = new Intent(getApplicationContext(), SignSettingActivity.class);
            startActivity(intent);
            break;
        case R.id.img_adds:
            if (null != currentAd) {
                AppLinkHandler.openAdsItem(this, currentAd);
            }
            break;
        case R.id.tv_sign_rule: {
                Intent i = new Intent(this, TipsActivity.class);
                // Type 4 makes TipsActivity show the sign-rule web page.
                i.putExtra("key_show_type", 4);
                startActivity(i);
            }
            break;
        case R.id.ll_btn_lottery:
            TaskManager.openShareActivity(this, null, true, TaskPage.TASK_LOTTERY);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, where TitleBaseActivity inflates the layout and calls
        // initViews, so the views used here are already set.
        requestSignDetail();
        refreshAds();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpApi.removeRequest("sign_detail"); 
        adCycleView.stopCycle();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        adCycleView.stopCycle();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The icon only ever switches from first-use to normal, never back.
        if(!PreferencesUtil.isFirstUseSignSetting()){
            rightButton.setImageResource(R.drawable.img_more_sign_setting);
        }
        adCycleView.startCycle();
    }
}

/*
 * Builds the side menu panel, which shows the user's avatar, nickname, mood signature, user
 * number, balance, do-not-disturb state and an optional ad banner, and sends taps on each entry to
 * its screen. Each refresh method reads a value from PreferencesUtil or a manager singleton and
 * writes it into a view. They run from onActivityCreated and onResume, and from handleUIEvent when
 * UCore delivers event 582, 501, 519 or 600. Editing the signature goes out to MySignActivity and
 * comes back through onActivityResult, which dispatches event 501, the same id this fragment
 * answers with refreshInfo. Closing the ad stores a timestamp that hides the banner for two days.
 */
package com.lanvemex.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ImageManager;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.SmsSender;
import com.lanvemex.core.UCore;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.http.result.UserSurplusTimeResult;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.activity.AccountDurationActivity;
import com.lanvemex.ui.activity.CallInSettingActivity;
import com.lanvemex.ui.activity.CallOutSettingActivity;
import com.lanvemex.ui.activity.ContactInfoActivity;
import com.lanvemex.ui.activity.ExchangeCodeActivity;
import com.lanvemex.ui.activity.InviteOrTellFriendsActvity;
import com.lanvemex.ui.activity.MySignActivity;
import com.lanvemex.ui.activity.QuickDialActivity;
import com.lanvemex.ui.activity.RechargeActivity;
import com.lanvemex.ui.activity.SetNoDisturbingActivity;
import com.lanvemex.ui.activity.SettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：左侧边栏的Fragment
 */

public class LeftMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Key under which MySignActivity's result carries the edited signature; EXTRA_SIGN_CONTENT
     * carries the current one in.
     */
    public static final String EXTRA_SIGN_NAME = "mysignactivity";

    public static final String EXTRA_SIGN_CONTENT = "sign_content";

    /**
     * Both this request code and SIGN_RESULT_CODE must match in onActivityResult for a new
     * signature to be taken.
     */
    public static final int SIGN_RESQUEST_ID = 1;

    public static final int SIGN_RESULT_CODE = 1;

    private static final String LOG_TAG = "LeftMenuFragment";

    private TextView tvNickName;//我的昵称
    private TextView tvEditSign;// 心情
    private TextView tvUnumber;//用户号码
    private TextView tvYingbiCount;// 账户余额
    private ImageView ivPhoto;// 个人头像
    private RelativeLayout rlAdds;// 广告布局
    private ImageView ivAdds;// 广告图
    private ImageView ivNoDisturb;// 防骚扰按钮
    /**
     * Ad loaded by refreshLeftAds and opened when the banner is tapped; null when no ad is cached
     * or the banner is suppressed.
     */
    private AdsContentItem leftSlideAds;//侧边栏广告对象

    /**
     * Preferences key holding the millisecond time the user closed the ad; 0 means no close is on
     * record.
     */
    private static final String LEFTMENU_BOTTOM_AD_SHOW_TIME = "leftmenu_ads_show_time";// 关闭侧边栏广告时候的时间

    @Override
    protected int getContentView() {
        // Returns 0 because onCreateView inflates layout_left_menu itself.
        return 0;
    }

    @Override
    public void handleUIEvent(Object sender, int eventId, Object eventArg) {
        switch (eventId) {
            case 582:
                refreshPhoto();
                break;
            case 501:
                refreshInfo();
                break;
            case 519:
                refreshLeftAds();//侧边栏广告信息更新
                break;
            case 600:
                refreshAccountBalance();//侧边栏显示余额
                break;
        }
    }

    /**
     * initialize all UI elements.
     */
    @Override
    protected void initSubView(View view) {
        AppLogger.info(LOG_TAG, "initSubView");
        // Without a view no fields are bound, and later refresh calls would hit null views.
        if (view == null) {
            return;
        }
        AppLogger.info(LOG_TAG, "initSubView viewContainer is not null");
        tvNickName = (TextView) view
                .findViewById(R.id.tv_my_info_name);
        tvUnumber = (TextView) view
                .findViewById(R.id.tv_my_info_unumber);
        tvEditSign = (TextView) view.findViewById(R.id.tv_edit_mysign);
        tvYingbiCount = (TextView) view
                .findViewById(R.id.tv_yingbi_count);

        // Shows the stored balance at once; refreshAccountBalance replaces it when event 600
        // arrives.
        tvYingbiCount.setText(PreferencesUtil.getAccountBalance());
        ivPhoto = (ImageView) view.findViewById(R.id.iv_my_info_photo);
        //广告
        rlAdds = (RelativeLayout) view.findViewById(R.id.rl_adds);
        ivAdds = (ImageView) view.findViewById(R.id.img_adds);
        view.findViewById(R.id.iv_adds_delete).setOnClickListener(this);
        ivAdds.setOnClickListener(this);

        ivNoDisturb = (ImageView) view
                .findViewById(R.id.iv_no_disturbing);
        view.findViewById(R.id.rl_my_info).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_no_disturbing).setOnClickListener(this);
        view.findViewById(R.id.ll_recharge).setOnClickListener(this);
        view.findViewById(R.id.ll_coupons).setOnClickListener(this);
        view.findViewById(R.id.ll_invite_friend).setOnClickListener(this);
        view.findViewById(R.id.ll_answer_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_call_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_quickdial).setOnClickListener(this);
        view.findViewById(R.id.ll_sign).setOnClickListener(this);
        view.findViewById(R.id.rl_my_yingbi).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.info(LOG_TAG, "onActivityCreated");
        initLeftMenuData();
        refreshLeftAds();//更新广告信息
    }

    /**
     * 更新侧边栏数据（头像、签名等）
     */
    private void initLeftMenuData() {
        // Starts loading the remaining-time data with no callback; the balance view changes only
        // through event 600.
        UserBusinessManager.loadSurplusTime(null);
        refreshInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 设置签名
        if (requestCode == SIGN_RESQUEST_ID && resultCode == SIGN_RESULT_CODE && null != data) {
            Bundle bundle = data.getExtras();
            String text = bundle.getString(EXTRA_SIGN_NAME);
            AppLogger.info("tag", "getText:" + text);
            if (!TextUtils.isEmpty(text)) {
                // 保存个性签名内容
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("emotion", text);
                UCore.getInstance().dispatchEvent(501, map);
                refreshSign();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the branches that only call setClass; other branches build their
        // own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_my_info:
                showMyInfo();
                break;
            case R.id.ll_sign:
                String text = PreferencesUtil.getMood();
                intent.setClass(activity, MySignActivity.class);
                intent.putExtra(EXTRA_SIGN_CONTENT, text);
                startActivityForResult(intent, SIGN_RESQUEST_ID);
                break;
            case R.id.rl_my_yingbi:
                intent.setClass(activity, AccountDurationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_invite_friend:
                // Entries that need an account stop here when checkLoggedIn returns false. Invite
                // also sets SmsSender.defaultTaskType to TASK_LIST before launching.
                if (!CommonUtils.checkLoggedIn(activity)) {
                    break;
                }
                // 记录被邀请人来源
                SmsSender.defaultTaskType = TaskPage.TASK_LIST;
                EventReporter.onWarning(activity, "侧边栏");
                InviteOrTellFriendsActvity.launch(activity);
                break;
            case R.id.ll_coupons:
                if (CommonUtils.checkLoggedIn(activity)) {
                    Intent intentCoupons = new Intent(activity, ExchangeCodeActivity.class);
                    startActivity(intentCoupons);
                }
                break;
            case R.id.ll_answer_setting:
                if (!CommonUtils.checkLoggedIn(activity)) {
                    break;
                }
                Intent intentAnswer = new Intent(activity, CallInSettingActivity.class);
                startActivity(intentAnswer);
                break;
            case R.id.ll_call_setting:
                if (!CommonUtils.checkLoggedIn(activity)) {
                    break;
                }
                Intent intentCall = new Intent(activity, CallOutSettingActivity.class);
                startActivity(intentCall);
                break;
            case R.id.ll_quickdial:
                if (!CommonUtils.checkLoggedIn(activity)) {
                    break;
                }
                Intent intent1 = new Intent(activity, QuickDialActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_recharge:
                // Recharge needs both a network and a login, and the network is checked first.
                if (!NetworkUtils.checkNetworkOrAlert(activity)) {
                    break;
                }
                if (CommonUtils.checkLoggedIn(activity)) {
                    Intent intentRecharge = new Intent(activity, RechargeActivity.class);
                    startActivity(intentRecharge);
                }
                break;
            case R.id.img_adds:// 广告图片
                if (leftSlideAds != null) {
                    AppLinkHandler.openAdsItem(activity, leftSlideAds);
                }
                break;
            case R.id.iv_adds_delete:// 删除广告
                rlAdds.setVisibility(View.GONE);
                // Saves the close time, so refreshLeftAds keeps the banner hidden for the next 48
                // hours.
                PreferencesUtil.putLong(LEFTMENU_BOTTOM_AD_SHOW_TIME, System.currentTimeMillis());
                break;
            case R.id.ll_setting:
                intent.setClass(activity, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_no_disturbing:
                intent.setClass(activity, SetNoDisturbingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.info(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        AppLogger.info(LOG_TAG, "onCreateView");
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.layout_left_menu, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from SetNoDisturbingActivity shows the current mute
        // state.
        refreshMuteMode();// 修改防骚扰状态
    }

    @Override
    public void registerListener() {
        UCore.getInstance().addListener(this);
    }

    /**
     * Rebuilds every profile view from preferences; it is also the handler for event 501.
     */
    public void refreshInfo() {
        refreshPhoto();
        updateNickName();
        refreshSign();
        tvUnumber.setText(PreferencesUtil.getUserNumber());
        refreshMuteMode();
    }

    public void refreshMuteMode() {
        // 防骚扰的使用状态（关闭和开启状态）
        if (PreferencesUtil.isMuteMode()) {
            ivNoDisturb.setImageResource(R.drawable.icon_leftmenu_no_disturb_close);
        } else {
            ivNoDisturb.setImageResource(R.drawable.icon_leftmenu_no_disturb_open);
        }
    }

    public void refreshPhoto() {
        // 更新侧边栏头像
        Bitmap mBitmap = PreferencesUtil.getUserAvatar();
        if (mBitmap != null) {
            ivPhoto.setImageBitmap(mBitmap);
        } else {
            ivPhoto.setImageResource(R.drawable.img_contact_default_photo);
        }
    }

    public void refreshSign() {
        String myInfo = PreferencesUtil.getMood();
        // An empty mood leaves the previous text in place.
        if (!TextUtils.isEmpty(myInfo)) {
            tvEditSign.setText(myInfo);
        }
    }

    private void refreshAccountBalance() {
        UserSurplusTimeResult result = UserBusinessManager.getInstance().getSurplusTime();// 剩余通话时长信息
        // A missing result or an empty balance keeps whatever the view already shows.
        if (result == null || TextUtils.isEmpty(result.getAccount_balance())) {
            return;
        }
        tvYingbiCount.setText(result.getAccount_balance());
    }

    /**
     * 更新昵称显示
     */
    private void updateNickName() {
        String nickName = PreferencesUtil.getNickname();
        int resId;
        // An empty nickname shows the placeholder string in light gray; a real one shows in white.
        if (TextUtils.isEmpty(nickName)) {
            resId = R.color.light_gray;
            nickName = getString(R.string.no_nickname);
        } else {
            resId = android.R.color.white;
        }
        tvNickName.setTextColor(UApplication.getInstance().getResources().getColor(resId));
        tvNickName.setText(nickName);
    }

    /**
     * 刷新侧边栏广告信息
     */
    private void refreshLeftAds() {
        // 广告图关闭时，本地存储时间
        long time = PreferencesUtil.getLong2(LEFTMENU_BOTTOM_AD_SHOW_TIME, 0);
        // 24*3600*1000*2 is 172,800,000 ms, or 48 hours, and fits in an int. If the ad was closed
        // at time T, a refresh at T+1h hides it, while one at T+49h takes the else branch. A
        // stored 0 (never closed) always takes the else branch.
        if (System.currentTimeMillis() - time < 24 * 3600 * 1000 * 2) {
            // 点击关闭广告： 两天内不在显示
            rlAdds.setVisibility(View.GONE);
        } else {
            // 两天之外可以进来显示
            PreferencesUtil.putLong(LEFTMENU_BOTTOM_AD_SHOW_TIME, 0);
            leftSlideAds = AdsCacheManager.getInstance().getLeftBar();// 获取侧边栏广告
            if (leftSlideAds != null) {
                String strImgUrl = leftSlideAds.getImgUrl();// 图片路径
                // A cached ad with no image URL hides the banner; a URL is trimmed before loading.
                if (strImgUrl != null) {
                    rlAdds.setVisibility(View.VISIBLE);
                    ImageManager.getInstance().displayByType(
                            this, strImgUrl.trim(), ivAdds,
                            R.drawable.img_banner_leftmenu,// 默认图片
                            0,
                            R.drawable.img_banner_leftmenu,// 失败图片
                            R.drawable.img_banner_leftmenu);
                } else {
                    rlAdds.setVisibility(View.GONE);
                }
            } else {
                rlAdds.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void unregisterListener() {
        UCore.getInstance().removeListener(this);
    }

    /**
     * 显示我的信息
     */
    private void showMyInfo() {
        // A null profile means nothing opens. Otherwise ContactInfoActivity gets the user as
        // "contact" with "isAccount" set to true.
        UContact useInfo = PreferencesUtil.buildUserInfo();
        if (useInfo != null) {
            Intent intent = new Intent(activity, ContactInfoActivity.class);
            //用户Bundle类描述数据，然后在两个Activity间传递数据
            Bundle bundle = new Bundle();
            bundle.putSerializable("contact", useInfo);
            bundle.putBoolean("isAccount", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

    }
}

/*
 * Fragment for the find tab: a rotating banner of wheel ads, a list of game ads stretched to its
 * full content height, and rows that show account duration, consecutive sign-in days and new task
 * counts, each opening another screen when tapped. initSubView binds the views and reads stored
 * values first. onActivityCreated then fills the rows from PreferencesUtil, AdsCacheManager and
 * TaskManager and starts network requests. Later changes arrive as UCore events in handleUIEvent
 * once registerListener has added this fragment. The banner cycle starts on resume and sub-page
 * resume, and stops on pause, sub-page pause and destroy.
 */
package com.lanvemex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.lanvemex.UApplication;
import com.lanvemex.contact2.Channel;
import com.lanvemex.contact2.RecommendItem2;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ImageManager;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.http.result.FindItem;
import com.lanvemex.http.result.GIftResult;
import com.lanvemex.http.result.UserSurplusTimeResult;
import com.lanvemex.http.result.UserTaskDetailResult;
import com.lanvemex.task.TaskInfo;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.task.TaskPage;
import com.lanvemex.task.TaskManager;
import com.lanvemex.ui.activity.DurationListActivity;
import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.activity.MoreTaskActivity;
import com.lanvemex.ui.activity.PickTimeActivity;
import com.lanvemex.ui.activity.RandomPakcageActivity;
import com.lanvemex.ui.activity.SettingActivity;
import com.lanvemex.ui.activity.TipsActivity;
import com.lanvemex.ui.adapter.FindAdapter;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.ImageCycleView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Clicks on the title button and on the rows all go to onClick through this class's
 * View.OnClickListener implementation.
 */
public class FindFragment extends TabPageFragment implements View.OnClickListener {

    private static final String TAG = "FindFragment";

    private ImageCycleView ivCycleView;// 顶部广告栏

    private ArrayList<AdsContentItem> wheelItemList;// 轮播图片
    private ListView lvFinds;
    List<AdsContentItem> gameItemList;
    ArrayList<FindItem> findItems = new ArrayList<FindItem>(5);
    FindAdapter findAdapter;

    ImageView ivSignTip;
    TextView tvContinuousDays;
    private TextView tvNewTaskTips;
    private TextView tvGiveDuration;
    private RelativeLayout rlDuration;
    private RelativeLayout rlSign;
    private RelativeLayout rlTask;
    private RelativeLayout rl_cd_dianxin;
    private RelativeLayout rlDianxin;
    private RelativeLayout rl_dianxin;
    private MainActivity mainActivity;
    private ImageView ivTaskTip;
    // 定时器
    private ScheduledExecutorService scheduledExecutorService;
    private ShareContentManager shareManager;
    // 用户详情数据
    private CallbackListener<UserTaskDetailResult> userDetailListener = new CallbackListener<UserTaskDetailResult>() {
        @Override
        public void onSuccess(UserTaskDetailResult result) {
            // tvContinuousDays is only set in initSubView; if the response arrives before that,
            // setContinuDays would dereference null, so the result is dropped.
            if (tvContinuousDays == null)
                return;

            // Only a valid result updates both the label and the stored day count, so the value
            // read back in onActivityCreated is the last confirmed one.
            if (result != null && result.isValid()) {
                setContinuDays(result.getSignday());
                PreferencesUtil.setContinueSignDays(result.getSignday());
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.fragment_find;
    }

    /**
     * 处理UI事件
     */
    @Override
    public void handleUIEvent(Object sender, int eventId, Object data) {
        // Each handled event id runs one refresh method. For 583 the data must be an Integer day
        // count: null leaves the label unchanged, and any other type throws ClassCastException on
        // the cast.
        switch (eventId) {
        case 508:
            refreshUserDuration();
            break;
        case 511:
            refreshTaskInfo();
            break;
        case 519:
            refreshAds();
            break;
        case 582:
            showMyPhoto();
            break;
        case 583:
            if (data != null) {
                setContinuDays((Integer) data);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void initSubView(View v) {
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) activity;
        // 初始化数据
        rlDuration = (RelativeLayout) v.findViewById(R.id.rl_total_duration);
        rlSign = (RelativeLayout) v.findViewById(R.id.rl_find_sign);
        rlTask = (RelativeLayout) v.findViewById(R.id.rl_find_task);
        rlDianxin = (RelativeLayout) v.findViewById(R.id.rl_dianxin);
        tvGiveDuration = (TextView) v.findViewById(R.id.tv_total_duration);
        tvContinuousDays = (TextView) v.findViewById(R.id.tv_find_sign_dec);
        tvNewTaskTips = (TextView) v.findViewById(R.id.tv_find_task_dec);
        lvFinds = (ListView) v.findViewById(R.id.lv_finds);
        ivSignTip = (ImageView) v.findViewById(R.id.iv_find_sign_tips);
        ivTaskTip = (ImageView) v.findViewById(R.id.iv_find_task_tips);
        rl_cd_dianxin = (RelativeLayout) v.findViewById(R.id.rl_cd_dianxin);
        rl_dianxin = (RelativeLayout) v.findViewById(R.id.rl_dianxin);
        rl_cd_dianxin.setOnClickListener(this);
        rl_dianxin.setOnClickListener(this);
        // The sign tip starts hidden and is shown only by refreshTaskInfo when the task info has a
        // positive sign duration.
        ivSignTip.setVisibility(View.GONE);

        // 初始化点击事件
        v.findViewById(R.id.rl_setting).setOnClickListener(this);
        rlDuration.setOnClickListener(this);
        rlSign.setOnClickListener(this);
        rlTask.setOnClickListener(this);
        rlDianxin.setOnClickListener(this);

        // 初始化标题
        initTitle();
        ivCycleView = (ImageCycleView) v.findViewById(R.id.viewpager_find_guide);
        // 初始化历史数据
        tvGiveDuration.setText(PreferencesUtil.getAccountDuration());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UCore.getInstance().dispatchEvent(580, null);
        // 分享管理器
        shareManager = ShareContentManager.getInstance();
        // 初始化数据
        setContinuDays(PreferencesUtil.getContinueSignDays());
        // The day label first shows the stored count, and the user detail response replaces it.
        // The duration label keeps its stored value until event 508 runs refreshUserDuration.
        UserBusinessManager.loadSurplusTimeByType(null);
        // 获取用户详情中的签到信息
        HttpApi.getUserTaskDetail(4, 12, "", userDetailListener, null);
        // 获取广告
        refreshAds();
        // 设置任务提示
        refreshTaskInfo();
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Activity results are passed to the sign-on handler kept by TaskManager, so an
        // authorization started from a share dialog can finish. When there is no handler, only the
        // superclass sees the result.
        SsoHandler ssoHandler = TaskManager.getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(arg0, arg1, arg2);
        }
    }

    @Override
    public boolean onBackKeyDown() {
        // Returning false leaves the back key to the default handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by view id; ids without a case, including ones this fragment never
        // registered, are ignored.
        switch (v.getId()) {
        case R.id.btn_title_left:
            mainActivity.openLeftMenu();
            break;

        case R.id.rl_find_sign:
            startActivity(new Intent(activity, PickTimeActivity.class));
            break;

        case R.id.rl_find_task:
            // The more-task page state is set to true and the check is reported before
            // MoreTaskActivity opens.
            PreferencesUtil.setMoretaskPageState(true);
            EventReporter.reportCheckTask(activity);
            startActivity(new Intent(activity, MoreTaskActivity.class));
            break;
        case R.id.rl_total_duration:
            // The duration list opens only when CommonUtils.checkLoggedIn returns true; otherwise
            // nothing is opened here.
            if (CommonUtils.checkLoggedIn(activity)) {
                startActivity(new Intent(activity, DurationListActivity.class));
            }
            break;
        case R.id.rl_cd_dianxin:
            startActivity(new Intent(activity, RandomPakcageActivity.class));
            break;
        case R.id.rl_dianxin:
            CustomDialog.showPackagesDialog(activity, null, true);
            break;
        case R.id.rl_setting:
            startActivity(new Intent(activity, SettingActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        AppLogger.info(FindFragment.TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is stopped on destroy as well as on pause, so its cycling does not outlive
        // the fragment.
        ivCycleView.stopImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        ivCycleView.stopImageCycle();
    }

    @Override
    public void onResume() {
        AppLogger.info(FindFragment.TAG, "onResume");
        super.onResume();
        // The photo guide check runs on every resume, but showUserPhotoGuide opens the guide only
        // once because of its stored flag.
        showUserPhotoGuide();
        ivCycleView.startImageCycle();
    }

    @Override
    public void onSubPagePause() {
        ivCycleView.stopImageCycle();
    }

    @Override
    public void onSubPageResume() {
        AppLogger.info(FindFragment.TAG, "onSubPageResume");
        showUserPhotoGuide();
        ivCycleView.startImageCycle();
    }

    @Override
    public void registerListener() {
        UCore.getInstance().addListener(this);
    }

    /**
     * 设置连续签到天数
     * @param day
     */
    public void setContinuDays(int day) {
        // MessageFormat puts the day into the string's first argument with default number
        // formatting, so 3 gives "3" and 1234 gives "1,234".
        String decString = MessageFormat.format(UApplication.getInstance().getString(R.string.activity_find_sign_continu_days), day);
        tvContinuousDays.setText(decString);
    }

    /**
     * 微博抽奖分享
     */
    void autoSinaLottery() {
        // The lottery share uses the channel subtitle as text and its first tag as the image URL;
        // null or empty tags leave the URL as an empty string.
        Channel channel = shareManager.getLotteryShareContent();
        String shareText = channel.getSubtitle();
        ArrayList<String> tags = channel.getTags();
        String imgURL = "";
        if (tags != null && tags.size() > 0) {
            imgURL = tags.get(0);
        }
        TaskManager.showShareDialog(activity, shareText, imgURL, TaskPage.TASK_LOTTERY, true, false);
    }

    /**
     * 设置listView动态高度
     * @param listView
     */

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        FindAdapter listAdapter = (FindAdapter) listView.getAdapter();
        // The cast assumes a FindAdapter; any other adapter type throws ClassCastException, and
        // with no adapter the height stays as it is.
        if (listAdapter == null) {
            return;
        }
        // Each row is inflated and measured with unspecified specs, and the heights are summed,
        // then one divider is added between each pair of rows. For 3 rows of 60px and a 2px
        // divider: 180 + 2*2 = 184. With no rows, max(...,0) keeps the divider term at 0, so the
        // height becomes 0.
        int totalHeight = 0;
        // 循环所有子项，并且累加高度
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            // 测量
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取ListView的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // 设置参数
        listView.setLayoutParams(params);
    }

    /**
     * 初始化标题
     * */
    private void initTitle() {
        tvActivityTitle.setText(R.string.activity_find);
        // INVISIBLE hides the right button but keeps its space in the title layout.
        ivRightBtn.setVisibility(View.INVISIBLE);
        // Left title button clicks go to onClick like the rows.
        ivLeftBtn.setOnClickListener(FindFragment.this);
        showMyPhoto();
    }

    // 设置广告列表中的item点击事件
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes gameItemList directly. This only matches the list's rows because
            // refreshAds builds the adapter from the same list reference.
            AdsContentItem item = gameItemList.get(position);
            if (item != null) {
                // 打开广告页面
                AppLinkHandler.openAdsItem(activity, item);
                //上报更新pushId
                String pushId = item.getRecommendkey();
                // Only items with a recommend key dispatch event 581, carrying a RecommendItem2
                // stamped with the current time.
                if (!TextUtils.isEmpty(pushId)) {
                    RecommendItem2 recommendItem2 = new RecommendItem2();
                    recommendItem2.setRecommendKey(pushId);
                    recommendItem2.setLastRecommendTime(System.currentTimeMillis());
                    UCore.getInstance().dispatchEvent(581, recommendItem2);
                }
                // The list is redrawn after the click so the adapter can show any state changed by
                // the dispatch.
                findAdapter.notifyDataSetChanged();
            }
        }
    };

    // 刷新广告列表
    private void refreshAds() {
        AdsCacheManager adCacheManager = AdsCacheManager.getInstance();
        // The banner is set before the list. setWheelItem returns early on a null or empty list,
        // so the previous banner stays in that case.
        wheelItemList = adCacheManager.getWheel();
        gameItemList = adCacheManager.getGame();
        setWheelItem(wheelItemList);
        if (gameItemList != null) {
            lvFinds.setVisibility(View.VISIBLE);
            // A new adapter is made on every refresh. The height is computed after setAdapter
            // because setListViewHeightBasedOnChildren reads the adapter back from the ListView.
            findAdapter = new FindAdapter(activity, gameItemList);
            lvFinds.setAdapter(findAdapter);
            setListViewHeightBasedOnChildren(lvFinds);
            findAdapter.notifyDataSetChanged();
            lvFinds.setOnItemClickListener(itemClickListener);
        } else {
            // Only a null list hides the view; an empty list stays visible with height 0.
            lvFinds.setVisibility(View.GONE);
        }

    }

    /*
     * 刷新签到和任务信息
     */
    private void refreshTaskInfo() {
        TaskInfo mTaskInfo = TaskManager.getInstance().getTaskInfo();
        // A null task info leaves both tip icons and the task text as they were.
        if (mTaskInfo != null) {
            if (mTaskInfo.getSignDuration() > 0) {
                ivSignTip.setVisibility(View.VISIBLE);
            } else {
                ivSignTip.setVisibility(View.GONE);
            }
            // 更新支线任务数
            updateNewTaskCountTips(mTaskInfo.getShareTaskCount());
        }
    }

    /**
     * 刷新用户时长事件
     */
    private void refreshUserDuration() {
        // The total from getAllTime is shown as a plain number string.
        UserSurplusTimeResult surplusTime = UserBusinessManager.getInstance().getSurplusTime();
        tvGiveDuration.setText(String.valueOf(surplusTime
                .getAllTime()));
    }

    /**
     * 顶部广告设置
     * 
     * @param wheelItemList
     */
    private void setWheelItem(ArrayList<AdsContentItem> wheelItemList) {
        // Null or empty wheel lists leave the cycle view untouched.
        if (wheelItemList == null || wheelItemList.isEmpty())
            return;
        // 设置滚动条
        ivCycleView.setImageResources(wheelItemList, mAdCycleViewListener, 4000, true);
    }

    /**
     * 签到
     */
    private void sign() {
        // The request is sent only when the network check and then the login check both pass; each
        // check is done by its helper.
        if (NetworkUtils.checkNetworkOrAlert(activity)) {
            // 检查是否登录
            if (CommonUtils.checkLoggedIn(activity)) {
                showLoadingDialog(getString(R.string.more_signin_loading), true);
                // 发送请求
                HttpApi.giveGift(4, 12, "",
                        new CallbackListener<GIftResult>() {

                    @Override
                    public void onSuccess(GIftResult result) {
                        // 取消显示加载
                        dismissLoadingDialog();

                        // A valid result stores the sign time and hides the sign tip, whether or
                        // not a gift was given.
                        if (result != null && result.isValid()) {
                            PreferencesUtil.setLastSignTime(System.currentTimeMillis());

                            // When a gift is given, surplus time and task info are reloaded and
                            // the minutes are shown. Then either the auto lottery share runs or
                            // PickTimeActivity opens flagged as coming from sign-in; without a
                            // gift it opens unflagged.
                            if (result.isGive()) {

                                EventReporter.onLog(activity, "签到成功");

                                // 更新用户剩余时间
                                UserBusinessManager.loadSurplusTimeByType(null);
                                // 刷新任务
                                TaskManager.requestTaskInfo();
                                // 提示转换给用户的时间
                                ToastUtil.showMessage(UApplication.getInstance().getString(R.string.more_sign_intips, result.getFeeminute()));
                                if (PreferencesUtil.isAutoLottery()) {
                                    autoSinaLottery();
                                } else {
                                    Intent intent = new Intent(activity, PickTimeActivity.class);
                                    intent.putExtra(PickTimeActivity.EXTRA_FROM_SIGN, true);
                                    startActivity(intent);
                                }
                            } else {
                                startActivity(new Intent(activity, PickTimeActivity.class));
                            }
                            ivSignTip.setVisibility(View.GONE);
                        } else {
                            // An invalid result still opens PickTimeActivity after showing the
                            // failure message.
                            EventReporter.onLog(activity, "签到失败");
                            ToastUtil.showMessageRes(R.string.more_sign_in_failed);
                            startActivity(new Intent(activity, PickTimeActivity.class));
                        }
                    }
                }, null);

            }
        }
    }

    @Override
    public void unregisterListener() {
        UCore.getInstance().removeListener(this);
    }

    /**
     * 更新新任务数
     * @param count
     */
    public void updateNewTaskCountTips(int count) {
        // A count of zero or less hides both the text and the icon. A count of 2 is formatted into
        // the task string and both are shown.
        if (count <= 0) {
            tvNewTaskTips.setVisibility(View.GONE);
            ivTaskTip.setVisibility(View.GONE);
        } else {
            String strCountMessage = MessageFormat.format(getString(R.string.activity_find_task_dec), count);
            tvNewTaskTips.setVisibility(View.VISIBLE);
            ivTaskTip.setVisibility(View.VISIBLE);
            tvNewTaskTips.setText(String.valueOf(strCountMessage));
        }
    }

    private ImageCycleView.ImageCycleListener mAdCycleViewListener = new ImageCycleView.ImageCycleListener() {
        @Override
        public void onImageClick(final AdsContentItem item, final int postion, final View imageView) {
            // Banner clicks open the item through the same link handler as list clicks, with no
            // recommend-key dispatch.
            AppLinkHandler.openAdsItem(getActivity(), item);
        }

        @Override
        public void displayImage(final String imageURL, final ImageView imageView) {
            ImageManager.getInstance().displayByType(this, imageURL, imageView, R.drawable.img_message_banner_def,
                    0, R.drawable.img_message_banner_def, 0);
        }

    };

    /**
     * 显示上传头像的引导
     */
    public void showUserPhotoGuide() {
        // mainActivity is set in initSubView, so a resume before that skips the guide.
        if (mainActivity != null) {
            // The guide opens while the stored flag is false, and the flag is set to true right
            // after, so it is shown only once.
            if (!PreferencesUtil.isFirstInFindPage()) {
                Intent intent = new Intent(mainActivity, TipsActivity.class);
                intent.putExtra("key_show_type", 6);
                startActivity(intent);
                PreferencesUtil.setFirstInFindPage(true);
            }
        }
    }

}

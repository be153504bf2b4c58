/*
 * Runs the message list tab: a swipe-to-delete list of chat sessions, with a search header,
 * offline banners, an empty state, a rotating ad banner and a one-time guide overlay. UCore events
 * arrive in handleUIEvent, which replaces or refreshes the adapter data. Both resetMessage and the
 * adapter's change callback then call refreshMessageHint, isHaveMessagetData and refreshUserStatus
 * in that order, and the last of these ends by trying to place the guide. Row taps open chats or
 * special pages. Long presses and row delete buttons store the chosen entry in curMsg before the
 * menu dialog or deleteMessage acts on it. MainActivity's sliding is turned off during scrolls and
 * row swipes and back on once the row menu is closed; the other methods all use views that
 * initSubView looks up.
 */
package com.lanvemex.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.ImageManager;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.ui.activity.AccountDurationActivity;
import com.lanvemex.ui.activity.AddFriendActivity;
import com.lanvemex.ui.activity.AddLocalFriendsActivity;
import com.lanvemex.ui.activity.CallActivity;
import com.lanvemex.ui.activity.ChatActivity;
import com.lanvemex.ui.activity.FriendsActivity;
import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.activity.NewFriendsActivity;
import com.lanvemex.ui.adapter.DataChangedListener;
import com.lanvemex.ui.adapter.FilterAdapter;
import com.lanvemex.ui.adapter.MessageLogAdapter;
import com.lanvemex.ui.view.AutoSearchView;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.DialogItem;
import com.lanvemex.ui.view.ImageCycleView;
import com.lanvemex.ui.view.PopMenu;
import com.lanvemex.ui.view.drageview.DragDelListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the TabPageFragment hooks: the layout id, the view setup in initSubView, UCore listener
 * registration, event handling in handleUIEvent, and the sub-page pause and resume calls that
 * start and stop the ad cycle.
 */
public class SessionFragment extends TabPageFragment {

    public static final String LOG_TAG = "SessionFragment";

    /**
     * Used both as the id given to FilterAdapter.addItem and as the list position tested in
     * popMenuItemClickListener, so the order of the addItem calls decides which row starts which
     * action.
     */
    public static final int POPUP_MENU_TO_SENDMSG = 0;

    public static final int POPUP_MENU_ADD_FRIEND = 1;

    /**
     * Assigned only when a 336 event carries data. updateMsgLog changes its elements in place and
     * then notifies the adapter, so it relies on this list having been set first.
     */
    private ArrayList<ChatMessage> messages;

    private View includeOffline;

    private RelativeLayout rlOffline, rlOffline2;

    RelativeLayout llAds;

    /**
     * 关闭底部广告的时间，关闭后两天内不再显示
     */
    private static final String MSG_BOTTOM_AD_SHOW_TIME = "MSG_BOTTOM_AD_SHOW_TIME";

    /**
     * Posts the offline animation starts, which defers each start() until after the current
     * refreshUserStatus call returns.
     */
    private Handler eventHandler = new Handler();

    private View llSearchLayout;

    private View viewOffline;

    private View noMessageData;

    DragDelListView lvMsg;

    AutoSearchView asvMessage;

    MessageLogAdapter slideAdapter;

    AnimationDrawable connectAnim;

    AnimationDrawable connectAnim2;

    MainActivity mainActivity;

    /**
     * 首页轮播图
     */
    ImageCycleView mAdView;

    /**
     * 消息指引
     */
    View rlMsgGuide, msgGuide;

    /**
     * Inflated at most once, in setPosition; a ViewStub cannot be inflated a second time, which is
     * why setPosition checks rlMsgGuide first.
     */
    private ViewStub viewStubMsglogGuide;

    @Override
    public boolean onBackKeyDown() {
        return false;
    }

    /**
     * Turns MainActivity's sliding off as soon as a row swipe starts, and back on at swipe end
     * only if the row's menu ended up closed. A row left open therefore keeps the sliding off
     * until the menu is closed elsewhere.
     */
    DragDelListView.SwipeListener swipeListener = new DragDelListView.SwipeListener() {

        @Override
        public void onSwipeEnd(int position) {
            AppLogger.info("DragDelListView", "onSwipeEnd");
            if (lvMsg.isMenuClosed()) {
                AppLogger.info("DragDelListView", "closed");
                mainActivity.setSlideEnabled(true);
            }
        }

        @Override
        public void onSwipeStart(int position) {
            AppLogger.info(LOG_TAG, "onSwipeStart");
            mainActivity.setSlideEnabled(false);
        }

    };

    @Override
    protected int getContentView() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initSubView(View view) {
        // The cast requires the hosting activity to be a MainActivity; the listeners and lifecycle
        // methods call its slide and menu methods.
        mainActivity = (MainActivity) activity;

        // The scroll, click, long-click and swipe listeners are all attached here, before the
        // header and adapter are set.
        lvMsg = (DragDelListView) view.findViewById(R.id.listviewcompat_list);
        lvMsg.setOnScrollListener(onScrollListener);
        lvMsg.setOnItemClickListener(itemClickListener);
        lvMsg.setOnItemLongClickListener(itemLongClickListener);
        lvMsg.setOnSwipeListener(swipeListener);

        // 添加搜索头部
        llSearchLayout = View.inflate(activity, R.layout.layout_message_search, null);

        // 离线连接设置
        includeOffline = llSearchLayout.findViewById(R.id.include_huying_offline);
        includeOffline.setOnClickListener(onClickListener);
        rlOffline = (RelativeLayout) includeOffline.findViewById(R.id.rl_offline);
        ImageView imageView = (ImageView) includeOffline.findViewById(R.id.img_connect_net);
        // The cast requires the image's drawable to be an AnimationDrawable; refreshUserStatus
        // starts and stops it.
        connectAnim = (AnimationDrawable) imageView.getDrawable();
        // The header is added before setAdapter, so ListView wraps the adapter in a
        // HeaderViewListAdapter and the header takes list position 0. This is why the item
        // listeners subtract 1 and the long-click listener unwraps the adapter.
        lvMsg.addHeaderView(llSearchLayout);

        slideAdapter = new MessageLogAdapter(activity);

        slideAdapter.setClickListener(onClickListener);
        slideAdapter.setListener(msgDataChangdListener);
        lvMsg.setAdapter(slideAdapter);

        asvMessage = (AutoSearchView) llSearchLayout.findViewById(R.id.autoSearchView_search);
        asvMessage.setOnClickListener(onClickListener);
        // Typing in the header search view is disabled; a click on it goes through onClickListener
        // to showSearchMsg instead.
        asvMessage.setSearchEnable(false);

        noMessageData = view.findViewById(R.id.include_no_data);

        // A second offline banner sits inside the empty-state view, with its own animation
        // connectAnim2; refreshUserStatus shows it only while the adapter is empty.
        viewOffline = noMessageData.findViewById(R.id.include_huying_offline);
        rlOffline2 = (RelativeLayout) viewOffline.findViewById(R.id.rl_offline);
        ImageView imageView2 = (ImageView) viewOffline.findViewById(R.id.img_connect_net);
        connectAnim2 = (AnimationDrawable) imageView2.getDrawable();
        // 设置轮播
        llAds = (RelativeLayout) view.findViewById(R.id.rl_message_banner_layout);
        mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
        ivAdsClose = (ImageView) view.findViewById(R.id.iv_message_banner_close);
        ivAdsClose.setOnClickListener(onClickListener);
        viewStubMsglogGuide = (ViewStub) view.findViewById(R.id.viewstub_msglog_guide);

    }

    /**
     * 根据位置获取列表项 view
     */
    public View getViewByPosition(int pos, DragDelListView listView) {
        // Positions here are list positions, which include the header. Example: first visible 3
        // and 5 children give a last visible position of 3 + 5 - 1 = 7.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // For a position off screen, the adapter builds a fresh view with no convertView; that
            // view is not attached to the list. Example: with 3..7 visible, pos 9 goes this way,
            // while pos 4 returns getChildAt(4 - 3 = 1).
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // Uses the title views of the base class; both title buttons route to onClickListener,
        // where the right one opens the session menu and the left one opens MainActivity's left
        // menu.
        tvActivityTitle.setText(R.string.app_name);
        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageResource(R.drawable.img_pop_menu);
        ivRightBtn.setOnClickListener(onClickListener);
        ivLeftBtn.setOnClickListener(onClickListener);
        this.setTitleVisibleListener(titleListener);
        showMyPhoto();
    }

    /**
     * Only hiding the title has an effect, calling mainActivity.showSearch(0); showing it does
     * nothing.
     */
    private TitleVisibileChanged titleListener = new TitleVisibileChanged() {

        @Override
        public void onHided() {
            mainActivity.showSearch(0);
        }

        @Override
        public void onShowed() {
        }

    };

    /**
     * 判断列表是否为空，如果没有消息的时候，展示一个图像
     */
    private void isHaveMessagetData() {
        // The empty state and the search view are kept opposite: an empty adapter shows
        // noMessageData and hides asvMessage, and any other count does the reverse.
        if (slideAdapter.isEmpty()) {
            noMessageData.setVisibility(View.VISIBLE);
            ImageView mImageView = (ImageView) noMessageData.findViewById(R.id.iv_ucall_nodata);
            noMessageData.findViewById(R.id.rl_nodata).setVisibility(View.GONE);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            int mHeight = UApplication.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.lanvemex_search_height);
            // The hint image gets a bottom margin of twice the search height, for example 2 × 48
            // px = 96 px when the dimension resolves to 48 px.
            rl.setMargins(0, 0, 0, mHeight * 2);
            mImageView.setLayoutParams(rl);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.img_message_nodata_tips);
            asvMessage.setVisibility(View.GONE);
            // Both branches end in refreshUserStatus, so the offline banners and the guide are
            // re-evaluated on every list refresh.
            refreshUserStatus();
        } else {
            refreshUserStatus();
            asvMessage.setVisibility(View.VISIBLE);
            noMessageData.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新广告轮播页
     */
    private void refreshAds() {
        // 屏蔽两天的广告
        long times = PreferencesUtil.getLong2(MSG_BOTTOM_AD_SHOW_TIME, 0);
        // 2 * 24 * 60 * 60 * 1000L is 172,800,000 ms. If the banner was closed at T and this runs
        // at T plus one day, 86,400,000 is below the limit and the banner stays hidden. With the
        // default of 0, the elapsed time is far above it, so the ads are loaded.
        if (System.currentTimeMillis() - times < 2 * 24 * 60 * 60 * 1000L) {
            llAds.setVisibility(View.GONE);
        } else {
            // The cast requires the cache to return an ArrayList or null; null and an empty list
            // both hide the banner.
            infos = (ArrayList<AdsContentItem>) AdsCacheManager.getInstance().getMsg();
            if (infos == null || infos.isEmpty()) {
                llAds.setVisibility(View.GONE);
            } else {
                llAds.setVisibility(View.VISIBLE);
                // 4 * 1000 is passed as 4000; mAdCycleViewListener handles banner clicks and image
                // loading.
                mAdView.setImageResources(infos, mAdCycleViewListener, 4 * 1000, false);
            }
        }
    }

    /**
     * 刷新提示信息
     */
    final void refreshMessageHint() {
        // Resets the search hint and then re-evaluates the empty state, which cascades into
        // refreshUserStatus and showMessageGuide.
        String hint = UApplication.getInstance().getString(R.string.chat_search_hint);
        asvMessage.setHint(hint);
        isHaveMessagetData();
    }

    /**
     * 刷新用户信息
     */
    final void refreshUserStatus() {
        UCore core = UCore.getInstance();
        // While UCore is not ready, the header offline banner is always shown, and the empty-state
        // banner is shown as well when the adapter is empty.
        if (!core.isReady()) {
            includeOffline.setVisibility(View.VISIBLE);
            rlOffline.setVisibility(View.VISIBLE);
            eventHandler.post(new Runnable() {
                public void run() {
                    connectAnim.start();
                }
            });
            if (slideAdapter.isEmpty()) {
                viewOffline.setVisibility(View.VISIBLE);
                rlOffline2.setVisibility(View.VISIBLE);
                eventHandler.post(new Runnable() {
                    public void run() {
                        connectAnim2.start();
                    }
                });
            }
        } else {
            connectAnim.stop();
            connectAnim2.stop();
            // Once ready, a true shouldShowDuration hides only the banner for the current state:
            // the empty-state one when the list is empty, otherwise the header one. The other
            // banner keeps its visibility. A false value hides all four views.
            if (PreferencesUtil.shouldShowDuration()) {
                if (slideAdapter.isEmpty()) {
                    viewOffline.setVisibility(View.GONE);
                    rlOffline2.setVisibility(View.GONE);
                } else {
                    includeOffline.setVisibility(View.GONE);
                    rlOffline.setVisibility(View.GONE);
                }
            } else {
                includeOffline.setVisibility(View.GONE);
                viewOffline.setVisibility(View.GONE);
                rlOffline.setVisibility(View.GONE);
                rlOffline2.setVisibility(View.GONE);
            }

        }
        // Because this runs at the end, a network change (event 500) also retries placing the
        // message guide.
        showMessageGuide();
        return;
    }

    /**
     * 重置消息列表
     */
    private void resetMessage(boolean isFirst) {
        // The first load hands the list to the adapter; later calls only notify it, relying on the
        // adapter already holding the list.
        if (isFirst) {
            slideAdapter.setItems(messages);
        } else {
            slideAdapter.notifyDataSetChanged();
        }
        refreshMessageHint();
    }

    @Override
    public void handleUIEvent(Object source, int type, Object data) {
        // Type codes not listed here fall to default and are ignored.
        switch (type) {
            case 582:// 更新头像
                showMyPhoto();

                break;
            case 336:// 刷新消息列表
                // Data given with the event replaces the whole list; an event without data only
                // redraws the current items.
                if (data != null) {
                    messages = (ArrayList<ChatMessage>) data;
                    resetMessage(true);
                    showMessageGuide();
                } else {
                    resetMessage(false);
                }
                break;
            case 335:// 更新单条消息
                // Only the mode of an existing entry is copied over; a message with no matching
                // log id changes nothing.
                if (data != null) {
                    updateMsgLog((ChatMessage) data);
                }
                break;
            case 500:// 网络状态变化
                refreshUserStatus();
                break;

            case 519:
                /**
                 * 刷新广告数据
                 */
                refreshAds();
                break;

            case 337:
                slideAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 更新指定的消息
     */
    private void updateMsgLog(ChatMessage message) {
        if (null == message) {
            return;
        }
        for (ChatMessage msg : messages) {
            // TextUtils.equals also treats two null log ids as equal. Only the first match is
            // updated, and the method returns right after the single notify.
            if (TextUtils.equals(msg.getLogId(), message.getLogId())) {
                msg.setMode(message.getMode());
                slideAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 显示搜索消息界面
     */
    final void showSearchMsg() {
        showTitle(false, true);
    }

    /**
     * 显示更多列表
     */
    final void showSessionMenu(View anchor) {
        // The menu has two rows, one to start a chat and one to add a friend, both anchored to the
        // right title button.
        FilterAdapter popMenu = new FilterAdapter(activity);
        popMenu.addItem(POPUP_MENU_TO_SENDMSG, new DialogItem(R.drawable.icon_pop_sendmsg,
                "发起聊天"));
        popMenu.addItem(POPUP_MENU_ADD_FRIEND,
                new DialogItem(R.drawable.icon_pop_addfriend, "添加好友"));

        PopMenu pop = new PopMenu(activity, popMenu, popMenuItemClickListener);
        pop.show(anchor, false, false);
    }

    private AdapterView.OnItemClickListener popMenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Switches on the row position, matching the constants used when the rows were added.
            switch (position) {
                case POPUP_MENU_TO_SENDMSG:

                    Intent intent = new Intent(activity, FriendsActivity.class);
                    intent.putExtra("xmppContact", true);
                    startActivity(intent);

                    break;
                case POPUP_MENU_ADD_FRIEND:
                    Intent intent2 = new Intent(activity, AddFriendActivity.class);
                    startActivity(intent2);
                    break;
            }
        }

    };

    /**
     * 设置位置
     */
    private void setPosition(int x, int y) {
        // The stub is inflated only while rlMsgGuide is still null. After that, the views are
        // looked up again on every call and the guide is made visible.
        if (null == rlMsgGuide) {
            viewStubMsglogGuide.inflate();
        }
        rlMsgGuide = getView().findViewById(R.id.rl_message_guide);
        msgGuide = getView().findViewById(R.id.rl_msg_guide);
        rlMsgGuide.setOnClickListener(onClickListener);
        getView().findViewById(R.id.iv_msg_guide_close).setOnClickListener(onClickListener);
        rlMsgGuide.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgGuide.getLayoutParams();
        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(layoutParams);
        // The guide is shifted 10 dp below the target row. Example: x = 0, y = 300 and 10 dp = 30
        // px give margins (0, 330, width + 0, height + 300); the new RelativeLayout params drop
        // any layout rules the old ones had.
        margins.setMargins(x, CommonUtils.dpToPx(mainActivity, 10) + y, margins.width + x, margins.height + y);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(margins);
        msgGuide.setLayoutParams(layoutParams2);
    }

    /**
     * 显示消息引导
     */
    private void showMessageGuide() {
        // Runs only while the guide preference is still set, the list has at least 6 messages, and
        // the list view exists.
        if (slideAdapter == null) {
            return;
        }

        if (slideAdapter.getCount() >= 6) {
            if (null != lvMsg) {
                if (PreferencesUtil.shouldShowMsgGuide()) {
                    // List position 4 counts the header at position 0, so this targets the fourth
                    // message.
                    View view = getViewByPosition(4, lvMsg);
                    // 获取x坐标和y坐标
                    int[] locations = new int[2];
                    view.getLocationOnScreen(locations);
                    int x = locations[0];
                    // The status bar height is subtracted so the screen y matches the fragment's
                    // own coordinates. A negative x is clamped to 0, and the guide is placed only
                    // when the resulting y is above 0.
                    int y = locations[1] - CommonUtils.getStatusBarHeight(mainActivity);

                    x = x < 0 ? 0 : x;
                    if (y > 0) {
                        setPosition(x, y);
                    }
                }
            }
        }
    }

    /**
     * listView监听
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    CommonUtils.hideKeyboard(activity, (EditText) asvMessage.getSearchEditText());
                    mainActivity.setSlideEnabled(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (lvMsg.isMenuClosed()) {
                        mainActivity.setSlideEnabled(true);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                    break;
            }

        }

        @Override
        public void onScroll(AbsListView listView, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * {@link ImageCycleView}的每帧的监听
     */
    private ArrayList<AdsContentItem> infos = new ArrayList<AdsContentItem>();
    private ImageView ivAdsClose;

    /**
     * Banner clicks open the ad through AppLinkHandler. Each image is loaded through ImageManager,
     * with img_message_banner_def passed for two of its drawable arguments.
     */
    private ImageCycleView.ImageCycleListener mAdCycleViewListener = new ImageCycleView.ImageCycleListener() {

        @Override
        public void onImageClick(AdsContentItem info, int postion, View imageView) {
            AppLinkHandler.openAdsItem(activity, info);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {

            ImageManager.getInstance().displayByType(this, imageURL, imageView,
                    R.drawable.img_message_banner_def,
                    0, R.drawable.img_message_banner_def, 0);

        }
    };

    /**
     * Called by the adapter when its data changes, so deletions made inside the adapter also
     * update the hint, the empty state and the banners.
     */
    private DataChangedListener msgDataChangdListener = new DataChangedListener() {
        @Override
        public void onDataChanged(BaseAdapter adapter) {
            // 刷新
            refreshMessageHint();
        }
    };

    /**
     * item点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts 1 because of the header at list position 0; a null message is ignored.
            final ChatMessage message = slideAdapter.getMessageAt(position - 1);
            if (message != null) {
                onMsgSelected(message);
            }
        }
    };

    /**
     * item长按监听
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Unwraps the HeaderViewListAdapter to reach the MessageLogAdapter. It stores the
            // entry in curMsg, which the dialog's actions and deleteMessage read later.
            MessageLogAdapter adapter = (MessageLogAdapter) ((HeaderViewListAdapter) lvMsg.getAdapter())
                    .getWrappedAdapter();
            curMsg = adapter.getMessageAt(position - 1);
            showListViewMenuDialog(curMsg);
            return true;
        }
    };

    /**
     * 点击事件监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Row controls carry their adapter index (not the list position) as a tag under
            // R.id.rl_msglog_item.
            switch (view.getId()) {

                case R.id.btn_title_right:
                    showSessionMenu(ivRightBtn);
                    break;
                case R.id.btn_title_left:// 更多事件
                    mainActivity.openLeftMenu();
                    if (lvMsg != null) {
                        lvMsg.closeMenu();
                    }
                    break;
                case R.id.autoSearchView_search:
                    showSearchMsg();
                    break;
                case R.id.iv_message_banner_close:
                    llAds.setVisibility(View.GONE);
                    mAdView.stopImageCycle();
                    PreferencesUtil.putLong(MSG_BOTTOM_AD_SHOW_TIME, System.currentTimeMillis());
                    break;
                case R.id.cb_msglog:
                case R.id.rl_msglog_item:
                    int position = (int) view.getTag(R.id.rl_msglog_item);
                    // Out-of-range indexes are ignored. Example: with 3 messages, a tag of 3
                    // breaks out without opening anything.
                    if (position < 0 || position >= slideAdapter.getCount()) {
                        break;
                    }
                    final ChatMessage message = slideAdapter.getMessageAt(position);
                    if (message != null) {
                        // This path always opens ChatActivity, without the special-sender checks
                        // that onMsgSelected makes.
                        ChatActivity.startChat(activity, message.getContact(), message.getSender(), message.getNumber());
                    }
                    break;
                case R.id.rl_delet:// 删除消息
                    // Sets curMsg before deleteMessage, which reads it.
                    position = (int) view.getTag(R.id.rl_msglog_item);
                    curMsg = slideAdapter.getMessageAt(position);
                    deleteMessage();
                    break;
                case R.id.rl_message_guide:
                case R.id.iv_msg_guide_close:
                    rlMsgGuide.setVisibility(View.GONE);
                    // The preference is cleared, so showMessageGuide never places the guide again.
                    PreferencesUtil.setShowMsgGuide(false);
                    break;

                case R.id.rl_show_duration:
                    Intent intent = new Intent(getActivity(), AccountDurationActivity.class);
                    intent.putExtra("fromSessoinFragment", true);
                    startActivity(intent);

                    // Clearing the flag before refreshUserStatus makes that method take its branch
                    // that hides all the offline and duration banners.
                    PreferencesUtil.setShowDuration(false);
                    refreshUserStatus();
                    break;
                case R.id.rl_phone:
                    position = (Integer) view.getTag(R.id.rl_msglog_item);
                    ChatMessage contactMsg = slideAdapter.getMessageAt(position);
                    CallActivity.startCall(activity, contactMsg.getContact(), contactMsg.getNumber());
                    break;

                case R.id.left_holder:
                    // The tag here holds a UContact. A call is started and a page start is
                    // reported, and the return skips the rest of the handler.
                    if (null != view.getTag()) {
                        final UContact data = (UContact) view.getTag();
                        if (null != data) {
                            CallActivity.startCall(activity, data, data.getUNumber());
                            EventReporter.onPageStart(activity, "信息界面");

                            return;
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 列表点击事件
     */
    public void onMsgSelected(ChatMessage log) {
        // Two fixed sender ids open special pages, and a 337 event carrying the id makes the list
        // redraw. Only the first id also resets a preference counter to 0. Every other sender
        // opens a chat.
        if (null == log) {
            return;
        }
        String from = log.getSender();
        Intent intent;
        if ("000000001".equals(from)) {
            intent = new Intent(activity, NewFriendsActivity.class);
            startActivity(intent);
            PreferencesUtil.putInt("000000001", 0);
            UCore.getInstance().dispatchEvent(337, "000000001");
        } else if ("000000002".equals(from)) {
            intent = new Intent(activity, AddLocalFriendsActivity.class);
            startActivity(intent);
            UCore.getInstance().dispatchEvent(337, "000000002");
        } else {
            ChatActivity.startChat(activity, log.getContact(),
                    log.getSender(), log.getNumber());
        }
    }

    /**
     * 删除信息
     */
    final void deleteMessage() {
        // Depends on curMsg having been set by a long press or a row delete button. A message with
        // an empty sender is skipped before anything is dispatched.
        ArrayList<String> msgArrys = new ArrayList<String>();

        if (TextUtils.isEmpty(curMsg.getSender())) {
            return;
        }
        msgArrys.add(curMsg.getSender());
        // The sender is sent to UCore as a one-item list under event 332. Files whose names start
        // with the message's number are then deleted, and the row menu is closed with sliding
        // turned back on.
        UCore.getInstance().dispatchEvent(332, msgArrys);
        FileUtils.deleteFilesWithPrefix(curMsg.getNumber());

        if (lvMsg != null) {
            lvMsg.closeMenu();
            mainActivity.setSlideEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.info(LOG_TAG, "onActivityCreated");
        // Dispatches event 330 to UCore with no data before the title and ad banner are set up.
        UCore.getInstance().dispatchEvent(330, null);
        initTitle();
        refreshAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy, onPause and onSubPagePause all close any open row menu and stop the ad cycle;
        // onResume and onSubPageResume restart the cycle and retry the guide.
        if (lvMsg != null) {
            lvMsg.closeMenu();
        }
        mAdView.stopImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lvMsg != null) {
            lvMsg.closeMenu();
        }
        mAdView.stopImageCycle();
    }

    @Override
    public void registerListener() {
        // Adds this fragment to UCore's listeners; unregisterListener removes it.
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterListener() {
        UCore.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info(LOG_TAG, "onResume");
        showMessageGuide();

        mAdView.startImageCycle();
        // Turns sliding back on after a resume unless a row menu is still open.
        if (lvMsg.isMenuClosed()) {
            mainActivity.setSlideEnabled(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes any open row menu; showing it again does nothing here.
        if (hidden) {
            lvMsg.closeMenu();
        }
    }

    @Override
    public void onSubPageResume() {
        AppLogger.info(LOG_TAG, "onSubPageResume");
        showMessageGuide();
        mAdView.startImageCycle();
    }

    @Override
    public void onSubPagePause() {
        if (lvMsg != null) {
            lvMsg.closeMenu();
        }
        mAdView.stopImageCycle();
    }

    /**
     * Positions 0, 1 and 2 match the three entries that showListViewMenuDialog adds, in that
     * order: pin, do-not-disturb and delete.
     */
    AdapterView.OnItemClickListener dialogMenuListener = new AdapterView.OnItemClickListener() {

        private void closeDialog() {
            // Dismisses only a dialog that exists and is still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position) {
                case 0:// 置顶或取消置顶
                    closeDialog();
                    if (curMsg != null && curMsg.getContact() != null) {
                        UContact contact = curMsg.getContact();
                        // A top time of 0 means the entry is not pinned; pinning stores the
                        // current time, and unpinning writes 0 back. The changed contact goes out
                        // as event 231.
                        if (contact.getMsgTopTime() == 0) {
                            contact.setMsgTopTime(System.currentTimeMillis());
                        } else {
                            contact.setMsgTopTime(0);
                        }
                        UCore.getInstance().dispatchEvent(231, contact);
                    }
                    break;
                case 1:// 免打扰切换
                    closeDialog();
                    if (curMsg != null && curMsg.getContact() != null) {
                        UContact contact = curMsg.getContact();
                        // Flips the do-not-disturb flag on the shared contact object, then sends
                        // it as event 232.
                        contact.setNoDisturbing(!contact.isNoDisturbing());
                        UCore.getInstance().dispatchEvent(232, contact);
                    }
                    break;
                case 2:// 删除该消息
                    // Deletes before closing; deleteMessage acts on curMsg, which the long press
                    // set.
                    deleteMessage();
                    closeDialog();
                    break;
            }
        }
    };

    /**
     * The entry chosen by the last long press or row delete button; the dialog actions and
     * deleteMessage read it.
     */
    ChatMessage curMsg;

    /**
     * The last dialog opened by showListViewMenuDialog; dialogMenuListener dismisses it.
     */
    CustomDialog dialog;

    /**
     * listview消息操作
     */
    final void showListViewMenuDialog(ChatMessage message) {
        // Nothing is shown for a null message or a message without a contact. The title falls back
        // to the contact's number when the name is empty, and the first two entries show whichever
        // action undoes the current pin and do-not-disturb state.
        if (message != null) {
            UContact contact = message.getContact();
            if (contact != null) {
                List<String> dialogList = new ArrayList<String>(4);
                String dialogTitle = contact.getName();
                if (TextUtils.isEmpty(dialogTitle)) {
                    dialogTitle = message.getContact().getNumber();
                }
                if (contact.getMsgTopTime() != 0) {
                    dialogList.add(UApplication.getInstance().getString(R.string.menu_cancel_stick_message));
                } else {
                    dialogList.add(UApplication.getInstance().getString(R.string.menu_stick_message));
                }
                if (contact.isNoDisturbing()) {
                    dialogList.add(UApplication.getInstance().getString(R.string.menu_cancel_do_not_disturb));
                } else {
                    dialogList.add(UApplication.getInstance().getString(R.string.menu_do_not_disturb));
                }
                dialogList.add(UApplication.getInstance().getString(R.string.dialog_btn_dele));
                dialog = CustomDialog.showSelectList(activity, dialogTitle, dialogList,
                        dialogMenuListener, false, "", null, "", null, true, null);
            }
        }
    }

}

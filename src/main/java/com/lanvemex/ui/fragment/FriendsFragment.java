/*
 * Shows the user's friends in a letter-indexed list and decides what tapping a friend does, based
 * on boolean extras in the hosting FriendsActivity's intent. initSubView reads those flags and
 * wires the title bar, search box, list and side index strip. onActivityCreated then dispatches
 * event 205 or 207 through UCore. When handleUIEvent later receives one of those ids with a list
 * argument, it swaps the list into the friends field and reloads the adapter. Taps go through
 * itemClickListener to onContactSelected, which returns the contact as an activity result, opens a
 * chat, forwards a message or opens the contact's details page.
 */
package com.lanvemex.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.activity.AddFriendActivity;
import com.lanvemex.ui.activity.ChatActivity;
import com.lanvemex.ui.activity.ContactInfoActivity;
import com.lanvemex.ui.activity.FriendsActivity;
import com.lanvemex.ui.adapter.ContactIndexAdapter;
import com.lanvemex.ui.adapter.DataChangedListener;
import com.lanvemex.ui.adapter.RapidViewTouchListener;
import com.lanvemex.ui.view.AutoSearchView;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.RapidView;

import java.util.ArrayList;

public class FriendsFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Read by refreshAllContacts; while true, incoming list events leave the adapter untouched.
     */
    private boolean bSearchMode;

    AutoSearchView etSearch;

    FriendsActivity mainActivity;

    // 好友列表适配器
    ContactIndexAdapter friensAdapter;

    /**
     * From the "xmppCard" extra; when true, a tapped contact is confirmed in a dialog and handed
     * back to the caller as the activity result.
     */
    private boolean isSelectXmppCard;

    /**
     * From the "xmppContact" extra; when true, the screen slides up from the bottom, is titled for
     * starting a chat, and a tap opens a chat and closes this screen.
     */
    private boolean isSelectContact;

    /**
     * From the "transpond" extra; when true, a tap asks for confirmation and then opens a chat
     * that forwards uMsgLog.
     */
    private boolean isTranspondMsg;

    // 消息转发信息
    ChatMessage uMsgLog;

    /**
     * From the "show_contacts_from_callview" extra. When true, taps do nothing, only this mode
     * reacts to event 205, and event 134 closes the host activity.
     */
    private boolean beShowFromCallView;

    /**
     * The list from the last list event; the previous list is cleared before the field is
     * replaced.
     */
    private ArrayList<UContact> friends;

    // 好友列表
    private ListView lvFriends;
    /**
     * Letter overlay driven by RapidViewTouchListener; starts hidden.
     */
    private TextView tvFriendsLetterToast;

    private RapidView rapidViewFriends;

    @Override
    protected int getContentView()
    {
        return R.layout.fragment_contact;
    }

    /**
     * 好友列表项点击监听
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

            UContact cont = (UContact) parent.getAdapter().getItem(position);
            // Null items are ignored, so a tap on an empty row has no effect.
            if (cont != null)
            {
                onContactSelected(cont);
            }
        }
    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            switch (scrollState)
            {
                // hide the keyboard when the user starts scrolling
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // Only the start of a finger drag hides the keyboard; flings and the idle
                    // state are ignored.
                    CommonUtils.hideKeyboard(mainActivity, etSearch.getSearchEditText());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount)
        {
        }
    };

    @Override
    public void handleUIEvent(Object sender, int eventId, Object eventArg)
    {
        switch (eventId)
        {
            // Acts only in call-view mode. A non-null argument replaces the list and reloads the
            // adapter; null just redraws the items the adapter already has.
            case 205:
                if (beShowFromCallView)
                {
                    if (eventArg != null)
                    {
                        if (friends != null)
                        {
                            friends.clear();
                        }
                        friends = (ArrayList<UContact>) eventArg;
                        refreshAllContacts(true);
                    }
                    else
                    {
                        refreshAllContacts(false);
                    }
                }
                break;
            // Same handling as 205 but without the call-view condition.
            case 207:
                if (eventArg != null)
                {
                    if (friends != null)
                    {
                        friends.clear();
                    }
                    friends = (ArrayList<UContact>) eventArg;
                    refreshAllContacts(true);
                }
                else
                {
                    refreshAllContacts(false);
                }
                break;
            // In call-view mode this event closes the host activity; the null check covers a
            // fragment that is no longer attached.
            case 134:
                if (beShowFromCallView)
                {
                    if (getActivity() != null)
                    {
                        getActivity().finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void initSubView(View view)
    {
        // The host must be a FriendsActivity, or this cast throws ClassCastException.
        mainActivity = (FriendsActivity) getActivity();
        Intent intent = mainActivity.getIntent();
        isSelectXmppCard = mainActivity.getIntent().getBooleanExtra("xmppCard", false);
        isSelectContact = intent.getBooleanExtra("xmppContact", false);
        isTranspondMsg = intent.getBooleanExtra("transpond", false);
        uMsgLog = (ChatMessage) intent.getSerializableExtra("transpond_msg");

        if (isSelectContact)
        {
            // 从底部弹出的动画
            mainActivity.overridePendingTransition(R.anim.activity_bottom_in, 0);
            tvActivityTitle.setText("发起聊天");
        }
        else
        {
            tvActivityTitle.setText(R.string.contact_activity_huying_friends);
        }

        // In every picking mode the back icon is replaced by a Cancel text button and both icons
        // are hidden.
        if (isSelectContact || isSelectXmppCard || isTranspondMsg)
        {
            tvLeftTextTitle.setVisibility(View.VISIBLE);
            tvLeftTextTitle.setText("取消");
            tvLeftTextTitle.setOnClickListener(this);

            ivLeftBtn.setVisibility(View.INVISIBLE);
            ivRightBtn.setVisibility(View.INVISIBLE);
        }
        else
        {
            ivLeftBtn.setVisibility(View.VISIBLE);
        }
        // The add-friend icon and its listener are set in every mode, but the icon stays invisible
        // where the picking branch hid it.
        ivRightBtn.setImageResource(R.drawable.icon_add_contact);
        ivRightBtn.setOnClickListener(this);

        ivLeftBtn.setOnClickListener(this);
        etSearch = (AutoSearchView) view.findViewById(R.id.autoSearchView_search);
        etSearch.setOnClickListener(this);

        // Typing is off here; a tap on the view goes to onClick, which hides the title bar
        // instead.
        etSearch.setSearchEnable(false);
        // 联系人结果列表
        lvFriends = (ListView) view.findViewById(R.id.lv_index_data);
        lvFriends.setOnScrollListener(onScrollListener);
        lvFriends.setOnItemClickListener(itemClickListener);
        friensAdapter = new ContactIndexAdapter(mainActivity);
        friensAdapter.setGroupTitlesVisible(true);
        // 监听适配器数据变化
        friensAdapter.setListener(allContactsDataChangedListener);
        lvFriends.setAdapter(friensAdapter);

        tvFriendsLetterToast = (TextView) view.findViewById(R.id.tv_index_letter);
        rapidViewFriends = (RapidView) view.findViewById(R.id.rapid);
        tvFriendsLetterToast.setVisibility(View.GONE);
        rapidViewFriends.setVisibility(View.VISIBLE);
        rapidViewFriends.setOnTouchListener(new RapidViewTouchListener(tvFriendsLetterToast,
                friensAdapter, rapidViewFriends, lvFriends, 0));
        // When the title bar reports it is hidden, titleListener opens the activity's search.
        setTitleVisibleListener(titleListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // This flag also picks which event requests the list: 205 in call-view mode, otherwise
        // 207. The reply arrives in handleUIEvent.
        beShowFromCallView = getActivity().getIntent().getBooleanExtra("show_contacts_from_callview", false);
        if (beShowFromCallView)
        {//需要更新该界面数据
            UCore.getInstance().dispatchEvent(205, null);
        }
        else
        {
            UCore.getInstance().dispatchEvent(207, null);
        }
        // Runs after initSubView, so its title and button changes override the ones set there.
        showView4Call();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_title_left:
                getActivity().finish();
                break;
            case R.id.btn_title_right:
                Intent intentAdd = new Intent(mainActivity, AddFriendActivity.class);
                startActivity(intentAdd);
                break;
            // Cancel closes the screen; in chat-start mode it slides out downward, matching the
            // slide-in from initSubView.
            case R.id.tv_title_left:
                getActivity().finish();
                if (isSelectContact)
                {
                    getActivity().overridePendingTransition(0, R.anim.activity_bottom_out);
                }
                break;
            // Leaving search turns the letter group titles back on.
            case R.id.iv_search_back:
                friensAdapter.setGroupTitlesVisible(true);
                break;
            case R.id.autoSearchView_search:
                showSearchMsg();
                break;
        }
    }

    public void onContactSelected(final UContact uContact)
    {
        if (uContact == null)
        {
            return;
        }
        if (beShowFromCallView)
        {
            //从callview点进来的不需要做任何操作
            return;
        }
        // The checks go in order card → chat → forward → details, so if several extras are true,
        // only the first matching mode applies.
        if (isSelectXmppCard)
        {
            // 弹确认对话框
            String strTips = "确定发送" + uContact.getName() + "的名片到当前聊天?";
            CustomDialog.showConfirm(mainActivity, null, strTips, "确定", new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // 返回选择的联系人
                    Intent intent = new Intent();
                    // The caller reads the chosen contact under "contact" with RESULT_OK; pressing
                    // Cancel sets no result.
                    intent.putExtra("contact", uContact);
                    mainActivity.setResult(Activity.RESULT_OK, intent);
                    mainActivity.finish();
                }
            }, "取消", null);
        }
        else if (isSelectContact)
        {
            ChatActivity.startChat(mainActivity, uContact, uContact.getUid(), "");
            mainActivity.finish();
        }
        else if (isTranspondMsg)
        {
            CustomDialog.showConfirm(mainActivity, null, "确定发送给:\n" + uContact.getName(), "确定",
                    new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // 打开与所选联系人的聊天页面以转发消息
                            ChatActivity.startChatWithTranspond(mainActivity, uContact, uContact.getUid(), "", uMsgLog);
                            mainActivity.finish();
                        }
                    }, "取消", null);
        }
        else
        {
            // 其它情况打开联系人信息页面
            ContactInfoActivity.launch(mainActivity,uContact);
        }
    }

    /**
     * With all true, the adapter gets the friends list and the hint is recounted. With false, it
     * only redraws its current items. In search mode nothing happens at all.
     */
    private void refreshAllContacts(boolean all)
    {

        if (!bSearchMode)
        {
            if (all)
            {
                friensAdapter.setItems(friends);
                refreshSearchHint();
            }
            else
            {
                friensAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * String.format puts the adapter's count into the localized template, so with 12 friends the
     * placeholder becomes 12.
     */
    final void refreshSearchHint()
    {
        String strHint = getString(R.string.local_search_friend_hint);
        int count = friensAdapter.getCount();
        etSearch.setHint(String.format(strHint, count));
    }

    /**
     * Only hides the title bar; the search itself is opened in titleListener.onHided.
     */
    private void showSearchMsg()
    {
        // 隐藏标题栏
        showTitle(false, true);
    }

    // 从通话界面进入时修改标题并隐藏右边按钮
    private void showView4Call()
    {
        // In call-view mode the title changes and the add-friend icon is hidden.
        if (beShowFromCallView)
        {
            tvActivityTitle.setText(R.string.activity_contact_title);
            ivRightBtn.setVisibility(View.INVISIBLE);
        }
    }

    private TitleVisibileChanged titleListener = new TitleVisibileChanged()
    {

        @Override
        public void onHided()
        {
            mainActivity.openSearch(2);
        }

        @Override
        public void onShowed()
        {

        }
    };

    @Override
    public void registerListener()
    {
        // Registration with UCore is what lets handleUIEvent receive the list events;
        // unregisterListener undoes it.
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterListener()
    {
        UCore.getInstance().removeListener(this);
    }

    /**
     * 适配器数据变化时刷新搜索提示
     */
    private DataChangedListener allContactsDataChangedListener = new DataChangedListener()
    {
        @Override
        public void onDataChanged(BaseAdapter adapter)
        {
            refreshSearchHint();
        }
    };

}

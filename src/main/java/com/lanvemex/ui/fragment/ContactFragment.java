/*
 * Shows the user's contact list as an indexed list view. The list has a header block with the
 * new-friends badge, the friends rows and the user's own number. initSubView builds the views, the
 * adapter and the listeners, and onActivityCreated fetches the ContactManager, dispatches event
 * 205 and sets up the title bar. While registered with UCore, handleUIEvent takes numbered events
 * that reload the list or update the badge. Any adapter data change runs refreshSearchHint, which
 * writes the contact count into the search hint and switches between the list pane and the no-data
 * pane.
 */
package com.lanvemex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.activity.AddFriendActivity;
import com.lanvemex.ui.activity.ContactInfoActivity;
import com.lanvemex.ui.activity.FriendsActivity;
import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.activity.NewFriendsActivity;
import com.lanvemex.ui.activity.PermissionResolveActivity;
import com.lanvemex.ui.adapter.ContactIndexAdapter;
import com.lanvemex.ui.adapter.DataChangedListener;
import com.lanvemex.ui.adapter.RapidViewTouchListener;
import com.lanvemex.ui.view.AutoSearchView;
import com.lanvemex.ui.view.DotTextView;
import com.lanvemex.ui.view.RapidView;

import java.util.ArrayList;

public class ContactFragment extends TabPageFragment {

    private static final String TAG = "ContactActivity";

    private RelativeLayout rlBubbyFriends;
    private RelativeLayout rlAddLocalFriends;
    private DotTextView dtNewFriendsHint;
    AutoSearchView etSearch;

    private ListView lvAllContacts;
    private RapidView rapidViewAllContact;
    private TextView tvLocalLetterToast;

    ContactIndexAdapter allContactsAdapter;
    private ArrayList<UContact> allContacts;

    private View noloaclData;
    private TextView tvNoDataKnowMore;
    private View viewAllData;

    private ContactManager contactManager;

    MainActivity mainActivity;

    private View newFrinedsView;
    private View viewNewFriendsUnderline;
    private View rlMyNumber;
    private TextView tvMyNumber;

    public static final String EXTRA_NAME = "xmpp";

    /**
     * One listener serves the title buttons, the search view, the header rows, the no-data link
     * and contact rows, and picks its action from the clicked view's id; every screen that needs
     * an account is opened only when CommonUtils.checkLoggedIn returns true.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_know_more:
                    PermissionResolveActivity.start(activity, 1);
                    break;
                case R.id.btn_title_left:
                    // bShowFromCallView keeps its default of false unless something outside this
                    // class sets it, and in that case the left button opens the main activity's
                    // left menu.
                    if(bShowFromCallView) {
                        getActivity().finish();
                    } else {
                        mainActivity.openLeftMenu();
                    }
                    break;
                case R.id.btn_title_right:
                    if (CommonUtils.checkLoggedIn(activity)) {
                        Intent intent = new Intent(activity, AddFriendActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_contact_item:
                    // Contact rows carry their UContact as the view tag, so a view without a tag
                    // is ignored rather than cast.
                    if (v.getTag() != null) {
                        UContact uContact = (UContact) v.getTag();
                        if (uContact != null) {
                            ContactInfoActivity.launch(activity, uContact);
                        }
                    }
                    break;
                case R.id.ibtn_search_clear:
                    etSearch.clearText();
                    break;
                case R.id.rl_buddy_my_friends:

                    if (CommonUtils.checkLoggedIn(activity)) {
                        Intent intent = new Intent(activity, NewFriendsActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_contact_huying_friends:
                    if (CommonUtils.checkLoggedIn(activity)) {
                        Intent intent = new Intent(activity, FriendsActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.autoSearchView_search:
                    // This case only calls showTitle(false, true); opening the main activity's
                    // search happens in the onHided callback that initTitle registers.
                    showTitle(false, true);
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UContact uContact;
            // ListView positions count the header added in initSubView, so with that one header a
            // tap at position 3 becomes index 2, and a tap on the header gives a negative index
            // that is ignored, since the header rows have their own click handlers.
            position -= lvAllContacts.getHeaderViewsCount();
            if (position >= 0) {
                if (contactManager.isLocalLoaded()) {
                    // The index is looked up in contactManager.getLocalContacts() and not in the
                    // adapter, so it is only correct while that list is in the same order as the
                    // adapter's rows.
                    uContact = contactManager.getLocalContacts().get(position);
                    onContactSelected(uContact);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    };

    /**
     * Fills the base fragment's shared title views (title text, right add-contact button, left
     * button) and routes both buttons to onClickListener.
     */
    private void initTitle() {
        tvActivityTitle.setVisibility(View.VISIBLE);
        tvActivityTitle.setText(R.string.activity_contact_title);
        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageResource(R.drawable.icon_add_contact);
        ivRightBtn.setOnClickListener(onClickListener);
        ivLeftBtn.setOnClickListener(onClickListener);

        setTitleVisibleListener(new TitleVisibileChanged() {
            @Override
            public void onShowed() {
            }
            @Override
            public void onHided() {
                mainActivity.showSearch(1);
            }
        });

        showMyPhoto();
    }

    @Override
    public boolean onBackKeyDown() {
        // Always returns false, so this fragment never claims the back key.
        return false;
    }

    boolean bShowFromCallView;


    /**
     * Called by the adapter whenever its data changes, so the hint count and the empty/data panes
     * follow every update, not only the ones made in refreshAllContacts.
     */
    private DataChangedListener allContactsDataChangedListener = new DataChangedListener() {

        @Override
        public void onDataChanged(BaseAdapter adapter) {
            refreshSearchHint();
        }
    };


    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case OnScrollListener.SCROLL_STATE_IDLE:
                    break;
                // The keyboard is hidden only when the user starts dragging the list; fling and
                // idle states do nothing.
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    CommonUtils.hideKeyboard(ContactFragment.this.getActivity(), etSearch.getSearchEditText());
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    };

    @Override
    public void handleUIEvent(Object sender, int action, Object param) {
        switch (action) {
            case 205: {
                // A non-null payload replaces allContacts and resets the adapter's items; a null
                // payload only redraws the current items.
                if (param != null) {
                    allContacts = (ArrayList<UContact>) param;
                    refreshAllContacts(true);
                } else {
                    refreshAllContacts(false);
                }
            }
            break;
            case 335: {
                if (param != null) {
                    ChatMessage privilegedMessage = (ChatMessage) param;

                    // Only a message whose sender equals this fixed string updates the badge, and
                    // a zero count leaves the badge as it was instead of hiding it.
                    if ("000000001".equals(privilegedMessage.getSender())) {
                        if (privilegedMessage.getCount() != 0) {
                            dtNewFriendsHint.setText(String.valueOf(privilegedMessage.getCount()));
                            dtNewFriendsHint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            break;
            case 336: {
                if (param != null) {
                    ArrayList<ChatMessage> latestMessages = (ArrayList<ChatMessage>) param;

                    // Each matching message with a non-zero count overwrites the badge text, so
                    // the last one in the list wins; an empty list changes nothing, while a null
                    // payload hides the badge.
                    for (ChatMessage latestMessage : latestMessages) {
                        if ("000000001".equals(latestMessage.getSender())) {
                            if (latestMessage.getCount() != 0) {
                                dtNewFriendsHint.setText(String.valueOf(latestMessage.getCount()));
                                dtNewFriendsHint.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    dtNewFriendsHint.setVisibility(View.GONE);
                }
            }
            break;
            case 337: {
                // The badge follows the stored count: 0 hides it and, for example, 3 shows "3".
                int newfinds = PreferencesUtil.getInt("LANVEMEX_NEW_FRIEND_UID", 0);
                if (newfinds == 0) {
                    dtNewFriendsHint.setVisibility(View.GONE);
                } else {
                    dtNewFriendsHint.setText(String.valueOf(newfinds));
                    dtNewFriendsHint.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 582:
                showMyPhoto();
                break;
            case 134: {
                // Like the left title button, this event closes the host activity only when
                // bShowFromCallView is set.
                if (bShowFromCallView) {
                    getActivity().finish();
                }
            }
            break;

        }
    }

    private void isHaveContactData() {
        // With no rows the no-data pane replaces the index bar; otherwise the data pane and index
        // bar are shown. The empty branch leaves viewAllData's visibility unchanged.
        if (allContactsAdapter.getCount() <= 0) {
            noloaclData.setVisibility(View.VISIBLE);
            rapidViewAllContact.setVisibility(View.GONE);
            viewNewFriendsUnderline.setVisibility(View.VISIBLE);
        } else {
            viewAllData.setVisibility(View.VISIBLE);
            viewNewFriendsUnderline.setVisibility(View.GONE);
            rapidViewAllContact.setVisibility(View.VISIBLE);
            noloaclData.setVisibility(View.GONE);
        }
    }

    /**
     * reset true hands the adapter the new allContacts list, and false only redraws its current
     * data; either way the hint is refreshed afterwards.
     */
    private void refreshAllContacts(boolean reset) {
        if (reset) {
            allContactsAdapter.setItems(allContacts);
        } else {
            allContactsAdapter.notifyDataSetChanged();
        }
        refreshSearchHint();
    }

    final void refreshSearchHint() {
        String format = UApplication.getInstance().getString(R.string.local_contact_hint);
        int count = allContactsAdapter.getCount();
        // The panes are only switched once the manager reports local contacts as loaded, so a zero
        // count before loading does not bring up the no-data view. The hint still shows the count,
        // for example 12 rows formatted into local_contact_hint.
        if (contactManager.isLocalLoaded()) {
            isHaveContactData();
        }
        etSearch.setHint(String.format(format, count));
    }

    public void onContactSelected(UContact uContact) {
        // Null contacts are ignored, so callers need no check of their own.
        if (uContact == null)
            return;
        ContactInfoActivity.launch(activity, uContact);
    }

    /**
     * 初始化子View
     */
    @Override
    protected void initSubView(View v) {
        // The cast requires the host activity to be MainActivity; the header inflation, the
        // adapter and the title callbacks all use this reference.
        mainActivity = (MainActivity) activity;
        String format = getString(R.string.local_contact_hint);
        etSearch = (AutoSearchView) v.findViewById(R.id.autoSearchView_search);
        etSearch.setOnClickListener(onClickListener);
        etSearch.setSearchEnable(false);
        // Search starts disabled, with the hint showing a count of 0 until the adapter reports
        // data.
        etSearch.setHint(String.format(format, 0));
        lvAllContacts = (ListView) v.findViewById(R.id.lv_index_data);
        //新朋友
        newFrinedsView = View.inflate(mainActivity, R.layout.layout_new_friends, null);

        dtNewFriendsHint = (DotTextView) newFrinedsView.findViewById(R.id.dtv_new_friends_hint);
        viewNewFriendsUnderline = newFrinedsView.findViewById(R.id.view_contact_huying_friends);
        //巴比好友
        rlBubbyFriends = (RelativeLayout) newFrinedsView.findViewById(R.id.rl_buddy_my_friends);
        rlBubbyFriends.setOnClickListener(onClickListener);
        //我的号码

        rlMyNumber = newFrinedsView.findViewById(R.id.rl_newfriends_my_number);
        tvMyNumber = (TextView) newFrinedsView.findViewById(R.id.tv_newfriends_my_number);
        //添加手机通讯录好友
        rlAddLocalFriends = (RelativeLayout) newFrinedsView.findViewById(R.id.rl_contact_huying_friends);
        rlAddLocalFriends.setOnClickListener(onClickListener);

        // The header is added before setAdapter, which older ListView versions require; this
        // header is also why item positions are offset in itemClickListener.
        lvAllContacts.addHeaderView(newFrinedsView);
        lvAllContacts.setOnScrollListener(onScrollListener);

        tvLocalLetterToast = (TextView) v.findViewById(R.id.tv_index_letter);
        rapidViewAllContact = (RapidView) v.findViewById(R.id.rapid);
        tvLocalLetterToast.setVisibility(View.GONE);
        rapidViewAllContact.setVisibility(View.VISIBLE);
        allContactsAdapter = new ContactIndexAdapter(mainActivity);
        allContactsAdapter.setGroupTitlesVisible(true);
        allContactsAdapter.setListener(allContactsDataChangedListener);
        lvAllContacts.setAdapter(allContactsAdapter);
        lvAllContacts.setOnItemClickListener(itemClickListener);
        // The index bar's touch listener gets the letter toast, the adapter, the bar itself and
        // the list, so it can work with the same adapter the list shows.
        rapidViewAllContact.setOnTouchListener(
                new RapidViewTouchListener(tvLocalLetterToast, allContactsAdapter, rapidViewAllContact, lvAllContacts, 0));

        viewAllData = v.findViewById(R.id.include_allcontact_data);
        noloaclData = v.findViewById(R.id.include_no_data);

        tvNoDataKnowMore = (TextView) noloaclData.findViewById(R.id.tv_know_more);
        tvNoDataKnowMore.setOnClickListener(onClickListener);


        // The initial badge comes from a preference keyed by this fixed string and shows only when
        // the value is positive, while event 337 later reads a different key.
        int userUid = PreferencesUtil.getInt("000000001", 0);

        if (userUid > 0) {
            dtNewFriendsHint.setText(String.valueOf(userUid));
            dtNewFriendsHint.setVisibility(View.VISIBLE);
        } else {
            dtNewFriendsHint.setVisibility(View.GONE);
        }

    }

    /**
     * 分页页面切出
     */
    @Override
    public void onSubPagePause() {

    }

    /**
     * 分页页面切入
     */
    @Override
    public void onSubPageResume() {

    }

    /**
     * 返回需要展示的布局
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contactManager is only assigned here, and both refreshSearchHint and item clicks read
        // it.
        contactManager = ContactManager.getInstance();
        //获取联系人列表
        UCore.getInstance().dispatchEvent(205, null);

        initTitle();
        refreshMyUNumber();
    }

    @Override
    public void registerListener() {
        // Adds this fragment to UCore's listeners so handleUIEvent receives events;
        // unregisterListener removes it again.
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterListener() {
        UCore.getInstance().removeListener(this);
    }

    public void refreshMyUNumber() {
        // The number row is shown only when the user is logged in and has a non-empty user number;
        // in every other case it is hidden and its text cleared.
        if (PreferencesUtil.isLoggedIn()) {
            String myU = PreferencesUtil.getUserNumber();
            if (!TextUtils.isEmpty(myU)) {
                rlMyNumber.setVisibility(View.VISIBLE);
                tvMyNumber.setText(myU);
            } else {
                rlMyNumber.setVisibility(View.GONE);
                tvMyNumber.setText("");
            }
        } else {
            rlMyNumber.setVisibility(View.GONE);
            tvMyNumber.setText("");
        }
    }
}

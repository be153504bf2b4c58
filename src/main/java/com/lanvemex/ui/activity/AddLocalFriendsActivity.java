package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact2.UContact;
import com.lanvemex.data.ContactManager;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.RecommendItem;
import com.lanvemex.ui.adapter.FriendListAdapter2;
import com.lanvemex.ui.adapter.RapidViewAddLocalTouchListener;
import com.lanvemex.ui.view.AutoSearchView;
import com.lanvemex.ui.view.RapidViewAddLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Friends among the phone contacts: the server's recommendation list tells which contacts use the
 * app. Those can be added as friends, the others invited by SMS. A search box filters by prefix.
 */
public class AddLocalFriendsActivity extends TitleBaseActivity {
	AutoSearchView searchView;
	FriendListAdapter2 adapter;
	FriendListAdapter2 searchAdapter;
	ArrayList<UContact> contactList;
	HashMap<String, ArrayList<UContact>> contactMap = new HashMap<String, ArrayList<UContact>>();
	ArrayList<RecommendItem> recommendList = new ArrayList<RecommendItem>();
	boolean inSearch;
	private ListView listView;
	private ListView searchListView;
	private TextView emptyView;
	private View transView;
	private View searchBackView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_local_friends;
	}

	@Override
	protected void initViews() {
		titleText.setText(R.string.add_localfriends);
		leftButton.setVisibility(View.VISIBLE);
		View.OnClickListener searchClickListener = new AddLocalFriendsClickListener2(this);
		View.OnClickListener itemClickListener = new AddLocalFriendsClickListener(this);
		searchView = (AutoSearchView) findViewById(R.id.autoSearchView_search);
		searchView.setSearchEnable(false);
		searchView.setOnClickListener(searchClickListener);
		searchView.setOnSearchListener(new LocalFriendsSearchListener(this));
		searchBackView = findViewById(R.id.iv_search_back);
		searchBackView.setOnClickListener(searchClickListener);
		transView = findViewById(R.id.include_invite_friends_trans);
		transView.setOnClickListener(searchClickListener);
		emptyView = (TextView) findViewById(R.id.tv_local_friends_empty);
		contactList = new ArrayList<UContact>(ContactManager.getInstance().getLocalContacts());
		listView = (ListView) findViewById(R.id.lv_local_friends);
		adapter = new FriendListAdapter2(this, contactList);
		adapter.setOnItemClickListener(itemClickListener);
		adapter.setOnDataChangedListener(new LocalFriendsDataListener(this));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AddLocalFriendsScrollListener(this));
		searchListView = (ListView) findViewById(R.id.lv_local_friends_search);
		searchAdapter = new FriendListAdapter2(this, new ArrayList<UContact>());
		searchAdapter.setOnItemClickListener(itemClickListener);
		searchListView.setAdapter(searchAdapter);
		RapidViewAddLocal rapidView = (RapidViewAddLocal) findViewById(R.id.rapid_local_friends);
		rapidView.setOnTouchListener(new RapidViewAddLocalTouchListener(
				(TextView) findViewById(R.id.tv_local_friends_letter), adapter, rapidView, listView, 1));
		refreshList();
		showLoading(R.string.more_geting, true);
		loadRecommendPage(1);
	}

	void loadRecommendPage(int page) {
		HttpApi.getFriendRecommendList(200, page, new AddLocalFriendsCallback(this, page), null);
	}

	/** Marks the contacts whose phone is in the list as app users and sorts them first. */
	void refreshRecommendList(List<RecommendItem> items) {
		HashMap<String, RecommendItem> byPhone = new HashMap<String, RecommendItem>();
		for (RecommendItem item : items) {
			if (!TextUtils.isEmpty(item.getPhone()))
				byPhone.put(phoneKey(item.getPhone()), item);
		}
		for (UContact contact : contactList) {
			RecommendItem item = TextUtils.isEmpty(contact.getPhoneNumber()) ? null
					: byPhone.get(phoneKey(contact.getPhoneNumber()));
			if (item != null) {
				contact.setRegistered(true);
				contact.setUid(item.getRecommendedUid());
			}
		}
		Collections.sort(contactList, new AddLocalFriendsComparator(this));
		adapter.setItems(contactList);
	}

	private static String phoneKey(String phone) {
		String digits = phone.replaceAll("\\D", "");
		return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
	}

	void refreshList() {
		emptyView.setVisibility(!inSearch && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	void search() {
		inSearch = true;
		searchView.setSearchEnable(true);
		searchBackView.setVisibility(View.VISIBLE);
		transView.setVisibility(View.VISIBLE);
		CommonUtils.showKeyboard(this, searchView.getSearchEditText());
	}

	void hideSearch() {
		searchView.clearSearch();
		inSearch = false;
		searchView.setSearchEnable(false);
		searchBackView.setVisibility(View.GONE);
		CommonUtils.hideKeyboard(this, searchView.getSearchEditText());
		showAllContacts();
	}

	void clearSearchState() {
		contactMap.clear();
	}

	void showAllContacts() {
		listView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		transView.setVisibility(inSearch ? View.VISIBLE : View.GONE);
		refreshList();
	}

	void showResultList() {
		searchListView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		transView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	void showEmptyResult() {
		searchListView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		transView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
}

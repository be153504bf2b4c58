/*
 * Screen for choosing local contacts: a list of all contacts with a letter side bar (RapidView), a
 * search box and a confirm button. initTitleBar enters search mode by hiding the title bar and
 * side bar, showing a translucent mask, enabling the search field and opening the keyboard;
 * hideSearch undoes each step. The searching flag guards both methods, so a repeated call changes
 * nothing. Clicks, searches, scrolling and adapter data changes go to helper listener classes that
 * are given this activity. The "num" and "page" extras are read in onCreate.
 */
package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.adapter.InviteFriendAdapter2;
import com.lanvemex.ui.adapter.RapidViewTouchListener;
import com.lanvemex.ui.view.AutoSearchView;
import com.lanvemex.ui.view.RapidView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择本地联系人
 * 
 */
public class ChooseContactActivity extends TitleBaseActivity {
	private RapidView rapidView;
	private ListView indexList;
	/**
	 * Created empty in initViews, with an initial capacity equal to the contact count.
	 */
	HashMap<String, ArrayList<UContact>> contactsByLetter;
	InviteFriendAdapter2 contactAdapter;
	Button inviteButton;

	/**
	 * 搜索视图
	 */
	AutoSearchView searchView;

	private View transparentView;

	/**
	 * 搜索中
	 */
	boolean searching;

	/**
	 * One listener serves the back button, the mask, the search view and the confirm button.
	 */
	private View.OnClickListener clickListener = new ChooseContactClickListener(
			this);
	private TextView resultText;

	private LinearLayout searchContainer;

	private ImageView backButton;

	/**
	 * Read from the "page" and "num" extras in onCreate.
	 */
	int pageIndex;
	int numIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must not be null here. Bundle.getInt returns 0 when a key is missing.
		numIndex = this.getIntent().getExtras().getInt("num");
		pageIndex = this.getIntent().getExtras().getInt("page");
	}

	/**
	 * 进入搜索状态
	 */
	final void initTitleBar() {
		// The guard makes a second call while already searching do nothing.
		if (!searching) {
			setTitleBarVisible(false);
			searching = true;
			backButton.setVisibility(View.VISIBLE);
			rapidView.setVisibility(View.GONE);
			showTransparentMask();
			searchView.setSearchEnable(true);
			// The edit text takes focus before the keyboard is shown for it.
			searchView.getSearchEditText().requestFocus();
			CommonUtils.showKeyboard(this, searchView.getSearchEditText());
		}
	}

	/**
	 * 隐藏搜索
	 */
	final void hideSearch() {
		// Runs only while searching, restoring the title bar, side bar and mask and hiding the
		// keyboard.
		if (searching) {
			setTitleBarVisible(true);
			searchView.clearSearch();
			searching = false;
			backButton.setVisibility(View.GONE);
			hideTransparentView();
			searchView.setSearchEnable(false);
			rapidView.setVisibility(View.VISIBLE);
			CommonUtils.hideKeyboard(this, getCurrentFocus());

		}
	}

	/**
	 * 更新提示
	 */
	final void updateSearchHint() {
		// The resource string is formatted with the adapter's count as its argument; for example,
		// 120 contacts fills in 120.
		int contactCount = contactAdapter.getCount();
		String searchHint = getString(R.string.local_contact_hint);
		searchView
				.setHint(String.format(searchHint, Integer.valueOf(contactCount)));
	}

	/**
	 * 隐藏透明层
	 */
	final void hideTransparentView() {
		transparentView.setVisibility(View.GONE);
	}

	/**
	 * 显示透明层
	 */
	final void showTransparentMask() {
		// The translucent mask covers the list while typing, and the empty-result text is hidden.
		transparentView.setVisibility(View.VISIBLE);
		transparentView.setBackgroundColor(getResources().getColor(
				R.color.search_translucence));
		resultText.setVisibility(View.GONE);
	}

	/**
	 * 显示结果为空
	 */
	final void showResultMask() {
		// The same view switches to the main background and shows the empty-result text when a
		// search finds nothing.
		transparentView.setVisibility(View.VISIBLE);
		transparentView.setBackgroundColor(getResources().getColor(
				R.color.lanvemex_main_background));
		resultText.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_invite_friend;
	}

	@Override
	protected void initViews() {
		leftButton.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.iv_search_back);
		backButton.setOnClickListener(clickListener);
		searchContainer = (LinearLayout) findViewById(R.id.include_invite_friends_search);
		transparentView = findViewById(R.id.include_invite_friends_trans);
		resultText = (TextView) findViewById(R.id.tv_search_result);
		transparentView.setOnClickListener(clickListener);
		searchView = (AutoSearchView) findViewById(R.id.autoSearchView_search);
		searchView.setSearchEnable(false);
		searchView.setOnClickListener(clickListener);
		searchView.setOnSearchListener(new ChooseContactSearchListener(this));
		contactAdapter = new InviteFriendAdapter2(this, ContactManager
				.getInstance().getAllContacts());
		// Sized to the adapter's item count.
		contactsByLetter = new HashMap<String, ArrayList<UContact>>(
				contactAdapter.getCount());
		indexList = (ListView) findViewById(R.id.lv_index_data);
		indexList.setAdapter(contactAdapter);
		TextView capture = (TextView) findViewById(R.id.tv_index_letter);
		rapidView = (RapidView) findViewById(R.id.rapid);
		// The touch listener links the side bar to the letter overlay, the adapter and the list it
		// scrolls.
		rapidView.setOnTouchListener(new RapidViewTouchListener(capture,
				contactAdapter, rapidView, indexList, 1));
		inviteButton = (Button) findViewById(R.id.btn_invite_friends_sms);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.choose_con);
		// The invite button is relabelled as a confirm button on this screen.
		inviteButton.setText(R.string.lanvemex_sure);
		inviteButton.setOnClickListener(clickListener);

		indexList.setOnScrollListener(new ChooseContactScrollListener(this));
		contactAdapter
				.setOnDataChangedListener(new ChooseContactDataChangeListener(
						this));
		// The hint is set once the adapter exists, because it reads the adapter's count.
		updateSearchHint();
	}

	@Override
	public void onEvent(Object sender, int msg, Object data) {

	}

	@Override
	public void registerListener() {

	}

	@Override
	public void unregisterListener() {

	}

}

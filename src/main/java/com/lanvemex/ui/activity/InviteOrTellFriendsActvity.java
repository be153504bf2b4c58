/*
 * Lets the user pick local contacts from the unbound-contacts list and send them one SMS, either
 * as an invitation or as a tell-friends notice, depending on the "bTellFriends" intent extra. All
 * views, the adapter and the mode flag are set up in initTitleBar, which initViews runs, so every
 * other method relies on that having happened first. Listener objects built with this activity are
 * attached to the views. The non-private methods below give them access to sending, search mode,
 * the overlay and the button label. The searching flag is shared by the search methods and the
 * back key.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.SmsSender.SmsType;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.Channel;
import com.lanvemex.contact2.UContact;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.ui.adapter.InviteFriendAdapter;
import com.lanvemex.ui.adapter.RapidViewTouchListener;
import com.lanvemex.ui.view.AutoSearchView;
import com.lanvemex.ui.view.RapidView;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteOrTellFriendsActvity extends TitleBaseActivity {

	private RapidView rapidView;
	private ListView contactListView;
	Button inviteButton;
	/**
	 * Read once from the "bTellFriends" extra; it picks the title, the button label, the message
	 * source and the SmsType used when sending.
	 */
	private boolean tellFriendsMode;

	InviteFriendAdapter contactAdapter;
	private ImageView searchBackIcon;
	private View transOverlay;
	/**
	 * Guards enterSearchMode and exitSearchMode so each runs only on a real change of state;
	 * onKeyDown reads it to decide whether back leaves search or the screen.
	 */
	boolean searching;
	/**
	 * Created in initTitleBar with an initial capacity equal to the adapter's contact count at
	 * that moment.
	 */
	HashMap<String, ArrayList<UContact>> indexedContacts;
	private TextView searchResultView;
	AutoSearchView autoSearchView;

	/**
	 * One listener instance serves the search back icon, the overlay, the search view and the send
	 * button.
	 */
	private View.OnClickListener clickListener = new InviteClickListener(this);

	public static void launch(Context context) {
		Intent intent = new Intent(context, InviteOrTellFriendsActvity.class);
		context.startActivity(intent);
	}

	/**
	 * The message travels in the static ShareContentManager.shareContent, not in the intent; the
	 * boolean extra only tells sendSelectedContacts to read it. With a null message this acts like
	 * launch, and a later call replaces any earlier stored message.
	 */
	public static void launchWithTempMessage(Context context, Channel message) {
		Intent intent = new Intent(context, InviteOrTellFriendsActvity.class);
		if (message != null) {
			ShareContentManager.shareContent = message;
			intent.putExtra("is_temp_msg", true);
		}
		context.startActivity(intent);
	}

	/**
	 * A null selection does nothing. An empty one shows a toast asking the user to choose contacts
	 * and keeps the screen open. Otherwise the numbers are sent and the activity finishes.
	 */
	void sendSelectedContacts(boolean temp) {
		ArrayList<UContact> list = contactAdapter.getSelectedContacts();
		if (list != null) {
			if (list.size() == 0) {
				ToastUtil.showMessage("请选择联系人");
			} else {
				// Null contacts and contacts with an empty number are skipped, so numList can be
				// shorter than the selection.
				ArrayList<String> numList = new ArrayList<String>(list.size());
				for (UContact ctt : list) {
					if (ctt != null && !TextUtils.isEmpty(ctt.getNumber())) {
						numList.add(ctt.getNumber());
					}
				}
				Channel msg = null;
				// The temp message has priority, then the mode's own content. Any null falls back
				// to the invite SMS content at the next check. For example, in tell-friends mode
				// with no notice content, the invite text is sent, but still with
				// TYPE_TELL_FRIEND.
				if (getIntent().getBooleanExtra("is_temp_msg", false)) {
					msg = ShareContentManager.shareContent;
				} else {
					if (tellFriendsMode) {
						msg = ShareContentManager.getInstance().getSmsNoticeShareContent();
					} else {
						msg = ShareContentManager.getInstance().getSmsShareContent();
					}
				}
				if (msg == null) {
					msg = ShareContentManager.getInstance().getSmsShareContent();
				}
				// Only the subtitle of the chosen content becomes the SMS body.
				String content = msg.getSubtitle();

				if (tellFriendsMode) {
					CommonUtils.sendMessages(numList, content, SmsType.TYPE_TELL_FRIEND);
				} else {
					CommonUtils.sendMessages(numList, content, SmsType.TYPE_INVITE);
				}

				finish();
			}
		}
	}

	public static void launchTellFriends(Context context) {
		Intent intent = new Intent(context, InviteOrTellFriendsActvity.class);
		intent.putExtra("bTellFriends", true);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_invite_friend;
	}

	@Override
	public void onEvent(Object sender, int event, Object data) {
	}

	@Override
	protected void initViews() {
		// The back button is shown here, and all remaining view setup is delegated to
		// initTitleBar.
		leftButton.setVisibility(View.VISIBLE);
		initTitleBar();
	}

	@Override
	public void registerListener() {
		UCore.getInstance().addListener(this);
	}

	@Override
	public void unregisterListener() {
		UCore.getInstance().removeListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void initTitleBar() {
		rightButton.setVisibility(View.INVISIBLE);
		if (getIntent() != null) {
			// A missing intent leaves the default false, which means invite mode.
			tellFriendsMode = getIntent().getBooleanExtra("bTellFriends", false);
		}
		searchBackIcon = (ImageView) findViewById(R.id.iv_search_back);
		searchBackIcon.setOnClickListener(clickListener);
		// Hidden until search starts; setSearchVisible shows it later.
		searchBackIcon.setVisibility(View.GONE);
		transOverlay = findViewById(R.id.include_invite_friends_trans);
		searchResultView = (TextView) findViewById(R.id.tv_search_result);
		transOverlay.setOnClickListener(clickListener);
		autoSearchView = (AutoSearchView) findViewById(R.id.autoSearchView_search);
		// Searching starts disabled, so a tap on the view reaches clickListener, and
		// enterSearchMode turns typing on.
		autoSearchView.setSearchEnable(false);
		autoSearchView.setOnClickListener(clickListener);
		autoSearchView.setOnSearchListener(new InviteSearchListener(this));
		// The adapter's count at this point sizes the index map and, through updateSearchHint,
		// fills the hint.
		contactAdapter = new InviteFriendAdapter(this, ContactManager.getInstance().getUnboundLocalContacts());
		indexedContacts = new HashMap<String, ArrayList<UContact>>(contactAdapter.getCount());

		contactListView = (ListView) findViewById(R.id.lv_index_data);
		contactListView.setAdapter(contactAdapter);

		TextView tv_index_letter = (TextView) findViewById(R.id.tv_index_letter);

		rapidView = (RapidView) findViewById(R.id.rapid);
		rapidView.setOnTouchListener(new RapidViewTouchListener(tv_index_letter, contactAdapter, rapidView, contactListView, 1));

		inviteButton = (Button) findViewById(R.id.btn_invite_friends_sms);
		titleText.setVisibility(View.VISIBLE);
		// These labels are only the starting text; updateSendButtonText replaces the button label
		// whenever the selection changes through the adapter listener.
		titleText.setText(tellFriendsMode ? R.string.more_tell_friends_title : R.string.invite_friend);
		inviteButton.setText(tellFriendsMode ? R.string.activity_friends_send_sms_tell : R.string.activity_friends_invite_friend_sms);
		inviteButton.setOnClickListener(clickListener);
		contactListView.setOnScrollListener(new InviteListScrollListener(this));

		// 监听是否选中好友
		contactAdapter.setListener(new InviteListDataListener(this));

		updateSearchHint();
	}

	/**
	 * Formats the mode's "count" string with the number selected; for example, 3 selected in
	 * tell-friends mode gives activity_friends_send_sms_tell_count filled with 3. A selection of 0
	 * restores the plain label.
	 */
	final void updateSendButtonText() {
		int size = contactAdapter.getSelectedContacts().size();
		if (tellFriendsMode) {
			if (size > 0) {
				String format = getString(R.string.activity_friends_send_sms_tell_count);
				inviteButton.setText(String.format(format, size));
			} else {
				inviteButton.setText(getString(R.string.activity_friends_send_sms_tell));
			}
		} else {
			if (contactAdapter.getSelectedContacts().size() > 0) {
				String format = getString(R.string.activity_friends_invite_friend_sms_count);
				inviteButton.setText(String.format(format, size));
			} else {
				inviteButton.setText(getString(R.string.activity_friends_invite_friend_sms));
			}
		}
	}

	/**
	 * Hides the letter index bar and the overlay, enables typing, then focuses the search field
	 * before opening the keyboard on it.
	 */
	final void enterSearchMode() {
		if (!searching) {
			searching = true;
			rapidView.setVisibility(View.GONE);
			hideSearchOverlay();
			autoSearchView.setSearchEnable(true);
			autoSearchView.getSearchEditText().requestFocus();
			CommonUtils.showKeyboard(this, autoSearchView.getSearchEditText());
		}
	}

	/**
	 * Clears the query before disabling search and restores the index bar. The keyboard is hidden
	 * for whatever view currently has focus.
	 */
	final void exitSearchMode() {
		if (searching) {
			autoSearchView.clearSearch();
			searching = false;
			searchBackIcon.setVisibility(View.GONE);
			hideInviteOverlay();
			autoSearchView.setSearchEnable(false);
			rapidView.setVisibility(View.VISIBLE);
			CommonUtils.hideKeyboard(this, getCurrentFocus());
		}

	}

	/**
	 * Fills local_contact_hint with the adapter's count; for example, 120 contacts put 120 into
	 * the hint text.
	 */
	final void updateSearchHint() {
		int size = contactAdapter.getCount();
		String searchHint = getString(R.string.local_contact_hint);
		autoSearchView.setHint(String.format(searchHint, size));
	}

	/** Shows the back arrow that leaves search once the user types. */
	final void setSearchVisible(boolean visible) {
		searchBackIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	final void hideInviteOverlay() {
		transOverlay.setVisibility(View.GONE);
	}

	final void hideSearchOverlay() {
		transOverlay.setVisibility(View.GONE);
	}

	/**
	 * Makes the overlay opaque with the main background colour and reveals the search result text
	 * on it.
	 */
	final void showOverlay() {
		transOverlay.setVisibility(View.VISIBLE);
		transOverlay.setBackgroundColor(getResources().getColor(R.color.lanvemex_main_background));
		searchResultView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While searching, back only leaves search mode and consumes the key; otherwise default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searching) {
				exitSearchMode();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the adapter count so the hint matches the list each time the screen returns.
		updateSearchHint();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

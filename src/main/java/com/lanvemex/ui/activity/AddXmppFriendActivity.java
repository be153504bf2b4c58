package com.lanvemex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.huyingcall.youliao.R;
import com.lanvemex.common.FriendRequester;
import com.lanvemex.common.ToastUtil;

/**
 * Adds a friend by number, with a verification note for the receiver.
 */
public class AddXmppFriendActivity extends TitleBaseActivity implements View.OnClickListener {
	private EditText numberEdit;
	EditText markEdit;

	public static void launch(Context context, String number) {
		Intent intent = new Intent(context, AddXmppFriendActivity.class);
		intent.putExtra("number", number);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_xmpp_friend;
	}

	@Override
	protected void initViews() {
		titleText.setText(R.string.activity_contact_add_freinds);
		leftButton.setVisibility(View.VISIBLE);
		numberEdit = (EditText) findViewById(R.id.et_xmpp_friend_number);
		markEdit = (EditText) findViewById(R.id.et_xmpp_friend_mark);
		markEdit.setOnFocusChangeListener(new AddXmppFriendFocusListener(this));
		String number = getIntent().getStringExtra("number");
		if (!TextUtils.isEmpty(number))
			numberEdit.setText(number);
		findViewById(R.id.btn_xmpp_friend_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String number = numberEdit.getText().toString().trim();
		String mark = markEdit.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			ToastUtil.showMessageRes(R.string.alert_valid_lanvemex_numbers);
			return;
		}
		// The hint put in as text on focus is no note.
		if (mark.equals(getString(R.string.activity_dialog_mark_alert)))
			mark = "";
		FriendRequester.sendFriendRequest("", number, mark, false);
		finish();
	}
}

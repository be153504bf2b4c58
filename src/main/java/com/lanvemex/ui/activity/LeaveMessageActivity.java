/*
 * Hosts a RecordView as the whole content of a title-less activity with a translucent black
 * background, handing it the contact, contact id and number from the intent extras. A tap on the
 * view goes to LeaveMessageCloseListener.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.huyingcall.youliao.R;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.view.RecordView;

public class LeaveMessageActivity extends BaseActivity {

	private RecordView recordView;
	private UContact contact;
	private String number;
	private String contactId;

	/**
	 * Needs recordView to exist, so it runs after setContentView; absent extras reach
	 * setContactInfo as null.
	 */
	protected void loadContactFromIntent() {
		Intent intent = getIntent();
		contact = (UContact) intent.getSerializableExtra("contact");
		number = getIntent().getStringExtra("number");
		contactId = getIntent().getStringExtra("contactId");
		recordView.setContactInfo(contact, contactId, number);
	}

	@Override
	public void onEvent(Object sender, int event, Object data) {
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
		// Window features must be requested before any content is set, so this and the background
		// come before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.login_page_color_percent40_black);
		super.onCreate(savedInstanceState);

		recordView = new RecordView(this);
		setContentView(recordView);
		recordView.setOnClickListener(new LeaveMessageCloseListener(this));
		loadContactFromIntent();
	}
}

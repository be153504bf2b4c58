/*
 * Shows the free ticket-line screen with a province picker and a dial row. onCreate loads the
 * province names and builds the picker adapter from the stored selection. The click handler either
 * opens the picker dialog or dials a number built from the stored zone code. The item-click
 * listener is a separate class that receives this activity.
 */
package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.ui.adapter.FreeTicketZoneAdapter;
import com.lanvemex.ui.view.CustomDialog;

public class FreeTicketsActivity extends TitleBaseActivity implements View.OnClickListener {

	TextView areaText;
	private TextView tipLine1;
	private TextView tipLine2;
	String[] areaCodes = { "010", "0551", "010", "023", "0311", "024", "0571", "0591", "0531", "0731", "027", "028",
			"0871", "0931", "0771", "0951", "0351", "0431", "0551", "0551", "0791", "0551", "0731", "0898", "0851",
			"0971", "0471" };
	private int selectedProvince;
	String[] provinceNames = null;
	private FreeTicketZoneAdapter provinceAdapter;

	/**
	 * Reads provinceNames, so onCreate must load the string array first. Each name is added at its
	 * array index, which is the same index the stored selection uses.
	 */
	private void initAdapter() {
		selectedProvince = PreferencesUtil.getAreaNumberSelected();
		provinceAdapter = new FreeTicketZoneAdapter(this, selectedProvince);
		for (int i = 0; i < provinceNames.length; i++) {
			provinceAdapter.addItem(i, provinceNames[i]);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new FreeTicketsItemClickListener(this);

	/**
	 * Reads the stored selection again so the dialog highlights the latest choice. The 250 dp
	 * height becomes pixels for the current screen density.
	 */
	private void showAreaPicker() {
		int selectedProvince = PreferencesUtil.getAreaNumberSelected();
		provinceAdapter.setSelectedPosition(selectedProvince);

		int height = CommonUtils.dpToPx(this, 250);

		CustomDialog.showAdapterDialog(this, provinceAdapter, itemClickListener, true, height);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_free_tickets;
	}

	@Override
	public void registerListener() {
	}

	@Override
	public void unregisterListener() {
	}

	public void setListeners() {
		leftButton.setOnClickListener(this);
		findViewById(R.id.rl_free_ticket_dial).setOnClickListener(this);
		findViewById(R.id.tv_free_ticket_select_area).setOnClickListener(this);
	}

	@Override
	public void onEvent(Object sender, int eventId, Object args) {

	}

	@Override
	protected void initViews() {
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.free_ticket_title);

		this.tipLine1 = (TextView) this.findViewById(R.id.tv_onekey_info_line1);
		this.tipLine2 = (TextView) this.findViewById(R.id.tv_onekey_info_line2);
		tipLine1.setText(Html.fromHtml("拨打铁路局订票热线<font color='red'>完全免费。</font>"));
		tipLine2.setText(Html.fromHtml("挂断后分享购票通话更有机会获得<font color='red'>2000元</font>过年基金。"));
		areaText = (TextView) findViewById(R.id.tv_free_ticket_select_area);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_free_ticket_dial:
			// The zone comes from preferences, not from the areaCodes array. When it is empty, a
			// toast asks the user to pick a zone and no call is made. Otherwise the suffix is
			// appended, so "010" dials "01095105105".
			String areaCode = PreferencesUtil.getOrderTicketZone();
			if (TextUtils.isEmpty(areaCode)) {
				ToastUtil.showMessageRes(R.string.free_ticket_plz_select_zone);
				break;
			}
			CallActivity.startCall(this, null, areaCode + "95105105");
			break;
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.tv_free_ticket_select_area:
			showAreaPicker();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.provinceNames = this.getResources().getStringArray(R.array.provinces);
		setListeners();
		initAdapter();
		// A negative stored index means no province is chosen, and the label keeps its default
		// text. A stored 2 shows the third province name.
		if (selectedProvince >= 0) {
			String provinceName = this.provinceNames[selectedProvince];
			areaText.setText(provinceName);
		}

	}

	@Override
	protected void onDestroy() {
		areaCodes = null;
		provinceNames = null;
		super.onDestroy();
	}

}

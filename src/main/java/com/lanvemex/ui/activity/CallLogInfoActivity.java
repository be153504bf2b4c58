/*
 * Shows the detail page for one call-log entry: the caller's name and avatar, the matching call
 * list, a popup menu and a dialog for blocking the entry's numbers. start() packs the number, an
 * optional display name, the contact and the call type into an Intent, and onCreate reads them
 * back, falling back to a contact lookup by phone number. initTitleBar then copies the contact's
 * numbers into fields and posts a delayed list load. UCore events keep the page current: 303 puts
 * a matching new call at the top of the list, 205 re-resolves the contact and reloads, and 404 may
 * show a one-time gesture welcome dialog. Each block button's tag records whether its number is
 * already held by HistoryManager.
 */
package com.lanvemex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ContactHelper;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.ContactManager;
import com.lanvemex.data.HistoryManager;
import com.lanvemex.contact2.ContactInfo;
import com.lanvemex.contact2.UCallLog;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.adapter.CallLogAdapter;
import com.lanvemex.ui.adapter.FilterAdapter;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.DialogItem;
import com.lanvemex.ui.view.PopMenu;

import java.util.ArrayList;

/**
 * 通话记录详情
 */
public class CallLogInfoActivity extends TitleBaseActivity implements
		View.OnClickListener {

	/**
	 * 电话本联系人对象
	 */
	UContact callLogRecord;
	/**
	 * 号码标识
	 */
	String numberArg;
	/**
	 * Set from the contact's U-number in initTitleBar, and shown in the first row of the block
	 * dialog.
	 */
	private String number;
	/**
	 * Display name passed by start() under "irreg_number"; it is null when the call record had
	 * none.
	 */
	String irregularNumber;
	/**
	 * Set from the contact's P-number in initTitleBar; it is the second dialog row and the first
	 * lookup key on event 205.
	 */
	String irregularName;
	/**
	 * 通话记录列表
	 */
	ArrayList<UCallLog> logList;

	ListView listView;
	/**
	 * Adapter behind listView; it is created in initViews and receives new calls on event 303.
	 */
	CallLogAdapter popupAdapter;
	/**
	 * Queried with containsItem to choose each block button's text, background and tag.
	 */
	HistoryManager interceptManager;
	private UCore eventCenter;
	private ContactManager contactManager;
	private TextView nameView;
	private TextView photoView;

	Button interceptOneButton;
	Button interceptTwoButton;
	TextView numberOneView;
	TextView numberTwoView;
	RelativeLayout phoneNumberLayout;
	private View dialogView;
	private int callType;

	AdapterView.OnItemClickListener itemClickListener = new CallLogItemClickListener(this);
	/**
	 * Handed to PopMenu in showPopupMenu to handle taps on the title-bar menu.
	 */
	private AdapterView.OnItemClickListener popupItemClickListener = new CallLogInfoItemClickListener(
			this);

	/**
	 * 显示拦截号码对话框.
	 */
	final void setupHeaderView() {

		// Without a logged-in user nothing is shown, and the dialog fields keep their earlier
		// values.
		boolean isLogin = CommonUtils.checkLoggedIn(this);
		if (!isLogin) {
			return;
		}

		// Every lookup below searches the dialog's own view, so these ids must exist in the
		// blacklist dialog layout.
		dialogView = CommonUtils.showBlacklistDialog(this);
		numberOneView = (TextView) dialogView
				.findViewById(R.id.tv_dialog_number_one);
		numberTwoView = (TextView) dialogView
				.findViewById(R.id.tv_dialog_number_two);
		interceptOneButton = (Button) dialogView
				.findViewById(R.id.btn_intercept_one);
		interceptTwoButton = (Button) dialogView
				.findViewById(R.id.btn_intercept_two);
		phoneNumberLayout = (RelativeLayout) dialogView
				.findViewById(R.id.rl_phone_number);

		// Texts, visibility and Boolean tags are set before the toggle listeners are attached.
		updateInterceptButtons(numberOneView, numberTwoView, interceptOneButton,
				interceptTwoButton, phoneNumberLayout);

		interceptOneButton.setOnClickListener(new CallLogInfoFirstToggleListener(
				this));
		interceptTwoButton.setOnClickListener(new CallLogInfoSecondToggleListener(
				this));

	}

	/**
	 * 打开通话记录详情页
	 * 
	 * @param context
	 *            调用方上下文
	 * @param callRecord
	 *            通话记录
	 * @param callType
	 *            通话类型
	 */
	public static void start(Context context, UCallLog callRecord, int callType) {
		// A null record starts nothing. The display name is added only when present, so onCreate
		// reads null for "irreg_number" otherwise.
		if (callRecord != null) {
			Intent intent = new Intent(context, CallLogInfoActivity.class);
			intent.putExtra("number", callRecord.getNumber());
			if (callRecord.hasDisplayName()) {
				intent.putExtra("irreg_number", callRecord.getDisplayName());
			}
			// Stored as a Serializable extra; onCreate reads it back with getSerializableExtra and
			// casts it to UContact.
			intent.putExtra("contact", callRecord.getContact());
			// onCreate reads this with a default of 0 when absent.
			intent.putExtra("type", callType);
			context.startActivity(intent);
		}
	}

	/**
	 * 按拦截状态更新号码和拦截按钮
	 * 
	 * @param numberOne
	 *            第一个号码
	 * @param numberTwo
	 *            第二个号码
	 * @param btnOne
	 *            第一个号码的拦截按钮
	 * @param btnTwo
	 *            第二个号码的拦截按钮
	 * @param rl_phone_number
	 *            第二个号码所在布局
	 */
	final void updateInterceptButtons(TextView numberOne, TextView numberTwo,
			Button btnOne, Button btnTwo, RelativeLayout rl_phone_number) {
		// 通讯录中没有的联系人
		if (callLogRecord == null) {
			// No contact: only the raw numberArg is shown, and the second row is hidden.
			String num = numberArg;
			numberOne.setText(num);
			rl_phone_number.setVisibility(View.GONE);
			// A true tag means the number is already in the block list and the button offers to
			// cancel; a false tag means it offers to block.
			if (interceptManager.containsItem(num)) {
				btnOne.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_cancel_intercept));
				btnOne.setText(R.string.activity_cancel_intercept);
				btnOne.setTag(true);
			} else {
				btnOne.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_intercept));
				btnOne.setText(R.string.activity_intercept);
				btnOne.setTag(false);
			}
		}
		// 两个号码都显示
		else if (callLogRecord.hasMatch()) {

			// Both numbers are shown: the U-number on row one and the P-number on row two, each
			// with its own button state.
			numberOne.setText(number);
			numberTwo.setText(irregularName);
			if (interceptManager.containsItem(number)) {
				btnOne.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_cancel_intercept));
				btnOne.setText(R.string.activity_cancel_intercept);
				btnOne.setTag(true);
			} else {
				btnOne.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_intercept));
				btnOne.setText(R.string.activity_intercept);
				btnOne.setTag(false);
			}
			if (interceptManager.containsItem(irregularName)) {
				btnTwo.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_cancel_intercept));
				btnTwo.setText(R.string.activity_cancel_intercept);
				btnTwo.setTag(true);
			} else {
				btnTwo.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_intercept));
				btnTwo.setText(R.string.activity_intercept);
				btnTwo.setTag(false);
			}

		} else if (callLogRecord.hasUNumber()) {// 只有规范号码，没有不规范号码的
			// U-number only: row two is hidden and button one follows the U-number.
			numberOne.setText(number);
			rl_phone_number.setVisibility(View.GONE);
			if (interceptManager.containsItem(number)) {
				btnOne.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_cancel_intercept));
				btnOne.setText(R.string.activity_cancel_intercept);
				btnOne.setTag(true);
			} else {
				btnOne.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_intercept));
				btnOne.setText(R.string.activity_intercept);
				btnOne.setTag(false);
			}
		} else if (callLogRecord.hasPNumber()) {// 只有不规范号码，没有规范号码的
			// P-number only: it moves into row one with button one, and row two is hidden.
			numberOne.setText(irregularName);
			rl_phone_number.setVisibility(View.GONE);

			if (interceptManager.containsItem(irregularName)) {
				btnOne.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_cancel_intercept));
				btnOne.setText(R.string.activity_cancel_intercept);
				btnOne.setTag(true);
			} else {
				btnOne.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_intercept));
				btnOne.setText(R.string.activity_intercept);
				btnOne.setTag(false);
			}
		}
	}

	/**
	 * 读取联系人号码并延迟加载通话记录
	 */
	private void initTitleBar() {
		// With no contact, number and irregularName keep their previous values; irregularName is
		// overwritten only when the contact has a P-number.
		if (null != callLogRecord) {
			number = callLogRecord.getUNumber();
			if (callLogRecord.hasPNumber()) {
				irregularName = callLogRecord.getPNumber();
			}
		}
		// The list load is scheduled in every case, including when there is no contact.
		scheduleLoad();

	}

	private void scheduleLoad() {
		// Posts CallLogLoadRunnable on the base handler 50 ms later, so the load runs after the
		// current call, such as onCreate, has returned.
		getHandler().postDelayed(new CallLogLoadRunnable(this), 50);
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar right button is handled; it opens the popup menu.
		switch (v.getId()) {
		case R.id.btn_title_right:
			showPopupMenu();
			break;
		}
	}

	/**
	 * 显示弹出菜单
	 */
	private void showPopupMenu() {
		// The menu holds two entries, call and add to blacklist, and is anchored under
		// rightButton.
		FilterAdapter adapter = new FilterAdapter(this);
		adapter.addItem(0, new DialogItem(R.drawable.icon_calllog_call,
				getString(R.string.callrecord_call)));
		adapter.addItem(4, new DialogItem(
				R.drawable.icon_calllog_blacklist,
				getString(R.string.pop_addto_blacklist)));

		PopMenu menu = new PopMenu(this, adapter, popupItemClickListener);
		menu.show(rightButton, false, false);
	}

	@Override
	public void onEvent(Object sender, int msg, Object data) {
		// Dispatches on the UCore event code.
		switch (msg) {
		case 303:
			// A new call log is added only when it matches numberArg or the current contact.
			if (data != null) {
				UCallLog callLog = (UCallLog) data;
				if (callLog.matchesNumberOrContact(numberArg, callLogRecord)) {
					if (popupAdapter == null) {
						popupAdapter = new CallLogAdapter(this);
					}
					// A callType of 0 accepts every call, and a callType of 1 accepts only logs
					// whose type is 3. Any other callType adds nothing. Example: with callType 1,
					// a log of type 2 is dropped.
					if (callType == 0
							|| (callType == 1 && callLog.getType() == 3)) {
						// Inserted first so that the newest call heads the list.
						popupAdapter.addItemFirst(callLog);
					}
				}
			}
			break;
		case 205:
			UContact contact = null;
			// Without a contact the lookup uses numberArg; with one it tries irregularName first,
			// then number.
			if (callLogRecord == null) {
				contact = contactManager.findContactByPhone(numberArg);
			} else {
				contact = contactManager.findContactByPhone(irregularName);// 匹配不规则号码
				if (contact == null) {
					contact = contactManager.findContactByPhone(number);
				}
			}
			// This may become null when no lookup matches; initTitleBar then leaves the number
			// fields as they were and reloads.
			callLogRecord = contact;
			initTitleBar();
			break;
		case 404:
			if (data != null) {
				// The event data must be an ArrayList of ContactInfo, or this cast fails.
				ArrayList<ContactInfo> contacInfos = (ArrayList<ContactInfo>) data;
				if (!contacInfos.isEmpty()) {
					ContactInfo contactInfo = contacInfos.get(0);
					UContact contact2 = contactInfo.getContact();
					// The welcome dialog appears only for exactly one result with a contact that
					// has no match, and only while the gesture flag is unset. Setting the flag
					// afterwards keeps it from showing again.
					if (contact2 != null && contacInfos.size() == 1) {
						if (!PreferencesUtil.isGestureDial()) {
							if (!contact2.hasMatch()) {
								CustomDialog.showGestureWelcome(this);
								PreferencesUtil.setGestureDial(true);

							}
						}
					}
				}
			}
			break;
		default:
			break;
		}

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
		// Sends event 404 with null data; this class's own onEvent ignores 404 when the data is
		// null.
		UCore.getInstance().dispatchEvent(404, null);
		titleText.setText(R.string.lately_call_logs);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.icon_contactinfo_pop);
		rightButton.setOnClickListener(this);
		eventCenter = UCore.getInstance();
		contactManager = ContactManager.getInstance();
		interceptManager = HistoryManager.getInstance();
		// Reads the extras written by start().
		callLogRecord = (UContact) getIntent().getSerializableExtra("contact");
		numberArg = getIntent().getStringExtra("number");
		callType = getIntent().getIntExtra("type", 0);
		irregularNumber = getIntent().getStringExtra("irreg_number");
		// With neither a contact nor a number there is nothing to show, so a toast explains this
		// and the activity finishes.
		if (callLogRecord == null && TextUtils.isEmpty(numberArg)) {
			ToastUtil.showMessageRes(R.string.contactinfo_contact_is_null);
			finish();

		}
		// When only a number was passed, try to find the address-book contact that owns it.
		if (callLogRecord == null && !TextUtils.isEmpty(numberArg)) {
			callLogRecord = contactManager.findContactByPhone(numberArg);
		}
		// nameView and photoView come from initViews, so they must already be assigned by the time
		// super.onCreate returns.
		CommonUtils.setContactAvatar(callLogRecord, photoView);
		if (callLogRecord != null) {
			nameView.setText(callLogRecord.getName());
		} else {
			// With no contact, the raw number stands in as the name.
			nameView.setText(numberArg);
		}
		initTitleBar();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 carries a picked contact. Null data clears ContactManager.inserting and
		// returns without calling super.
		if (requestCode == 1) {
			AppLogger.info(
					"UApplication",
					"onActivityResult Observer the contact had changed");
			if (data == null) {
				ContactManager.inserting = false;

				return;
			}

			if (resultCode == Activity.RESULT_OK) {
				// Only RESULT_OK hands the picked contact to ContactHelper.
				ContactHelper.handleContactPicked(data, this);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_callrecord;
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_callllogrecords);
		// This is the same adapter that event 303 later adds calls to.
		popupAdapter = new CallLogAdapter(this);
		listView.setAdapter(popupAdapter);
		photoView = (TextView) findViewById(R.id.tv_calllog_photo);
		nameView = (TextView) findViewById(R.id.tv_calllog_name);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}

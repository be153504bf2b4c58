package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.ui.activity.RegActivity;
import com.lanvemex.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import backendstub.ShadowVoIPEngine;

/** Calling, run from the main screen of a logged-in user against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallingJobsTest {
	/** The logged-in user's phone, and uid, U-number and token; each test has its own account. */
	private String phone;
	private String[] me;

	/** Logs in as the login screen does and returns the main screen on the dial pad tab. */
	private Activity dialPad(String phone) throws Exception {
		this.phone = phone;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		me = AppRun.server().createAccount(phone, DisplayUtil.encryptPassword("secret1").toUpperCase());
		Activity guide = AppRun.launch();
		guide.finish();
		Activity login = AppRun.open(new Intent(guide, RegActivity.class));
		((EditText) login.findViewById(R.id.et_use_pw_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_use_pw_password)).setText("secret1");
		login.findViewById(R.id.btn_login_use_pswd).performClick();
		AppRun.next(5000);
		Activity main = AppRun.launch();
		assertEquals("MainActivity", main.getClass().getSimpleName());
		main.findViewById(R.id.iv_navigationbar_dialpad).performClick();
		AppRun.settle(300);
		return main;
	}

	static void press(Activity a, String digits) {
		int[] keys = { R.id.dialpadactivity_key_0, R.id.dialpadactivity_key_1, R.id.dialpadactivity_key_2,
				R.id.dialpadactivity_key_3, R.id.dialpadactivity_key_4, R.id.dialpadactivity_key_5,
				R.id.dialpadactivity_key_6, R.id.dialpadactivity_key_7, R.id.dialpadactivity_key_8,
				R.id.dialpadactivity_key_9 };
		for (char c : digits.toCharArray()) a.findViewById(keys[c - '0']).performClick();
	}

	/** The next screen the app started, as a controller so that a test can close it as the system does. */
	static ActivityController<?> started() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent = null;
		for (int i = 0; i < 30 && (intent = app.getNextStartedActivity()) == null; i++) AppRun.settle(100);
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The texts a user sees on the latest dialog. */
	private static String dialogText() {
		StringBuilder sb = new StringBuilder();
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Dial on the pad, the call is answered, the controls reach the engine, hang up, it is logged; redial. */
	@Test
	public void dialedCallIsPlacedControlledEndedAndLoggedThenRedialed() throws Exception {
		Activity main = dialPad("13800138108");
		main.findViewById(R.id.dialpadactivity_key_call_out).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.alert_null_number)));
		ShadowDialog.getLatestDialog().dismiss();
		ActivityController<?> c = dial(main, "13900139008");
		Activity call = c.get();
		AppRun.settle(1200);
		assertTrue(AppRun.describe(call).contains("00:0"));
		call.findViewById(R.id.iv_call_menu_dialpad).performClick();
		call.findViewById(R.id.iv_call_d_one).performClick();
		call.findViewById(R.id.iv_call_menu_mute).performClick();
		call.findViewById(R.id.iv_call_menu_speaker).performClick();
		AppRun.settle(300);
		assertTrue(ShadowVoIPEngine.dtmf.toString().endsWith("1"));
		assertTrue(ShadowVoIPEngine.inputMuted);
		assertTrue(((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		assertEquals("13900139008-1", text(call, R.id.tv_call_phone));
		call.findViewById(R.id.iv_call_middle_end).performClick();
		AppRun.settle(800);
		ShadowDialog.getLatestDialog().dismiss();
		call.findViewById(R.id.tv_call_connected_back_noads).performClick();
		c.pause().stop().destroy();
		AppRun.settle(500);
		assertTrue(AppRun.describe(main).contains("通话记录 | 13900139008 | "));
		ShadowVoIPEngine.inputMuted = false;
		main.findViewById(R.id.dialpadactivity_key_call_out).performClick();
		main.findViewById(R.id.dialpadactivity_key_call_out).performClick();
		c = started();
		assertEquals("13900139008", text(c.get(), R.id.tv_call_phone));
		AppRun.settle(1200);
		c.get().findViewById(R.id.iv_call_menu_mute).performClick(); // the second call has an audio channel of its own
		AppRun.settle(300);
		assertTrue(ShadowVoIPEngine.inputMuted);
		c.get().findViewById(R.id.iv_call_middle_end).performClick();
		c.pause().stop().destroy();
	}

	/** An incoming call is answered; another is replied to by message; one unanswered counts as missed. */
	@Test
	public void incomingCallsAreAnsweredRepliedToOrMissed() throws Exception {
		Activity main = dialPad("13800138109");
		ActivityController<?> c = callIn("13700137009");
		c.get().findViewById(R.id.iv_call_middle_answer).performClick();
		AppRun.settle(1200);
		assertTrue(AppRun.describe(c.get()).contains("00:0"));
		ShadowVoIPEngine.remoteHangUp();
		AppRun.settle(300);
		c.pause().stop().destroy();
		c = callIn("13700137009");
		c.get().findViewById(R.id.rl_call_reply_message_layout).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview_dialog)).performItemClick(null, 0, 0);
		AppRun.settle(800);
		assertTrue(AppRun.server().outbox.toString(), AppRun.server().outbox.contains("sms to 13700137009: [quickreply_1] from " + me[1]));
		c.pause().stop().destroy();
		int missed = PreferencesUtil.getNewMissedCallCount();
		c = callIn("13700137009");
		ShadowVoIPEngine.remoteHangUp();
		AppRun.settle(500);
		assertEquals("回电", text(c.get(), R.id.tv_call_unconnected_call_again));
		assertEquals(missed + 1, PreferencesUtil.getNewMissedCallCount());
		c.pause().stop().destroy();
		AppRun.settle(300);
		assertTrue(AppRun.describe(main).contains("通话记录 | 13700137009 | (3)"));
	}

	/** An unanswered first call offers to tell the new number by SMS; after a call to a non-user the free-call invite goes out by SMS; a friend called is added to the contacts; an out-of-balance call leads to recharge. */
	@Test
	public void afterACallTheInviteGoesOutAndAnEmptyBalanceLeadsToRecharge() throws Exception {
		String[] rita = AppRun.server().createAccount("13700137110", null);
		ContactJobsTest.as(rita[2], "user_updateuserbaseinfo", "nickname", "Rita");
		AppRun.server().createAccount("13800138110", null);
		AppRun.server().befriend("13800138110", "13700137110");
		ContactJobsTest.Contacts book = Robolectric.setupContentProvider(ContactJobsTest.Contacts.class, ContactsContract.AUTHORITY);
		Activity main = dialPad("13800138110");
		ShadowVoIPEngine.noAnswerCode = 408;
		ActivityController<?> c = dial(main, "13900139010");
		AppRun.settle(800);
		assertTrue(dialogText().contains(main.getString(R.string.call_first_tell_number_desc)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_send).performClick();
		AppRun.settle(300);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900139010", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().contains(me[1]));
		c.pause().stop().destroy();
		c = dial(main, "13900139010");
		AppRun.settle(1200);
		c.get().findViewById(R.id.iv_call_middle_end).performClick();
		AppRun.settle(800);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_send).performClick();
		AppRun.settle(300);
		sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900139010", sms.getDestinationAddress());
		sms.getSentIntent().send(Activity.RESULT_OK);
		AppRun.settle(800);
		assertEquals(main.getString(R.string.call_invite_free_this_order), ShadowToast.getTextOfLatestToast());
		c.pause().stop().destroy();
		c = dial(main, rita[1]);
		AppRun.settle(1200);
		c.get().findViewById(R.id.iv_call_middle_end).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.call_add_unumber_to_local)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_dialog_ok).performClick();
		AppRun.settle(300);
		assertEquals("Rita", book.raws.get(0)[1]);
		assertEquals(rita[1], book.phones.get(0)[1]);
		c.pause().stop().destroy();
		AppRun.server().chargeCall(me[0], "13900139010", 600 * 60000L);
		c = dial(main, "13900139010");
		AppRun.settle(800);
		assertTrue(dialogText().contains(main.getString(R.string.call_byyingbi_notenough)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_dialog_cancel).performClick();
		assertEquals("RechargeActivity", started().get().getClass().getSimpleName());
	}

	/** A page asks for a callback; the server is asked to ring back; the own phone is refused; no balance leads to recharge. */
	@Test
	public void callbackIsRequestedFromTheServerAndAnEmptyBalanceLeadsToRecharge() throws Exception {
		Activity main = dialPad("13800138111");
		WebActivity.ClientInterface page = page(main, "help");
		page.call(phone, "callback");
		assertTrue(dialogText().contains(main.getString(R.string.callback_cannot_self_pnumber)));
		page.call("13900139011", "callback");
		ActivityController<?> c = started();
		AppRun.settle(800);
		assertTrue(AppRun.server().outbox.toString(), AppRun.server().outbox.contains("callback " + phone + " -> 13900139011"));
		assertTrue(AppRun.describe(c.get()).contains(main.getString(R.string.callback_callback_success)));
		c.recreate(); // the phone is turned: the screen still knows the number it rings back
		assertEquals("13900139011", text(c.get(), R.id.tv_callback_req_callnum));
		TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, me[1]);
		main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, me[1]));
		AppRun.settle(300);
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		AppRun.server().chargeCall(me[0], "13900139011", 60 * 60000L);
		page.call("13900139011", "callback");
		c = started();
		AppRun.settle(800);
		assertTrue(dialogText().contains(main.getString(R.string.call_byyingbi_notenough)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_dialog_cancel).performClick();
		assertEquals("RechargeActivity", started().get().getClass().getSimpleName());
	}

	/** Opens the server's page in the app's web screen; what its JavaScript calls as clientObj. */
	private static WebActivity.ClientInterface page(Activity main, String name) throws Exception {
		WebActivity.start(main, "http://" + AppRun.server().getHost() + "/page/" + name);
		ViewGroup box = (ViewGroup) started().get().findViewById(R.id.ll_web_view);
		return (WebActivity.ClientInterface) shadowOf((WebView) box.getChildAt(0)).getJavascriptInterface("clientObj");
	}

	/** The call log lists the calls, digits on the pad filter it and the contacts (by T9 of the name's pinyin), a row opens its detail, a row is deleted. */
	@Test
	public void callLogIsListedFilteredOpenedAndDeleted() throws Exception {
		contact("王五", "13355550005");
		Activity main = dialPad("13800138112");
		for (String n : new String[] { "13322220002", "13311110001" }) {
			ActivityController<?> c = callIn(n);
			ShadowVoIPEngine.remoteHangUp();
			AppRun.settle(300);
			c.pause().stop().destroy();
		}
		AppRun.settle(300);
		ListView log = (ListView) main.findViewById(R.id.dialpadactivity_listview);
		assertTrue(AppRun.describe(main).contains("通话记录 | 13311110001 | "));
		assertTrue(AppRun.describe(main).contains("删除 | 13322220002 | "));
		press(main, "1331");
		AppRun.settle(500);
		assertEquals(1, log.getAdapter().getCount());
		log.performItemClick(log.getChildAt(0), 0, 0);
		Activity info = started().get();
		assertEquals("CallLogInfoActivity", info.getClass().getSimpleName());
		assertTrue(AppRun.describe(info).contains("13311110001"));
		main.findViewById(R.id.dialpadactivity_key_delete).performLongClick();
		press(main, "926");
		AppRun.settle(500);
		assertTrue(AppRun.describe(main).contains("926 | 本地号码 | 王五 | 13355550005"));
		main.findViewById(R.id.dialpadactivity_key_delete).performLongClick();
		AppRun.settle(500);
		log.getChildAt(0).findViewById(R.id.rl_delet).performClick();
		AppRun.settle(500);
		assertTrue(AppRun.describe(main).contains("通话记录 | 13322220002 | "));
		assertTrue(!AppRun.describe(main).contains("13311110001"));
	}

	/** A contact is set on key 1 from the quick-dial screen, a long press on 1 calls it, then the key is cleared. */
	@Test
	public void quickDialKeyIsSetCalledAndCleared() throws Exception {
		contact("张三", "13900000001");
		Activity main = dialPad("13800138113");
		main.findViewById(R.id.ll_quickdial).performClick();
		ActivityController<?> quick = started();
		GridView slots = (GridView) quick.get().findViewById(R.id.gv_onekeydial);
		slots.getChildAt(0).findViewById(R.id.rl_speeddial_contact).performClick();
		Intent pick = shadowOf(quick.get()).peekNextStartedActivityForResult().intent;
		Activity choose = started().get();
		((ListView) choose.findViewById(R.id.lv_index_data)).getChildAt(0).findViewById(R.id.rl_invite_item_layout).performClick();
		choose.findViewById(R.id.btn_invite_friends_sms).performClick();
		shadowOf(quick.get()).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		AppRun.settle(500);
		assertTrue(AppRun.describe(quick.get()).contains("| 1 | 张三 | 2"));
		quick.pause().stop().destroy();
		main.findViewById(R.id.dialpadactivity_key_1).performLongClick();
		ActivityController<?> c = started();
		assertEquals("13900000001", text(c.get(), R.id.tv_call_phone));
		c.get().findViewById(R.id.iv_call_middle_end).performClick();
		c.pause().stop().destroy();
		main.findViewById(R.id.ll_quickdial).performClick();
		quick = started();
		quick.get().findViewById(R.id.tv_title_right).performClick();
		slots = (GridView) quick.get().findViewById(R.id.gv_onekeydial);
		AppRun.settle(300);
		slots.getChildAt(0).findViewById(R.id.tv_quickdail_icon).performClick();
		AppRun.settle(500);
		main.findViewById(R.id.dialpadactivity_key_1).performLongClick();
		AppRun.settle(300);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A gesture is recorded for a contact, drawn on the dial pad's overlay, and the contact is called. */
	@Test
	public void gestureRecordedForAContactCallsIt() throws Exception {
		contact("李四", "13900000002");
		Activity main = dialPad("13800138114");
		main.findViewById(R.id.ll_quickdial).performClick();
		ActivityController<?> quick = started();
		AppRun.settle(300);
		((GridView) quick.get().findViewById(R.id.gv_gesturedial)).getChildAt(0).findViewById(R.id.rl_speeddial_contact).performClick();
		ActivityController<?> add = started();
		add.get().findViewById(R.id.rl_addgesture_contact).performClick();
		Intent pick = shadowOf(add.get()).peekNextStartedActivityForResult().intent;
		Activity choose = started().get();
		((ListView) choose.findViewById(R.id.lv_index_data)).getChildAt(0).findViewById(R.id.rl_invite_item_layout).performClick();
		choose.findViewById(R.id.btn_invite_friends_sms).performClick();
		shadowOf(add.get()).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		draw(add.get().findViewById(R.id.gestures_overlay));
		assertTrue(AppRun.describe(add.get()).endsWith("李四 | 13900000002"));
		add.get().findViewById(R.id.btn_addgesture_ok).performClick();
		add.pause().stop().destroy();
		quick.pause().stop().destroy();
		AppRun.settle(500);
		draw(main.findViewById(R.id.gestureoverlay_view));
		ActivityController<?> c = started();
		assertEquals("13900000002", text(c.get(), R.id.tv_call_phone));
		c.get().findViewById(R.id.iv_call_middle_end).performClick();
	}

	/** Draws a Z on the view as a finger would. */
	private static void draw(View v) {
		float[][] points = { { 50, 50 }, { 150, 50 }, { 250, 50 }, { 350, 50 }, { 250, 150 }, { 150, 250 }, { 50, 350 }, { 150, 350 }, { 250, 350 }, { 350, 350 } };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, points[i][0], points[i][1], 0));
		}
	}

	/** A short number asks for the default area code, then gets it; dial sound is turned off; incoming calls go to the mailbox on the server. */
	@Test
	public void callSettingsApplyToCallsAndReachTheServer() throws Exception {
		Activity main = dialPad("13800138115");
		press(main, "88886666");
		main.findViewById(R.id.dialpadactivity_key_call_out).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.show_dial_rule)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_dialog_ok).performClick();
		Activity zone = started().get();
		((EditText) zone.findViewById(R.id.et_default_zone)).setText("010");
		zone.findViewById(R.id.tv_title_right).performClick();
		ActivityController<?> c = dial(main, "88886666");
		assertEquals("01088886666", text(c.get(), R.id.tv_call_phone));
		c.get().findViewById(R.id.iv_call_middle_end).performClick();
		c.pause().stop().destroy();
		main.findViewById(R.id.ll_call_setting).performClick();
		ActivityController<?> out = started();
		out.get().findViewById(R.id.cb_setting_dial_sound).performClick();
		out.pause().stop();
		assertEquals(false, PreferencesUtil.isDialSound());
		main.findViewById(R.id.ll_answer_setting).performClick();
		Activity in = started().get();
		in.findViewById(R.id.ctv_call_in_set).performClick();
		AppRun.settle(800);
		assertEquals(main.getString(R.string.more_setting_answer_changed_success), ShadowToast.getTextOfLatestToast());
		assertEquals("2 0 ", AppRun.server().callSetting(me[0]));
	}

	/** A number is blocked (empty and duplicate numbers refused), its call is refused and recorded, then it is unblocked. */
	@Test
	public void blockedNumberIsRefusedAndRecordedUntilRemoved() throws Exception {
		Activity main = dialPad("13800138116");
		main.findViewById(R.id.ll_setting).performClick();
		started().get().findViewById(R.id.rl_blacklist_setting).performClick();
		Activity firewall = started().get();
		String[][] adds = { { "", main.getString(R.string.telephone_null) }, { "13600136000", null },
				{ "13600136000", main.getString(R.string.firewall_number_is_exist) } };
		for (String[] add : adds) {
			ShadowToast.reset();
			firewall.findViewById(R.id.btn_title_right).performClick();
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((EditText) dialog.findViewById(R.id.et_add_firewall_dialog_number)).setText(add[0]);
			dialog.findViewById(R.id.btn_add_firewall_dialog_ok).performClick();
			assertEquals(add[1], ShadowToast.getTextOfLatestToast());
		}
		AppRun.settle(300);
		assertTrue(AppRun.describe(firewall).endsWith("| 13600136000"));
		ShadowVoIPEngine.callIn("13600136000");
		AppRun.settle(800);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		firewall.findViewById(R.id.rl_firewall_intercept_record).performClick();
		assertTrue(AppRun.describe(started().get()).contains("清空 | 13600136000 | "));
		((ListView) firewall.findViewById(R.id.lv_firewall_members)).getChildAt(0).findViewById(R.id.btn_firewall_delete).performClick();
		AppRun.settle(300);
		assertTrue(AppRun.describe(firewall).endsWith("拦截记录"));
		callIn("13600136000");
		ShadowVoIPEngine.remoteHangUp();
	}

	/** A page opens the free ticket hotline screen; it needs a province first, then calls its number; the ticket panel shares by SMS. */
	@Test
	public void freeTicketHotlineIsCalledAndShared() throws Exception {
		Activity main = dialPad("13800138117");
		page(main, "qiangpiaohelp").openAppPage("lanvemex://freetickets");
		Activity tickets = started().get();
		assertEquals("FreeTicketsActivity", tickets.getClass().getSimpleName());
		tickets.findViewById(R.id.rl_free_ticket_dial).performClick();
		assertEquals(main.getString(R.string.free_ticket_plz_select_zone), ShadowToast.getTextOfLatestToast());
		tickets.findViewById(R.id.tv_free_ticket_select_area).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview_dialog)).performItemClick(null, 0, 0);
		assertEquals("北京", text(tickets, R.id.tv_free_ticket_select_area));
		tickets.findViewById(R.id.rl_free_ticket_dial).performClick();
		ActivityController<?> c = started();
		assertEquals("01095105105", text(c.get(), R.id.tv_call_phone));
		AppRun.settle(1200);
		c.get().findViewById(R.id.iv_call_middle_end).performClick();
		AppRun.settle(500);
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.include_order_ticket).getVisibility());
		c.get().findViewById(R.id.rl_order_ticket_order_share).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview_dialog)).performItemClick(null, 0, 0);
		AppRun.settle(800);
		assertEquals("InviteOrTellFriendsActvity", started().get().getClass().getSimpleName());
	}

	/** Puts a name and number into the phone's contacts, as the Contacts app would. */
	private static void contact(String name, String number) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		if (cr.acquireContentProviderClient(ContactsContract.AUTHORITY) == null) {
			Robolectric.setupContentProvider(ContactJobsTest.Contacts.class, ContactsContract.AUTHORITY);
		}
		long raw = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		v.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
		cr.insert(ContactsContract.Data.CONTENT_URI, v);
		v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		cr.insert(ContactsContract.Data.CONTENT_URI, v);
	}

	/** Dials the number on the pad and calls; the call screen it opens. */
	static ActivityController<?> dial(Activity main, String number) throws Exception {
		press(main, number);
		main.findViewById(R.id.dialpadactivity_key_call_out).performClick();
		return started();
	}

	/** The native side rings with a call from the number; the call screen it opens. */
	private static ActivityController<?> callIn(String number) throws Exception {
		ShadowVoIPEngine.callIn(number);
		ActivityController<?> c = started();
		assertEquals(number, text(c.get(), R.id.tv_call_phone));
		return c;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.data.HistoryManager;
import com.lanvemex.ui.activity.ChatActivity;
import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.activity.RegActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Phone contacts, the contact card, friends and their requests, and the background sync. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
	static final String PW = "secret1";

	@Test
	public void contactsTabListsSearchesAndOpensPhoneContacts() throws Exception {
		Activity main = loggedIn("13612100018", "张三", "13712100001", "Alice", "13712100002", "李四", "13712100003");
		View contacts = contactsTab(main);
		assertTrue(AppRun.describe(main), AppRun.describe(main).contains("A | Alice | L | 李四 | Z | 张三"));
		View bar = contacts.findViewById(R.id.rapid);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 28 * 26 + 1, 0));
		assertEquals("Z", ((TextView) contacts.findViewById(R.id.tv_index_letter)).getText().toString());
		contacts.findViewById(R.id.autoSearchView_search).performClick();
		AppRun.settle(300);
		assertEquals("Z | 张三 | ", search(main, "zs"));
		assertEquals("Z | 张三 | ", search(main, "张"));
		assertEquals("A | Alice | L | 李四 | ", search(main, "li"));
		assertTrue(search(main, "0002").startsWith("A | Alice | 13712100002"));
		assertEquals("", search(main, "xyz"));
		search(main, "zs");
		clickRow(main.findViewById(R.id.lv_search_result), "张三");
		assertTrue(AppRun.describe(AppRun.next(2000)).startsWith("ContactInfoActivity | 张三"));
		main.findViewById(R.id.iv_navigationbar_dialpad).performClick();
		AppRun.settle(300);
		View pad = tab(main);
		pad.findViewById(R.id.dialpadactivity_key_9).performClick();
		pad.findViewById(R.id.dialpadactivity_key_7).performClick();
		AppRun.settle(1000);
		StringBuilder sb = new StringBuilder();
		texts(pad.findViewById(R.id.dialpadactivity_listview), sb);
		assertTrue(sb.toString(), sb.toString().startsWith("张三 | 13712100001"));
	}

	@Test
	public void contactCardActsOnAFriend() throws Exception {
		String[] me = account("13612100019");
		String[] rita = befriended(me, "13712100019");
		Activity main = loggedIn("13612100019", "Paul", "13911112222");
		as(rita[2], "user_updateuserbaseinfo", "nickname", "Rita");
		clickRow(contactsTab(main).findViewById(R.id.lv_index_data), "Paul");
		Activity paul = AppRun.next(2000);
		assertTrue(AppRun.describe(paul), AppRun.describe(paul).contains("电话 | 13911112222"));
		View invite = paul.findViewById(R.id.iv_phone_send_osmsg);
		assertTrue(invite.isShown() && invite.performClick());
		assertEquals("13911112222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		paul.finish();
		Activity card = friends(main, rita[1]);
		assertTrue(AppRun.describe(card), AppRun.describe(card).startsWith("ContactInfoActivity | Rita"));
		card.findViewById(R.id.iv_star).performClick();
		assertEquals(card.getString(R.string.alert_add_star_contact_success), ShadowToast.getTextOfLatestToast());
		card.findViewById(R.id.iv_uphone_send_umsg).performClick();
		assertEquals(ChatActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		card.findViewById(R.id.iv_phone_send_osmsg).performClick();
		assertEquals("smsto:13712100019", shadowOf(card).getNextStartedActivity().getData().toString());
		card.findViewById(R.id.iv_title_right).performClick();
		pick("修改备注");
		Dialog remark = ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.et_warning_dialog_edittext)).setText("Boss");
		clickText(remark.getWindow().getDecorView(), card.getString(R.string.dialog_btn_sure));
		assertTrue(AppRun.describe(card).startsWith("ContactInfoActivity | Boss"));
		card.findViewById(R.id.iv_title_right).performClick();
		pick(card.getString(R.string.pop_addto_blacklist));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_intercept_one).performClick();
		assertTrue(HistoryManager.getInstance().containsItem(rita[1]));
		card.findViewById(R.id.tv_unumber).performLongClick();
		AppRun.settle(200);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), card.getString(R.string.lanvemex_sure));
		ClipboardManager clip = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(rita[1], clip.getPrimaryClip().getItemAt(0).getText().toString());
		card.findViewById(R.id.iv_title_right).performClick();
		pick("删除该好友");
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), card.getString(R.string.dialog_btn_sure));
		AppRun.settle(1500);
		assertEquals(0, as(rita[2], "friend_getfriendlist").getJSONArray("item").getJSONObject(0).getIntValue("status"));
	}

	@Test
	public void addFriendByNumberWithNoteReachesTheOtherSide() throws Exception {
		String[] bob = AppRun.server().createAccount("13712100020", null);
		Activity main = loggedIn("13612100020");
		contactsTab(main).findViewById(R.id.btn_title_right).performClick();
		AppRun.next(2000).findViewById(R.id.rl_add_fre).performClick();
		Activity add = AppRun.next(2000);
		add.findViewById(R.id.btn_xmpp_friend_send).performClick();
		assertEquals(add.getString(R.string.alert_valid_lanvemex_numbers), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_xmpp_friend_number)).setText(bob[1]);
		((EditText) add.findViewById(R.id.et_xmpp_friend_mark)).setText("I am Carl");
		add.findViewById(R.id.btn_xmpp_friend_send).performClick();
		AppRun.settle(1500);
		JSONObject request = as(bob[2], "friend_getnewfriendreq").getJSONArray("item").getJSONObject(0);
		assertEquals("13612100020", request.getString("phone"));
		assertEquals("I am Carl", request.getString("verifyInfo"));
	}

	@Test
	public void friendsAmongMyContactsCanBeAddedAndTheRestInvited() throws Exception {
		String[] nina = AppRun.server().createAccount("13712100021", null);
		Activity main = loggedIn("13612100021", "Nina", "13712100021", "Oscar", "13712100121");
		AppRun.settle(1500);
		contactsTab(main).findViewById(R.id.btn_title_right).performClick();
		AppRun.next(2000).findViewById(R.id.rl_add_localfre).performClick();
		Activity local = AppRun.next(2000);
		AppRun.settle(1500);
		row(local.findViewById(R.id.lv_local_friends), "Nina").findViewById(R.id.tv_xmpp_add).performClick();
		AppRun.settle(1500);
		assertEquals("13612100021", as(nina[2], "friend_getnewfriendreq").getJSONArray("item").getJSONObject(0).getString("phone"));
		row(local.findViewById(R.id.lv_local_friends), "Oscar").findViewById(R.id.tv_xmpp_invite).performClick();
		AppRun.settle(500);
		assertEquals("13712100121", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void friendRequestsPushedToMeCanBeAcceptedAddedBackAndDeleted() throws Exception {
		String[] dora = AppRun.server().createAccount("13712100022", null);
		String[] eve = AppRun.server().createAccount("13712100122", null);
		String[] fay = AppRun.server().createAccount("13712100222", null);
		Activity main = loggedIn("13612100022", "Fay", "13712100222");
		String me = PreferencesUtil.getUserNumber();
		as(dora[2], "friend_sendfriendrequest", "reqnumber", me, "verifyInfo", "hello from Dora");
		as(eve[2], "friend_sendfriendrequest", "reqnumber", me, "verifyInfo", "Eve here");
		AppRun.settle(2500);
		assertTrue(AppRun.describe(main).contains("新的朋友"));
		contactsTab(main).findViewById(R.id.rl_buddy_my_friends).performClick();
		Activity requests = AppRun.next(2000);
		AppRun.settle(500);
		row(requests.findViewById(R.id.lv_my_friends), "hello from Dora").findViewById(R.id.tv_xmpp_accept).performClick();
		AppRun.settle(1500);
		assertEquals(1, as(dora[2], "friend_getfriendlist").getJSONArray("item").getJSONObject(0).getIntValue("status"));
		row(requests.findViewById(R.id.lv_my_friends), "Fay").findViewById(R.id.tv_xmpp_add).performClick();
		AppRun.settle(1500);
		assertEquals("13612100022", as(fay[2], "friend_getnewfriendreq").getJSONArray("item").getJSONObject(0).getString("phone"));
		row(requests.findViewById(R.id.lv_my_friends), "Eve here").findViewById(R.id.rl_delet).performClick();
		AppRun.settle(500);
		assertFalse(AppRun.describe(requests).contains("Eve here"));
		requests.finish();
		friends(main, dora[1]); // Dora shows among my friends
	}

	@Test
	public void pickAFriendToChatSendACardAndForward() throws Exception {
		String[] me = account("13612100023");
		String[] pia = befriended(me, "13712100023");
		String[] quinn = befriended(me, "13712100123");
		Activity main = loggedIn("13612100023");
		tab(main).findViewById(R.id.btn_title_right).performClick();
		pick("发起聊天");
		Activity friends = AppRun.next(2000);
		AppRun.settle(500);
		clickRow(friends.findViewById(R.id.lv_index_data), pia[1]);
		Activity chat = AppRun.next(2000);
		assertTrue(AppRun.describe(chat).startsWith("ChatActivity | " + pia[1]));
		chat.findViewById(R.id.iv_chat_menu_card).performClick();
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		Activity cards = AppRun.open(request.intent);
		AppRun.settle(500);
		clickRow(cards.findViewById(R.id.lv_index_data), quinn[1]);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		shadowOf(chat).receiveResult(request.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		AppRun.settle(1500);
		assertTrue(unread(pia).contains(quinn[1]));
		chat.findViewById(R.id.lv_chat_message_list).findViewById(R.id.rl_chat_content).performLongClick();
		AppRun.settle(300);
		pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.menu_transpond));
		Activity forward = AppRun.next(2000);
		AppRun.settle(500);
		clickRow(forward.findViewById(R.id.lv_index_data), quinn[1]);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(AppRun.describe(AppRun.next(2000)).startsWith("ChatActivity | " + quinn[1]));
		AppRun.settle(1500);
		assertTrue(unread(quinn).contains(quinn[1]));
	}

	@Test
	public void afterLoginFriendsRequestsAndMyContactsSyncWithTheServer() throws Exception {
		String[] me = account("13612100024");
		String[] ivy = befriended(me, "13712100024");
		String[] kim = AppRun.server().createAccount("13712100124", null);
		AppRun.server().createAccount("13712100224", null);
		as(kim[2], "friend_sendfriendrequest", "reqnumber", me[1], "verifyInfo", "Kim asks");
		Activity main = loggedIn("13612100024", "Lily", "13712100224");
		AppRun.settle(3000);
		assertTrue(AppRun.describe(main).contains("新的朋友"));
		contactsTab(main).findViewById(R.id.rl_buddy_my_friends).performClick();
		Activity requests = AppRun.next(2000);
		AppRun.settle(500);
		String shown = AppRun.describe(requests);
		assertTrue(shown, shown.contains("Kim asks | 同意添加") && shown.contains("Lily | 通讯录朋友 | 添加"));
		requests.finish();
		friends(main, ivy[1]).finish();
		as(ivy[2], "friend_cancelfriend", "frienduid", me[0]);
		AppRun.settle(1500);
		contactsTab(main).findViewById(R.id.rl_contact_huying_friends).performClick();
		Activity friends = AppRun.next(2000);
		AppRun.settle(500);
		assertFalse(AppRun.describe(friends).contains(ivy[1]));
	}

	// ---- helpers ----

	private static String[] account(String phone) throws Exception {
		return AppRun.server().createAccount(phone, DisplayUtil.encryptPassword(PW).toUpperCase());
	}

	/** Opens my friends list from the contacts tab and the card of the friend with that number. */
	private static Activity friends(Activity main, String number) throws Exception {
		contactsTab(main).findViewById(R.id.rl_contact_huying_friends).performClick();
		Activity friends = AppRun.next(2000);
		AppRun.settle(500);
		clickRow(friends.findViewById(R.id.lv_index_data), number);
		Activity card = AppRun.next(2000);
		AppRun.settle(1500);
		return card;
	}

	/** Types a key in the search overlay and returns the texts of the results. */
	private static String search(Activity main, String key) {
		((EditText) main.findViewById(R.id.et_search)).setText(key);
		AppRun.settle(200);
		ListView list = (ListView) main.findViewById(R.id.lv_search_result);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts(list.getChildAt(i), sb);
		}
		return sb.toString();
	}

	/** The messages the server keeps unread for a user (who is not online). */
	private static String unread(String[] user) throws Exception {
		return as(user[2], "msg_getunreadmsg").getJSONArray("item").toString();
	}

	/** A new account the given user is already friends with on the server: {uid, number, token}. */
	private static String[] befriended(String[] me, String phone) throws Exception {
		String[] other = AppRun.server().createAccount(phone, null);
		as(other[2], "friend_sendfriendrequest", "reqnumber", me[1]);
		JSONArray reqs = as(me[2], "friend_getnewfriendreq").getJSONArray("item");
		as(me[2], "friend_processfriendrequest", "reqmsgid", reqs.getJSONObject(reqs.size() - 1).getString("msgid"), "status", "2");
		return other;
	}

	/** Taps the row of a screen's list that shows the given text. */
	private static void clickRow(View list, String text) {
		ListView lv = (ListView) list;
		View r = row(list, text);
		int i = lv.indexOfChild(r) + lv.getFirstVisiblePosition();
		lv.performItemClick(r, i, lv.getItemIdAtPosition(i));
	}

	/** Picks the item with the given text in the pop-up menu that shows. */
	private static void pick(String text) {
		AppRun.settle(200);
		pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
	}

	/** Picks the item with the given text in the list under root. */
	private static void pick(View root, String text) {
		AdapterView<?> list = find(root, AdapterView.class);
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder sb = new StringBuilder();
			texts(list.getChildAt(i), sb);
			if (sb.indexOf(text) >= 0) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError(text + " not in the menu");
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return (T) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Clicks the view under v that shows the given text. */
	private static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The row of a screen's list that shows the given text. */
	private static View row(View list, String text) {
		ListView lv = (ListView) list;
		for (int i = 0; i < lv.getChildCount(); i++) {
			StringBuilder sb = new StringBuilder();
			texts(lv.getChildAt(i), sb);
			if (sb.indexOf(text) >= 0) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not in the list");
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** Opens the contacts tab of the main screen and returns its view. */
	private static View contactsTab(Activity main) {
		main.findViewById(R.id.iv_navigationbar_contact).performClick();
		AppRun.settle(500);
		return tab(main);
	}

	/** What the server answers another user (by token) for a command with the given fields. */
	static JSONObject as(String token, String cmd, String... fields) throws Exception {
		StringBuilder form = new StringBuilder("cmd=" + cmd + "&at=" + token);
		for (int i = 0; i < fields.length; i += 2) {
			form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + AppRun.server().getHost() + "/httpservice").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** The view of the main screen's tab that shows now. */
	private static View tab(Activity main) {
		return ((MainActivity) main).getCurrentFragment().getView();
	}

	/**
	 * Logs in from the login screen, adds the contacts to the phone (so they are uploaded at once), and returns the main
	 * screen the launcher then shows.
	 */
	private static Activity loggedIn(String phone, String... contacts) throws Exception {
		account(phone);
		Activity guide = AppRun.launch();
		guide.finish();
		Activity login = AppRun.open(new Intent(guide, RegActivity.class));
		((EditText) login.findViewById(R.id.et_use_pw_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_use_pw_password)).setText(PW);
		login.findViewById(R.id.btn_login_use_pswd).performClick();
		AppRun.next(5000);
		contacts(contacts);
		return AppRun.launch();
	}

	/** Puts name/number pairs into the phone's contacts, as the Contacts app would. */
	private static void contacts(String... nameNumber) {
		if (RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY) == null) {
			Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		}
		for (int i = 0; i < nameNumber.length; i += 2) {
			ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
			long raw = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
			ContentValues v = new ContentValues();
			v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
			v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			v.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, nameNumber[i]);
			cr.insert(ContactsContract.Data.CONTENT_URI, v);
			v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, nameNumber[i + 1]);
			cr.insert(ContactsContract.Data.CONTENT_URI, v);
		}
	}

	/** The phone's contacts provider for these tests: raw contacts with a name and phone rows. */
	public static class Contacts extends ContentProvider {
		final List<String[]> raws = new ArrayList<String[]>(), phones = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			if (uri.getPath().startsWith("/raw_contacts")) {
				raws.add(new String[] { String.valueOf(raws.size() + 1), null });
				return ContentUris.withAppendedId(uri, raws.size());
			}
			int raw = v.getAsInteger(ContactsContract.Data.RAW_CONTACT_ID);
			if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) {
				phones.add(new String[] { String.valueOf(raw), v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER) });
			} else {
				raws.get(raw - 1)[1] = v.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
			}
			getContext().getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
			return ContentUris.withAppendedId(uri, phones.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String[] cols = projection != null ? projection : new String[] { "_id", "display_name", "data1", "raw_contact_id" };
			MatrixCursor c = new MatrixCursor(cols);
			for (String[] p : phones) {
				Object[] row = new Object[cols.length];
				for (int i = 0; i < cols.length; i++) {
					row[i] = cols[i].equals("data1") ? p[1] : cols[i].equals("display_name") ? raws.get(Integer.parseInt(p[0]) - 1)[1] : p[0];
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String selection, String[] args) {
			return 0;
		}
	}
}

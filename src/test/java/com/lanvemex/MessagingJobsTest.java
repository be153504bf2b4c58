package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.data.DatabaseHelper;
import com.lanvemex.ui.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import backendstub.ShadowVoIPEngine;

/** Conversations, text and emoji, voice, picture/location/card, and receiving. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { MessagingJobsTest.Microphone.class, MessagingJobsTest.Places.class })
public class MessagingJobsTest {
	static final String PW = "secret1";
	static int run;
	/** Each test has its own two users: the app's stores outlive a test in this process. */
	final String ME = "1380013800" + run, FRIEND = "1390013900" + run++;
	String[] me, friend;

	@Test
	public void conversationsAreListedCountedPinnedMutedOpenedAndDeleted() throws Exception {
		Activity main = messageTab();
		ListView sessions = (ListView) main.findViewById(R.id.listviewcompat_list);
		AppRun.server().sendMessage(friend[0], me[0], "hello there", 1);
		AppRun.settle(1500);
		assertTrue(rows(sessions), rows(sessions).contains("hello there | 1 |"));
		longPress(sessions, 1);
		pick(main.getString(R.string.menu_stick_message));
		longPress(sessions, 1);
		pick(main.getString(R.string.menu_do_not_disturb));
		longPress(sessions, 1);
		String menu = dialogText();
		assertTrue(menu, menu.contains(main.getString(R.string.menu_cancel_stick_message)));
		assertTrue(menu, menu.contains(main.getString(R.string.menu_cancel_do_not_disturb)));
		ShadowDialog.getLatestDialog().dismiss();
		int sounds = SOUNDS.get();
		AppRun.server().sendMessage(friend[0], me[0], "still there?", 1);
		AppRun.settle(1500);
		assertTrue(rows(sessions), rows(sessions).contains("still there? | 2 |"));
		assertEquals(sounds, SOUNDS.get());
		sessions.performItemClick(null, 1, 0);
		Activity chat = AppRun.next(3000);
		AppRun.settle(500);
		assertEquals("ChatActivity", chat.getClass().getSimpleName());
		assertFalse(rows(sessions), rows(sessions).contains("still there? | 2 |"));
		chat.finish();
		View row = sessions.getAdapter().getView(1, null, sessions);
		row.findViewById(R.id.rl_delet).performClick();
		AppRun.settle(500);
		assertFalse(rows(sessions), rows(sessions).contains("still there?"));
		assertTrue(DatabaseHelper.getInstance().getIndexMsgLogs().isEmpty());
	}

	@Test
	public void textAndEmojiAreSentAckedStoredCopiedAndDeleted() throws Exception {
		Activity chat = chat();
		ListView msgs = (ListView) chat.findViewById(R.id.lv_chat_message_list);
		chat.findViewById(R.id.btn_chat_send_msg_layout).performClick();
		assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
		EditText input = (EditText) chat.findViewById(R.id.et_chat_edit_content);
		input.setText("hi back ");
		input.setSelection(input.length());
		chat.findViewById(R.id.iv_chat_emoji).performClick();
		GridView emoji = (GridView) ((ViewGroup) chat.findViewById(R.id.scroll_viewPager_emoji)).getChildAt(0);
		emoji.getAdapter().getView(0, null, emoji).findViewById(R.id.rl_emoji_item).performClick();
		String text = input.getText().toString();
		assertTrue(text, text.startsWith("hi back [") && text.endsWith("]"));
		chat.findViewById(R.id.btn_chat_send_msg_layout).performClick();
		AppRun.settle(1500);
		JSONArray got = unread(friend);
		assertEquals(text, got.getJSONObject(0).getString("content"));
		assertTrue(rows(msgs), rows(msgs).contains(text));
		assertEquals(1, ((ChatMessage) DatabaseHelper.getInstance().getIndexMsgLogs().get(0)).getMode());
		longPress(msgs, 0);
		pick(chat.getString(R.string.menu_copy));
		ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
		// forwarded to a friend: the friend's chat opens and sends it again
		longPress(msgs, 0);
		pick(chat.getString(R.string.menu_transpond));
		Activity friends = AppRun.next(2000);
		AppRun.settle(500);
		((ListView) friends.findViewById(R.id.lv_index_data)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_dialog_ok).performClick();
		AppRun.next(2000).finish();
		AppRun.settle(1000);
		assertEquals(text, unread(friend).getJSONObject(0).getString("content"));
		// the connection drops: the message fails; back online, it is sent again
		ShadowVoIPEngine.reset();
		input.setText("are you there");
		chat.findViewById(R.id.btn_chat_send_msg_layout).performClick();
		AppRun.settle(1000);
		View failed = row(msgs, "are you there").findViewById(R.id.iv_chat_send_message_fail);
		assertEquals(View.VISIBLE, failed.getVisibility());
		network(false);
		network(true);
		AppRun.settle(1000);
		failed.performClick();
		AppRun.settle(1000);
		assertEquals("are you there", unread(friend).getJSONObject(0).getString("content"));
		longPress(msgs, 0);
		pick(chat.getString(R.string.menu_delete));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_dialog_ok).performClick();
		AppRun.settle(500);
		assertFalse(rows(msgs), rows(msgs).contains(text));
	}

	@Test
	public void heldVoiceIsRecordedUploadedAndListed() throws Exception {
		Activity chat = chat();
		View talk = chat.findViewById(R.id.tv_chat_menu_leave_msg);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		hold(talk, 1500, 0);
		assertEquals(chat.getString(R.string.record_error_sdcard_not_available), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		hold(talk, 1500, -400);
		assertEquals(0, unread(friend).size());
		hold(talk, 1500, 0);
		JSONObject voice = unread(friend).getJSONObject(0);
		assertEquals(2, voice.getIntValue("contentType"));
		assertEquals("amr", voice.getString("fileType"));
		ListView msgs = (ListView) chat.findViewById(R.id.lv_chat_message_list);
		assertTrue(rows(msgs), rows(msgs).contains(voice.getIntValue("duration") + "''"));
		// the friend's voice comes in and plays
		http("cmd=msg_sendmediamsg&at=" + friend[2] + "&recevieruid=" + me[0] + "&type=2&duration=7&filetype=amr", "#!AMR\n".getBytes());
		AppRun.settle(1500);
		row(msgs, "7''").findViewById(R.id.rl_chat_content).performClick();
		AppRun.settle(1000);
		ChatMessage played = (ChatMessage) msgs.getAdapter().getItem(msgs.getAdapter().getCount() - 1);
		assertTrue(played.isVoicePlaying());
		// played again through the earpiece from its menu
		row(msgs, "7''").findViewById(R.id.rl_chat_content).performLongClick();
		pick(chat.getString(R.string.menu_play));
		AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(audio.getMode() == AudioManager.MODE_IN_CALL && !audio.isSpeakerphoneOn());
		assertTrue(((ChatMessage) msgs.getAdapter().getItem(msgs.getAdapter().getCount() - 1)).isVoicePlaying());
		// a voice message left for a phone number with no account goes out as an SMS notice
		chat.finish();
		ChatActivity.startChat(chat, null, "13700137000", "13700137000");
		Activity other = AppRun.next(2000);
		hold(other.findViewById(R.id.btn_chat_u_leave_message), 1500, 0);
		assertTrue(AppRun.server().outbox.toString(), AppRun.server().outbox.contains("sms to 13700137000: voice message from " + me[1]));
		// a call to a number goes unanswered: a voice message is left from the call screen
		other.finish();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		main.findViewById(R.id.iv_navigationbar_dialpad).performClick();
		ShadowVoIPEngine.noAnswerCode = 408;
		ActivityController<?> call = CallingJobsTest.dial(main, "13700137001");
		AppRun.settle(800);
		ShadowDialog.getLatestDialog().dismiss();
		hold(call.get().findViewById(R.id.tv_call_unconnected_yuyin), 1500, 0);
		assertTrue(AppRun.server().outbox.toString(), AppRun.server().outbox.contains("sms to 13700137001: voice message from " + me[1]));
	}

	@Test
	public void pictureLocationAndCardAreSentStoredAndShownAgain() throws Exception {
		Activity chat = chat();
		// a picture from the camera
		chat.findViewById(R.id.iv_chat_menu_photo).performClick();
		pick(chat.getString(R.string.dialog_item_take_photo));
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		try (FileOutputStream f = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		AppRun.settle(1500);
		JSONObject picture = unread(friend).getJSONObject(0);
		assertEquals(3, picture.getIntValue("contentType"));
		assertTrue(http("cmd=msg_getmediamsg&at=" + friend[2] + "&msgid=" + picture.getString("id"), null).startsWith("\u0089PNG"));
		// a picture from the gallery
		File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png");
		shot.getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(shot)) {
			Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		Gallery.path = shot.getPath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		chat.findViewById(R.id.iv_chat_menu_photo).performClick();
		pick(chat.getString(R.string.dialog_item_from_gallery));
		Activity wall = AppRun.next(2000);
		AppRun.settle(1000);
		GridView grid = (GridView) wall.findViewById(R.id.gv_picture_wall);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.cb_select_pic).performClick();
		AppRun.settle(300);
		wall.findViewById(R.id.tv_picture_wall_send).performClick();
		shadowOf(chat).receiveResult(wall.getIntent(), shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
		AppRun.settle(1500);
		assertEquals(3, unread(friend).getJSONObject(0).getIntValue("contentType"));
		// a friend's card
		chat.findViewById(R.id.iv_chat_menu_card).performClick();
		Activity friends = AppRun.next(2000);
		AppRun.settle(500);
		((ListView) friends.findViewById(R.id.lv_index_data)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_dialog_ok).performClick();
		shadowOf(chat).receiveResult(friends.getIntent(), shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
		AppRun.settle(1500);
		JSONObject card = unread(friend).getJSONObject(0);
		assertEquals(6, card.getIntValue("contentType"));
		assertEquals(FRIEND, JSON.parseObject(card.getString("content")).getString("mobile"));
		// a location: none known yet, then the device's
		chat.findViewById(R.id.iv_chat_menu_location).performClick();
		Activity map = AppRun.next(2000);
		map.findViewById(R.id.tv_title_right).performClick();
		assertEquals(chat.getString(R.string.send_location_failed), ShadowToast.getTextOfLatestToast());
		map.finish();
		Location here = new Location("gps");
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
		chat.findViewById(R.id.iv_chat_menu_location).performClick();
		map = AppRun.next(2000);
		map.findViewById(R.id.tv_title_right).performClick();
		shadowOf(chat).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		AppRun.settle(1500);
		JSONObject location = JSON.parseObject(unread(friend).getJSONObject(0).getString("content"));
		assertEquals(STREET, location.getString("address"));
		assertEquals(116.4, location.getDoubleValue("longitude"), 1e-6);
		// the chat opened again shows all three from the store
		chat.finish();
		assertTrue(rows(chatList), rows(chatList).contains(chat.getString(R.string.map_location)));
		Activity again = chat();
		String shown = rows((ListView) again.findViewById(R.id.lv_chat_message_list));
		assertTrue(shown, shown.contains(STREET) && shown.contains(friend[1]));
		assertTrue(again.findViewById(R.id.et_chat_edit_content).isShown());
	}

	@Test
	public void offlineAndPushedMessagesAreStoredCountedNotifiedAndOpened() throws Exception {
		me = AppRun.server().createAccount(ME, DisplayUtil.encryptPassword(PW).toUpperCase());
		friend = AppRun.server().createAccount(FRIEND, DisplayUtil.encryptPassword(PW).toUpperCase());
		AppRun.server().sendMessage(friend[0], me[0], "while you were away", 1);
		Activity main = messageTab();
		ListView sessions = (ListView) main.findViewById(R.id.listviewcompat_list);
		assertTrue(rows(sessions), rows(sessions).contains("while you were away | 1 |"));
		// the user leaves the app; messages then come in
		ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(main.getPackageName(), 1, null);
		away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
		AppRun.server().sendMessage(friend[0], me[0], "{\"longitude\":116.4,\"latitude\":39.9,\"address\":\"" + STREET + "\"}", 5);
		AppRun.server().sendMessage(friend[0], me[0], "{\"uid\":\"" + me[0] + "\",\"avatar\":\"\",\"mobile\":\"" + ME + "\",\"hyid\":\"" + me[1] + "\",\"nickname\":\"Mei\"}", 6);
		http("cmd=msg_sendmediamsg&at=" + friend[2] + "&recevieruid=" + me[0] + "&type=3&filetype=png", new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		AppRun.settle(2000);
		assertTrue(rows(sessions), rows(sessions).contains(main.getString(R.string.picture)) && rows(sessions).contains("| 4 |"));
		assertTrue(SOUNDS.get() >= 3);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent opens = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertTrue(opens.getBooleanExtra("msg_notify", false));
		sessions.performItemClick(null, 1, 0);
		Activity chat = AppRun.next(3000);
		AppRun.settle(1000);
		ListView msgs = (ListView) chat.findViewById(R.id.lv_chat_message_list);
		row(msgs, STREET).findViewById(R.id.rl_chat_content).performClick();
		assertTrue(AppRun.describe(AppRun.next(1000)).contains(STREET));
		row(msgs, "Mei").findViewById(R.id.rl_chat_content).performClick();
		assertEquals("ContactInfoActivity", AppRun.next(1000).getClass().getSimpleName());
		row(msgs, null).findViewById(R.id.iv_chat_picture).performClick();
		Activity picture = AppRun.next(1000);
		assertEquals("PictureActivity", picture.getClass().getSimpleName());
		assertTrue(new String(Files.readAllBytes(Paths.get(picture.getIntent().getStringExtra("picture_path"))), "ISO-8859-1").startsWith("\u0089PNG"));
	}

	// ---- helpers ----

	static final String STREET = "1 Chang'an Avenue";
	/** Sounds the app played: every player it made. */
	static final AtomicInteger SOUNDS = new AtomicInteger();

	/** Logs in as ME, a friend of FRIEND, and opens the message tab of the main screen. */
	private Activity messageTab() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> SOUNDS.incrementAndGet());
		me = AppRun.server().createAccount(ME, DisplayUtil.encryptPassword(PW).toUpperCase());
		friend = AppRun.server().createAccount(FRIEND, DisplayUtil.encryptPassword(PW).toUpperCase());
		AppRun.server().befriend(ME, FRIEND);
		Activity guide = AppRun.launch();
		guide.finish();
		Activity login = AppRun.open(new Intent(guide, com.lanvemex.ui.activity.RegActivity.class));
		((EditText) login.findViewById(R.id.et_use_pw_phone)).setText(ME);
		((EditText) login.findViewById(R.id.et_use_pw_password)).setText(PW);
		login.findViewById(R.id.btn_login_use_pswd).performClick();
		AppRun.next(5000);
		main = AppRun.launch();
		AppRun.settle(1500);
		main.findViewById(R.id.iv_navigationbar_chatlist).performClick();
		AppRun.settle(500);
		return main;
	}

	/** The chat with FRIEND: started from the message tab's menu, then opened again from its list. */
	private Activity chat() throws Exception {
		if (me == null) {
			Activity main = messageTab();
			chatList = (ListView) main.findViewById(R.id.listviewcompat_list);
			main.findViewById(R.id.btn_title_right).performClick();
			AppRun.settle(300);
			find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), AdapterView.class)
					.performItemClick(null, 0, 0);
			Activity friends = AppRun.next(2000);
			AppRun.settle(500);
			((ListView) friends.findViewById(R.id.lv_index_data)).performItemClick(null, 0, 0);
		} else {
			chatList.performItemClick(null, 1, 0);
		}
		Activity chat = AppRun.next(3000);
		AppRun.settle(500);
		return chat;
	}

	ListView chatList;
	Activity main;

	/** The messages the server still holds unread for an account, taking them. */
	private static JSONArray unread(String[] account) throws Exception {
		String json = http("cmd=msg_getunreadmsg&at=" + account[2], null);
		return JSON.parseObject(new String(json.getBytes("ISO-8859-1"), "UTF-8")).getJSONArray("item");
	}

	/** A request to the backend stand-in, as a client makes it; a body is posted as a file. */
	private static String http(String query, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + AppRun.server().getHost() + "/httpservice?" + query).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body);
		}
		return new String(c.getInputStream().readAllBytes(), "ISO-8859-1");
	}

	/** The network goes down or comes up, as the system tells the app. */
	private static void network(boolean up) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(!up ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRun.settle(300);
	}

	/** Holds a voice button for a while, then lets go after sliding by dy. */
	private static void hold(View button, long millis, float dy) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		AppRun.settle(millis);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
		AppRun.settle(1500);
	}

	/** A long press on a row of a list, where the app listens for it. */
	private static void longPress(ListView list, int position) {
		if (list.getOnItemLongClickListener() != null) {
			list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		} else {
			list.getAdapter().getView(position, null, list).findViewById(R.id.rl_chat_content).performLongClick();
		}
		AppRun.settle(200);
	}

	/** Picks the row with this label in the latest dialog's list. */
	private static void pick(String label) {
		AdapterView<?> list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdapterView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(null, i, 0);
				AppRun.settle(300);
				return;
			}
		}
		throw new AssertionError("no " + label + " in " + dialogText());
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String dialogText() {
		StringBuilder sb = new StringBuilder();
		View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		texts(decor, sb);
		AdapterView<?> list = find(decor, AdapterView.class);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			sb.append(" | ").append(list.getAdapter().getItem(i));
		}
		return sb.toString();
	}

	/** The row of a chat that shows this text, or the picture row for null. */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			StringBuilder sb = new StringBuilder();
			texts(v, sb);
			if (text == null ? v.findViewById(R.id.iv_chat_picture) != null : sb.indexOf(text) >= 0) {
				return v;
			}
		}
		throw new AssertionError("no " + text + " in " + rows(list));
	}

	/** The texts a user sees in each row of a list, as its adapter draws them. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append("\n[").append(i).append("]");
			texts(list.getAdapter().getView(i, null, list), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" | ").append(((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** The phone's pictures under test: one. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The places under test: every point is on one street. */
	@Implements(Geocoder.class)
	public static class Places {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, STREET);
			return Collections.singletonList(a);
		}
	}

	/** The microphone under test: a recording writes an AMR header to its file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		private String path;

		@Override
		@Implementation
		protected void setOutputFile(String path) {
			super.setOutputFile(path);
			this.path = path;
		}

		@Override
		@Implementation
		protected void start() {
			super.start();
			try {
				Files.write(Paths.get(path), "#!AMR\n".getBytes());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}

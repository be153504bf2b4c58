package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.core.VoIPCore;
import com.lanvemex.ui.activity.RegActivity;
import com.lanvemex.ui.activity.WebActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendServer;

/** Profile, settings and the app, run from the main screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	private static final String ME = "13800138001";
	private String[] me;

	/** Logs in as the login screen does and returns the main screen. */
	private Activity mainScreen() throws Exception {
		// the device: a network, room on its card, the agent its runtime names
		network(true);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
		me = AppRun.server().createAccount(ME, DisplayUtil.encryptPassword("secret1").toUpperCase());
		Activity guide = AppRun.launch();
		guide.finish();
		Activity login = AppRun.open(new Intent(guide, RegActivity.class));
		((EditText) login.findViewById(R.id.et_use_pw_phone)).setText(ME);
		((EditText) login.findViewById(R.id.et_use_pw_password)).setText("secret1");
		login.findViewById(R.id.btn_login_use_pswd).performClick();
		AppRun.next(5000);
		Activity main = AppRun.launch();
		assertEquals("MainActivity", main.getClass().getSimpleName());
		return main;
	}

	private void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(!up ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The screen the given one started for a result, opened. */
	private Activity sub(Activity parent) throws Exception {
		AppRun.settle(200);
		Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity screen = AppRun.open(intent);
		AppRun.settle(500); // its list loads and its keyboard timer runs, as before a user's first tap
		return screen;
	}

	/** Hands a finished screen's result back to the screen that asked for it. */
	private void back(Activity parent, Activity sub) {
		assertTrue(sub.isFinishing());
		shadowOf(parent).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		AppRun.settle(300);
	}

	private String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private ListView list(Activity a, int id) {
		return list(a.findViewById(id));
	}

	private ListView list(View v) {
		return (ListView) v;
	}

	/** From my info to the profile editor; each field and a new avatar reach the server and show again. */
	@Test
	public void editProfileAndAvatar() throws Exception {
		Activity main = mainScreen();
		main.findViewById(R.id.rl_my_info).performClick();
		Activity info = AppRun.next(3000);
		info.findViewById(R.id.btn_contact_info_add).performClick();
		Activity personal = sub(info);
		personal.findViewById(R.id.personal_info_nickname_rl).performClick();
		Activity nick = sub(personal);
		EditText field = (EditText) nick.findViewById(R.id.et_nickname);
		field.setText(" ");
		nick.findViewById(R.id.tv_title_right).performClick();
		assertEquals(nick.getString(R.string.nickname_null), ShadowToast.getTextOfLatestToast());
		field.setText("Alice");
		nick.findViewById(R.id.tv_title_right).performClick();
		back(personal, nick);
		// occupation and region from the server's lists, school from the school database, tags from the server
		personal.findViewById(R.id.personal_info_occupation_rl).performClick();
		Activity occupation = sub(personal);
		String job = ((com.lanvemex.bean.Occupation) list(occupation, R.id.activity_myoccupation_lv).getAdapter().getItem(1)).getName();
		list(occupation, R.id.activity_myoccupation_lv).performItemClick(null, 1, 1);
		back(personal, occupation);
		personal.findViewById(R.id.personal_info_hometown_rl).performClick();
		Activity region = sub(personal);
		list(region, R.id.activity_region_lv).performItemClick(null, 1, 1);
		Activity city = sub(region);
		list(city, R.id.activity_region_lv).performItemClick(null, 0, 0);
		back(region, city);
		back(personal, region);
		personal.findViewById(R.id.personal_info_school_rl).performClick();
		Activity school = sub(personal);
		((EditText) school.findViewById(R.id.activity_school_et)).setText("\u5927\u5b66");
		list(school, R.id.activity_school_lv).performItemClick(null, 0, 0);
		String schoolName = ((EditText) school.findViewById(R.id.activity_school_et)).getText().toString();
		school.findViewById(R.id.activity_school_tv_done).performClick();
		back(personal, school);
		personal.findViewById(R.id.personal_info_mark).performClick();
		Activity tags = sub(personal);
		ViewGroup all = (ViewGroup) tags.findViewById(R.id.gv_self_tags_all);
		String tag = text(all.getChildAt(2).findViewById(R.id.tv_selftag_dec));
		all.getChildAt(2).findViewById(R.id.tv_selftag_dec).performClick();
		tags.findViewById(R.id.tv_title_right).performClick();
		back(personal, tags);
		personal.findViewById(R.id.personal_info_sign_rl).performClick();
		Activity sign = sub(personal);
		((EditText) sign.findViewById(R.id.activity_sign_edittext)).setText("");
		sign.findViewById(R.id.activity_sign_tv_done).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) sign.findViewById(R.id.activity_sign_edittext)).setText("Free calls all day");
		sign.findViewById(R.id.activity_sign_tv_done).performClick();
		back(personal, sign);
		personal.findViewById(R.id.personal_info_gender_rl).performClick();
		list(ShadowDialog.getLatestDialog().findViewById(R.id.layout_gender_select_list)).performItemClick(null, 0, 0);
		personal.findViewById(R.id.personal_info_birthday_rl).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2999, 0, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(200);
		assertEquals(personal.getString(R.string.date_error), ShadowToast.getTextOfLatestToast());
		personal.findViewById(R.id.personal_info_birthday_rl).performClick();
		date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1990, 4, 17);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(1500);
		JSONObject held = AppRun.server().account(ME);
		assertEquals("Free calls all day", held.getString("emotion"));
		assertEquals("2", held.getString("gender"));
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("1990-05-17").getTime(), held.getLongValue("birthday"));
		assertEquals("Alice", held.getString("nickname"));
		assertEquals(job, held.getString("occupationName"));
		assertTrue(held.getString("nativeRegionName").length() > 0);
		assertEquals(schoolName, held.getString("school"));
		assertEquals(tag + "|", held.getString("self_tags"));
		String shown = AppRun.describe(personal);
		for (String value : new String[] { "Alice", job, held.getString("nativeRegionName"), schoolName, tag, "Free calls all day", "\u7537", "1990-05-17" }) {
			assertTrue(value + " shows", shown.contains(value));
		}
		// a new avatar: picked from the gallery, cropped and uploaded
		java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
			android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		info.findViewById(R.id.iv_photo).performClick();
		list(ShadowDialog.getLatestDialog().findViewById(R.id.layout_gender_select_list)).performItemClick(null, 1, 1);
		AppRun.settle(200);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(picture)));
		Activity crop = AppRun.next(3000);
		AppRun.settle(1500);
		crop.findViewById(R.id.bt_save_img).performClick();
		AppRun.settle(2000);
		assertTrue("the avatar is uploaded", held.getString("avatar") == null && AppRun.server().account(ME).getString("avatar") != null);
		info.finish();
		assertTrue(AppRun.describe(main), AppRun.describe(main).contains("邀请好友 | 个性签名 | "));
		main.findViewById(R.id.rl_my_info).performClick();
		info = AppRun.next(3000);
		assertTrue(AppRun.describe(info), AppRun.describe(info).startsWith("ContactInfoActivity | Alice"));
	}

	/** Sets a time on the time picker the screen opened, as a user does. */
	private void pickTime(Activity a, int row, Calendar at) {
		a.findViewById(row).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Quiet hours set from the settings; a message inside them plays no sound, one before them does. */
	@Test
	public void quietHoursSilenceNewMessages() throws Exception {
		Activity main = mainScreen();
		final int[] sounds = { 0 };
		org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds[0]++);
		String[] friend = AppRun.server().createAccount("13900139001", null);
		AppRun.server().sendMessage(friend[0], me[0], "before", 1);
		AppRun.settle(1500);
		assertEquals("a message plays its sound", 1, sounds[0]);
		main.findViewById(R.id.ll_setting).performClick();
		Activity settings = AppRun.next(3000);
		settings.findViewById(R.id.rl_newmsg_notice_setting).performClick();
		Activity notice = AppRun.next(3000);
		notice.findViewById(R.id.rl_no_disturbing).performClick();
		Activity quiet = sub(notice);
		quiet.findViewById(R.id.ctv_no_disturbing).performClick();
		Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
		from.add(Calendar.HOUR_OF_DAY, -1);
		to.add(Calendar.HOUR_OF_DAY, 1);
		pickTime(quiet, R.id.rl_no_disturbing_begin_time, from);
		pickTime(quiet, R.id.rl_no_disturbing_end_time, to);
		quiet.findViewById(R.id.btn_title_left).performClick();
		back(notice, quiet);
		assertEquals(String.format("%02d:%02d", from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE)) + "至"
				+ String.format("%02d:%02d", to.get(Calendar.HOUR_OF_DAY), to.get(Calendar.MINUTE)) + "之间免打扰",
				text(notice.findViewById(R.id.tv_nodisturbing_dec)));
		AppRun.server().sendMessage(friend[0], me[0], "inside the quiet hours", 1);
		AppRun.settle(1500);
		assertEquals("both messages arrived", 2, com.lanvemex.data.CallLogManager.getInstance().getTotalCount());
		assertEquals("no sound inside the quiet hours", 1, sounds[0]);
	}

	/** Whether the latest dialog shows the given text. */
	private boolean dialogShows(String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** The privacy switches show the server's settings, each change is sent to it and shows again. */
	@Test
	public void privacySettings() throws Exception {
		Activity main = mainScreen();
		main.findViewById(R.id.ll_setting).performClick();
		Activity settings = AppRun.next(3000);
		settings.findViewById(R.id.rl_privacy_setting).performClick();
		Activity privacy = AppRun.next(3000);
		int[] switches = { R.id.ctv_privacy_validation, R.id.ctv_privacy_search_by_phone, R.id.ctv_privacy_recommend };
		network(false);
		privacy.findViewById(switches[0]).performClick();
		assertTrue(dialogShows(privacy.getString(R.string.network_error_goto_setting)));
		network(true);
		for (int id : switches) {
			assertTrue(((CheckedTextView) privacy.findViewById(id)).isChecked());
			privacy.findViewById(id).performClick();
			AppRun.settle(1000);
		}
		JSONObject held = AppRun.server().account(ME);
		assertEquals(false, held.getBoolean("friend_verify"));
		assertEquals(2, held.getIntValue("phone_search"));
		assertEquals(false, held.getBoolean("friend_recommend"));
		privacy.finish();
		settings.findViewById(R.id.rl_privacy_setting).performClick();
		privacy = AppRun.next(3000);
		for (int id : switches) {
			assertTrue(!((CheckedTextView) privacy.findViewById(id)).isChecked());
		}
	}

	/** Checks for an update on the about page and takes the newer version the server offers. */
	private void offersTheUpdate(Activity about) {
		about.findViewById(R.id.rl_more_check_update).performClick();
		AppRun.settle(1500);
		assertTrue(dialogShows("Clearer calls"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_dialog_ok).performClick();
		AppRun.settle(500);
		DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor queued = downloads.query(new DownloadManager.Query());
		assertTrue("the new version downloads from the server", queued.moveToFirst()
				&& queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/media/update.apk"));
	}

	/** About and update check, help and feedback, and the permission guide, all against the server. */
	@Test
	public void aboutUpdateFeedbackAndGuide() throws Exception {
		Activity main = mainScreen();
		main.findViewById(R.id.ll_setting).performClick();
		Activity settings = AppRun.next(3000);
		settings.findViewById(R.id.rl_about_ucall_setting).performClick();
		Activity about = AppRun.next(3000);
		assertTrue(AppRun.describe(about), AppRun.describe(about).contains("功能说明 | 客服热线 | 帮助"));
		about.findViewById(R.id.rl_function_declaration).performClick();
		assertTrue(AppRun.describe(AppRun.next(3000)).contains("功能说明 | 本应用可以通过网络拨打电话"));
		about.findViewById(R.id.rl_more_check_update).performClick();
		AppRun.settle(1500);
		assertEquals(about.getString(R.string.more_version_not_need_update), ShadowToast.getTextOfLatestToast());
		AppRun.server().publishVersion("99.0.0", false, "Clearer calls");
		try {
			offersTheUpdate(about);
		} finally {
			AppRun.server().publishVersion("", false, "");
		}
		// help, then feedback from there
		about.findViewById(R.id.rl_more_help_and_tariff).performClick();
		Activity help = AppRun.next(3000);
		help.findViewById(R.id.rl_content1).performClick();
		assertTrue(AppRun.describe(help), AppRun.describe(help).contains("| 如何拨打网络电话？ | 在拨号盘输入号码后点击拨打"));
		help.findViewById(R.id.tv_title_right).performClick();
		Activity feedback = AppRun.next(3000);
		EditText content = (EditText) feedback.findViewById(R.id.et_feedback_content);
		content.setText("  ");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals(feedback.getString(R.string.setting_feedback_fail_empty), ShadowToast.getTextOfLatestToast());
		content.setText("Calls drop after a minute");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		AppRun.settle(1500);
		assertTrue(AppRun.server().records.toString().contains("Calls drop after a minute"));
		// the permission guide from the contacts tab shows the server's picture
		main.findViewById(R.id.iv_navigationbar_contact).performClick();
		AppRun.settle(300);
		main.findViewById(R.id.tv_know_more).performClick();
		Activity guide = AppRun.next(3000);
		AppRun.settle(1500);
		assertTrue(guide.findViewById(R.id.iv_permission_resolve).isShown()
				&& ((ImageView) guide.findViewById(R.id.iv_permission_resolve)).getDrawable() != null);
	}

	/** The after-login links and the start image come from the server; a notice opens the tips page once a day. */
	@Test
	public void startImageAndDailyNotice() throws Exception {
		mainScreen();
		assertEquals("http://" + AppRun.server().getHost() + "/page/signrule", com.lanvemex.common.PreferencesUtil.getSignRuleUrl());
		AppRun.server().addNotice("Maintenance", "Calls pause at 2 am tonight", "http://" + AppRun.server().getHost() + "/page/notice");
		try {
			showsStartImageAndNotice();
		} finally {
			AppRun.server().withdrawNotices();
		}
	}

	private void showsStartImageAndNotice() throws Exception {
		com.lanvemex.common.PreferencesUtil.setLastNoticeTime(System.currentTimeMillis() - 25 * 3600 * 1000L); // a day later
		Activity screen = AppRun.open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		AppRun.settle(800);
		android.graphics.drawable.Drawable start = ((ImageView) screen.findViewById(R.id.iv_start_bg)).getDrawable();
		assertEquals("the server's start image", 0xFF2E7D32, ((android.graphics.drawable.BitmapDrawable) start).getBitmap().getPixel(1, 1));
		for (Activity n = AppRun.next(8000); n != null; n = AppRun.next(1500)) {
			screen = n;
		}
		assertEquals("TipsActivity", screen.getClass().getSimpleName());
		assertTrue(AppRun.describe(screen).contains("Calls pause at 2 am tonight"));
		screen.findViewById(R.id.iv_notice_close).performClick();
		assertEquals("not again the same day", "MainActivity", AppRun.launch().getClass().getSimpleName());
	}

	private WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A promoted link in a pushed card opens the in-app web page, and the
	 * page calls into the app (a download that is installed and reported, a call). The ad lists stay
	 * empty: the ad service is a stand-in, and nothing in the app fetches ads.
	 */
	@Test
	public void promotedLinkOpensTheWebPageThatCallsIntoTheApp() throws Exception {
		Activity main = mainScreen();
		String[] sender = AppRun.server().createAccount("13900139002", null);
		String page = "http://" + AppRun.server().getHost() + "/page/offers";
		AppRun.server().sendMessage(sender[0], me[0], "{\"style\":\"group\",\"items\":[{\"title\":\"Offers\",\"text\":\"Call for less\","
				+ "\"pic_url\":\"\",\"link\":\"" + page + "\",\"jump\":\"inner\"},{\"title\":\"\",\"text\":\"More offers\",\"pic_url\":\"\",\"link\":\"" + page
				+ "\",\"jump\":\"inner\"}]}", 7);
		AppRun.settle(1500);
		main.findViewById(R.id.iv_navigationbar_chatlist).performClick();
		AppRun.settle(500);
		list(main, R.id.listviewcompat_list).performItemClick(null, 1, 0);
		Activity chat = AppRun.next(3000);
		AppRun.settle(500);
		ListView messages = list(chat, R.id.lv_chat_message_list);
		assertTrue(AppRun.describe(chat), AppRun.describe(chat).contains("Offers | More offers"));
		View card = messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.iv_sys_title);
		assertTrue(card.isShown() && card.performClick());
		Activity web = AppRun.next(3000);
		WebView view = webView(web.getWindow().getDecorView());
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		// the page downloads a promoted app, then places a call
		String apk = "http://" + AppRun.server().getHost() + "/media/update.apk";
		((WebActivity.IGame) shadowOf(view).getJavascriptInterface("iGame")).jumpOrDownloadApk(apk, true, false, "com.example.game");
		AppRun.settle(500);
		Cursor queued = ((DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		assertTrue(queued.moveToFirst() && apk.equals(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI))));
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:gameStatusCallback"));
		// the download completes: the app offers to install it; once installed it is reported active
		DownloadManager dm = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		java.nio.file.Files.write(new java.io.File(com.lanvemex.common.FileUtils.getPackageDir(), "com.example.game.apk").toPath(), new byte[] { 'P', 'K' });
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		web.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		AppRun.settle(800);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		web.sendBroadcast(new Intent("android.intent.action.PACKAGE_ADDED", android.net.Uri.parse("package:com.example.game")));
		AppRun.settle(800);
		assertTrue(AppRun.server().records.toString(), AppRun.server().records.contains("stat " + me[0] + " com.example.game active"));
		((WebActivity.RechargeInterface) shadowOf(view).getJavascriptInterface("rechargeObj")).rechargeOnline();
		assertEquals("RechargeActivity", AppRun.next(3000).getClass().getSimpleName());
		((WebActivity.ClientInterface) shadowOf(view).getJavascriptInterface("clientObj")).call("13900139003", "call_default");
		Activity call = AppRun.next(3000);
		assertEquals("CallActivity", call.getClass().getSimpleName());
	}

	/** The VoIP servers are handed to the engine as written: a name gets the default port and is not looked up here. */
	@Test
	public void serverNamesGoToTheEngineUnresolved() {
		com.garlero.voipbase.VoIPEngine engine = com.garlero.voipbase.VoIPEngine.getInstance();
		assertEquals("hcp.example:1800", engine.getServer("hcp.example"));
		assertEquals("ump.gamma.example:9999", engine.getServer("ump.gamma.example:9999"));
	}

	/** Fires the keep-alive alarm the app set, as the system does when it falls due. */
	private void fireAlarm() {
		android.app.AlarmManager am = (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertTrue("an alarm is set", alarm != null);
		RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		AppRun.settle(1000);
	}

	private void networkChange(boolean up) {
		network(up);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		AppRun.settle(1000);
	}

	/** The engine logs in after login, keep-alive is acked, a lost network and a failed login come back. */
	@Test
	public void staysReachable() throws Exception {
		mainScreen();
		VoIPCore voip = VoIPCore.getInstance();
		assertTrue("logged in to the VoIP server", voip.isOnline());
		fireAlarm();
		assertTrue(voip.isOnline());
		assertTrue("the keep-alive wake lock is released on the ack", !org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
		networkChange(false);
		BackendServer server = AppRun.server();
		BackendServer.current = null; // the VoIP server is unreachable
		try {
			networkChange(true);
			assertTrue("the failed login leaves it offline", !voip.isOnline());
		} finally {
			BackendServer.current = server;
		}
		fireAlarm();
		assertTrue("the retry logs in again", voip.isOnline());
	}
}

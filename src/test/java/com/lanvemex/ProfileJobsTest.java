package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.core.VoIPCore;
import com.lanvemex.ui.activity.RegActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 39-45 (profile, settings and the app), run from the main screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	private static final String ME = "13800138001";

	/** Logs in as the login screen does and returns the main screen. */
	private Activity mainScreen() throws Exception {
		network(true);
		AppRun.server().createAccount(ME, DisplayUtil.encryptPassword("secret1").toUpperCase());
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
		return AppRun.open(intent);
	}

	/** Hands a finished screen's result back to the screen that asked for it. */
	private void back(Activity parent, Activity sub) {
		assertTrue(sub.isFinishing());
		shadowOf(parent).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		AppRun.settle(1500);
	}

	private String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** Job 39: from my info to the profile editor; nickname, occupation and a new avatar reach the server and show. */
	@Test
	public void editProfileAndAvatar() throws Exception {
		Activity main = mainScreen();
		main.findViewById(R.id.rl_my_info).performClick();
		Activity info = AppRun.next(3000);
		assertEquals("ContactInfoActivity", info.getClass().getSimpleName());
		info.findViewById(R.id.btn_contact_info_add).performClick();
		Activity personal = sub(info);
		personal.findViewById(R.id.personal_info_nickname_rl).performClick();
		Activity nick = sub(personal);
		EditText field = (EditText) nick.findViewById(R.id.et_nickname);
		field.setText(" ");
		nick.findViewById(R.id.tv_title_right).performClick();
		assertEquals(nick.getString(R.string.nickname_null), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		field.setText("Alice");
		nick.findViewById(R.id.tv_title_right).performClick();
		back(personal, nick);
		personal.findViewById(R.id.personal_info_occupation_rl).performClick();
		Activity occupation = sub(personal);
		AppRun.settle(1500);
		android.widget.ListView list = (android.widget.ListView) occupation.findViewById(R.id.activity_myoccupation_lv);
		String job = ((com.lanvemex.bean.Occupation) list.getAdapter().getItem(1)).getName();
		list.performItemClick(null, 1, 1);
		back(personal, occupation);
		com.alibaba.fastjson.JSONObject held = AppRun.server().account(ME);
		assertEquals("Alice", held.getString("nickname"));
		assertEquals(job, held.getString("occupationName"));
		assertEquals("Alice", text(personal, R.id.personal_info_nickname));
		assertEquals(job, text(personal, R.id.personal_info_occupation));
		// a new avatar: picked from the gallery, cropped and uploaded
		java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
			android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		info.findViewById(R.id.iv_photo).performClick();
		android.app.Dialog sources = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		System.out.println("DBG dialog " + sources + " " + (sources == null ? "" : sources.isShowing()) + " self type " + ((com.lanvemex.contact2.UContact) info.getIntent().getExtras().getSerializable("contact")).getType());
		((android.widget.ListView) sources.findViewById(R.id.layout_gender_select_list)).performItemClick(null, 1, 1);
		AppRun.settle(200);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(picture)));
		Activity crop = AppRun.next(3000);
		AppRun.settle(1500);
		crop.findViewById(R.id.bt_save_img).performClick();
		AppRun.settle(2000);
		assertTrue("the avatar is uploaded", held.getString("avatar") == null && AppRun.server().account(ME).getString("avatar") != null);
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

	/** Job 45: the engine logs in after login, keep-alive is acked, a lost network and a failed login come back. */
	@Test
	public void staysReachable() throws Exception {
		mainScreen();
		VoIPCore voip = VoIPCore.getInstance();
		assertTrue("logged in to the VoIP server", voip.isOnline());
		fireAlarm();
		assertTrue(voip.isOnline());
		assertTrue("the keep-alive wake lock is released on the ack", !org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
		networkChange(false);
		backendstub.BackendServer server = AppRun.server();
		backendstub.BackendServer.current = null; // the VoIP server is unreachable
		networkChange(true);
		assertTrue("the failed login leaves it offline", !voip.isOnline());
		backendstub.BackendServer.current = server;
		fireAlarm();
		assertTrue("the retry logs in again", voip.isOnline());
	}
}

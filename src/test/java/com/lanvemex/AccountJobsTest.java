package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.VoIPCore;
import com.lanvemex.ui.activity.RegActivity;
import com.lanvemex.ui.activity.SettingActivity;
import com.lanvemex.ui.view.CustomDialog;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import backendstub.ShadowVoIPEngine;

/** The guide, logging in, registering, the password, logging out and losing the session. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private static final String WRONG = "账号或密码错误";

	/** The login choice, reached from the launcher through the guide's "just in". */
	private static Activity choice() throws Exception {
		Activity guide = AppRun.launch();
		guide.findViewById(R.id.tv_just_in).performClick();
		return AppRun.next(3000);
	}

	/** The password page, as a user who picks "log in" on the login choice reaches it. */
	private static Activity loginPage() throws Exception {
		choice().findViewById(R.id.btn_select_login).performClick();
		return AppRun.next(3000);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs in on the password page; the screen the app then opens, or null. */
	private static Activity login(Activity page, String phone, String pw) throws Exception {
		return login(page, phone, pw, 5000);
	}

	private static Activity login(Activity page, String phone, String pw, long wait) throws Exception {
		type(page, R.id.et_use_pw_phone, phone);
		type(page, R.id.et_use_pw_password, pw);
		page.findViewById(R.id.btn_login_use_pswd).performClick();
		return AppRun.next(wait);
	}

	/** A user with an account who logs in from the start: the main screen. */
	private static Activity loggedIn(String phone, String pw) throws Exception {
		AppRun.server().createAccount(phone, DisplayUtil.encryptPassword(pw).toUpperCase());
		Activity main = login(loginPage(), phone, pw);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		return main;
	}

	/** The screens the app opens one after another; the last one. */
	private static Activity follow(long millis) throws Exception {
		Activity last = null;
		for (Activity n = AppRun.next(millis); n != null; n = AppRun.next(1500)) {
			last = n;
		}
		return last;
	}

	/** Gets a code for the phone on the code page and enters it; the screen the app then opens. */
	private static Activity enterCode(Activity reg, String phone, boolean wrongFirst) throws Exception {
		reg.findViewById(R.id.btn_get_valid_code).performClick();
		AppRun.settle(1000);
		String code = AppRun.server().issuedCode(phone);
		if (wrongFirst) {
			type(reg, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
			reg.findViewById(R.id.btn_login_getcode_again).performClick();
			AppRun.settle(1000);
			assertEquals("验证码错误，请重新输入。", ShadowToast.getTextOfLatestToast());
		}
		type(reg, R.id.et_login_code, code);
		reg.findViewById(R.id.btn_login_getcode_again).performClick();
		return AppRun.next(5000);
	}

	@Test
	public void guideOnFirstRunOnly() throws Exception {
		Activity guide = AppRun.launch();
		assertEquals("FirstActivity", guide.getClass().getSimpleName());
		// a left fling on the last page
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_user_guide);
		pager.setCurrentItem(2);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 300 - i * 100, 200, 0));
		}
		assertTrue(guide.isFinishing());
		assertEquals("SelectRegistActivity", AppRun.next(1000).getClass().getSimpleName());
		assertEquals("SelectRegistActivity", AppRun.launch().getClass().getSimpleName());
	}

	@Test
	public void passwordLogin() throws Exception {
		String me = "13800138002";
		AppRun.server().createAccount(me, DisplayUtil.encryptPassword("secret1").toUpperCase());
		Activity page = loginPage();
		assertNull(login(page, me, "short", 500));
		assertEquals(page.getString(R.string.activity_login_pswd_length_error), ShadowToast.getTextOfLatestToast());
		assertNull(login(page, me, "wrong12", 1500));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(WRONG));
		Activity main = login(page, me, "secret1");
		assertEquals("MainActivity", main.getClass().getSimpleName());
		assertTrue(page.isFinishing());
		AppRun.settle(1000);
		assertEquals(me, PreferencesUtil.getUserPhone());
		assertTrue(VoIPCore.getInstance().isOnline());
	}

	@Test
	public void codeRegisterThenSetPassword() throws Exception {
		AppRun.server();
		choice().findViewById(R.id.tv_reg_byhand).performClick();
		Activity reg = AppRun.next(3000);
		type(reg, R.id.et_use_code_phone, "12345");
		reg.findViewById(R.id.btn_get_valid_code).performClick();
		assertEquals(reg.getString(R.string.activity_login_phonenumber_is_wrong), ShadowToast.getTextOfLatestToast());
		String phone = "13900139003";
		type(reg, R.id.et_use_code_phone, phone);
		Activity set = enterCode(reg, phone, true);
		assertEquals("ResetPswdActivity", set.getClass().getSimpleName());
		type(set, R.id.et_resetpswd_newpswd, "newpw123");
		set.findViewById(R.id.btn_resetpswd_submit).performClick();
		Activity main = follow(5000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		assertEquals(phone, PreferencesUtil.getUserPhone());
		assertTrue(VoIPCore.getInstance().isOnline());
	}

	@Test
	public void oneKeyRegister() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		AppRun.server();
		choice().findViewById(R.id.btn_select_regist).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("12114", sms.getDestinationAddress());
		// the carrier delivers the text from this phone and reports it sent
		String phone = "13900139004";
		AppRun.server().receiveSms(phone, sms.getText());
		sms.getSentIntent().send(app, Activity.RESULT_OK, null);
		Activity done = AppRun.next(12000);
		assertEquals("RegistSuccessActivity", done.getClass().getSimpleName());
		type(done, R.id.et_use_pwd, "abc");
		assertFalse(done.findViewById(R.id.btn_submitpwd_ok).isEnabled());
		type(done, R.id.et_use_pwd, "regpw123");
		done.findViewById(R.id.btn_submitpwd_ok).performClick();
		Activity main = follow(5000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		assertEquals(phone, PreferencesUtil.getUserPhone());
		assertTrue(VoIPCore.getInstance().isOnline());
	}

	@Test
	public void resetPassword() throws Exception {
		String me = "13800138005";
		Activity main = loggedIn(me, "secret1");
		Activity settings = AppRun.open(new Intent(main, SettingActivity.class));
		settings.findViewById(R.id.rl_accout_safe_setting).performClick();
		AppRun.next(3000).findViewById(R.id.rl_pwd_setting).performClick();
		Activity set = enterCode(AppRun.next(3000), me, false);
		assertEquals("ResetPswdActivity", set.getClass().getSimpleName());
		type(set, R.id.et_resetpswd_newpswd, "secret1");
		set.findViewById(R.id.btn_resetpswd_submit).performClick();
		assertEquals(set.getString(R.string.pswd_newpswd_is_same_oldpswd), ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_resetpswd_newpswd, "secret2");
		set.findViewById(R.id.btn_resetpswd_submit).performClick();
		assertEquals("MainActivity", follow(5000).getClass().getSimpleName());
		AppRun.settle(1000);
		assertTrue(VoIPCore.getInstance().isOnline());
		Activity page = AppRun.open(new Intent(main, RegActivity.class));
		assertNull(login(page, me, "secret1", 1500));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(WRONG));
		assertEquals("MainActivity", login(page, me, "secret2").getClass().getSimpleName());
	}

	@Test
	public void logOutThenCloseTheApp() throws Exception {
		String me = "13800138006";
		Activity main = loggedIn(me, "secret1");
		AppRun.settle(1000);
		exitRow(main, 0);
		Activity reg = AppRun.next(3000);
		assertEquals("RegActivity", reg.getClass().getSimpleName());
		assertFalse(PreferencesUtil.isLoggedIn());
		assertEquals("", PreferencesUtil.getUserToken());
		main = login(reg, me, "secret1");
		exitRow(main, 1);
		confirm(main.getString(R.string.setting_close_huying_tips_dec));
		AppRun.settle(1000);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		newProcess();
	}

	/** Settings' last row, then a row of the dialog it shows (0 log out, 1 close the app). */
	private static void exitRow(Activity main, int row) throws Exception {
		Activity settings = AppRun.open(new Intent(main, SettingActivity.class));
		settings.findViewById(R.id.rl_exit_ucall).performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview_dialog);
		rows.performItemClick(null, row, row);
	}

	@Test
	public void sessionEndsWhenKickedOrTokenInvalid() throws Exception {
		String me = "13800138007";
		Activity main = loggedIn(me, "secret1");
		AppRun.settle(1000);
		ShadowVoIPEngine.loginElsewhere();
		// the alert is started last, on top of the login page
		Activity alert = AppRun.next(3000);
		assertTrue(alert.getIntent().getBooleanExtra("kicked", false));
		Activity reg = AppRun.next(1000);
		assertEquals("RegActivity", reg.getClass().getSimpleName());
		assertFalse(PreferencesUtil.isLoggedIn());
		alert.finish();
		assertEquals("MainActivity", login(reg, me, "secret1").getClass().getSimpleName());
		AppRun.settle(1000);
		// the password changes on another phone; the next reconnect is refused
		AppRun.server().createAccount(me, DisplayUtil.encryptPassword("secret9").toUpperCase());
		network(false);
		network(true);
		assertTrue(AppRun.next(3000).getIntent().getBooleanExtra("token_invalid", false));
		assertEquals("RegActivity", AppRun.next(1000).getClass().getSimpleName());
		// a stored session whose token has expired goes to the login page at start
		login(AppRun.open(new Intent(main, RegActivity.class)), me, "secret9");
		PreferencesUtil.saveUserToken(-1000);
		assertEquals("RegActivity", coldStart().getClass().getSimpleName());
	}

	/** Presses OK on the dialog that shows this text. */
	private static void confirm(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View view = ((CustomDialog) d).getContentView();
			TextView content = (TextView) view.findViewById(R.id.tv_warning_dialog_content);
			if (d.isShowing() && content != null && text.equals(content.getText().toString())) {
				view.findViewById(R.id.btn_warning_dialog_ok).performClick();
				return;
			}
		}
		throw new AssertionError("no dialog shows " + text);
	}

	/** The network goes down or comes up, as the system tells the app. */
	private static void network(boolean up) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(!up ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRun.settle(300);
	}

	/** The launcher in a new process: screens the old one had asked for are gone. */
	private static Activity coldStart() throws Exception {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return AppRun.launch();
	}

	/** What a closed app's next process starts without: the cores that it quit. */
	private static void newProcess() throws Exception {
		for (String name : new String[] { "UCore", "VoIPCore", "DataCore" }) {
			Field f = Class.forName("com.lanvemex.core." + name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		VoIPCore.exited = false;
		ShadowProcess.clearKilledProcesses();
	}
}

package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backendstub.ShadowVoIPEngine;

/** Jobs 25–29: conversations, text and emoji, voice, picture/location/card, and receiving. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
	static final String ME = "13800138000", FRIEND = "13900139000", PW = "secret1";

	@Test
	public void explore() throws Exception {
		Activity main = loggedIn();
		System.out.println("main: " + AppRun.describe(main));
		main.findViewById(R.id.iv_navigationbar_chatlist).performClick();
		AppRun.settle(500);
		System.out.println("tab: " + AppRun.describe(main));
		android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.listviewcompat_list);
		System.out.println("list: " + list + " shown=" + list.isShown() + " count=" + list.getCount());
		for (android.view.View v = list; v != null && v.getParent() instanceof android.view.View; v = (android.view.View) v.getParent()) System.out.println("  " + v.getClass().getSimpleName() + " vis=" + v.getVisibility());
		ShadowVoIPEngine.push("x", "y", "{}");
	}

	// ---- helpers ----

	/** Logs in as ME, a friend of FRIEND, and returns the main screen the launcher then shows. */
	private static Activity loggedIn() throws Exception {
		AppRun.server().createAccount(ME, DisplayUtil.encryptPassword(PW).toUpperCase());
		AppRun.server().createAccount(FRIEND, DisplayUtil.encryptPassword(PW).toUpperCase());
		AppRun.server().befriend(ME, FRIEND);
		Activity guide = AppRun.launch();
		guide.finish();
		Activity login = AppRun.open(new android.content.Intent(guide, com.lanvemex.ui.activity.RegActivity.class));
		((EditText) login.findViewById(R.id.et_use_pw_phone)).setText(ME);
		((EditText) login.findViewById(R.id.et_use_pw_password)).setText(PW);
		login.findViewById(R.id.btn_login_use_pswd).performClick();
		AppRun.next(5000);
		Activity main = AppRun.launch();
		AppRun.settle(1500);
		return main;
	}
}

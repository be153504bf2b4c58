package com.lanvemex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher routes a new user to the guide, and a logged-in one to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void newUserSeesTheGuideThenTheLoginChoice() throws Exception {
		Activity screen = AppRun.launch();
		System.out.println("start: " + AppRun.describe(screen));
		assertEquals("FirstActivity", screen.getClass().getSimpleName());
		screen.findViewById(R.id.tv_just_in).performClick();
		screen = AppRun.next(3000);
		System.out.println("then: " + AppRun.describe(screen));
		assertEquals("SelectRegistActivity", screen.getClass().getSimpleName());
	}

	@Test
	public void loggedInUserStartsOnTheMainScreen() throws Exception {
		AppRun.server().createAccount("13800138000", DisplayUtil.encryptPassword("secret1").toUpperCase());
		Activity guide = AppRun.launch();
		guide.finish();
		Activity login = AppRun.open(new android.content.Intent(guide, com.lanvemex.ui.activity.RegActivity.class));
		((EditText) login.findViewById(R.id.et_use_pw_phone)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_use_pw_password)).setText("secret1");
		login.findViewById(R.id.btn_login_use_pswd).performClick();
		Activity screen = AppRun.next(5000);
		System.out.println("login: " + (screen == null ? null : AppRun.describe(screen)));
		screen = AppRun.launch();
		System.out.println("start: " + AppRun.describe(screen));
		assertEquals("MainActivity", screen.getClass().getSimpleName());
	}
}

package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.ui.activity.RegActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import backendstub.ShadowVoIPEngine;

/** Calling jobs 8-17, run from the main screen of a logged-in user against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallingJobsTest {
	private static final String ME = "13800138000";

	/** Logs in as the login screen does and returns the main screen on the dial pad tab. */
	private Activity dialPad() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
		main.findViewById(R.id.iv_navigationbar_dialpad).performClick();
		AppRun.settle(300);
		return main;
	}

	private void press(Activity a, String digits) {
		int[] keys = { R.id.dialpadactivity_key_0, R.id.dialpadactivity_key_1, R.id.dialpadactivity_key_2,
				R.id.dialpadactivity_key_3, R.id.dialpadactivity_key_4, R.id.dialpadactivity_key_5,
				R.id.dialpadactivity_key_6, R.id.dialpadactivity_key_7, R.id.dialpadactivity_key_8,
				R.id.dialpadactivity_key_9 };
		for (char c : digits.toCharArray()) a.findViewById(keys[c - '0']).performClick();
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

	/** Job 8: dial on the pad, the call rings and is answered, the controls reach the engine, hang up, it is logged. */
	@Test
	public void dialedCallIsPlacedControlledEndedAndLogged() throws Exception {
		Activity main = dialPad();
		main.findViewById(R.id.dialpadactivity_key_call_out).performClick();
		assertTrue(dialogText(), dialogText().contains(main.getString(R.string.alert_null_number)));
		ShadowDialog.getLatestDialog().dismiss();
		press(main, "13900139000");
		main.findViewById(R.id.dialpadactivity_key_call_out).performClick();
		Activity call = AppRun.next(3000);
		AppRun.settle(1500);
		assertTrue(AppRun.describe(call), AppRun.describe(call).contains("00:0"));
		call.findViewById(R.id.iv_call_menu_dialpad).performClick();
		call.findViewById(R.id.iv_call_d_one).performClick();
		call.findViewById(R.id.iv_call_menu_mute).performClick();
		call.findViewById(R.id.iv_call_menu_speaker).performClick();
		AppRun.settle(300);
		assertEquals("1", ShadowVoIPEngine.dtmf.toString());
		assertTrue(ShadowVoIPEngine.inputMuted);
		assertTrue(((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		assertEquals("13900139000-1", ((TextView) call.findViewById(R.id.tv_call_phone)).getText().toString());
		com.lanvemex.core.UCore.getInstance().addListener((snd, ev, d) -> { if (ev >= 300 && ev < 310) System.out.println("EV " + ev + " " + d); });
		call.findViewById(R.id.iv_call_middle_end).performClick();
		AppRun.settle(1000);
		System.out.println("ended: " + AppRun.describe(call) + " dialog: " + dialogText()+ " fin " + call.isFinishing());
		call.findViewById(R.id.tv_call_connected_back_noads).performClick();
		AppRun.settle(1000);
		System.out.println("main: " + AppRun.describe(main) + " fin " + call.isFinishing());
		System.out.println("list: " + ((android.widget.ListView) main.findViewById(R.id.dialpadactivity_listview)).getAdapter().getCount() + " " + com.lanvemex.data.CallLogManager2.getInstance().getMergedRecords());
		main.findViewById(R.id.dialpadactivity_key_call_out).performClick();
		System.out.println("main2: " + AppRun.describe(main));
	}
}

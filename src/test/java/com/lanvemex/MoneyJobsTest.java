package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.activity.RegActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30–38: money and rewards, from a logged-in main screen against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
	private static final String PHONE = "13900139000";

	private MainActivity main() throws Exception {
		AppRun.server().createAccount(PHONE, DisplayUtil.encryptPassword("secret1").toUpperCase());
		Activity guide = AppRun.launch();
		guide.finish();
		Activity login = AppRun.open(new Intent(guide, RegActivity.class));
		((EditText) login.findViewById(R.id.et_use_pw_phone)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_use_pw_password)).setText("secret1");
		login.findViewById(R.id.btn_login_use_pswd).performClick();
		AppRun.next(5000);
		Activity screen = AppRun.launch();
		assertEquals("MainActivity", screen.getClass().getSimpleName());
		return (MainActivity) screen;
	}

	private Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Activity n = AppRun.next(3000);
		AppRun.settle(500);
		System.out.println("-> " + (n == null ? null : AppRun.describe(n)));
		return n;
	}

	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder sb = new StringBuilder();
		if (d != null && d.isShowing()) texts(d.getWindow().getDecorView(), sb);
		System.out.println("dialog: " + sb + " / toast: " + ShadowToast.getTextOfLatestToast());
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && v.isShown()) sb.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

	@Test
	public void buy() throws Exception {
		MainActivity main = main();
		Activity rc = click(main, R.id.ll_recharge);
		Activity store = click(rc, R.id.rl_fee_store);
		Activity pay = click(store, R.id.btn_buy);
		pay.findViewById(R.id.btn_buy).performClick();
		AppRun.settle(2000);
		dialog();
		System.out.println("next: " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		pay.findViewById(R.id.cb_pay_wx).performClick();
		pay.findViewById(R.id.btn_buy).performClick();
		AppRun.settle(1500);
		dialog();
		pay.findViewById(R.id.cb_pay_unionpay).performClick();
		pay.findViewById(R.id.btn_buy).performClick();
		AppRun.settle(1500);
		dialog();
		System.out.println("next: " + shadowOf(pay).peekNextStartedActivityForResult());
		pay.findViewById(R.id.cb_yingbi).performClick();
		pay.findViewById(R.id.btn_buy).performClick();
		AppRun.settle(1500);
		dialog();
	}

	@Test
	public void packages() throws Exception {
		MainActivity main = main();
		main.onTabSelected(3);
		AppRun.settle(500);
		Activity rp = click(main, R.id.rl_cd_dianxin);
		rp.findViewById(R.id.tv_package_pay).performClick();
		AppRun.settle(500);
		dialog();
		main.findViewById(R.id.rl_dianxin).performClick();
		AppRun.settle(500);
		dialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppRun.settle(1000);
		System.out.println("next: " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		System.out.println("records: " + AppRun.server().records);
	}

	@Test
	public void codes() throws Exception {
		MainActivity main = main();
		Activity ex = click(main, R.id.ll_coupons);
		((EditText) ex.findViewById(R.id.et_exchange_input_code)).setText("ABC");
		ex.findViewById(R.id.btn_exchange).performClick();
		dialog();
		((EditText) ex.findViewById(R.id.et_exchange_input_code)).setText("ABCDEF");
		ex.findViewById(R.id.btn_exchange).performClick();
		AppRun.settle(1500);
		dialog();
		String code = AppRun.server().issueExchangeCode(30);
		((EditText) ex.findViewById(R.id.et_exchange_input_code)).setText(code);
		ex.findViewById(R.id.btn_exchange).performClick();
		AppRun.settle(1500);
		dialog();
		((EditText) ex.findViewById(R.id.et_exchange_input_code)).setText(code);
		ex.findViewById(R.id.btn_exchange).performClick();
		AppRun.settle(1500);
		dialog();
		Activity rec = click(ex, R.id.tv_title_right);
	}
}

package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huyingcall.youliao.R;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.ui.activity.AccountAndSafeActivty;
import com.lanvemex.ui.activity.AccountDurationActivity;
import com.lanvemex.ui.activity.BindAccountActivity;
import com.lanvemex.ui.activity.DurationItemDecActivity;
import com.lanvemex.ui.activity.DurationListActivity;
import com.lanvemex.ui.activity.ExchangeCodeActivity;
import com.lanvemex.ui.activity.ExchangeRecordActivity;
import com.lanvemex.ui.activity.InviteCodeActivity;
import com.lanvemex.ui.activity.InviteOrTellFriendsActvity;
import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.activity.MoreTaskActivity;
import com.lanvemex.ui.activity.PackageStoreActivity;
import com.lanvemex.ui.activity.PaymentActivity;
import com.lanvemex.ui.activity.PickTimeActivity;
import com.lanvemex.ui.activity.RandomPakcageActivity;
import com.lanvemex.ui.activity.RechargeActivity;
import com.lanvemex.ui.activity.RegActivity;
import com.lanvemex.ui.activity.SettingActivity;
import com.lanvemex.ui.activity.ShareActivity;
import com.lanvemex.ui.activity.SignActivity;
import com.lanvemex.ui.activity.SignSettingActivity;
import com.lanvemex.ui.activity.YingBiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** Money and rewards: a logged-in user from the main screen, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
	/** A phone of its own for each test: the backend stand-in lives as long as the test run. */
	private static String PHONE;

	@Before
	public void newUser() {
		PHONE = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
	}

	/** Call time and coins as the server holds them; a package bought is listed under the balance. */
	@Test
	public void balanceCallTimeAndMyPackagesComeFromTheServer() throws Exception {
		AppRun.server().createAccount(PHONE, null);
		AppRun.server().addCoins(PHONE, 150);
		MainActivity main = main();
		Activity store = go(go(main, R.id.ll_recharge, RechargeActivity.class), R.id.rl_package_store, PackageStoreActivity.class);
		ListView wares = (ListView) store.findViewById(R.id.lv_packages);
		PaymentActivity pay = (PaymentActivity) go(wares.getChildAt(0), R.id.btn_buy, PaymentActivity.class);
		pay.findViewById(R.id.cb_yingbi).performClick();
		pay.findViewById(R.id.btn_buy).performClick();
		assertTrue(until(() -> dialog().contains(pay.getString(R.string.package_pay_success_desc))));
		Activity account = go(main, R.id.rl_my_yingbi, AccountDurationActivity.class);
		assertEquals("90", text(account, R.id.tv_total_duration));
		assertEquals("120", text(account, R.id.tv_yingbi_duration));
		String expiry = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
		String shown = AppRun.describe(account);
		assertTrue(shown, shown.contains("30 minutes | 有效期至：" + expiry));
		assertEquals("120", text(go(account, R.id.rl_yingbi_duration, YingBiActivity.class), R.id.tv_yingbi_balance));
		Activity calls = go(account, R.id.rl_total_duration, DurationListActivity.class);
		go(calls, R.id.tv_title_right, DurationItemDecActivity.class); // the detail by month
	}

	/** The ware check, the order, each way to pay; money stays unpaid, coins pay for real. */
	@Test
	public void buyingAPackageFailsUnpaidWithMoneyAndWorksWithCoins() throws Exception {
		MainActivity main = main();
		Activity store = go(go(main, R.id.ll_recharge, RechargeActivity.class), R.id.rl_package_store, PackageStoreActivity.class);
		ListView wares = (ListView) store.findViewById(R.id.lv_packages);
		PaymentActivity pay = (PaymentActivity) go(wares.getChildAt(0), R.id.btn_buy, PaymentActivity.class);
		assertEquals("30 minutes", text(pay, R.id.tv_package_name));
		BackendServer server = AppRun.server();

		pay.findViewById(R.id.btn_buy).performClick(); // Alipay, the default
		assertTrue(until(() -> dialog().contains("重新支付")));
		JSONObject order = server.orders.get(server.orders.size() - 1);
		assertEquals("alipayNew", order.getString("resource"));
		assertFalse(order.getBooleanValue("paid"));

		pay.findViewById(R.id.cb_pay_wx).performClick();
		pay.findViewById(R.id.btn_buy).performClick();
		assertTrue(until(() -> "当前微信版本不支持支付".equals(ShadowToast.getTextOfLatestToast())));

		ShadowDialog.reset();
		pay.findViewById(R.id.cb_pay_unionpay).performClick();
		Intent started = clickFor(pay.findViewById(R.id.btn_buy), "com.unionpay.uppay.PayActivity");
		Activity unionPay = AppRun.open(started);
		shadowOf(pay).receiveResult(started, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertTrue(until(() -> dialog().contains("重新支付")));
		assertEquals("unionpayNew", server.orders.get(server.orders.size() - 1).getString("resource"));

		pay.findViewById(R.id.cb_yingbi).performClick();
		pay.findViewById(R.id.btn_buy).performClick();
		assertTrue(until(() -> dialog().contains("余额不足，请先充值")));
		server.addCoins(PHONE, 30);
		pay.findViewById(R.id.btn_buy).performClick();
		assertTrue(until(() -> dialog().contains(pay.getString(R.string.package_pay_success_desc))));
		order = server.orders.get(server.orders.size() - 1);
		assertTrue(order.getString("resource").equals("currency") && order.getBooleanValue("paid"));
		for (JSONObject o : server.orders) assertEquals(o.getString("resource").equals("currency"), o.getBooleanValue("paid"));

		pay.findViewById(R.id.btn_buy).performClick(); // the same package again: the server's ware check refuses
		assertTrue(until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("The package is still running")));
	}

	/** The 7/14-day package needs the pay plugin; absent, the app offers it; present, the order goes to it. */
	@Test
	public void randomPackageOffersThePluginThenOrdersThroughIt() throws Exception {
		MainActivity main = main();
		Activity packages = go(findTab(main), R.id.rl_cd_dianxin, RandomPakcageActivity.class);
		packages.findViewById(R.id.tv_package_pay).performClick();
		assertTrue(dialog().contains("安装"));
		Intent install = clickFor(ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_dialog_ok), Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());

		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.welnelio.zhifu";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
		packages.findViewById(R.id.tv_package_pay).performClick();
		assertEquals("请先选择套餐!", ShadowToast.getTextOfLatestToast());
		packages.findViewById(R.id.rl_7).performClick();
		Intent payment = clickFor(packages.findViewById(R.id.tv_package_pay), "welnelio.zhifu");
		JSONObject order = AppRun.server().orders.get(AppRun.server().orders.size() - 1);
		assertEquals(order.getString("id"), payment.getStringExtra("orderId"));
		assertEquals("haobai", order.getString("resource"));
		assertFalse(order.getBooleanValue("paid"));
	}

	/** The monthly package: the order SMS, and the number report to the pointed host. */
	@Test
	public void monthlyPackageSendsTheOrderSms() throws Exception {
		MainActivity main = main();
		View monthly = findTab(main).findViewById(R.id.rl_dianxin);
		assertTrue(monthly.isShown() && monthly.performClick());
		assertTrue(dialog().contains("每月畅打套餐"));
		Intent sms = clickFor(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok), Intent.ACTION_SENDTO);
		assertEquals("smsto:" + main.getString(R.string.order_number), sms.getDataString());
		assertEquals(main.getString(R.string.order_content), sms.getStringExtra("sms_body"));
		String report = "addPhone uid=" + PreferencesUtil.getUserNumber().replace("95013", "") + " phone=" + PHONE;
		BackendServer server = AppRun.server();
		assertTrue(until(() -> server.records.contains(report)));
	}

	/** Invite and exchange codes: checked and credited once by the server, then in the history. */
	@Test
	public void codesAreRedeemedOnceAndListed() throws Exception {
		String friendCode = AppRun.server().createAccount("13700137000", null)[3];
		String exchange = AppRun.server().issueExchangeCode(30);
		MainActivity main = main();
		ExchangeCodeActivity screen = (ExchangeCodeActivity) go(main, R.id.ll_coupons, ExchangeCodeActivity.class);
		assertEquals(PreferencesUtil.getInviteCode(), text(screen, R.id.tv_exchange_code_invite));
		submit(screen, "ABC");
		assertEquals(screen.getString(R.string.more_exchangecode_invitecode_is_wrong), ShadowToast.getTextOfLatestToast());
		submit(screen, "ABCDEFGHJK");
		assertEquals(screen.getString(R.string.more_exchangecode_exchangecode_is_wrong), ShadowToast.getTextOfLatestToast());
		submit(screen, "ZZZZZZ");
		assertTrue(until(() -> "抱歉，您输入的邀请码无效。".equals(ShadowToast.getTextOfLatestToast())));
		submit(screen, friendCode);
		assertTrue(until(() -> text(screen, R.id.et_exchange_input_code).isEmpty()));
		submit(screen, exchange);
		assertTrue(until(() -> text(screen, R.id.et_exchange_input_code).isEmpty()));
		submit(screen, exchange);
		assertTrue(until(() -> screen.getString(R.string.more_exchangecode_exchangecode_is_used).equals(ShadowToast.getTextOfLatestToast())));
		String history = AppRun.describe(go(screen, R.id.tv_title_right, ExchangeRecordActivity.class));
		assertTrue(history, history.contains("invite code " + friendCode) && history.contains("exchange " + exchange));
		Activity account = go(main, R.id.rl_my_yingbi, AccountDurationActivity.class);
		assertEquals("100", text(account, R.id.tv_total_duration)); // 60 + 10 + 30
	}

	/** Daily sign-in: the day is recorded and the gift granted once; then the lottery. */
	@Test
	public void dailySignInGrantsTheGiftOncePerDay() throws Exception {
		MainActivity main = main();
		PickTimeActivity sign = (PickTimeActivity) go(findTab(main), R.id.rl_find_sign, PickTimeActivity.class);
		assertTrue(until(() -> text(sign, R.id.tv_sign_continuous_days).contains("0")));
		sign.findViewById(R.id.btn_sign_in).performClick();
		assertTrue(until(() -> text(sign, R.id.tv_sign_continuous_days).contains("1")));
		assertEquals(sign.getString(R.string.more_sign_intips, 2), ShadowToast.getTextOfLatestToast());
		assertTrue(sign.findViewById(R.id.tv_sign_success).isShown());
		int toasts = ShadowToast.shownToastCount();
		sign.findViewById(R.id.btn_sign_in).performClick(); // a second time the same day: no gift
		AppRun.settle(1000);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("62", text(go(main, R.id.rl_my_yingbi, AccountDurationActivity.class), R.id.tv_total_duration));

		Activity lottery = go(sign, R.id.ll_btn_lottery, ShareActivity.class);
		lottery.findViewById(R.id.img_share_ok).performClick();
		assertTrue(until(() -> "微博授权失败".equals(ShadowToast.getTextOfLatestToast())));

		Activity calendar = AppRun.open(new Intent(main, SignActivity.class)); // lanvemex://sign
		go(calendar, R.id.btn_title_right, SignSettingActivity.class);
	}

	/** The share tasks: texts from the server; each share reaches its stand-in, which finds no partner app. */
	@Test
	public void shareTasksReachTheirStandIns() throws Exception {
		MainActivity main = main();
		MoreTaskActivity tasks = (MoreTaskActivity) go(findTab(main), R.id.rl_find_task, MoreTaskActivity.class);
		assertTrue(until(() -> text(tasks, R.id.tv_more_task_sina_tips).equals("Share to get 3 free minutes.")));
		assertEquals("10", text(tasks, R.id.tv_more_invite_duration));
		tasks.findViewById(R.id.rl_more_task_share_wechat).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		assertEquals(ShareContentManager.TYPE_ONE, ShareContentManager.getShareType()); // to a friend, not the circle
		tasks.findViewById(R.id.rl_more_task_share_wechat_circle).performClick();
		assertEquals(ShareContentManager.TYPE_TWO, ShareContentManager.getShareType());
		tasks.findViewById(R.id.rl_more_task_share_qzone).performClick();
		assertTrue(until(() -> "QQ授权失败".equals(ShadowToast.getTextOfLatestToast())));
		Activity weibo = go(tasks, R.id.rl_more_task_share_sina_weibo, ShareActivity.class);
		weibo.findViewById(R.id.img_share_ok).performClick();
		assertTrue(until(() -> "微博授权失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Invite a contact by SMS; show, copy and share my invite code. */
	@Test
	public void inviteContactsBySmsAndShareMyCode() throws Exception {
		MatrixCursor contacts = new MatrixCursor(new String[] { Phone.NUMBER, Contacts.DISPLAY_NAME, Phone.RAW_CONTACT_ID });
		contacts.addRow(new Object[] { "136 1234 5678", "Li Lei", 1 });
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return Phone.CONTENT_URI.equals(uri) ? contacts : null; }
			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues v) { return null; }
			@Override public int delete(Uri uri, String s, String[] a) { return 0; }
			@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		MainActivity main = main();
		main.getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null); // a contact was added
		AppRun.settle(1500);
		Activity invite = go(main, R.id.ll_invite_friend, InviteOrTellFriendsActvity.class);
		invite.findViewById(R.id.btn_invite_friends_sms).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) invite.findViewById(R.id.lv_index_data);
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_invite_item_layout).performClick();
		invite.findViewById(R.id.btn_invite_friends_sms).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13612345678", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().contains(PreferencesUtil.getInviteCode()));

		Activity code = AppRun.open(new Intent(main, InviteCodeActivity.class));
		assertEquals(PreferencesUtil.getInviteCode(), text(code, R.id.tv_invitation_code));
		code.findViewById(R.id.btn_invitation_copy).performClick();
		assertEquals(PreferencesUtil.getInviteCode(), ((ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		code.findViewById(R.id.ll_invitation_left_menu).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 1, 1); // WeChat
		assertTrue(until(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast())));
		go(code, R.id.tv_invitation_go_share, InviteOrTellFriendsActvity.class);
	}

	/** Bound accounts the server holds are listed; binding another fails at the sign-in stand-in. */
	@Test
	public void boundAccountsAreListedAndBindingFailsAtTheStandIn() throws Exception {
		AppRun.server().createAccount(PHONE, null);
		AppRun.server().bindAccount(PHONE, 6, "weibo user", "5001");
		MainActivity main = main();
		Activity settings = go(main, R.id.ll_setting, SettingActivity.class);
		Activity safe = go(settings, R.id.rl_accout_safe_setting, AccountAndSafeActivty.class);
		Activity bind = go(safe, R.id.rl_bindaccount_setting, BindAccountActivity.class);
		assertEquals("已授权", text(bind, R.id.bind_accout_sina_nickname));
		assertFalse(bind.findViewById(R.id.tv_sina_bind).isShown());
		assertEquals("绑定", text(bind, R.id.tv_qq_bind));
		bind.findViewById(R.id.tv_qq_bind).performClick();
		assertTrue(until(() -> "QQ授权失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	// ---- helpers ----

	/** The main screen of a user logged in with a password, as AppStartTest does. */
	private static MainActivity main() throws Exception {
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

	private static MainActivity findTab(MainActivity main) {
		main.findViewById(R.id.iv_navigationbar_setting).performClick();
		AppRun.settle(300);
		return main;
	}

	/** Clicks the view and opens the screen of that class that the app then starts. */
	private static Activity go(Object from, int id, Class<? extends Activity> cls) throws Exception {
		Intent intent = clickFor(from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id), cls.getName());
		Activity screen = AppRun.open(intent);
		AppRun.settle(800);
		return screen;
	}

	/** Clicks the view and gives the intent the app then starts, matched by class name or action. */
	private static Intent clickFor(View view, String classOrAction) {
		assertTrue("a user can't see it", view.isShown());
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStartedActivity() != null) {
		}
		view.performClick();
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			AppRun.settle(100);
			for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
				if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
					return i;
				}
			}
		}
		throw new AssertionError("not started: " + classOrAction);
	}

	private static boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				System.out.println("still: " + dialog() + " / toast: " + ShadowToast.getTextOfLatestToast());
				return false;
			}
			AppRun.settle(100);
		}
		return true;
	}

	private static void submit(Activity screen, String code) {
		((EditText) screen.findViewById(R.id.et_exchange_input_code)).setText(code);
		screen.findViewById(R.id.btn_exchange).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of the dialog showing last, "" when none shows. */
	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder sb = new StringBuilder();
		if (d != null && d.isShowing()) {
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && v.isShown()) {
			sb.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}

/*
 * Application singleton that ties process-wide state together. In the main process only, onCreate
 * sets up app info, HTTP and the map SDK, then init obtains the UCore dispatcher and registers
 * observers for contacts and the call log plus a broadcast receiver. tryLogin sets the in-memory
 * loggedIn flag. logout, onUserKick and onTokenInvalid clear it, finish all activities and open
 * RegActivity. callState and pendingNumber are shared with NetworkChangeReceiver and drive the
 * call notification. coreManager is assigned only in init, so every method that dispatches events
 * depends on init having run first.
 */
package com.lanvemex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvemex.data.CallLogManager2;
import com.lanvemex.data.ContactManager;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ActivityStack;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ImageManager;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.core.CoreService;
import com.lanvemex.core.UCore;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.UserInfoResult;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.ui.activity.CallActivity;
import com.lanvemex.ui.activity.KickedAlertActivity;
import com.lanvemex.ui.activity.RegActivity;

import java.util.List;

public class UApplication extends Application {
	/**
	 * 应用单例
	 */
	private static UApplication instance;
	/**
	 * core manager that dispatches events
	 */
	UCore coreManager;
	/**
	 * receiver for network change, shutdown and incoming call broadcasts
	 */
	private BroadcastReceiver networkReceiver;
	/**
	 * network status
	 */
	private NetworkInfo activeNetwork;
	/**
	 * observer of raw contacts changes
	 */
	private ContactObserver contactObserver;
	/**
	 * observer of call log changes
	 */
	private CallLogObserver callLogObserver;
	/**
	 * current call state
	 */
	int callState;
	/**
	 * pending phone number
	 */
	private String pendingNumber;
	/**
	 * indicates user logged in or not
	 */
	private boolean loggedIn;
	/**
	 * indicates application is killed or not
	 */
	private boolean killed;
	/**
	 * 微信api
	 */
	public IWXAPI wxApi;
	/**
	 * indicates application is in background or not
	 */
	private boolean inBackground;
	/**
	 * Assigned in init; isAppForeground dereferences it, so that method must not run before init.
	 */
	private ActivityManager activityManager;

	/**
	 * get the instance of application
	 */
	public static UApplication getInstance() {
		// Set only in onCreate of the main process, so this returns null in any other process of
		// the app.
		return instance;
	}

	/**
	 * Filters repeated connectivity broadcasts. It acts only when the connection appears or
	 * disappears, its subtype changes or its connected flag flips, and it records the new
	 * NetworkInfo first. Connected sends event 106 and listener notification 521 with true.
	 * Disconnected requests a sync, sends 105 and notifies 521 with false.
	 */
	final void handleNetworkChange() {
		if (!isLoggedIn()) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return;
		}
		NetworkInfo newNetwork = cm.getActiveNetworkInfo();
		// Reference comparison: the same object, including both being null, means nothing changed.
		if (newNetwork == activeNetwork) {
			return;
		}
		// Example: moving between two mobile subtypes while staying connected still counts as a
		// change because the subtypes differ.
		if (newNetwork == null || activeNetwork == null
				|| newNetwork.getSubtype() != activeNetwork.getSubtype()
				|| newNetwork.isConnected() != activeNetwork.isConnected()) {
			activeNetwork = newNetwork;
			if (newNetwork != null && newNetwork.isConnected()) {
				AppLogger.writeLogFile("the net is connected iswifi:"
						+ NetworkUtils.isWifiConnected(this));
				AppLogger.writeLogFile("net is available:"
						+ NetworkUtils.isNetworkAvailable());

				coreManager.dispatchEvent(106, null);
				coreManager.notifyListeners(521, true);
			} else {
				AppLogger.info("UApplication", "the net is unconnected ");
				AppLogger.writeLogFile("the net is unconnected");
				coreManager.requestSync();
				coreManager.dispatchEvent(105, null);
				coreManager.notifyListeners(521, false);
			}
		}
	}

	/**
	 * Shared by logout and onLowMemory.
	 */
	private void clearCache() {
		AppLogger.info("UApplication", "clear cache");
		ShareContentManager.getInstance().reset();
		clearMemoryCache();
	}

	private void clearMemoryCache() {
		ImageManager.getInstance().clearMemory(this);
	}

	/**
	 * Walks up to the top-level parent activity and moves the whole task behind others without
	 * finishing any activity.
	 */
	public void moveToBackground(Activity lc) {
		Activity root = lc;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		root.moveTaskToBack(true);
	}

	/**
	 * A null result is ignored. The expiry duration is scaled by 1000L in long arithmetic, so 3600
	 * becomes 3600000 without int overflow. The session is started only after every field is
	 * stored.
	 */
	public void saveUserInfo(UserInfoResult userInfoResult) {
		if (userInfoResult != null) {
			PreferencesUtil.setUserId(userInfoResult.getStrUid());
			PreferencesUtil.setPhone(userInfoResult.getStrPhone());
			PreferencesUtil.setNumber(userInfoResult.getStrNumber());
			PreferencesUtil.setPwdSet(userInfoResult.isSetPwd());
			PreferencesUtil.setInviteCode(userInfoResult.getStrInviteCode());
			PreferencesUtil
					.setPasswordMd5(userInfoResult.getStrPassword());
			PreferencesUtil.saveUserToken(userInfoResult
					.getTokenExpireDuration() * 1000L);
			PreferencesUtil.setUserToken(userInfoResult.getToken());
			UApplication.getInstance().tryLogin();
		}
	}

	/**
	 * set the current pending number and related state
	 */
	public void setCallState(String number, int state) {
		// Both values are stored before the notification is built because showCallNotification
		// reads them. The notification is posted only when isAppForeground reports the app as not
		// visible.
		pendingNumber = number;
		callState = state;
		if (isAppForeground()) {
			showCallNotification();
		}
	}

	/**
	 * cleanup environment for exiting
	 */
	public void exitApp(boolean userRequested) {
		// Resets the last login time, stops CoreService and the HTTP queue, and finishes every
		// activity before unregistering. Unregistering nulls the observers, so later register
		// calls do nothing until init creates new ones.
		AppLogger.writeLogFile("user  onExit");
		PreferencesUtil.setLastUmpLoginTime(0L);
		stopService(new Intent(this, CoreService.class));
		HttpApi.stopQueue();
		ActivityStack.getInstance().finishAll();

		// Exceptions and Errors from unregistering or from dispatching event 145 are printed and
		// swallowed, so this block never throws. A failure early in the block skips the event.
		try {

			unregisterContactObserver();
			unregisterCallLogObserver();
			unregisterNetworkReceiver();

			coreManager.dispatchEvent(145, null);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public void init() {
		// coreManager is assigned before anything dispatches, because tryLogin and both observers
		// send events through it. A session is resumed only when preferences record a login.
		AppLogger.info("UApplication", "application init");
		AppLogger.writeLogFile("application init");
		activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		coreManager = UCore.getInstance();
		coreManager.dispatchEvent(100, null);
		coreManager.dispatchEvent(201, null);
		coreManager.dispatchEvent(309, null);
		if (PreferencesUtil.isLoggedIn()) {
			tryLogin();
		}

		// With a null Handler, onChange is delivered on a binder thread. The observers must exist
		// before the register calls, which skip null fields.
		contactObserver = new ContactObserver(null);
		callLogObserver = new CallLogObserver(null);

		registerContactObserver();
		registerCallLogObserver();

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		registerNetworkReceiver();
	}

	/**
	 * Event 104 and the clearing of user data happen only while preferences still record a login,
	 * so a repeated call skips them. Navigation to RegActivity always happens, and show=true also
	 * opens KickedAlertActivity with the token_invalid extra.
	 */
	public void onTokenInvalid(boolean show) {
		AppLogger.writeLogFile("onUserTokenInValid");

		loggedIn = false;

		if (PreferencesUtil.isLoggedIn()) {
			coreManager.dispatchEvent(104, null);
			PreferencesUtil.clearUserDataKeepSettings();
		}
		HttpApi.stopQueue();
		ActivityStack.getInstance().finishAll();
		Intent intent = new Intent(this, RegActivity.class);
		// NEW_TASK is required when starting an activity from an Application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		if (show) {
			Intent intent2 = new Intent();
			intent2.setClass(this, KickedAlertActivity.class);
			intent2.putExtra("token_invalid", true);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent2);
		}

		CommonUtils.cancelAllNotifications();
	}

	/**
	 * Fires a fixed series of core events, two of them delayed by 1000 ms. A further batch runs
	 * only when isFirstIndexLoadInfoToday holds, and its timestamp is written first so a second
	 * call on the same day skips it. Event 224 carries the payload true.
	 */
	public void tryLogin() {
		AppLogger.debug("UApplication", "tryLogin");
		PreferencesUtil.initDefaultSettings();
		coreManager.dispatchEvent(116, null);
		coreManager.dispatchEvent(243, null);
		coreManager.dispatchEvent(203, null);
		coreManager.dispatchEvent(202, null);
		coreManager.dispatchEvent(269, null);
		coreManager.dispatchEvent(300, null);
		coreManager.dispatchEvent(330, null);
		coreManager.dispatchDelayedEvent(410, null, 1000L);
		coreManager.dispatchDelayedEvent(400, null, 1000L);
		
		if (PreferencesUtil.isFirstIndexLoadInfoToday()) {
			PreferencesUtil.setFirstIndexLoadInfoTime(System.currentTimeMillis());
			coreManager.dispatchEvent(553, null);
			coreManager.dispatchDelayedEvent(224, true, 500L);
			coreManager.dispatchDelayedEvent(558, null, 2000L);
			coreManager.dispatchDelayedEvent(227, null, 5000L);
		}
		startService(new Intent(this, CoreService.class));

		// Set last, after CoreService is started, so NetworkChangeReceiver and handleNetworkChange
		// ignore broadcasts until then.
		loggedIn = true;
	}

	/**
	 * Unlike onUserKick, this stops CoreService and clears caches but leaves the HTTP queue
	 * running.
	 */
	public void logout() {
		AppLogger.writeLogFile("user  logout");
		PreferencesUtil.setLastUmpLoginTime(0L);
		loggedIn = false;
		coreManager.dispatchEvent(104, null);
		PreferencesUtil.clearUserDataKeepSettings();
		stopService(new Intent(this, CoreService.class));
		clearCache();
		ActivityStack.getInstance().finishAll();
		Intent intent = new Intent(this, RegActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * 注册联系人监听服务
	 */
	public void registerContactObserver() {
		// notifyForDescendants is true, so changes under any RawContacts sub-URI also reach the
		// observer.
		if (contactObserver != null) {
			getContentResolver().registerContentObserver(
					ContactsContract.RawContacts.CONTENT_URI, true, contactObserver);
		}
	}

	/**
	 * 取消联系人监听服务
	 */
	public void unregisterContactObserver() {
		// Nulling the field makes repeated calls no-ops, and registerContactObserver then does
		// nothing.
		if (contactObserver != null) {
			getContentResolver().unregisterContentObserver(contactObserver);
			contactObserver = null;
		}
	}

	/**
	 * 注册通话记录监听服务
	 */
	public void registerCallLogObserver() {
		if (callLogObserver != null) {
			getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,
					true, callLogObserver);
		}
	}

	/**
	 * 取消通话记录监听服务
	 */
	public void unregisterCallLogObserver() {
		if (callLogObserver != null) {
			getContentResolver().unregisterContentObserver(callLogObserver);
			callLogObserver = null;
		}
	}

	/**
	 * 判断应用是否不在前台运行，不在前台（或无法获取进程列表）时返回true
	 */
	public boolean isAppForeground() {
		// Only entries whose process name equals the package name are checked. Any such entry at
		// VISIBLE or FOREGROUND importance ends the scan with false.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
				if (processInfo.processName.equals(getPackageName())) {
					int importance = processInfo.importance;
					if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
							|| importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return false;
					}
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * 判断是否在后台运行
	 */
	public boolean isInBackground() {
		return inBackground;
	}

	/**
	 * app进入后台
	 */
	public void onEnterBackground() {
		AppLogger.info("UApplication", "onEnterBackground");
		// During a call the inBackground flag is left unchanged and a call notification is shown
		// instead.
		if (isInCall()) {
			showCallNotification();
		} else {
			inBackground = true;
		}
	}

	/**
	 * app进入前台
	 */
	public void onEnterForeground() {
		AppLogger.info("UApplication", "onEnterForeground");
		inBackground = false;
		coreManager.dispatchEvent(114, null);
	}

	/**
	 * 判断是否在通话状态
	 */
	public boolean isInCall() {
		// Relies on onCreate setting callState to STATE_ENDED; otherwise the field's default value
		// would be compared.
		return callState != CallActivity.STATE_ENDED;
	}

	/**
	 * 显示通话通知，标识通话状态
	 */
	public void showCallNotification() {
		// callState is compared with both TYPE_ and STATE_ constants of CallActivity. A value
		// matching none leaves the message empty, yet the notification is still posted with
		// pendingNumber. The ended state also dispatches event 113 unless background mode is
		// enabled.
		String msg = "";
		if (callState == CallActivity.TYPE_OUTGOING) {
			msg = "呼叫中...";
		} else if (callState == CallActivity.TYPE_INCOMING) {
			msg = "收到呼叫...";
		} else if (callState == CallActivity.STATE_CONNECTED) {
			msg = "通话中...";
		} else if (callState == CallActivity.STATE_ENDED) {
			msg = "通话结束";

			if (!PreferencesUtil.isBackgroundMode()) {
				coreManager
						.dispatchEvent(113, null);
			}

		}
		CommonUtils.showCallNotification(pendingNumber, msg);
	}

	public void onUserKick() {
		AppLogger.writeLogFile("onUserKick");

		loggedIn = false;
		// Pending reports are flushed before user data is cleared. KickedAlertActivity is then
		// always shown with the kicked extra.
		EventReporter.flush();
		coreManager.dispatchEvent(104, null);
		PreferencesUtil.clearUserDataKeepSettings();
		HttpApi.stopQueue();
		ActivityStack.getInstance().finishAll();
		Intent intent = new Intent(this, RegActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		Intent intent2 = new Intent();
		intent2.setClass(this, KickedAlertActivity.class);
		intent2.putExtra("kicked", true);
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent2);

		CommonUtils.cancelAllNotifications();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs in every process of the app. Everything after this check,
		// including instance and init, runs only in the one named process.
		String processName =CommonUtils.getCurrentProcessName(this);
		if(processName == null || !processName.equals("com.huyingcall.youliao"))
			return;
		instance = this;
		registerActivityLifecycleCallbacks(ActivityStack.getInstance());
		AppInfo.loadAppInfo(this);
		HttpApi.init(this);

		// Must precede init so that isInCall starts false.
		callState = CallActivity.STATE_ENDED;
		 SDKInitializer.initialize(this);
		init();
	}

	@Override
	public void onLowMemory() {
		AppLogger.info("UApplication", "onLowMemory");
		AppLogger.writeLogFile("onLowMemory");

		clearCache();
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		AppLogger.writeLogFile("onTerminate");
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		// Only the BACKGROUND and MODERATE levels trigger cleanup; every other level is only
		// logged. Failures here are logged and swallowed.
		super.onTrimMemory(level);
		AppLogger.info("UApplication", "onTrimMemory :" + level);
		switch (level) {
		case Application.TRIM_MEMORY_BACKGROUND:
		case Application.TRIM_MEMORY_MODERATE: {
			try {
				clearMemoryCache();
				ShareContentManager.getInstance().reset();
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			}
			break;
		}
		}
	}

	public synchronized void killProcess() {
		// Synchronized with the killed flag and does nothing until coreManager reports that the
		// cores have quit.
		if (!killed && coreManager.haveCoresQuit()) {
			AppLogger.info("UApplication", "app killed");
			AppLogger.writeLogFile("app killed");

			android.os.Process.killProcess(android.os.Process.myPid());

			killed = true;
		}
	}

	/**
	 * 注册广播接收器
	 */
	public synchronized void registerNetworkReceiver() {
		// A non-null receiver means it is already registered. The current network is recorded
		// first, so the first broadcast is compared against it. If no ConnectivityManager is
		// available, nothing is registered.
		if (networkReceiver == null) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return;
			}
			activeNetwork = cm.getActiveNetworkInfo();
			networkReceiver = new NetworkChangeReceiver(this);
			IntentFilter filter = new IntentFilter();
			// 应用关闭广播
			filter.addAction(Intent.ACTION_SHUTDOWN);
			// 网络变化广播
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			// 注册启动通话页广播
			filter.addAction("com.lanvemex.CALL_IN");
			// Not exported, so only the system and this app reach it.
			if (Build.VERSION.SDK_INT >= 33) {
				// RECEIVER_NOT_EXPORTED is passed from API 33 onward; older versions register
				// without flags.
				registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(networkReceiver, filter);
			}
		}
	}

	/**
	 * 取消广播接收器
	 */
	public synchronized void unregisterNetworkReceiver() {
		// If unregistering throws, the exception is printed and the field stays non-null.
		try {
			if (networkReceiver != null) {
				unregisterReceiver(networkReceiver);
				networkReceiver = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In-memory flag, separate from the persisted PreferencesUtil.isLoggedIn; only tryLogin sets
	 * it true.
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * 通话记录监听器类
	 * <p>
	 * 功能:监听通话记录表变化
	 */
	private class CallLogObserver extends ContentObserver {

		public CallLogObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			AppLogger.info("UApplication", "on calllog has changed");
			// A set changed flag is cleared and absorbs exactly this one notification. Otherwise
			// event 309, also sent during init, is dispatched.
			if (CallLogManager2.changed == true) {
				CallLogManager2.changed = false;
			} else {
				coreManager.dispatchEvent(309, null);
			}
		}
	}

	/**
	 * 联系人监听器类
	 * <p>
	 * 功能:监听联系人表变化
	 */
	private class ContactObserver extends ContentObserver {

		public ContactObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			AppLogger.info("UApplication", "contact is changed ,selfChange:"
					+ selfChange);
			/**
			 * 插入联系人更新的标识
			 */
			if (ContactManager.inserting) {
				ContactManager.inserting = false;
			} else {
				coreManager.dispatchEvent(200, null);
				coreManager.dispatchDelayedEvent(227, null, 1000L);

			}
		}
	}
}

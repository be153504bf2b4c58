/*
 * Java face of a native library: it loads the library, creates and initialises its UMP and GIPS
 * parts, registers servers, logs in with stored credentials and holds wake and Wi-Fi locks. The
 * singleton constructor first stores an application Context, then loads the library and runs
 * setupUMP followed by setupGIPS, since both native create calls take that Context. login calls
 * addServerToUMP, which resolves each server string with getServer before AddServer, and then the
 * native Login. Most public methods are native and return what the library returns.
 */
package com.garlero.voipbase;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HostManager;

import java.util.ArrayList;

public class VoIPEngine {
	/**
	 * Passed to the native IsShowLog by the constructor, so native logging starts switched off.
	 */
	private static final boolean IS_SHOW_LOG = false;
	private String LOG_TAG = "VoIPEngineLog";
	private static final String MASTER_HCP_DOMAIN = "hcp.example";
	private static final String SLAVE_HCP_SERVERDOMAIN = "hcp2.example";
	private static final String SLAVE_HCP_SERVER1 = "203.0.113.1:1800";
	private static final String SLAVE_HCP_SERVER2 = "203.0.113.2:1800";
	/**
	 * Fallback address that getServer returns for an empty domain or any resolution failure.
	 */
	private static String MASTER_HCP_SERVER = "203.0.113.3:1800";
	/**
	 * Port that getServer adds when a domain has no colon after its first character.
	 */
	private static final int DEFALUT_PORT = 1800;

	private Context appContext;

	/**
	 * Created lazily by the synchronized getInstance, so the constructor's library load runs at
	 * most once.
	 */
	private static VoIPEngine voipEngine = null;
	private PowerManager.WakeLock pwLock;
	private WifiManager.WifiLock wwLock;

	public static synchronized VoIPEngine getInstance() {
		if (voipEngine == null) {
			voipEngine = new VoIPEngine();
		}
		return voipEngine;
	}

	public native boolean AddServer(String server, boolean isPreferred);

	public native void AnswerCall();

	public native boolean Call(String destNumber);

	public native boolean CreateGIPS(Context context);

	public native int CreateGIPSChannel();

	public native boolean CreateUMP(Context context);

	public native boolean DeleteGIPS();

	public native int DeleteGIPSChannel(int channel);

	public native boolean DeleteUMP();

	// 结束通话
	public native void EndCall();

	public native String[] GetCodecs();

	public native boolean GetInputMute(int channel);

	public native int GetMicrophoneVolume();

	public native int GetSpeakerVolume();

	public native boolean InitGIPS();

	public native boolean InitUMP();

	public native void IsShowLog(boolean isShowLog);

	public native void KeepAlive();

	public native void LogToFile(String fileName);

	// 登陆，uNumber- 用户账号, passwd-用户密码md5码, appId-约定的appId
	public native int Login(String uNumber, String passwd, String appId);

	// 注销
	public native void Logout();

	public native int NumOfCodecs();

	// 拒绝通话
	public native void RefuseCall();
	public native void SendDTMF(String num);
	public native boolean SendMessage(String remoteNumber, String remoteUid,
			String content,String additionalId,int timeout);

	public native int SetAGCStatus(boolean enable);

	public native void SetAutoKeepAlive(int interval);

	// 设置客户端通用信息
	public native boolean SetClientInfo(String deviceId,String deviceName,String osName);

	public native int SetECStatus(boolean enable);

	public native int SetInputMute(int channel, boolean enable);

	public native int SetLocalReceiver(int channel, int port);

	public native int SetLoudspeakerStatus(boolean enable);

	public native int SetMicrophoneVolume(int volume);

	public native int SetNSStatus(boolean enable);

	public native int SetSendCodec(int channel, int codec);

	public native int SetSendDestination(int channel, int port_RTP, String ip);

	public native int SetSpeakerVolume(int volume);

	public native int SetVolumeRaise(int channel, double gain);

	public native int StartListen(int channel);

	public native int StartPlayingFileAsMicrophone(int channel,
			String fileName, boolean loop);

	public native int StartPlayingFileLocally(int channel, String fileName,
                                              boolean loop);

	public native int StartPlayout(int channel);

	public native int StartSend(int channel);

	// 启动
	public native boolean StartUMP();

	public native int StopListen(int channel);

	public native int StopPlayingFileAsMicrophone(int channel);

	public native int StopPlayingFileLocally(int channel);

	public native int StopPlayout(int channel);

	public native int StopSend(int channel);

	public native void StopUMP();

	public native void SyncLogout();

	public native boolean TerminateGIPS();

	public native boolean TerminateUMP();

	/**
	 * initVoice must run before initLib: setupUMP and setupGIPS pass appContext to CreateUMP and
	 * CreateGIPS, and it would still be null otherwise.
	 */
	private VoIPEngine() {
		initVoice(null);
		initLib();
		IsShowLog(IS_SHOW_LOG);
	}

	/**
	 * Registers the resolved master domain as preferred, then the slave domain, two fixed hosts
	 * from HostManager and each UMP host from HostManager, all as non-preferred, in that order.
	 */
	private void addServerToUMP() {

		String primaryServer = getServer(MASTER_HCP_DOMAIN);
		String slaveServer = getServer(SLAVE_HCP_SERVERDOMAIN);

		AddServer(primaryServer, true);
		AddServer(slaveServer, false);
		AddServer(HostManager.getFixedHost(SLAVE_HCP_SERVER1), false);
		AddServer(HostManager.getFixedHost(SLAVE_HCP_SERVER2), false);

		// Loops over a copy of HostManager's UMP host list, resolving each entry through
		// getServer, so an unresolvable host falls back to the master address.
		ArrayList<String> umpHosts = new ArrayList<String>(HostManager
				.getInstance().getUmpHosts().size());

        umpHosts.addAll(HostManager.getInstance().getUmpHosts());
		int size = umpHosts.size();
		if (size > 0) {
			for (String host : umpHosts) {
				AddServer(getServer(host), false);
			}
		}

	}

	/**
	 * A null argument, which the constructor passes, is replaced by the application's Context; the
	 * result is always true.
	 */
	private boolean initVoice(Context appContext) {
		if (appContext == null) {
			appContext = UApplication.getInstance().getApplicationContext();
		}
		// AudioDeviceManager gets the same Context as this engine.
		AudioDeviceManager._context = appContext;
		this.appContext = appContext;
		return true;
	}

	/**
	 * Turns a domain or host:port string into a server string, falling back to MASTER_HCP_SERVER
	 * on null, on empty input or on any thrown Exception or Error; synchronized, so callers
	 * resolve one at a time.
	 */
	public synchronized String getServer(String domin) {
		String server = MASTER_HCP_SERVER;
		if (TextUtils.isEmpty(domin)) {
			server = MASTER_HCP_SERVER;
		} else {
			try {
				SocketAddress inetSocketAddress = null;
				// A colon at index 1 or later means the string already names a port and is parsed
				// whole: "host:1800" takes this branch, while ":1800" (colon at index 0) or "host"
				// is looked up by name and given DEFALUT_PORT.
				if (domin.lastIndexOf(":") > 0) {
					inetSocketAddress = new SocketAddress(domin);
				} else {
					IpAddress ia = IpAddress.getByName(domin);
					inetSocketAddress = new SocketAddress(ia, DEFALUT_PORT);
				}
				server = inetSocketAddress.toString();
				AppLogger.info(LOG_TAG, "getServer :" + server);
			} catch (Exception e) {
				e.printStackTrace();
				server = MASTER_HCP_SERVER;
			} catch (Error er) {
				er.printStackTrace();
				server = MASTER_HCP_SERVER;
			}
		}

		return server;
	}

	// 初始化所有需要用到的方法
	public boolean initLib() {

		// Returns true only if the library loads, setupUMP succeeds and then setupGIPS succeeds;
		// setupGIPS is skipped when setupUMP fails. UnsatisfiedLinkError, other Errors and
		// Exceptions are printed and give false.
		boolean result = false;
		Log.d(LOG_TAG, "initLib voipbase...");
		try {
			System.loadLibrary("voipbase");

			if (!setupUMP()) {
				Log.e(LOG_TAG, "setupUMP failed");
				return result;
			}

			if (!setupGIPS()) {
				Log.e(LOG_TAG, "setupGIPS failed");
				return result;
			}

			result = true;
		} catch (UnsatisfiedLinkError ule) {
			ule.printStackTrace();
		} catch (Error er) {
			er.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * The retry bookkeeping runs before the credential check, so it happens even when no user
	 * number or password is stored; with either one missing, no server is added and Login is not
	 * called.
	 */
	public void login() {

		if (!PreferencesUtil.isLoginRetryDue()){

			PreferencesUtil.setLastTryLoginTime(System.currentTimeMillis());
			EventReporter.onEventTwo(UApplication.getInstance(), PreferencesUtil.getUserId(), PreferencesUtil.getUserNumber(),CommonUtils.getDeviceInfo(UApplication.getInstance()));
		}

		String uNumber = PreferencesUtil.getUserNumber();
		String password = PreferencesUtil.getPasswordMd5();
		if (TextUtils.isEmpty(uNumber) || TextUtils.isEmpty(password)) {
			return;
		}
		// Servers are added on every call, before the native Login needs them.
		addServerToUMP();

		int res = Login(uNumber, password, "1000002");

		AppLogger.info(LOG_TAG, "res code:" + res);
		// 0 and 515 are not reported as login failures
		if (!CommonUtils.containsInt(res,
				new int[]{0, 515}

		)) {
			EventReporter.onEventRecord(PreferencesUtil.getUserId(), PreferencesUtil.getUserNumber(), CommonUtils.getDeviceInfo(UApplication.getInstance()), res);
		}

	}

	/**
	 * true acquires a partial wake lock and a high-performance Wi-Fi lock once; further true calls
	 * do nothing while pwLock is set. false releases whichever lock is still held and clears both
	 * fields, and does nothing when pwLock is null. Needs appContext, which the constructor sets.
	 */
	public synchronized void wakeLock(boolean trigger) {
		if (trigger) {
			if (pwLock == null) {
				PowerManager pm = (PowerManager) appContext
						.getSystemService(Context.POWER_SERVICE);
				WifiManager wm = (WifiManager) appContext
						.getSystemService(Context.WIFI_SERVICE);
				pwLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
						"VoIPEngine");
				pwLock.acquire();
				wwLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "VoIPEngine");
				// Not reference counted, so the single release on false frees it however often it
				// was acquired.
				wwLock.setReferenceCounted(false);
				wwLock.acquire();
			}
		} else if (pwLock != null) {
			if (pwLock.isHeld())
				pwLock.release();
			pwLock = null;
			if (wwLock != null && wwLock.isHeld()) {
				wwLock.release();
			}
			wwLock = null;
		}
	}

	// 设置接口
	private boolean setupGIPS() {
		// Success depends on InitGIPS alone; CreateGIPS runs first with appContext.
		boolean result = true;
		CreateGIPS(appContext);
		result = InitGIPS();
		return result;
	}

	/**
	 * The fixed preferred server and client info are set only when InitUMP succeeds; the client
	 * info is the local IP, the IMEI and the device agent string, in that order.
	 */
	private boolean setupUMP() {
		boolean result = true;
		CreateUMP(appContext);
		if (!InitUMP()) {
			result = false;
		} else {
			AddServer(HostManager.getFixedHost("192.168.107.171:1800"), true);
			SetClientInfo(NetworkUtils.getLocalIpAddress(),
					CommonUtils.getImei(),
					CommonUtils.getDeviceAgentInfo());
		}
		return result;
	}
}

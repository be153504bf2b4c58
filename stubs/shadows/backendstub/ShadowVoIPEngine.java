/*
 * Stand-in for the native VoIP library libvoipbase (which can't be had): a Robolectric shadow of
 * VoIPEngine's native methods; VoIPEngine's own code runs unchanged. Setup calls succeed and media
 * calls return 0 (Robolectric's default for the rest); audio channels are kept from create to
 * delete, and muting a channel that is not open fails as it would natively. Like the native side,
 * it answers on its own thread through a UMPListener: login result after Login (checked against
 * the backend stand-in's accounts), keep-alive ack, URTP ready, ring and answer after Call, call end on hang-up (call
 * minutes charged on the backend), message ack after SendMessage, a network round trip later (the
 * message goes through the backend stand-in to the other user); DTMF digits and the microphone
 * mute are kept for a run or test to read. It opens no socket: the servers added are ignored.
 * callIn, remoteHangUp, push and loginElsewhere let a run or test make a call come in, end it, push a
 * message, or log the account in elsewhere.
 */
package backendstub;

import android.content.Context;

import com.garlero.voipbase.UMPListener;
import com.garlero.voipbase.VoIPEngine;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VoIPEngine.class)
public class ShadowVoIPEngine {

	private static final String REMOTE_IP = "127.0.0.1", LOCAL_IP = "127.0.0.1";
	private static final int PAYLOAD_TYPE = 0;
	private static final ExecutorService nativeThread = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "voipbase-stand-in");
		t.setDaemon(true);
		return t;
	});
	private static UMPListener listener;
	private static volatile String uid, callNumber;
	private static volatile boolean incoming;
	private static volatile long callStart;
	private static int channels, port = 40000;
	private static final Set<Integer> liveChannels = new HashSet<Integer>();
	/** What the far end of the calls heard: DTMF digits sent, and whether the microphone is muted. */
	public static final StringBuffer dtmf = new StringBuffer();
	public static volatile boolean inputMuted;
	/** When set, the next outgoing call rings unanswered and the network ends it with this code. */
	public static volatile int noAnswerCode;

	@Implementation
	protected boolean CreateUMP(Context context) { return true; }

	@Implementation
	protected boolean InitUMP() { return true; }

	@Implementation
	protected boolean CreateGIPS(Context context) { return true; }

	@Implementation
	protected boolean InitGIPS() { return true; }

	@Implementation
	protected synchronized int CreateGIPSChannel() {
		liveChannels.add(channels);
		return channels++;
	}

	@Implementation
	protected synchronized int DeleteGIPSChannel(int channel) { return liveChannels.remove(channel) ? 0 : -1; }

	@Implementation
	protected boolean AddServer(String server, boolean isPreferred) { return true; }

	@Implementation
	protected boolean SetClientInfo(String deviceId, String deviceName, String osName) { return true; }

	@Implementation
	protected int Login(String uNumber, String passwd, String appId) {
		post(() -> {
			BackendServer server = BackendServer.current;
			if (server == null) {
				listener().onConnectFail("backend stand-in not running");
				listener().onLoginResult(0);
				return;
			}
			uid = server.voipLogin(uNumber, passwd, ShadowVoIPEngine::push);
			listener().onLoginResult(uid != null ? 1 : 512);
		});
		return 0;
	}

	@Implementation
	protected void Logout() { logout(); }

	@Implementation
	protected void SyncLogout() { logout(); }

	@Implementation
	protected void KeepAlive() {
		post(() -> { if (uid != null) listener().onKeepAliveAck(); });
	}

	@Implementation
	protected boolean Call(String destNumber) {
		if (uid == null || callNumber != null) return false;
		callNumber = destNumber;
		incoming = false;
		post(() -> {
			BackendServer server = BackendServer.current;
			if (server == null || server.callMinutes(uid, destNumber) <= 0) {
				callNumber = null;
				listener().onCallEnd(771);
				return;
			}
			int remotePort = nextPort(), localPort = nextPort();
			listener().onURTPReady(REMOTE_IP, remotePort, LOCAL_IP, localPort, PAYLOAD_TYPE);
			listener().onCallRing(REMOTE_IP, remotePort, LOCAL_IP, localPort, PAYLOAD_TYPE);
			if (noAnswerCode != 0) {
				callNumber = null;
				listener().onCallEnd(noAnswerCode);
				noAnswerCode = 0;
				return;
			}
			callStart = System.currentTimeMillis();
			listener().onCallOK(REMOTE_IP, remotePort, LOCAL_IP, localPort, PAYLOAD_TYPE);
		});
		return true;
	}

	@Implementation
	protected void AnswerCall() {
		post(() -> {
			if (callNumber == null || !incoming || callStart != 0) return;
			callStart = System.currentTimeMillis();
			listener().onCallOK(REMOTE_IP, nextPort(), LOCAL_IP, nextPort(), PAYLOAD_TYPE);
		});
	}

	@Implementation
	protected void EndCall() { remoteHangUp(); }

	@Implementation
	protected void SendDTMF(String digit) { dtmf.append(digit); }

	@Implementation
	protected synchronized int SetInputMute(int channel, boolean mute) {
		if (!liveChannels.contains(channel)) return -1;
		inputMuted = mute;
		return 0;
	}

	@Implementation
	protected void RefuseCall() {
		post(() -> { callNumber = null; callStart = 0; });
	}

	/** VoIPCore passes the recipient's uid, then number, and the message mode (1 text) last. */
	@Implementation
	protected boolean SendMessage(String remoteNumber, String remoteUid, String content, String additionalId, int timeout) {
		post(() -> {
			BackendServer server = BackendServer.current;
			String id = null;
			if (server != null && uid != null) {
				id = server.sendMessage(uid, remoteNumber, content, timeout);
				if (id == null) id = server.sendMessage(uid, remoteUid, content, timeout);
			}
			roundTrip();
			listener().onReceivedMessageAck(id != null ? 1 : 0, additionalId, id);
		});
		return true;
	}

	/** An incoming call from a number, as the native side reports it. */
	public static void callIn(String fromNumber) {
		post(() -> {
			if (uid == null || callNumber != null) return;
			callNumber = fromNumber;
			incoming = true;
			callStart = 0;
			int remotePort = nextPort(), localPort = nextPort();
			listener().onURTPReady(REMOTE_IP, remotePort, LOCAL_IP, localPort, PAYLOAD_TYPE);
			listener().onCallIn(fromNumber, REMOTE_IP, remotePort, LOCAL_IP, localPort, PAYLOAD_TYPE);
		});
	}

	/** The call ends (either side hung up): minutes of an answered outgoing call are charged. */
	public static void remoteHangUp() {
		post(() -> {
			String number = callNumber;
			if (number == null) return;
			BackendServer server = BackendServer.current;
			if (server != null && !incoming && callStart != 0) server.chargeCall(uid, number, System.currentTimeMillis() - callStart);
			callNumber = null;
			callStart = 0;
			listener().onCallEnd(1);
		});
	}

	/** The account logs in on another device: the server ends this session with code 515. */
	public static void loginElsewhere() {
		post(() -> {
			if (uid == null) return;
			logout();
			listener().onLogout(515);
		});
	}

	/** A server push to the logged-in client (see the push format the app reads). */
	public static void push(String fromUid, String fromNumber, String json) {
		post(() -> listener().onReceivedMessage(fromUid, fromNumber, json));
	}

	/** Waits until the native thread has delivered everything posted so far. */
	public static void idle() {
		try {
			nativeThread.submit(() -> { }).get();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs out and drops any call; for a test that starts over. */
	public static void reset() {
		logout();
		callNumber = null;
		callStart = 0;
	}

	private static void logout() {
		BackendServer server = BackendServer.current;
		if (server != null) server.voipLogout(uid);
		uid = null;
	}

	private static synchronized int nextPort() { return port += 2; }

	/** The ack comes back over the network, after the app has stored what it sent. */
	private static void roundTrip() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void post(Runnable r) {
		nativeThread.execute(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		});
	}

	private static synchronized UMPListener listener() {
		if (listener == null) {
			try {
				Constructor<UMPListener> c = UMPListener.class.getDeclaredConstructor();
				c.setAccessible(true);
				listener = c.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return listener;
	}
}

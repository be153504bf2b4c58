package com.lanvemex.core;

import static org.junit.Assert.assertEquals;

import com.garlero.voipbase.UMPListener;
import com.lanvemex.common.PreferencesUtil;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backendstub.AppHosts;
import backendstub.BackendServer;
import backendstub.ShadowVoIPEngine;

/** The VoIP login retries that VoIPCore runs on the native side's UMPListener callbacks. */
@RunWith(RobolectricTestRunner.class)
public class VoIPCoreTest {
	private static int loginsSent() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VoIPEngineLog")) {
			n += item.msg.startsWith("res code:") ? 1 : 0;
		}
		return n;
	}

	private static void dropAndWait(UMPListener ump) {
		ump.onLogout(3);
		for (int i = 0; i < 15; i++) {
			ShadowVoIPEngine.idle();
		}
	}

	@Test
	public void aDroppedSessionIsLoggedInAgainAtMostElevenTimesUntilALoginSucceeds() throws Exception {
		AppHosts.point(RuntimeEnvironment.getApplication(), "127.0.0.1:9"); // nothing answers there
		PreferencesUtil.setNumber("950131234567");
		PreferencesUtil.setPasswordMd5("0CC175B9C0F1B6A831C399E269772661");
		Constructor<UMPListener> make = UMPListener.class.getDeclaredConstructor();
		make.setAccessible(true);
		UMPListener ump = make.newInstance();
		UCore.getInstance();
		BackendServer.current = null; // each Login fails with result 0, as when the server can't be reached
		ShadowLog.clear();

		dropAndWait(ump);
		assertEquals(11, loginsSent());
		ump.onLoginResult(1);
		dropAndWait(ump);
		assertEquals(22, loginsSent());
	}
}

/*
 * Part of the backend stand-in (test scope): the setting that points the app at it. Runs and tests
 * call point() before the app sends its first request, so no run contacts an address the code
 * names.
 */
package backendstub;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvemex.http.HostManager;

public class AppHosts {

	/**
	 * Saves host ("127.0.0.1:port") as the host of every HostManager type, and under each fixed
	 * address the code names, which HostManager.getFixedHost looks up.
	 */
	public static void point(Context context, String host) {
		SharedPreferences.Editor editor = context.getSharedPreferences("slavehost", Context.MODE_PRIVATE).edit();
		for (HostManager.HostType type : HostManager.HostType.values()) {
			editor.putString("pes_host" + type.getValue(), host);
		}
		for (String fixed : new String[] { "192.168.107.201:9331", "203.0.113.10:6080" }) {
			editor.putString(fixed, host);
		}
		editor.commit();
	}
}

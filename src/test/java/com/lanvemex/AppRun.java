package com.lanvemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import backendstub.AppHosts;
import backendstub.BackendServer;

/** Runs the app as a user does: the launcher first, then the screens the app itself starts. */
public final class AppRun {
	private static BackendServer server;

	/** The backend stand-in, started once, and the app pointed at it; a storage card is in. */
	public static BackendServer server() throws Exception {
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		if (server == null) {
			server = BackendServer.start(0);
		}
		BackendServer.current = server;
		AppHosts.point(RuntimeEnvironment.getApplication(), server.getHost());
		return server;
	}

	/** Lets background work and the main looper run for about the given real time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the given screen as the system would for this intent. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen the app started, opened, or null when it started none within the time. */
	public static Activity next(long millis) throws ClassNotFoundException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		long end = System.currentTimeMillis() + millis;
		Intent intent;
		while ((intent = app.getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			settle(100);
		}
		return intent == null ? null : open(intent);
	}

	/** Opens the launcher and follows the app's routing to the screen it stays on. */
	public static Activity launch() throws Exception {
		server();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = open(intent);
		// the splash waits for its own timer before it routes
		for (Activity n = next(8000); n != null; n = next(1500)) {
			screen = n;
		}
		return screen;
	}

	/** The screen's class and the texts a user sees on it. */
	public static String describe(Activity screen) {
		StringBuilder sb = new StringBuilder(screen.getClass().getSimpleName());
		texts(screen.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}

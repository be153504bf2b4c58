package com.garlero.voipbase;

import android.content.Context;

/**
 * Holds the context the native audio device code works with; VoIPEngine sets it before the
 * engine starts.
 */
public class AudioDeviceManager {
	public static Context _context;
}

/*
 * Holds preference keys and default values for call audio settings, and reads ear and microphone
 * gain from PreferencesUtil as floats. A single instance, made by the first getInstance call,
 * keeps a Context.
 */
package com.garlero.voipbase;

import android.content.Context;

import com.lanvemex.common.PreferencesUtil;

/**
 * manager for all configure of hardware while voicechat
 */

public class VoiceConfig {

	public static final String CONFIG_BLUETOOTH = "bluetooth";
	public static final boolean DEFAULT_BLUETOOTH = false;
	public static final String CONFIG_MICGAIN = "micgain";
	public static final float DEFAULT_MICGAIN = 1.0f;
	public static final String CONFIG_EARGAIN = "eargain";
	public static final String CONFIG_HMICGAIN = "hmicgain";
	public static final String CONFIG_HEARGAIN = "heargain";
	public static final float DEFAULT_EARGAIN = 1.0f;
	public static final float DEFAULT_HEARGAIN = 1.0f;
	public static final float DEFAULT_HMICGAIN = 1.0f;
	public static final String CONFIG_NODATA = "nodata";
	public static final boolean DEFAULT_NODATA = false;
	public static final String CONFIG_IMPROVE = "improve";
	public static final boolean DEFAULT_IMPROVE = false;

	public static final String CONFIG_SELECTWIFI = "selectwifi";
	public static final boolean DEFAULT_SELECTWIFI = false;
	public static final String CONFIG_RINGTONE = "ringtone";
	public static final String DEFAULT_SIPRINGTONE = "";

	private Context context;
	/**
	 * Set by the first getInstance call; getVoiceConfig returns null until then.
	 */
	private static VoiceConfig voiceConfig = null;
	public static boolean LOG_ENABLE = false;

	public static int docked = -1;
	public static int headset = -1;
	public static int bluetooth = -1;

	/**
	 * Parses the stored ear gain string, with "1.0" passed as the default; a value that
	 * Float.valueOf can't parse gives 1.0 instead of an exception.
	 */
	public static float getEarGain() {
		float whetherGain = 1.0f;
		try {
			whetherGain = Float.valueOf(PreferencesUtil.getString(
					CONFIG_EARGAIN, "1.0"));
		} catch (NumberFormatException e) {
		}
		return whetherGain;
	}

	/**
	 * Later calls return the existing instance and ignore the Context they pass.
	 */
	public static VoiceConfig getInstance(Context context) {
		if (voiceConfig == null) {
			voiceConfig = new VoiceConfig(context);
		}
		return voiceConfig;
	}

	/**
	 * Reads mic gain the same way as getEarGain but without the catch, so a value that
	 * Float.valueOf can't parse throws NumberFormatException to the caller.
	 */
	public static float getMicGain() {

				return Float.valueOf(PreferencesUtil
				.getString(CONFIG_MICGAIN, "1.0"));

	}

	public static VoiceConfig getVoiceConfig() {
		return voiceConfig;
	}

	private VoiceConfig(Context context) {
		this.context = context;

	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}

package com.garlero.voipbase;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Process-wide singleton that drives the VoIPEngine voice channel plus local ringing, ringback,
 * key tones and vibration.
 */
public class VoiceEngine {
	private static final String LOG_TAG = "VoiceEngine";
	VoIPEngine voipEngine = VoIPEngine.getInstance();
	private int voiceChannel = -1;

	private AudioManager audioManager;
	private Vibrator vVibrator;
	private MediaPlayer ringPlayer;

	private boolean enableAGC = true;
	private boolean enableAECM = true; // echo cancel
	private boolean enableNS = true;

	private static VoiceEngine voiceEngine = null;

	private ToneGenerator ringbackPlayer;

	private boolean adjustVolume = false;

	/** Raw URTP info for setting up the voice channel */
	private int localURTPPort;
	private String remoteURTPAddr;
	private int remoteURTPPort;
	private int curPT;

	/** The Android SDK version */
	private int sdkVer = Integer.parseInt(android.os.Build.VERSION.SDK);

	private ToneGenerator toneGenerator;

	/** Current stream volume value */
	private int curVolume;

	/**
	 * Returns null until getInstance(Context) has created the instance.
	 */
	public static VoiceEngine getInstance() {
		return voiceEngine;
	}

	public static synchronized VoiceEngine getInstance(Context context) {
		if (voiceEngine == null) {
			voiceEngine = new VoiceEngine(context);
		}
		return voiceEngine;
	}

	private static final HashMap<Character, Integer> toneMap = new HashMap<Character, Integer>();

	static {
		toneMap.put('1', ToneGenerator.TONE_DTMF_1);
		toneMap.put('2', ToneGenerator.TONE_DTMF_2);
		toneMap.put('3', ToneGenerator.TONE_DTMF_3);
		toneMap.put('4', ToneGenerator.TONE_DTMF_4);
		toneMap.put('5', ToneGenerator.TONE_DTMF_5);
		toneMap.put('6', ToneGenerator.TONE_DTMF_6);
		toneMap.put('7', ToneGenerator.TONE_DTMF_7);
		toneMap.put('8', ToneGenerator.TONE_DTMF_8);
		toneMap.put('9', ToneGenerator.TONE_DTMF_9);
		toneMap.put('0', ToneGenerator.TONE_DTMF_0);
		toneMap.put('#', ToneGenerator.TONE_DTMF_P);
		toneMap.put('*', ToneGenerator.TONE_DTMF_S);
	}

	private VoiceEngine(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		try {
			// ToneGenerator takes a 0-100 volume, so the ring stream maximum is scaled by 8, e.g.
			// a maximum of 7 gives 56. If construction fails, toneGenerator stays null and
			// playKeyTone plays nothing.
			toneGenerator = new ToneGenerator(AudioManager.STREAM_RING, (audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) * 8));
		} catch (Exception e) {
			AppLogger.logStackTrace(e);
		} catch (Error e) {
			AppLogger.logStackTrace(e);
		}
	}

	/**
	 * Start at once, vibrate 300 ms, pause 1000 ms. startRing repeats from index 1; vibrator plays
	 * it once.
	 */
	private static final long[] vibratePattern = new long[] { 0, 300, 1000 };

	// Maximize the audio volume
	private void maximizeVolume() {
		// Saves the user's call volume so restoreVolume can put it back after the call.
		curVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
	}

	// Restore the audio volume
	final void restoreVolume() {
		// If the user changed the volume during the call, that level is kept. -1 marks that there
		// is nothing to restore, so a second call does nothing.
		if (!adjustVolume) {
			if (curVolume != -1) {
				audioManager
						.setStreamVolume(AudioManager.STREAM_VOICE_CALL, curVolume, 0);
			}
			curVolume = -1;
		}
	}

	boolean voiceRunning;
	private boolean bPlayout;

	/**
	 * Start the GIPS physical engine for RTP connection
	 * 
	 * @param localURTPPort
	 *            Local RTP port to connect to
	 * @param remoteURTPAddr
	 *            Remote URTP address to connect to
	 * @param remoteURTPPort
	 *            Remote URTP port to connect to
	 * 
	 * @return 0 for success, otherwise failed
	 */
	private synchronized int startGIPS(int localURTPPort, String remoteURTPAddr,
			int remoteURTPPort, int payloadType, boolean bPlay) {

		// Only one channel is kept. An existing one is stopped before a new one is created.
		if (voiceChannel >= 0) {
			AppLogger.warn(LOG_TAG, "stopGIPSChannel:" + this.voiceChannel);
			stopGIPS();
		}

		voiceChannel = voipEngine.CreateGIPSChannel();
		AppLogger.debug(LOG_TAG, "CreateGIPSChannel:" + voiceChannel); //$NON-NLS-1$

		// Only channel creation aborts the setup. Later steps log a failure and go on, so 0 can
		// still mean a partly set up channel.
		if (voiceChannel < 0) {
			AppLogger.debug(LOG_TAG, "CreateGIPSChannel failed"); //$NON-NLS-1$
			return -1;
		}

		AppLogger.debug(LOG_TAG, "startGIPS:" + voiceChannel + "&" + localURTPPort + "&"
				+ remoteURTPAddr + "&" + remoteURTPPort + "&" + payloadType);

		// Echo cancel, AGC and noise suppression take no channel, so they are set engine-wide
		// before the channel is configured.
		if (this.voipEngine.SetECStatus(enableAECM) != 0) //$NON-NLS-1$
			AppLogger.debug(LOG_TAG, "SetECStatus failed"); //$NON-NLS-1$

		if (this.voipEngine.SetAGCStatus(enableAGC) != 0) //$NON-NLS-1$
			AppLogger.debug(LOG_TAG, "SetAGCStatus failed"); //$NON-NLS-1$

		if (this.voipEngine.SetNSStatus(enableNS) != 0) //$NON-NLS-1$
			AppLogger.debug(LOG_TAG, "SetNSStatus failed"); //$NON-NLS-1$

		// start playout
		if (bPlay && this.voipEngine.StartPlayout(voiceChannel) != 0) //$NON-NLS-1$
			AppLogger.debug(LOG_TAG, "StartPlayout failed"); //$NON-NLS-1$

		// set local receivers
		if (this.voipEngine.SetLocalReceiver(voiceChannel, localURTPPort) != 0) //$NON-NLS-1$
			AppLogger.debug(LOG_TAG, "SetLocalReceiver failed"); //$NON-NLS-1$

		// start listening
		if (this.voipEngine.StartListen(voiceChannel) != 0) //$NON-NLS-1$
			AppLogger.debug(LOG_TAG, "StartListen failed"); //$NON-NLS-1$

		// set send destination
		if (this.voipEngine.SetSendDestination(voiceChannel, remoteURTPPort,
				remoteURTPAddr) != 0) //$NON-NLS-1$
			AppLogger.debug(LOG_TAG, "SetSendDestination failed"); //$NON-NLS-1$

		// set send coder
		if (this.voipEngine.SetSendCodec(voiceChannel, payloadType) != 0) //$NON-NLS-1$
			AppLogger.debug(LOG_TAG, "SetSendCodec failed"); //$NON-NLS-1$

		// start sending
		if (this.voipEngine.StartSend(voiceChannel) != 0) //$NON-NLS-1$
			AppLogger.debug(LOG_TAG, "StartSend failed"); //$NON-NLS-1$

		AppLogger.debug(LOG_TAG, "startGIPS end"); //$NON-NLS-1$
		return 0;
	}

	/**
	 * Stop the GIPS physical engine for RTP connection
	 */
	synchronized final void stopGIPS() {
		try {
			AppLogger.debug(LOG_TAG, "stopGIPS");
			// -1 means no channel was created, so there is nothing to stop.
			if (voiceChannel == -1)
				return;

			if (this.voipEngine.StopListen(voiceChannel) != 0)
				AppLogger.debug(LOG_TAG, "StopListen failed");
			else
				AppLogger.debug(LOG_TAG, "StopListen successfully");

			if (this.voipEngine.StopPlayout(voiceChannel) != 0)
				AppLogger.debug(LOG_TAG, "StopPlayout failed");
			else
				AppLogger.debug(LOG_TAG, "StopPlayout successfully");

			if (this.voipEngine.StopSend(voiceChannel) != 0)
				AppLogger.debug(LOG_TAG, "VoIPEngine stop send failed");
			else
				AppLogger.debug(LOG_TAG, "VoIPEngine stop send successfully");

			if (voiceChannel >= 0) {
				if (this.voipEngine.DeleteGIPSChannel(voiceChannel) != 0)
					AppLogger.debug(LOG_TAG, "DeleteGIPSChannel failed");
				else
					AppLogger.debug(LOG_TAG, "DeleteGIPSChannel successfully");
				voiceChannel = -1;
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Terminate the GIPS engine
	 */
	private void terminateGIPS() {
		// stop GIPS
		stopGIPS();

		if (voiceChannel >= 0) {
			// delete channel
			if (this.voipEngine.DeleteGIPSChannel(voiceChannel) != 0)
				AppLogger.debug(LOG_TAG, "DeleteGIPSChannel failed"); //$NON-NLS-1$

			// Clearing the id makes later stop and delete calls skip the engine.
			voiceChannel = -1;
		}

		// terminated
		if (!this.voipEngine.TerminateGIPS())
			AppLogger.debug(LOG_TAG, "TerminateGIPS failed"); //$NON-NLS-1$
	}

	/**
	 * Adjust the incall audio volume
	 * 
	 * @param bAdd
	 *            True to increase the volume, false reverse
	 * @return always true
	 */
	public boolean adjustVolume(boolean bAdd) {
		// Stops restoreVolume from overriding the level the user picked. resetVoice clears it.
		adjustVolume = true;
		if (bAdd)
			audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		else
			audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

		return true;
	}

	public void callOKVibrator(boolean isVibratePattern) {
		if (PreferencesUtil.isCallOkVibrate()) {
			this.vibrator(isVibratePattern);
		}
	}

	public void destroyVoice() {
		terminateGIPS();
		voipEngine.wakeLock(false);
	}

	public void dialVibrator(boolean isVibratePattern) {
		if (PreferencesUtil.isDialVibrate()) {
			this.vibrator(isVibratePattern);
		}
	}

	public String getToneFileName() {
		// The asset is copied to the cache once and reused after that. On an I/O error an empty
		// name is returned.
		Context context = UApplication.getInstance();
		String fileName = context.getCacheDir().getAbsolutePath()
				+ "/ringback.wav";
		File file = new File(fileName);

		if (!file.exists()) {
			AssetManager assetManager = context.getAssets();
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			try {
				is = assetManager.open("ringback.wav");
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(VoiceUtil.InputStreamToByte(is));
				fileOutputStream.close();
				fileOutputStream = null;
			} catch (IOException e) {
				fileName = "";
				file.delete();
			} finally {
				FileUtils.closeQuietly(fileOutputStream);
				FileUtils.closeQuietly(is);
			}
		}
		return fileName;
	}

	public void newMsgVibrator(boolean isVibratePattern) {
		if (PreferencesUtil.isMsgVibrate()) {
			this.vibrator(isVibratePattern);
		}
	}

	public void playKeyTone(char tone) {
		if (PreferencesUtil.isDialSound()) {
			try {
				if (toneGenerator != null) {
					toneGenerator.stopTone();
					// stopTone cuts off the previous key so fast presses don't overlap. A char
					// missing from toneMap unboxes null and throws, which the catch below
					// swallows, so no tone plays.
					toneGenerator.startTone(toneMap.get(tone), 250);
				}
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} catch (Error e) {
				AppLogger.logStackTrace(e);
			}
		}
	}

	/**
	 * Reset VE status
	 * 
	 */
	public void resetVoice() {
		// Speaker and mute act on the current channel. curPT -1 and the empty address make
		// startVoice() refuse until setURTPInfo is called again.
		adjustVolume = false;
		setSpeaker(false);
		setMute(false);

		localURTPPort = 0;
		remoteURTPAddr = "";
		remoteURTPPort = 0;
		curPT = -1;
	}

	/**
	 * Turn on and off hearing the ringback tone
	 * 
	 * @param bRingBack
	 *            True to turn on, false to turn off the ringback tone
	 */
	public void ringback(boolean bRingBack) {
		synchronized (this) {
			if (bRingBack && ringbackPlayer == null) {
				// Created only when none exists, so repeated calls to turn it on don't restart the
				// tone. Turning it off releases the generator.
				ringbackPlayer = new ToneGenerator(android.media.AudioManager.STREAM_VOICE_CALL,
						(int) (200.0F * VoiceConfig
								.getEarGain()));
				ringbackPlayer
						.startTone(ToneGenerator.TONE_SUP_RINGTONE);
			} else if (!bRingBack && ringbackPlayer != null) {
				ringbackPlayer.stopTone();
				ringbackPlayer.release();
				ringbackPlayer = null;
			}
		}
	}

	public void sendRingTone() {
		String strFileName = getToneFileName();

		if (this.voipEngine != null) {
			this.voipEngine.StartPlayingFileAsMicrophone(voiceChannel,
					strFileName, true);
		}
	}

	/**
	 * Turn on or off mute function
	 * 
	 * @param bMuted
	 *            Turn on or true, false to turn off the mute
	 */
	public void setMute(boolean bMuted) {
		this.voipEngine.SetInputMute(voiceChannel, bMuted);
	}

	/**
	 * Turn on or off the speaker
	 * 
	 * @param bOn
	 *            Turn on or true, false to turn off the speaker
	 */
	public void setSpeaker(final boolean bOn) {
		if (bOn) {
			// Speaker mode boosts the channel output 8 times. Earpiece mode uses unity gain.
			this.voipEngine.SetVolumeRaise(voiceChannel, 8.0);
		} else {
			this.voipEngine.SetVolumeRaise(voiceChannel, 1.0);
		}
		int androidSdk = Integer.parseInt(android.os.Build.VERSION.SDK);
			// SDK 3 and 4 switch the audio mode instead of the speakerphone flag. On Samsung SDK
			// 5-7 the mode is set before the speaker is turned on, and reset only after it is
			// turned off.
			if (3 == androidSdk || 4 == androidSdk) {
				if (bOn) {
					audioManager.setMode(AudioManager.MODE_NORMAL);
				} else {
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				}
			} else if ((android.os.Build.BRAND.equals("Samsung") || android.os.Build.BRAND
					.equals("samsung"))
					&& (5 == androidSdk || 6 == androidSdk || 7 == androidSdk)) {
				if (bOn) {
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					audioManager.setSpeakerphoneOn(bOn);
				}else {
					audioManager.setSpeakerphoneOn(bOn);
					audioManager.setMode(AudioManager.MODE_NORMAL);
				}
			} else {
				audioManager.setSpeakerphoneOn(bOn);
			}
		}

	/**
	 * Set the parameters to set up the URTP connector
	 * 
	 * @param localURTPPort
	 *            Local URTP port
	 * @param remoteURTPAddr
	 *            Remote URTP address
	 * @param remoteURTPPort
	 *            Remote URTP port
	 * @param curPT
	 *            Payload type of the voice talking
	 */
	public synchronized void setURTPInfo(int localURTPPort, String remoteURTPAddr,
			int remoteURTPPort, int curPT) {
		this.localURTPPort = localURTPPort;
		this.remoteURTPAddr = remoteURTPAddr;
		this.remoteURTPPort = remoteURTPPort;
		this.curPT = curPT;
	}

	/**
	 * Start ring the speaker
	 */
	@SuppressWarnings("deprecation")
	public void startRing() {
		Context context = UApplication.getInstance();

		// Query the ringer mode
		int nRingerMode = audioManager.getRingerMode();
		int isVibrated = audioManager
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);

		if (vVibrator == null) {
			vVibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
		}

		// && binds tighter than ||. The phone vibrates in vibrate mode, or in normal mode when the
		// ringer vibrate setting is on.
		if (nRingerMode == AudioManager.RINGER_MODE_VIBRATE
				|| nRingerMode == AudioManager.RINGER_MODE_NORMAL
				&& isVibrated == AudioManager.VIBRATE_SETTING_ON) {
			// Repeat index 1 loops the vibration until stopRing cancels it.
			vVibrator.vibrate(vibratePattern, 1);
		}

		if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
			String s = PreferencesUtil.getString(
									"ringtone",
									Settings.System.DEFAULT_RINGTONE_URI.toString());
			// Check if the ringtone is set to "silent" (NULL)
			if (!TextUtils.isEmpty(s)) {
				ringPlayer = new MediaPlayer();
				Uri uri = Uri.parse(s);
				try {
					ringPlayer.setDataSource(context, uri);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				ringPlayer.setLooping(true);

				try {
					ringPlayer.prepare();
					ringPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Start the GIPS physical engine for RTP connection
	 */
	public synchronized boolean startVoice() {
		return startVoice(localURTPPort, remoteURTPAddr, remoteURTPPort, curPT, true);
	}

	/**
	 * Start the GIPS physical engine for RTP connection if not running
	 */
	public synchronized boolean startVoice(int localURTPPort, String remoteURTPAddr,
			int remoteURTPPort, int payloadType, boolean bPlay) {
		AppLogger.debug(LOG_TAG, "startVoice start");
		// remoteURTPAddr must be non-null. An empty or all-zero address means there is no peer.
		if (remoteURTPAddr.isEmpty()
				|| remoteURTPAddr.equalsIgnoreCase("0.0.0.0"))
			return false;

		// This reads the field curPT, not payloadType, so setURTPInfo must have set a payload type
		// even when the arguments are passed directly.
		if (remoteURTPPort == 0 || curPT == -1)
			return false;

		// Check if the voice for voice is running
		if (voiceRunning) {
			if (!bPlayout && bPlay) {
				this.voipEngine.StartPlayout(voiceChannel);
				bPlayout = true;
			}
			return true;
		}

		// Set the CPU keep awake
		this.voipEngine.wakeLock(true);

		// Maximize the volume before the talking
		maximizeVolume();
		AppLogger.verbose(LOG_TAG, "before startGIPS");
		// Start constructing the UDP connection
		if (startGIPS(localURTPPort, remoteURTPAddr, remoteURTPPort, payloadType, bPlay) != 0) {
			this.voipEngine.wakeLock(false);
			restoreVolume();
			return false;
		}
		AppLogger.verbose(LOG_TAG, "after startGIPS");
		// Mark the state of the UDP connection
		voiceRunning = true;
		AppLogger.debug(LOG_TAG, "startVoice end");
		return true;
	}

	/**
	 * Stop ring the speaker
	 */
	public void stopRing() {
		if (vVibrator != null) {
			vVibrator.cancel();
			vVibrator = null;
		}

		if (ringPlayer != null) {
			ringPlayer.stop();
			ringPlayer.release();
			ringPlayer = null;
		}
	}

	public void stopSendRingTone() {
		if (this.voipEngine != null) {
			this.voipEngine.StopPlayingFileAsMicrophone(voiceChannel);
		}
	}

	/**
	 * Stop the ongoing VE
	 */
	public synchronized void stopVoice() {
		AppLogger.debug(LOG_TAG, "stopVoice...");
		// stopGIPS runs on its own thread so the caller does not block on the engine. Because
		// stopGIPS is synchronized, it waits until this method releases the lock.
		bPlayout = false;
		if (voiceRunning) {
			AppLogger.debug(LOG_TAG, "voice started,so stop! ");
			voiceRunning = false;

			Thread t = new Thread() {
				public void run() {
					stopGIPS();
				}
			};

			t.start();
		}
	}

	/**
	 * Vibrator the mobile to provide some tips
	 * 
	 * @param isVibratePattern
	 *            Vibrator or true
	 */
	public void vibrator(boolean isVibratePattern) {
		if (vVibrator == null) {
			// "vibrator" is the value of Context.VIBRATOR_SERVICE.
			vVibrator = (Vibrator) UApplication.getInstance().getSystemService(
					"vibrator");
		}
		if (isVibratePattern) {
			vVibrator.vibrate(vibratePattern, -1);
		} else {
			// A single 50 ms pulse, used as a short tap.
			vVibrator.vibrate(50);
		}
	}
}

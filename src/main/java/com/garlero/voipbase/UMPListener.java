/*
 * Receives call, login, keep-alive and message events and turns them into audio and application
 * actions. Most handlers write a line to the log file and the verbose log, then start or stop
 * voice and ring tone through the VoiceEngine singleton, and finally pass the event to the
 * VoIPCore singleton. The audio step runs before VoIPCore is told, so VoIPCore sees the voice path
 * already started or stopped. Only onConnectFail and onCallRingAndOpenChannel do nothing but log.
 */
package com.garlero.voipbase;

import com.lanvemex.common.AppLogger;
import com.lanvemex.core.VoIPCore;

public class UMPListener {

	private String LOG_TAG = "UMPListener";// 日志 TAG;
	
	/**
	 * Private and empty, so no other Java class can create an instance with new.
	 */
	private UMPListener() {
		
	}

	/**
	 * Stops voice and the ring tone before VoIPCore handles the end, so audio is torn down
	 * whichever side ended the call; the code is passed on unchanged.
	 */
	public void onCallEnd(int code) {
		String msg = "UMPListener onCallEnd. code:" + code;
		AppLogger.writeLogFile(msg);
		AppLogger.verbose(LOG_TAG, msg);
		VoiceEngine.getInstance()
				.stopVoice();
		VoiceEngine.getInstance().stopSendRingTone();
		VoIPCore.getInstance().onCallEnd(code);
	}

	public void onCallIn(String number, String remoteIP, int remotePort,
                         String localIP, int localPort, int voiceBase) {
		// One builder feeds both logs: the log file gets the raw text, then its prefix is swapped
		// before the verbose log.
		StringBuilder buildMsg = new StringBuilder();
		buildMsg.append("onCallIn ,number:")
				.append(number)
				.append(",remoteIP:")
				.append(remoteIP)
				.append(",remotePort:")
				.append(remotePort)
				.append(",localIP:")
				.append(localIP)
				.append(",localPort:")
				.append(localPort);
		String logMsg = buildMsg.toString();
		AppLogger.writeLogFile(logMsg);
		// "onCallIn ," is 10 characters long, so "onCallIn ,number:123,..." becomes "UMPListener
		// onCallIn,number:123,..."; the replace only fits because the builder starts with exactly
		// that prefix.
		buildMsg.replace(0, "onCallIn ,".length(), "UMPListener onCallIn,");
		AppLogger.verbose(LOG_TAG, buildMsg.toString());
		// Incoming calls start voice with false as the last argument, while onCallOK and
		// onCallRing pass true; the ring tone started next is stopped by onCallOK or onCallEnd.
		VoiceEngine.getInstance()
				.startVoice(localPort, remoteIP, remotePort, voiceBase, false);
		VoiceEngine.getInstance().sendRingTone();
		VoIPCore.getInstance().onCallIn(number);

	}

	public void onCallOK(String remoteIP, int remotePort, String localIP,
			int localPort, int voiceBase) {
		String msg = "UMPListener onCallOK,remoteIP:" + remoteIP
				+ ",remotePort:" + remotePort + ",localIP:" + localIP
				+ ",localPort:" + localPort;
		AppLogger.writeLogFile(msg);
		AppLogger.verbose(LOG_TAG, msg);
		// Voice is started with the answered call's addresses before the ring tone from onCallIn
		// is stopped.
		VoiceEngine.getInstance()
				.startVoice(localPort, remoteIP, remotePort, voiceBase, true);
		VoiceEngine.getInstance().stopSendRingTone();
		VoIPCore.getInstance().onCallOK();
	}

	/**
	 * Starts voice as onCallOK does, but leaves the ring tone alone and only tells VoIPCore that
	 * the remote side is ringing.
	 */
	public void onCallRing(String remoteIP, int remotePort,
			String localIP, int localPort, int voiceBase) {
		String msg = "UMPListener onCallRing,remoteIP:" + remoteIP
				+ ",remotePort:" + remotePort + ",localIP:" + localIP
				+ ",localPort:" + localPort;
		AppLogger.writeLogFile(msg);
		AppLogger.verbose(LOG_TAG, msg);
		VoiceEngine.getInstance()
				.startVoice(localPort, remoteIP, remotePort, voiceBase, true);
		VoIPCore.getInstance().onCallRing();
		
	}
	/**
	 * Only logs the addresses; no voice is started and VoIPCore is not told.
	 */
	public void onCallRingAndOpenChannel(String remoteIP, int remotePort,
			String localIP, int localPort, int voiceBase) {
		String msg = "UMPListener onCallRing,remoteIP:" + remoteIP
				+ ",remotePort:" + remotePort + ",localIP:" + localIP
				+ ",localPort:" + localPort;
		AppLogger.writeLogFile(msg);
		AppLogger.verbose(LOG_TAG, msg);
		
	}

	/**
	 * Writes to the verbose log only, not to the log file, and does nothing else.
	 */
	public void onConnectFail(String server) {
		AppLogger.verbose(LOG_TAG, "onConnectFail " + server);
	}

	public void onKeepAlive() {
		String msg = "UMPListener onKeepAlive.";
		AppLogger.writeLogFile(msg);
		AppLogger.verbose(LOG_TAG, msg);
		VoIPCore.getInstance().onKeepAlive();
	}

	public void onKeepAliveAck() {
		String msg = "UMPListener onKeepAliveAck.";
		AppLogger.writeLogFile(msg);
		AppLogger.verbose(LOG_TAG, msg);
		VoIPCore.getInstance().onKeepAliveAck();
	}

	/**
	 * A result of exactly 1 counts as success; every other value, including 0 and negatives, is
	 * handed to scheduleRelogin as the reason.
	 */
	public void onLoginResult(int loginResult) {
		AppLogger.writeLogFile("onLoginResult :" + loginResult);
		AppLogger.verbose(LOG_TAG, "login result:" + loginResult);
		// 登陆成功
		if (loginResult == 1) {
			VoIPCore.getInstance().onLoginSuccess();
		} else {
			// 登陆失败
			VoIPCore.getInstance().scheduleRelogin(loginResult);
		}
	}

	/**
	 * Logged at error level, and the logout code is then passed unchanged to restartLogin.
	 */
	public void onLogout(int code) {
		AppLogger.writeLogFile("onLogout code:" + code);
		AppLogger.error(LOG_TAG, "onLogout:" + code);
		VoIPCore.getInstance().restartLogin(code);
	}

	public void onReceivedMessage(String fromUid, String fromNumber,
			String message) {
		String msg = "UMPListener onReceivedMessage. fromUID:" + fromUid
				+ "fromNumber:" + fromNumber + " content:" + message;
		AppLogger.writeLogFile(msg);
		AppLogger.verbose(LOG_TAG, msg);	
		VoIPCore.getInstance().onMessageReceived(fromUid,fromNumber,message);
	}

	/**
	 * Passes the send result and both message ids to VoIPCore.sendSmsNotice unchanged.
	 */
	public void onReceivedMessageAck(int resultCode, String originMsgId, String newMsgId) {
		String msg = "UMPListener onReceivedMessageAck. resultCode:" + resultCode + "orginMsgId:" + originMsgId + " newMsgId:" + newMsgId;
		AppLogger.writeLogFile(msg);
		AppLogger.verbose(LOG_TAG, msg);
		VoIPCore.getInstance().sendSmsNotice(resultCode, originMsgId, newMsgId);
	}
	
	/**
	 * Only stores the addresses in VoiceEngine through setURTPInfo; unlike the call handlers, it
	 * neither starts voice nor notifies VoIPCore. As in every handler, localIP appears only in the
	 * log.
	 */
	public void onURTPReady(String remoteIP, int remotePort,
			String localIP, int localPort, int voiceBase) {
		String msg = "UMPListener onURTPReady,remoteIP:" + remoteIP
				+ ",remotePort:" + remotePort + ",localIP:" + localIP
				+ ",localPort:" + localPort;
		AppLogger.writeLogFile(msg);
		AppLogger.verbose(LOG_TAG, msg);
		VoiceEngine.getInstance()
				.setURTPInfo(localPort, remoteIP, remotePort, voiceBase);
	}
}

/*
 * A thread that records one voice clip into a file and sends it as a chat voice message. run
 * starts the recorder, then polls the recording flag every 100 ms until stopRecording or a failure
 * clears it. It then computes the length, releases the recorder and sends the clip if sending is
 * still wanted. The last constructed instance is kept statically for getInstance and cleared when
 * run ends. startRecording must be called before start(), or the loop exits at once.
 */
package com.lanvemex.common;

import android.media.MediaRecorder;

import com.huyingcall.youliao.R;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;

import java.io.File;

/**
 * 录音线程
 */
public class VoiceRecorder extends Thread {
	private static VoiceRecorder instance = null;
	private final String TAG = "VoiceRecorder";
	
	private UContact message;
	private MediaRecorder recorder;
	private File outputFile;
	private String sender;
	private String targetId;
	private long recordTime;
	private boolean recording = false;
	private boolean shouldSend = true;
	
	public VoiceRecorder(String sender, String targetId, UContact message) {
		this.message = message;
		this.sender = sender;
		this.targetId = targetId;
		VoiceRecorder.instance = this;
	}
	
	public static VoiceRecorder getInstance(){
		return VoiceRecorder.instance;
	}
	
	/**
	 * Notifies listeners with event 338 and the message resource; if a recording is in progress,
	 * it ends it without sending.
	 */
	private void notifyState(int resId){
		UCore.getInstance().notifyListeners(338, resId);
		if(recording){
			recording = false;
			shouldSend = false;
		}
	}
	
	public void stopRecording(boolean sending){
		this.recording = false;
		this.shouldSend = sending;
	}
	
	public void startRecording(){
		this.recording = true;
	}
	
	/**
	 * Expects completeRecording to have turned recordTime into seconds. isPushing selects level 0,
	 * otherwise level 1. With a network the message is dispatched as event 120 in mode 0; without
	 * one an error is shown and mode 2 is set. In both cases event 333 is dispatched and listeners
	 * are notified.
	 */
	public void sendVoiceMessage(boolean isPushing){
		long now = System.currentTimeMillis();
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setLogId(ChatMessage.createMsgId());
		chatMessage.setFromName(this.sender);
		chatMessage.setSession(this.message);
		chatMessage.setContact(this.message);
		chatMessage.setTime(now);
		chatMessage.setType(4);
		chatMessage.setContent(this.outputFile.getPath());
		chatMessage.setMsgId(String.valueOf(this.recordTime) + ChatMessage.emptyQuote);
		chatMessage.setDuration((int)this.recordTime);
		chatMessage.setSender(this.targetId);
		
		if(isPushing){
			chatMessage.setLevel(0);
		}else{
			chatMessage.setLevel(1);
		}
		
		if(NetworkUtils.isNetworkAvailable()){
			chatMessage.setMode(0);
			UCore.getInstance().dispatchEvent(120, chatMessage);
		}else{
			this.notifyState(R.string.chat_send_msg_net_error);
			chatMessage.setMode(2);
		}
		UCore.getInstance().dispatchEvent(333, chatMessage);
		UCore.getInstance().notifyListeners(333, chatMessage);
	}
	
	public void beginRecording(){
		try {
			// Holds the start timestamp in milliseconds until completeRecording turns it into a
			// duration.
			this.recordTime = System.currentTimeMillis();
			this.outputFile = FileUtils.createRecordFile(sender);
			this.recorder = new MediaRecorder();
			this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	 		this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
	 		this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	 		this.recorder.setOutputFile(this.outputFile.getAbsolutePath());
			this.recorder.prepare();
			this.recorder.start();
		} catch (Exception e) {
			// If startRecording had been called, this also clears the flags, so run's loop ends
			// and nothing is sent.
			this.notifyState(R.string.chat_record_voice_fail);
			e.printStackTrace();
		}
	}
	
	/**
	 * Errors from stop or release are ignored, and nulling the field makes a second call do
	 * nothing.
	 */
	synchronized public void releaseRecorder(){
		if (this.recorder != null) {
			try {
				this.recorder.stop();
				this.recorder.release();
			} catch (Exception e) {
			}
			this.recorder = null;
		}
	}
	
	synchronized public void completeRecording(){
		// Converts elapsed milliseconds to whole seconds, rounding half up, with a minimum of 1:
		// 2499 ms gives 2, 2500 ms gives 3, and 300 ms rounds to 0 and is raised to 1.
		this.recordTime = System.currentTimeMillis() - this.recordTime;
		if(this.recordTime % 1000 >= 500){
			this.recordTime = this.recordTime / 1000 + 1;
		}else{
			this.recordTime = this.recordTime / 1000;
		}
		this.recordTime = (this.recordTime >= 1? this.recordTime : 1);
		// 设置最小的录音时间是1秒钟
		
		this.releaseRecorder();
		// False after stopRecording(false) or a notifyState during recording, in which case the
		// file is kept but not sent.
		if(this.shouldSend){
			this.sendVoiceMessage(false);
		}
	}
	
	public void run() {
		this.beginRecording();
		while(this.recording){
			try {
				Thread.sleep(100l);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.completeRecording();
		// Cleared only after sending, so getInstance returns this recorder until the clip is
		// processed.
		VoiceRecorder.instance = null;
	}
}

/*
 * Probes the microphone in two ways: by starting a MediaRecorder into a test file, and by reading
 * once from an AudioRecord at 16000 Hz. isRecordingSupported needs both to pass, and on API level
 * 16 or lower it returns true without probing.
 */
package com.lanvemex.common;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;

/**
 * 检测设备能否录音
 */
public class AudioSupportChecker {
	
	public static boolean canRecordAudio() {
        int minBufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_DEFAULT, 2);
        AudioRecord record = null;
        boolean state = false;
        
        try {
			byte[] buffer = new byte[1024];
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_DEFAULT, 2, minBufferSize);
            int iFactReadSize = record.read(buffer, 0, minBufferSize);
            // True unless read reports ERROR_INVALID_OPERATION; an exception while building or
            // reading leaves state false.
            state = AudioRecord.ERROR_INVALID_OPERATION != iFactReadSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	    return state;
    }
	
	/**
	 * Returns false only if setup or start throws; the finally block stops and releases the
	 * recorder and ignores any error there.
	 */
	public static boolean testRecorder() {
		File test = null;
		MediaRecorder recorder = null;
		boolean state = true;
		try {
			test = FileUtils.createAudioTestFile();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(test.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			state = false;
		}finally{
			try {
				recorder.stop();
				recorder.release();
			} catch (Exception e) {
			}
		}
		return state;
	}
	
	public static boolean isRecordingSupported(){
		if(Build.VERSION.SDK_INT <= 16){
			return true;
		}else{
			// Short-circuit order means canRecordAudio runs only after testRecorder has succeeded
			// and released its recorder.
			return testRecorder()&&canRecordAudio();
		}
	}
}

package com.lanvemex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.VoiceRecorder;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;

/**
 * Voice message recorder panel: a round button with the seconds recorded and a hint. Holding the
 * button records, or the screen drives startRecord/finishRecord from its own button. A finished
 * recording is sent to the bound contact by VoiceRecorder; recording stops on its own after the
 * duration limit and is then sent.
 */
public class RecordView extends FrameLayout implements View.OnTouchListener, Runnable {
    private final Handler handler = new Handler();
    private final ImageView roundView;
    private final TextView timeText;
    private final TextView hintText;
    private VoiceRecorder recorder;
    private UContact contact;
    private String contactId;
    private String number;
    private int duration = 60;
    private long startTime;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.GRAY);
        roundView = new ImageView(context);
        roundView.setBackgroundDrawable(round);
        roundView.setOnTouchListener(this);
        panel.addView(roundView, new LinearLayout.LayoutParams(size, size));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        panel.addView(timeText);
        hintText = new TextView(context);
        hintText.setTextColor(Color.WHITE);
        hintText.setText(R.string.record_hint_slide_up_cancel);
        panel.addView(hintText);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The contact, its uid (or null) and the number the message goes to. */
    public void setContact(UContact contact, String contactId, String number) {
        this.contact = contact;
        this.contactId = contactId;
        this.number = number;
    }

    public void bind(UContact contact, String contactId, String number) { setContact(contact, contactId, number); }

    public void bindTarget(UContact contact, String contactId, String number) { setContact(contact, contactId, number); }

    public void setContactInfo(UContact contact, String contactId, String number) { setContact(contact, contactId, number); }

    /** Longest recording, in seconds. */
    public void setDuration(int seconds) {
        this.duration = seconds;
    }

    public void setRoundBg(int resId) {
        roundView.setBackgroundResource(resId);
    }

    public void setRecordAlpha(int alpha) {
        roundView.getBackground().setAlpha(alpha);
    }

    public void startRecord() {
        if (recorder != null)
            return;
        // a number with no account (the call screen passes no id) is the target itself
        recorder = new VoiceRecorder(number, contactId != null ? contactId : number, contact);
        recorder.startRecording();
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        setCancelHint(false);
        handler.post(this);
    }

    /** Stops recording; the message is sent only when send is true. */
    public void finishRecord(boolean send) {
        handler.removeCallbacks(this);
        if (recorder != null)
            recorder.stopRecording(send);
        recorder = null;
        timeText.setText("");
        // the screen makes its record buttons clickable again
        UCore.getInstance().notifyListeners(612, null);
    }

    public void stopRecord(boolean send) { finishRecord(send); }

    /** false stops and drops a recording in progress. */
    public void setRecording(boolean recording) {
        if (recording)
            startRecord();
        else
            finishRecord(false);
    }

    /** Tells the user that letting go now cancels. */
    public void setCancelHint(boolean cancel) {
        hintText.setText(cancel ? R.string.record_hint_release_cancel : R.string.record_hint_slide_up_cancel);
        setRecordAlpha(cancel ? 0x80 : 0xFF);
    }

    public void setCancelState(boolean cancel) { setCancelHint(cancel); }

    @Override
    public void run() {
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        timeText.setText(seconds + "\"");
        if (seconds >= duration) {
            finishRecord(true);
        } else {
            handler.postDelayed(this, 1000);
        }
    }

    /** Holding the round button records; letting go more than 150 px above it cancels. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startRecord();
            break;
        case MotionEvent.ACTION_MOVE:
            setCancelHint(event.getY() < -150);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            finishRecord(event.getY() >= -150);
            break;
        }
        return true;
    }
}

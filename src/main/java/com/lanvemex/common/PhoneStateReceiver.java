package com.lanvemex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.lanvemex.UApplication;
import com.lanvemex.core.UCore;
import com.lanvemex.data.CallLogManager2;
import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UCallLog;

public class PhoneStateReceiver extends BroadcastReceiver
{

    /**
     * These fields are static, so they keep their values from one broadcast to the next.
     * lastNumber and recordType are copied into the uploaded record, and callRinging arms the hook
     * and upload steps.
     */
    public static String lastNumber = "";
    public static boolean callRinging;
    public static boolean autoAnswer;
    public static int recordType = 1;
    private Context context;

    private void sendHeadsetHook()
    {
        try
        {
            Intent headSetUnPluggedIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            headSetUnPluggedIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(headSetUnPluggedIntent, "android.permission.CALL_PRIVILEGED");
        } catch (Exception e)
        {
            e.printStackTrace();
        } catch (Error e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the newest call log entry is the user's own number. That entry is then
     * rewritten with lastNumber, type 4 and status 0 before it is dispatched and sent.
     */
    private void uploadCallRecord()
    {
        UCallLog record = null;
        try
        {
            record = CallLogManager2.getInstance().getLatestRecord();
        } catch (Exception e)
        {
            AppLogger.logStackTrace(e);
        }
        if (record == null)
        {
            return;
        }

        String number = record.getNumber();
        // && binds tighter than ||, so this reads as (number not null and contains own number) or
        // isSameNumber.
        if (number != null && number.contains(PreferencesUtil.getUserNumber())
                || record.isSameNumber(PreferencesUtil.getUserNumber()))
        {
            record.setNumber(lastNumber);
            record.setType(4);
            record.setCallStatus(0);
            record.setContactName(String.valueOf(record.getTime()));
            record.setLookupState(recordType);
            record.setMatchedContact(ContactManager.getInstance().findContactByPhone(lastNumber));

            if (!CommonUtils.isServiceNumber(lastNumber))
            {
                record.setNumberArea(PhoneAreaLookup.getInstance().getLocation(lastNumber));
            }

            AppLogger.info("PhoneStateReceiver", record.toString());
            UCore.getInstance().dispatchEvent(303, record);
            ChatMessage.send(record);
        }
    }

    public void handleCallState(Context context, Intent intent)
    {
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (tm.getCallState())
        {
            case TelephonyManager.CALL_STATE_RINGING:
                Log.i("PhoneStateReceiver", "coming from:" + incomingNumber);
                // Returns early for any non-empty number other than the user's own or the literal
                // compared here. Only those continue on to the hook.
                if (!TextUtils.isEmpty(incomingNumber)
                        && !incomingNumber.contains(PreferencesUtil.getUserNumber())
                        && !incomingNumber.equals("\u672a\u77e5"))
                {
                    return;
                }

                // The hook is sent only when callRinging was set beforehand.
                if (callRinging)
                {
                    sendHeadsetHook();
                }
                UCore.getInstance().notifyListeners(510, null);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (callRinging)
                {
                    // Clearing the flag before uploading means one armed ring produces at most one
                    // upload.
                    callRinging = false;
                    uploadCallRecord();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        AppLogger.info("PhoneStateReceiver", "on Receive");
        this.context = context;

        // 没有Context时使用应用的Context
        if (this.context == null)
        {
            this.context = UApplication.getInstance();
        }

        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        {
            // sendHeadsetHook reads this.context, so the fallback above has to be set before this
            // call.
            handleCallState(context, intent);
        }
    }
}

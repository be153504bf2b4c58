package com.lanvemex.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.lanvemex.UApplication;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;

/**
 * Sends one text to a list of numbers and reports a single outcome through the callback. That
 * outcome is the first successful sent broadcast, a failure code, or the 10-second timeout.
 */
public class SmsSender
{
    CustomDialog progressDialog;
    private boolean showProgress;
    ArrayList<String> phoneNumbers;
    SmsType type;
    private String content;
    private SmsManager smsManager;
    String sentAction = "SENT_SMS_ACTION";
    private StringBuffer buffer = new StringBuffer();
    private boolean sent;
    private Handler handler = new Handler();

    SmsCallback callback;
    /**
     * Each sender gets its own default callback, bound to itself. Constructors without a callback
     * use it.
     */
    private SmsCallback defaultCallback = new SmsInviteCallback(this);
    private Runnable timeoutRunnable;
    public static TaskPage defaultTaskType = TaskPage.TASK_LIST;

    public SmsSender(ArrayList<String> phoneNumbers, String content, SmsType type)
    {
        this.phoneNumbers = phoneNumbers;
        this.content = content;
        this.type = type;

        this.callback = defaultCallback;
        smsManager = SmsManager.getDefault();
    }

    public SmsSender(ArrayList<String> phoneNumbers, String content, SmsType type, SmsCallback callback)
    {
        this.phoneNumbers = phoneNumbers;
        this.content = content;
        this.type = type;

        this.callback = callback;
        smsManager = SmsManager.getDefault();
    }

    public SmsSender(ArrayList<String> phoneNumbers, String content, SmsType type, boolean showProgress)
    {
        this.phoneNumbers = phoneNumbers;
        this.content = content;
        this.type = type;

        this.callback = defaultCallback;
        smsManager = SmsManager.getDefault();
        this.showProgress = showProgress;
    }

    private synchronized void showSendingDialog()
    {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null)
        {
            progressDialog = CustomDialog.showLoading(activity,
                    "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u9080\u8bf7...",
                    new SmsDismissListener(this), true);
        }
    }

    final synchronized void dismissDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void scheduleTimeout()
    {
        timeoutRunnable = new SmsTimeoutTask(this);
        // Cancelled only by a successful send or by the failure branch in SmsSentReceiver.
        handler.postDelayed(timeoutRunnable, 10000L);
    }

    public void send()
    {

        // A null or empty list, or empty content, returns before any dialog, timeout or receiver
        // is set up, so no callback ever fires.
        if (phoneNumbers == null || phoneNumbers.size() == 0 || TextUtils.isEmpty(content))
            return;

        if (showProgress)
            showSendingDialog();
        scheduleTimeout();
        Intent intent = new Intent(sentAction);
        // Every part and every number shares this one PendingIntent, with request code 0 and the
        // same action. A sent broadcast therefore cannot tell which number it reports.
        PendingIntent sentPI = PendingIntent.getBroadcast(UApplication.getInstance(), 0, intent, 0);

        String number;

        SmsSentReceiver smsSentReceiver = null;

        try
        {
            for (String phoneNumber : phoneNumbers)
            {
                number = CommonUtils.normalizePhoneNumber(phoneNumber);
                // One receiver is registered per number, all on the same action, so each sent
                // broadcast reaches every receiver still registered. Each receiver unregisters
                // itself after its first broadcast.
                smsSentReceiver = new SmsSentReceiver(number);
                // 注册广播事件
                UApplication.getInstance().registerReceiver(smsSentReceiver, new IntentFilter(sentAction));
                // 截取短信字串
                ArrayList<String> texts = smsManager.divideMessage(content);
                for (String text : texts)
                {
                    // Long content is split, and each part produces its own sent broadcast.
                    smsManager.sendTextMessage(number, null, text, sentPI, null);
                }

            }
        } catch (Exception e)
        {
            dismissDialog();
            if (callback != null)
                callback.onError(e, type);
            AppLogger.logStackTrace(e);
            if (smsSentReceiver != null)
            {
                try
                {
                    UApplication.getInstance().unregisterReceiver(smsSentReceiver);
                } catch (Exception e1)
                {
                }
            }
        }

    }

    public enum SmsType
    {
        TYPE_INVITE(4),
        TYPE_TELL_FRIEND(14),
        TYPE_HUNG_SMS(15),
        TYPE_QUICK_REGIST_SMS(0);

        private SmsType(int code)
        {
            this.code = code;
        }

        private int code;

        public int getCode()
        {
            return code;
        }

        @Override
        public String toString()
        {
            return super.toString();
        }

    }

    public interface SmsCallback
    {
        public void onSuccess(ArrayList<String> phoneNumbers, SmsType type);

        public void onError(Exception e, SmsType type);

        public void onFailure(ArrayList<String> phoneNumbers, SmsType type);
    }

    private class SmsSentReceiver extends BroadcastReceiver
    {

        public SmsSentReceiver(String currentNumber)
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // sent is shared by all receivers, so after the first success any later broadcast only
            // unregisters.
            if (sent)
                return;
            switch (getResultCode())
            {
                case Activity.RESULT_OK:
                    sent = true;
                    if (timeoutRunnable != null)
                        handler.removeCallbacks(timeoutRunnable);
                    if (callback != null)
                        callback.onSuccess(phoneNumbers, type);
                    break;
                // 发送失败
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                case SmsManager.RESULT_ERROR_NULL_PDU:
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    // With a non-empty list these codes report nothing here, and the 10-second
                    // timeout later calls onFailure instead.
                    if (phoneNumbers != null && phoneNumbers.size() == 0)
                    {
                        if (timeoutRunnable != null)
                            handler.removeCallbacks(timeoutRunnable);
                        dismissDialog();
                        if (callback != null)
                            callback.onFailure(phoneNumbers, type);
                    }
                    break;
            }
            try
            {
                UApplication.getInstance().unregisterReceiver(this);
            } catch (Exception e)
            {
            }
        }
    }

}

/*
 * Registers the device by SMS. start builds an instance with a fresh UUID device key and sends
 * "huying#kthy#" plus that key to a fixed number, showing either a loading dialog or a toast. The
 * send result goes to smsListener, and retryRegister asks HttpApi.checkSmsRegister about the same
 * key. startTimer and stopTimer manage a repeating CountdownTimerTask, and dismissProgress closes
 * the dialog.
 */
package com.lanvemex.common;

import android.content.Context;

import com.huyingcall.youliao.R;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.UserInfoResult;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类功能描述：一键注册
 *
 */
public class OneKeyRegister {
    private static String registerNumber = "12114";
    private String deviceKey;
    private boolean showProgress;
    private Context context;
    private CustomDialog progressDialog;
    private Timer timer;
    private TimerTask timerTask;
    int retryCount;
    boolean done;
    public static boolean running;
    RegisterCallback callback;
    /**
     * Set to true by sendRegisterSms and read through isRegistering. Because it is static, all
     * instances share it.
     */
    static boolean registering;

    public static boolean isRegistering() {
        return registering;
    }

    public interface RegisterCallback {
        void onSuccess(UserInfoResult userInfoResult);

        void onError();
    }

    private SmsSender.SmsCallback smsListener = new SmsSendCallback(this);

    public OneKeyRegister(Context context, boolean showProgress, RegisterCallback callback) {
        this.context = context;
        this.showProgress = showProgress;
        this.callback = callback;
        // Each instance gets its own key, so the SMS body and the later server checks of one
        // attempt refer to the same key.
        deviceKey = CommonUtils.generateUuid();
    }

    public static void start(Context context, boolean showProgress, RegisterCallback callback) {
        new OneKeyRegister(context, showProgress, callback).sendRegisterSms();
    }

    /**
     * Synchronized so that concurrent callers count correctly. Calls 1 to 4 each start a server
     * check; the fifth and later calls return at once.
     */
    final synchronized void retryRegister() {
        retryCount++;
        if (retryCount > 4) {
            return;
        }
        HttpApi.checkSmsRegister(deviceKey, new RegisterResultCallback(this), null);
    }

    /**
     * The dialog is dismissed only if the context's activity is still alive and the dialog is
     * showing. The reference is dropped either way, so a second call does nothing.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            if (CommonUtils.isActivityAlive(context)) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void sendRegisterSms() {
        registering = true;
        ArrayList<String> numbers = new ArrayList<String>();
        numbers.add(registerNumber);
        if (showProgress) {
            progressDialog = CustomDialog.showLoading(context, context.getString(R.string.onekeyregister_registing), null, false);
        } else {
            ToastUtil.showMessageRes(R.string.onekeyregister_registing);
        }
        CommonUtils.sendMessagesWithCallback(numbers, "huying#kthy#" + deviceKey, SmsSender.SmsType.TYPE_QUICK_REGIST_SMS, smsListener);
    }

    public void startTimer() {
        timerTask = new CountdownTimerTask(this);
        timer = new Timer();
        // The first run is after 5000 ms, then every 2000 ms at a fixed rate. stopTimer must be
        // called to end it, because the Timer thread keeps running otherwise.
        timer.scheduleAtFixedRate(timerTask, 5000, 2000);
    }

    public void stopTimer() {
        // Cancels the task and the timer and nulls both, so repeated calls, or calls made before
        // startTimer, do nothing.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

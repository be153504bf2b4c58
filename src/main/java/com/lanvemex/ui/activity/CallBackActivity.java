/*
 * Drives a callback call request from launch to result. startCallBack checks login, refuses the
 * user's own number and starts this screen with the number and contact as extras. onCreate
 * registers a phone-state receiver and calls loadIntentData. That method normalizes the number,
 * fills the views and sends the dial request once, guarded by alreadyCalled. The flag survives
 * recreation through saved state and is cleared by onNewIntent. The dial request reports to
 * callbackListener. UCore message 510 closes the screen. The status methods switch the views
 * between the calling, success and failure layouts, and checkRetryLimit uses the retry counter
 * kept in preferences to pick the failure layout.
 */
package com.lanvemex.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PhoneStateReceiver;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.phone.PhoneUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.BaseResult;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.gifview.GifMovieView;

public class CallBackActivity extends TitleBaseActivity implements View.OnClickListener {

    private BroadcastReceiver phoneStateReceiver;

    /**
     * Package-private. After loadIntentData it holds the normalized number, which the recall
     * button reuses.
     */
    String phoneNumber;
    private String contactName;
    private UContact contact;

    private TextView callProgressView;
    private ImageView callingImage;
    private TextView statusText;
    private TextView descText;
    private LinearLayout reoperateLayout;

    private ImageView endButton;
    /**
     * Package-private. It is replaced by startTimeoutTimer and cleared by cancelTimeoutTimer.
     */
    CountDownTimer timeoutTimer;
    /**
     * True once the dial request for the current intent has been sent, so repeated loadIntentData
     * calls don't dial twice.
     */
    private boolean alreadyCalled;
    /**
     * Set in initViews from the SDK level; showSuccessStatus uses it to choose between the GIF and
     * the static image.
     */
    private boolean gifSupported;
    private GifMovieView gifView;
    private ImageView staticImage;
    private TextView reqNameText;
    private TextView reqNumText;

    /**
     * A null context falls back to the application context. If the user is not logged in it
     * returns silently. A number equal to the stored user number or user phone shows a message
     * instead of launching.
     */
    public static void startCallBack(String phoneNumber, UContact contact, Context context) {
        if (context == null) {
            context = UApplication.getInstance().getApplicationContext();
        }
        if (!CommonUtils.checkLoggedIn(context)) {
            return;
        }
        if (PreferencesUtil.getUserNumber().equals(phoneNumber)) {
            CustomDialog.showMessageWithListener(context, "",
                    context.getString(R.string.callback_cannot_self_unumber), null);
        } else if (PreferencesUtil.getUserPhone().equals(phoneNumber)) {
            CustomDialog.showMessageWithListener(context, "",
                    context.getString(R.string.callback_cannot_self_pnumber), null);
        } else {
            // Example: a 16-character number made of one of these five-character prefixes followed
            // by 11 digits becomes those 11 digits through substring(5, 16). The stripped number
            // is checked again against the user's own numbers before launch.
            if ((phoneNumber.startsWith("12590") || phoneNumber.startsWith("17909"))
                    && phoneNumber.length() == 16) {
                String face = phoneNumber.substring(5, 16);
                if (PreferencesUtil.getUserNumber().equals(face)
                        || PreferencesUtil.getUserPhone().equals(face)) {
                    CustomDialog.showMessageWithListener(context, "",
                            context.getString(R.string.callback_cannot_self_pnumber), null);
                    return;
                }
                phoneNumber = face;
            }
            launchActivity(phoneNumber, contact, context);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the context may be the application context rather
     * than an activity. FLAG_ACTIVITY_NO_USER_ACTION marks the launch as not user-initiated.
     */
    private static void launchActivity(String phoneNumber, UContact contact, Context context) {
        if (context == null) {
            context = UApplication.getInstance().getApplicationContext();
        }
        Bundle bundle = new Bundle();
        bundle.putString("number", phoneNumber);
        bundle.putSerializable("contact", contact);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, CallBackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        phoneNumber = bundle.getString("number");
        // An empty number finishes the screen and returns before any view or request work.
        if (TextUtils.isEmpty(phoneNumber)) {
            finish();
            return;
        }

        // Example: a 15-character number starting with "095013" loses its first character, leaving
        // 14 characters that start with "95013".
        if (phoneNumber.startsWith("095013") && phoneNumber.length() == 15) {
            phoneNumber = phoneNumber.substring(1, 15);
        }

        if (CommonUtils.isMobileNumber(phoneNumber)) {

            // Only numbers that CommonUtils treats as mobile numbers are passed on for upload.
            PhoneUtil.uploadNumberIfAllowed(phoneNumber);
        }
        contact = (UContact) bundle.getSerializable("contact");
        // 1: callback over Wi-Fi, 2: callback over mobile data
        PhoneStateReceiver.recordType = NetworkUtils.isWifiConnected(this) ? 1 : 2;
        // This expects initViews to have set the view fields. A contact with an empty name hides
        // the name row, while a missing contact only clears the text and leaves its visibility
        // unchanged.
        if (contact != null) {
            contactName = contact.getName();
            if (!TextUtils.isEmpty(contactName)) {
                reqNameText.setVisibility(View.VISIBLE);
                reqNameText.setText(contactName);
            } else {
                reqNameText.setVisibility(View.GONE);
            }
        } else {
            contactName = null;
            reqNameText.setText("");
        }
        reqNumText.setText(phoneNumber);
        statusText.setText("正在回拨...");
        CommonUtils.setContactAvatar(contact, callProgressView);
        callingImage.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
        reoperateLayout.setVisibility(View.GONE);
        endButton.setVisibility(View.VISIBLE);
        // Sends the dial request at most once per intent; onNewIntent clears the flag so a new
        // intent dials again.
        if (!alreadyCalled) {
            HttpApi.dialPhone(phoneNumber, callbackListener, null);
            alreadyCalled = true;
        }

    }

    /**
     * An existing timer is cancelled and then has onFinish run by hand, so its pending timeout
     * action fires at once instead of being dropped. The new timer runs 25 seconds with a
     * 10-second tick interval.
     */
    final void startTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.onFinish();
            timeoutTimer = null;
        }
        long millisInFuture = 25L * 1000; // 25 seconds
        long countDownInterval = 10L * 1000; // 10 seconds
        timeoutTimer = new CallBackCountDownTimer(this, millisInFuture, countDownInterval).start();
    }

    /**
     * Unlike startTimeoutTimer, this cancels without calling onFinish, so the timeout action is
     * skipped. It is safe to call when no timer exists.
     */
    private synchronized void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    public void onMessage(Object sender, int msgType, Object data) {
        switch (msgType) {

            // Message 510 stops the timer and closes the screen.
            case 510:
                cancelTimeoutTimer();
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_callback;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        // The container's layout params are cast to LinearLayout.LayoutParams, and its margins and
        // padding are zeroed so the content spans the full width.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        container.setPadding(0, 0, 0, 0);

        callingImage = (ImageView) findViewById(R.id.iv_callback);
        statusText = (TextView) findViewById(R.id.tv_callback_req_status);
        descText = (TextView) findViewById(R.id.tv_callback_desc);
        reoperateLayout = (LinearLayout) findViewById(R.id.ll_callback_re_operate);

        endButton = (ImageView) findViewById(R.id.iv_callback_end);

        // 回拨gif播放
        gifView = (GifMovieView) findViewById(R.id.gif_callback);
        staticImage = (ImageView) findViewById(R.id.iv_callback_static);
        // API 14 and above plays the animated GIF on a software layer; older devices show the
        // static image instead.
        if (Build.VERSION.SDK_INT >= 14) {
            gifSupported = true;
            gifView.setMovieResource(R.drawable.gif_callback_img);
            gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            gifView.setVisibility(View.VISIBLE);
        } else {
            gifSupported = false;
            staticImage.setVisibility(View.VISIBLE);

        }

        reqNameText = (TextView) findViewById(R.id.tv_callback_req_name);
        reqNumText = (TextView) findViewById(R.id.tv_callback_req_callnum);
        findViewById(R.id.rl_callback_cancel).setOnClickListener(this);
        findViewById(R.id.rl_callback_recall).setOnClickListener(this);

        endButton.setEnabled(true);
        endButton.setOnClickListener(this);
    }

    @Override
    public void registerEventListener() {
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterEventListener() {
        UCore.getInstance().removeListener(this);
    }

    /**
     * Despite its name, this registers a PhoneStateReceiver for PHONE_STATE broadcasts at the
     * highest priority. It is called from onCreate and undone by unregisterPhoneStateReceiver in
     * onDestroy.
     */
    public void initTitleBar() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter filter = new IntentFilter();
        // 设置广播接收器的优先级
        filter.setPriority(Integer.MAX_VALUE);
        // 接收的消息, 即: 类型
        filter.addAction("android.intent.action.PHONE_STATE");
        // 注册广播接收器
        this.registerReceiver(phoneStateReceiver, filter);
    }

    public void unregisterPhoneStateReceiver() {
        // Nulling the field after unregistering prevents a second unregister, which would throw
        // IllegalArgumentException.
        if (phoneStateReceiver != null) {
            this.unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_callback_end:
                // Ending resets the retry counter and timestamp, drops any pending request tagged
                // "callback", and clears the shared callRinging flag before closing.
                PreferencesUtil.putInt("ResetCallBackTotal", 0);
                PreferencesUtil.putLong("ResetCallBackTiem", 0L);

                HttpApi.removeRequest("callback");
                PhoneStateReceiver.callRinging = false;

                finish();
                break;
            case R.id.rl_callback_cancel:// 取消回拨
                PreferencesUtil.putInt("ResetCallBackTotal", 0);
                PreferencesUtil.putLong("ResetCallBackTiem", 0L);
                finish();
                break;
            case R.id.rl_callback_recall:// 重拨
                // The timestamp is written only when the counter is 0, so it records the first
                // recall of a series. Example: after three recalls the total is 3 and the time is
                // still that of the first.
                int total = PreferencesUtil.getInt("ResetCallBackTotal", 0);
                if (total == 0) {
                    PreferencesUtil.putLong("ResetCallBackTiem", System.currentTimeMillis());
                }
                total++;
                PreferencesUtil.putInt("ResetCallBackTotal", total);
                // Goes back through startCallBack, so the login and own-number checks run again
                // before relaunching.
                startCallBack(phoneNumber, contact, this);
                alreadyCalled = true;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, so the window flags
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initTitleBar();
        // After recreation the saved flag stops loadIntentData from sending the dial request
        // again.
        if (savedInstanceState != null) {
            alreadyCalled = savedInstanceState.getBoolean("already_called");
        }
        // Runs after the saved flag is restored, so the restored value decides whether to dial.
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer without firing its timeout action, then unregisters the receiver.
        cancelTimeoutTimer();
        unregisterPhoneStateReceiver();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLogger.info("CallBackActivity", "onNewIntent");
        super.onNewIntent(intent);
        // Clearing the flag lets the new intent dial, and setIntent makes getIntent in
        // loadIntentData return the new extras.
        alreadyCalled = false;
        this.setIntent(intent);
        loadIntentData();
    }

    /**
     * Created with the instance, so it is available before onCreate calls loadIntentData.
     */
    private CallbackListener<BaseResult> callbackListener = new CallBackResultCallback(this);

    final void checkRetryLimit() {
        int resetcallbacktimes = PreferencesUtil.getInt("ResetCallBackTotal", 0); // 总共重拨的次数
        long lastTime = PreferencesUtil.getLong("ResetCallBackTiem", 0L); // 最后一次重拨的时间
        long currentTime = System.currentTimeMillis();
        // Fewer than three recalls, or at least five days (432,000,000 ms) since the stored
        // timestamp, shows the layout that offers cancel and recall. Example: a total of 3 with a
        // timestamp two days old shows the final failure layout instead.
        if (resetcallbacktimes < 3 || currentTime - lastTime >= 5 * 24 * 60 * 60 * 1000) {

            showReturnFailStatus();
        } else {

            showFailStatus();

        }
    }

    /**
     * Final failure layout: it shows the failure image, hides both call animations and keeps the
     * end button enabled with its failure drawable. The recall row is left as it was.
     */
    final void showFailStatus() {
        descText.setVisibility(View.GONE);
        callingImage.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        staticImage.setVisibility(View.GONE);
        statusText.setText(getString(R.string.callback_callback_fail_status));
        endButton.setImageResource(R.drawable.callback_selector_fail_end);
        endButton.setEnabled(true);
    }

    /**
     * Restores whichever call image the device supports, chosen by gifSupported, and enables the
     * end button.
     */
    final void showSuccessStatus() {
        callingImage.setVisibility(View.GONE);
        if (gifSupported) {
            gifView.setVisibility(View.VISIBLE);
        } else {
            staticImage.setVisibility(View.VISIBLE);
        }
        statusText.setText(R.string.callback_callback_success);
        descText.setVisibility(View.VISIBLE);
        endButton.setEnabled(true);
    }

    /**
     * Hides the end button and shows the cancel and recall row in its place.
     */
    private void showReturnFailStatus() {
        descText.setVisibility(View.GONE);
        endButton.setVisibility(View.GONE);

        reoperateLayout.setVisibility(View.VISIBLE);

        callingImage.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        staticImage.setVisibility(View.GONE);
        statusText.setText(getString(R.string.callback_return_fail_status));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // The flag is saved only above API 10. Any exception while saving, including one from
            // the superclass, is logged and not rethrown.
            if (Build.VERSION.SDK_INT > 10 && outState != null) {
                outState.putBoolean("already_called", alreadyCalled);
            }
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            AppLogger.logStackTrace(e);
        }
    }

    /**
     * The back button has no listener; the charge button is handled by
     * CallBackRechargeClickListener.
     */
    final void showNotEnoughDialog() {
        CustomDialog.showConfirm(this, null,
                getString(R.string.call_byyingbi_notenough),
                getString(R.string.pay_back), null,
                getString(R.string.pay_to_charge),
                new CallBackRechargeClickListener(this));
    }
}

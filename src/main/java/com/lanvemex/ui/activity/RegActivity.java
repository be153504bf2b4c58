/*
 * Drives a sign-in screen whose view flipper holds a password page and a phone-plus-SMS-code page;
 * the code page serves registration, code login and password reset. onCreate picks the starting
 * mode from intent extras and stored preferences, and the show...Mode methods set the mode flags
 * and texts that handleBack later reads to decide where back goes. showInputCodeStep switches to
 * the code step, starts a one-minute countdown and registers an observer on the SMS store so an
 * arriving code can be typed in automatically. Codes and passwords are sent through HttpApi, and
 * onLoginSuccess saves the returned user and opens the main screen.
 */
package com.lanvemex.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.ActivityStack;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.OneKeyRegister;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.BaseResult;
import com.lanvemex.http.result.UserInfoResult;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.UViewFlipper;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegActivity extends TitleBaseActivity {

    public static String TAG = "RegActivity";
    /**
     * 等待验证码输入步骤，显示倒计时底部文案
     */
    LinearLayout showTimeLayout;
    /**
     * 底部同意文案
     */
    private LinearLayout policyLayout;
    /**
     * 简单描述
     */
    private TextView loginDescText;
    /**
     * 输入验证码界面提示
     */
    private TextView inputCodeText;
    /**
     * 等待验证码输入步骤 中间输入的手机号提示
     */
    private TextView inputPhoneText;
    /**
     * 第一步 获取验证码按钮
     */
    private Button getValidCodeButton;

    /**
     * 收不到验证码按钮
     */
    private Button noCodeButton;

    /**
     * 使用验证码登录
     */
    private TextView useCodeLoginText;

    /**
     * 验证码倒数
     */
    private TextView countdownText;
    /**
     * 快速注册布局
     */
    LinearLayout oneKeyRegistLayout;
    int codeRetries = 0;
    /**
     * Set by startCountdown and cleared by cancelCountdown; while it is true, back on the code
     * step asks for confirmation instead of returning to the phone step.
     */
    boolean codeSent;
    /**
     * 登录界面切换
     */
    private byte loginMode = 0;

    int codeWaitSeconds;

    /**
     * Countdown text patterns, loaded once from resources in initViews.
     */
    String registGetCodeTimeFormat;
    String loginGetCodeTimeFormat;
    TextView getCodeTimeText;
    String registTips;
    String tempText;

    /**
     * Number used by code requests and registerOrLogin; onSaveInstanceState keeps it under
     * "key_number" and onCreate restores it into both phone fields.
     */
    String phoneNumber;
    String validCode;
    String inputPassword;
    /**
     * Upper-cased output of DisplayUtil.encryptPassword from the last password submit, kept so
     * onLoginSuccess can put it on the saved user record.
     */
    private String encryptedPassword;
    /**
     * At most one timer is live: startCountdown and cancelCountdown both cancel and null the old
     * one before anything else.
     */
    CountDownTimer countDownTimer;

    String extraText;

    /**
     * Read from the "is_wangmeng" extra; when set, the last branch of handleBack asks before
     * closing even if no phone is stored.
     */
    private boolean wangmengFlag;

    /**
     * Listeners are built once, each bound to this activity, and attached to views in initViews.
     */
    private View.OnClickListener clickListener = new RegClickListener(this);
    private TextWatcher phoneTextWatcher = new RegPhoneTextWatcher(this);
    private TextWatcher pwPhoneTextWatcher = new RegPasswordTextWatcher(this);
    private TextWatcher codeTextWatcher = new RegCodeTextWatcher(this);
    private TextWatcher pwTextWatcher = new RegPwTextWatcher(this);

    /**
     * Shared by every request returning user info: registerOrLogin in submit and verifyCode, and
     * getUserInfo in requestLogin.
     */
    private CallbackListener<UserInfoResult> userInfoCallback = new RegLoginCallback2(this);
    /**
     * Shared result handler for checkVerifyCode in reset mode.
     */
    private CallbackListener<BaseResult> baseResultCallback = new RegLoginCallback(this);

    /**
     * Observes the whole SMS content tree including descendants, so any new message reaches
     * SmsObserver.onChange; unregisterSmsObserver removes it and onDestroy calls that.
     */
    private void registSmsObserver() {
        smsUri = Uri.parse("content://sms/");
        smsObserver = new SmsObserver(this, null);
        getContentResolver().registerContentObserver(smsUri, true, smsObserver);
    }

    boolean pendingFlag;

    boolean skipFlag;

    private TextView policyText;
    private TextView agreePolicyText;
    private View pwInputView;
    private LinearLayout inputCodeLayout;
    private RelativeLayout inputPhoneLayout;

    /**
     * 输入验证码的编辑框
     */
    EditText loginCodeEdit;
    /**
     * 输入手机号的编辑框
     */
    EditText codePhoneEdit;
    /**
     * 输入密码登录 手机号输入
     */
    EditText pwPhoneEdit;
    /**
     * 输入密码登录 密码输入
     */
    EditText pwPasswordEdit;
     String lastSentNumber;
    /**
     * Phone text from the last password submit; it is set only there, so after a pure code login
     * it is still null.
     */
    private String typedPhone;
    /**
     * 再次获取验证码按钮
     */
    Button getCodeAgainButton;
    /**
     * Cleared at the start of every submit, before a new request.
     */
    UserInfoResult userInfo;

    private Button registButton;
    private Button usePswdButton;

    ImageView pwPhoneClearIcon;
    ImageView pwClearIcon;
    ImageView showPswdIcon;

    /**
     * 切换界面
     *
     * @param value 1 为密码登录，0 为验证码登录
     */
    synchronized void setLoginMode(byte value) {

        if (loginMode == 0) {
            viewFlipper.setInAnimation(pullRightIn);
            viewFlipper.setOutAnimation(pushLeftOut);
            viewFlipper.showPrevious();

            leftButton.setVisibility(View.INVISIBLE);
            titleText.setText(getString(R.string.activity_login_by_password_title));
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleText.setTextColor(getResources().getColor(android.R.color.black));
            setTitleBarVisible(true);
        } else {
            titleBar.setBackgroundResource(R.drawable.title_bg);
            titleText.setText(getString(R.string.login_title_regist));
            titleText.setTextColor(getResources().getColor(android.R.color.white));

            viewFlipper.setInAnimation(pullLeftIn);
            viewFlipper.setOutAnimation(pushRightOut);
            viewFlipper.showNext();
        }
        loginMode = value;
    }

    /**
     * 获取验证码的http请求
     *
     * @param type
     * @param number
     */
    void requestCode(int type, String number) {
        // Each request gets a fresh RegCodeCallback bound to this activity; type 2 is what
        // updatePin passes, matching the type verifyCode checks in reset mode.
        HttpApi.getVerifyCode(type, number, new RegCodeCallback(this), null);
    }

    /** Update-PIN mode asks for a code as reset does: type 2, with failures shown again. */
    void updatePin(String number) {
        skipFlag = false;
        requestCode(2, number);
    }


    /**
     * 打开注册页面，完成后返回原来的页面
     *
     * @param ctx
     */
    public static void start2(Context ctx) {
        // With a null context the application context is used. Starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK, which is set below in that case.
        boolean useAppContext = ctx == null;
        if (ctx == null) {
            ctx = UApplication.getInstance();
        }

        Intent intent = new Intent(ctx, RegActivity.class);
        if (useAppContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // onActivityResult reads this extra to finish without opening MainActivity.
        intent.putExtra("is_return_original_activity", true);
        ctx.startActivity(intent);
    }

    /**
     * 登录请求成功之后的回调
     *
     * @param result
     */
    void onLoginSuccess(UserInfoResult result) {

        // Only password login produced an encrypted password; in code mode the result is saved as
        // the server returned it.
        if (loginMode == 1) {
            result.setStrPassword(encryptedPassword);
        }

        // 保存用户信息
        UApplication.getInstance().saveUserInfo(result);
        // Other activities tracked by ActivityStack are finished first, leaving this one to open
        // the main screen and then finish itself.
        ActivityStack.getInstance().finishAllExcept(this);
        // The phone-login flag is false only when the last password submit used a number starting
        // with 95013; a null or other typedPhone gives true.
        if (!TextUtils.isEmpty(typedPhone) && typedPhone.startsWith("95013")) {
            PreferencesUtil.setPhoneLogin(false);
        } else {
            PreferencesUtil.setPhoneLogin(true);
        }
        // 跳到主页
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("sip_login_notify", true);
        startActivity(intent);
        finish();
    }

    /**
     * 输入时在第 3、8 位后插入或删除分隔符，最多保留 13 个字符
     */
    void formatPhoneText(String changed, EditText editText) {
        // Called with the field's current text; each rewrite sets the text and puts the cursor at
        // the end. At length 4 a dash goes after the third character ("1381" becomes "138-1"), or
        // a trailing dash is dropped ("138-" becomes "138") so deleting can pass it. At length 9
        // the same happens after the eighth character ("138-12345" becomes "138-1234-5").
        String newText;
        if (changed.length() == 4) {
            String sub = changed.toString().substring(3);
            if (sub.equals(new String("-"))) {
                newText = changed.toString().substring(0, 3);
                editText.setText(newText);
                editText.setSelection(newText.length());
                return;
            }
            newText = changed.toString().substring(0, 3) + "-" + changed.toString().substring(3);
            editText.setText(newText);
            editText.setSelection(newText.length());
            return;
        }
        // Numbers CommonUtils.isServiceNumber accepts get no second dash and fall through to the
        // length cap.
        if (changed.length() == 9 && !CommonUtils.isServiceNumber(changed)) {
            String asS = changed.toString().substring(8);
            if (asS.equals(new String("-"))) {
                newText = changed.toString().substring(0, 8);
                editText.setText(newText);
                editText.setSelection(newText.length());
                return;
            }
            newText = changed.toString().substring(0, 8) + "-" + changed.toString().substring(8);
            editText.setText(newText);
            editText.setSelection(newText.length());
            return;
        }
        // 13 is eleven digits plus two dashes, the full 3-4-4 form; anything longer is cut.
        if (changed.length() > 13) {
            newText = changed.toString().substring(0, 13);
            editText.setText(newText);
            editText.setSelection(newText.length());
        }
    }

    /**
     * 使用密码登录，请求登录Http
     */
    private void requestLogin(String stateCode, String number, String phone, String password) {
        // submit always passes an empty stateCode and fills exactly one of number and phone.
        HttpApi.getUserInfo(stateCode, number, phone, password, userInfoCallback, null);
    }

    void requestCodeAgain(int type, String phone) {
        // Same request as requestCode except for the callback object, RegCodeSentCallback.
        HttpApi.getVerifyCode(type, phone, new RegCodeSentCallback(this), null);
    }

    private void checkPhoneRegistered(String phone) {
        HttpApi.checkUser(phone, new RegCheckPhoneCallback(this), null);

    }

    /**
     * 将号码格式化为 3-4-4 的形式显示
     */
    final String formatPhoneNumber(String number) {
        // Numbers accepted by isServiceNumber are returned as given. Otherwise: "13812345678"
        // becomes "138-1234-5678" and digits past the eleventh are dropped; "13812" becomes
        // "138-12"; "13812345" becomes "138-1234-5"; one to three characters come back unchanged;
        // an empty string leaves the buffer empty and returns "".
        if (!CommonUtils.isServiceNumber(number)) {
            StringBuffer buffer = new StringBuffer();
            if (number.length() >= 11) {
                buffer.append(number.substring(0, 3));
                buffer.append("-");
                buffer.append(number.substring(3, 7));
                buffer.append("-");
                buffer.append(number.substring(7, 11));
            } else {
                if (number.length() > 0 && number.length() < 4) {
                    return number;
                }
                if (number.length() >= 4 && number.length() < 8) {
                    buffer.append(number.substring(0, 3));
                    buffer.append("-");
                    buffer.append(number.substring(3, number.length()));
                } else if (number.length() >= 8) {
                    buffer.append(number.substring(0, 3));
                    buffer.append("-");
                    buffer.append(number.substring(3, 7));
                    buffer.append("-");
                    buffer.append(number.substring(7, number.length()));
                }
            }
            number = buffer.toString();
        }
        return number;
    }

    class SmsObserver extends ContentObserver {
        final RegActivity activity = RegActivity.this;

        /**
         * With a null handler, ContentObserver delivers onChange on the thread that sends the
         * notification rather than the main thread, which is why onChange posts its work to the UI
         * thread.
         */
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The UI work runs through RegDelayedRunnable on the main thread, since readSmsCode
            // touches views.
            RegActivity.this.runOnUiThread(new RegDelayedRunnable(this));
        }
    }

    /**
     * Sets codeSent, hides the one-key layout and replaces any running timer; the old one is
     * cancelled and then its onFinish is called by hand, so its finish handling runs before the
     * new timer starts. It then registers the SMS observer and ticks every 1000 ms for millsTime
     * ms; showInputCodeStep passes 60000.
     */
    synchronized void startCountdown(int millsTime) {
        codeSent = true;
        oneKeyRegistLayout.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        registSmsObserver();
        countDownTimer = new RegCountDownTimer(this, millsTime, 1000L);
        countDownTimer.start();
    }

    public synchronized void unregisterSmsObserver() {
        // The null check makes repeated calls do nothing after the first, so onDestroy can call it
        // whether or not a countdown ever started.
        if(smsObserver != null){
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
    }

    public void readSmsCode() {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            String[] projection = new String[]{"body"};
            // Only messages dated within the last 60 seconds (date is in milliseconds) are
            // considered.
            String selection = "date >  " + (System.currentTimeMillis() - 60 * 1000);
            // The sort argument also carries "limit 1", so at most the newest matching row comes
            // back.
            cursor = contentResolver.query(smsUri, projection, selection, null, "date DESC limit 1");
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    String sms = cursor.getString(cursor.getColumnIndex("body"));
                    // Messages without the marker phrase are ignored; the inline comment shows the
                    // expected body shape.
                    if (!TextUtils.isEmpty(sms) && sms.contains("友聊验证码")) {// 短信应为 友聊验证码1234
                        String code = extractCode(sms);
                        if (TextUtils.isEmpty(code)) {
                            return;
                        }
                        // The code is filled in only while the code step is showing or
                        // progressShown is set, after which any progress dialog is closed.
                        if (inputCodeLayout.getVisibility() == View.VISIBLE || progressShown) {
                            loginCodeEdit.setText(code);
                            dismissProgress();
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one from the SMS query, is logged and ignored; the finally
            // block still closes the cursor.
            AppLogger.logStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 从字符串中获取数字字符
     */
    private String extractCode(String content) {
        // Takes the first run of digits: "code 4821, valid 5 minutes" gives "4821". With no digits
        // it returns "", which readSmsCode treats as no code.
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(content);
        String code = "";
        if (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /**
     * 获取登录界面的配置
     */
    private void loadLoginConfig() {
        // Fetches the "login" tips, handled by RegTipsCallback.
        HttpApi.getTips("login", new RegTipsCallback(this), null);
    }

    /**
     * 重置密码界面显示
     */
    private void showResetPswdMode() {
        // The phone field is prefilled from the stored user phone and locked while resetPswdMode
        // is set; the policy row is hidden and then shown again with only the code tip text.
        codePhoneEdit.setHint("");
        setTitleBarVisible(true);
        getValidCodeButton.setText(R.string.fragment_regist_next);
        loginDescText.setText(getString(R.string.tv_resetpwd_dec));
        policyLayout.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.reset_set_pswd_title);
        if (resetPswdMode) {
            codePhoneEdit.setEnabled(false);
        }
        codePhoneEdit.setText(formatPhoneNumber(PreferencesUtil.getUserPhone()));
        policyLayout.setVisibility(View.VISIBLE);
        policyText.setVisibility(View.GONE);
        agreePolicyText.setText(getString(R.string.activity_reg_code_tip));
    }

    /**
     * 默认显示密码登录界面
     */
    private void showDefaultMode() {
        // On a fresh activity loginMode is 0, so this call flips to the password page.
        setLoginMode((byte) 1);
        leftButton.setVisibility(View.INVISIBLE);
        codePhoneEdit.setEnabled(true);
    }

    final void showRegistMode() {
        setTitleBarVisible(true);
        // The three mode flags are set so that only registMode is true, and any pending submit
        // flag is cleared.
        registMode = true;
        submitting = false;
        resetPswdMode = false;//这里要更软下两个模式为false
        codeLoginMode = false;
        if (resetPswdMode) {
            titleText.setText(R.string.login_by_code);
        } else {
            titleText.setText(R.string.login_title_regist1);
        }
        codePhoneEdit.setHint("输入您的手机号码");
        getValidCodeButton.setText(R.string.fragment_regist_next);
        policyLayout.setVisibility(View.VISIBLE);
        policyText.setVisibility(View.VISIBLE);
        agreePolicyText.setText(getString(R.string.fragment_registagree_policy));
        codePhoneEdit.setFocusable(true);
        leftButton.setVisibility(View.VISIBLE);
        codePhoneEdit.setEnabled(true);
        // registTips is set in onCreate before any mode method runs.
        loginDescText.setText(registTips);
        loadLoginConfig();
        CommonUtils.requestFocusAndShowKeyboard(this, codePhoneEdit);
    }

    boolean registMode, backToInput, resetPswdMode, codeLoginMode, submitting;
    boolean updatePinMode;
    /**
     * 显示验证码登录
     */
    final void showCodeLoginMode() {
        // Marks code-login mode and flips to the code page.
        codeLoginMode = true;
        registMode = false;
        submitting = false;
        setLoginMode((byte) 0);
        setTitleBarVisible(true);
        getValidCodeButton.setText(R.string.fragment_regist_next);
        titleText.setText(R.string.login_by_code);
        leftButton.setVisibility(View.VISIBLE);
        codePhoneEdit.setHint("");
        codePhoneEdit.setEnabled(true);
        loginDescText.setText(getString(R.string.fragmemt_regist_tip));
        policyLayout.setVisibility(View.VISIBLE);
        policyText.setVisibility(View.GONE);
        agreePolicyText.setText(getString(R.string.activity_reg_code_tip));
        CommonUtils.requestFocusAndShowKeyboard(this, codePhoneEdit);
    }

    /**
     * 显示输入验证码步骤
     */
    final void showInputCodeStep() {
        // Hides the phone step and shows the code step; the title follows resetPswdMode first,
        // then codeLoginMode, then registration.
        setTitleBarVisible(true);
        inputCodeLayout.setVisibility(View.VISIBLE);
        inputPhoneLayout.setVisibility(View.GONE);
        if (resetPswdMode) {
            titleText.setText(R.string.reset_set_pswd_title);
        } else if (codeLoginMode) {
            titleText.setText(R.string.login_by_code_login);
        } else {
            titleText.setText(R.string.login_title_regist2);
        }
        inputCodeText.setText(R.string.input_code_dec);
        inputPhoneText.setVisibility(View.VISIBLE);
        String str_86 = getString(R.string.str_86);
        // phoneNumber is substituted into the str_86 resource pattern for the line under the code
        // prompt.
        String formatStr = MessageFormat.format(str_86, phoneNumber);
        inputPhoneText.setText(formatStr);
        // Cleared so a code from an earlier attempt does not carry into this one.
        loginCodeEdit.setText("");
        leftButton.setVisibility(View.VISIBLE);
        // 1 * 60 * 1000 = 60000 ms, a one-minute countdown.
        startCountdown(1 * 60 * 1000);
        CommonUtils.requestFocusAndShowKeyboard(this, loginCodeEdit);
    }

    /**
     * 是否显示一键注册
     */
     final void updateOneKeyVisibility() {
        // When the SIM is not ready the layout's visibility is left unchanged.
        if (CommonUtils.isSimReady()) {
            if (resetPswdMode) { // 重设密码不显示一键
                oneKeyRegistLayout.setVisibility(View.GONE);
            } else {
                oneKeyRegistLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    OneKeyRegister.RegisterCallback inputListener =new QuickRegisterCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reg;
    }

    @Override
    public void onEvent(Object sender, int what, Object arg) {
        // Events arrive from UCore, which this activity joins in registerEventListener; only 505
        // is handled.
        switch (what) {
            case 505:// 登录成功的页面finish掉
                finish();
                break;

        }
    }

    @Override
    protected void initViews() {

        // Looks up every view and attaches the shared listeners; the mode methods, onCreate and
        // handleBack use the fields set here.
        loginGetCodeTimeFormat = getString(R.string.login_getcode_time);
        registGetCodeTimeFormat = getString(R.string.regist_getcode_time);

        titleText.setText(R.string.login_title_regist);
        leftButton.setOnClickListener(clickListener);
        rightButton.setVisibility(View.INVISIBLE);
        showTimeLayout = (LinearLayout) findViewById(R.id.ll_login_showtime);
        policyLayout = (LinearLayout) findViewById(R.id.ll_login_policy);
        loginDescText = (TextView) findViewById(R.id.tv_login_desc);
        inputCodeText = (TextView) findViewById(R.id.tv_input_code);
        inputPhoneText = (TextView) findViewById(R.id.tv_input_phonenumber);
        // 获取验证码
        getValidCodeButton = (Button) findViewById(R.id.btn_get_valid_code);
        getValidCodeButton.setOnClickListener(clickListener);
        // 收不到验证码，再获取一次按钮
        getCodeAgainButton = (Button) findViewById(R.id.btn_login_getcode_again);
        getCodeAgainButton.setOnClickListener(clickListener);
        oneKeyRegistLayout = (LinearLayout) findViewById(R.id.ll_login_onekey_regist);
        noCodeButton = (Button) findViewById(R.id.btn_no_code);
        noCodeButton.setOnClickListener(clickListener);
        useCodeLoginText = (TextView) findViewById(R.id.tv_login_use_code_login);

        useCodeLoginText.setOnClickListener(clickListener);

        inputCodeLayout = (LinearLayout) findViewById(R.id.ll_login_input_code);
        inputPhoneLayout = (RelativeLayout) findViewById(R.id.ll_login_input_phone);
        pwInputView = findViewById(R.id.include_login_use_pw);
        // One touch listener is shared by the password view and both code-page layouts.
        pwInputView.setOnTouchListener(touchListener);

        inputPhoneLayout.setOnTouchListener(touchListener);

        inputCodeLayout.setOnTouchListener(touchListener);

        viewFlipper = (UViewFlipper) findViewById(R.id.vf_login_view);
        loadAnimations();

        usePswdButton = (Button) findViewById(R.id.btn_login_use_pswd);
        usePswdButton.setOnClickListener(clickListener);
        registButton = (Button) findViewById(R.id.btn_login_regist);
        registButton.setOnClickListener(clickListener);

        pwPhoneClearIcon = (ImageView) findViewById(R.id.img_login_pw_phone_backspace);
        pwPhoneClearIcon.setOnClickListener(clickListener);
        pwClearIcon = (ImageView) findViewById(R.id.img_login_pw_backspace);
        pwClearIcon.setOnClickListener(clickListener);
        showPswdIcon = (ImageView) findViewById(R.id.iv_login_show_pswd);
        showPswdIcon.setOnClickListener(clickListener);

        getCodeTimeText = (TextView) findViewById(R.id.tv_login_getcode_time);
        codePhoneEdit = (EditText) findViewById(R.id.et_use_code_phone);
        codePhoneEdit.addTextChangedListener(phoneTextWatcher);
        loginCodeEdit = (EditText) findViewById(R.id.et_login_code);
        loginCodeEdit.addTextChangedListener(codeTextWatcher);
        pwPhoneEdit = (EditText) findViewById(R.id.et_use_pw_phone);
        pwPhoneEdit.addTextChangedListener(pwPhoneTextWatcher);
        pwPhoneEdit.setOnFocusChangeListener(pwPhoneFocusListener);
        pwPasswordEdit = (EditText) findViewById(R.id.et_use_pw_password);
        pwPasswordEdit.addTextChangedListener(pwTextWatcher);
        pwPasswordEdit.setOnFocusChangeListener(pswdFocusListener);
        agreePolicyText = (TextView) findViewById(R.id.tv_register_agree_policy);
        policyText = (TextView) findViewById(R.id.tv_register_policy);
        policyText.setOnClickListener(clickListener);

    }

    public void setCountdownText(int second) {
        if (countdownText != null) {
            countdownText.setText(String.valueOf(second));
        }
    }

    /**
     * 设置简介文案
     */
    public void setDescText(String result) {
        if (!TextUtils.isEmpty(result)) {
            int i = result.indexOf("分钟");
            // Highlights from index 4 up to just past the first "分钟" (two characters), or up to 15
            // when that word is missing or at index 4 or lower. Example: "分钟" at index 10 gives
            // the range 4 to 12.
            SpannableStringBuilder builder = CommonUtils.highlightRange(result, 4, i > 4 ? i + 2 : 15, R.color.login_regist_red);
            TextView textView = (TextView) findViewById(R.id.tv_login_desc);
            textView.setText(builder);
        }
    }

    @Override
    public void registerEventListener() {
        // Paired with unregisterEventListener so UCore stops calling onEvent.
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterEventListener() {
        UCore.getInstance().removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request and result codes must be 0x16; then the activity finishes, opening
        // MainActivity unless it was started through start2.
        if (requestCode == 0x16 && resultCode == 0x16) {
            if (!getIntent().getBooleanExtra("is_return_original_activity", false)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 注册界面显示入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideKeyboard(this, getCurrentFocus());
        registTips = getString(R.string.login_regist_tips);
        // Restores the number kept by onSaveInstanceState into both phone fields.
        if (savedInstanceState != null) {
            String str = savedInstanceState.getString("key_number");
            if (!TextUtils.isEmpty(str)) {
                phoneNumber = str;
                codePhoneEdit.setText(formatPhoneNumber(phoneNumber));
                pwPhoneEdit.setText(phoneNumber);
            }
        }
        resetPswdMode = getIntent().getBooleanExtra("reset_pswd", false);
        registMode = getIntent().getBooleanExtra("regist", false);
        // Runs after the restore, so the stored preference replaces the code field's restored
        // text; the password phone field is overwritten only when phone login is off.
        if (PreferencesUtil.isPhoneLogin()) {
            codePhoneEdit.setText(formatPhoneNumber(PreferencesUtil.getUserPhone()));
        } else {
            codePhoneEdit.setText(formatPhoneNumber(PreferencesUtil.getUserNumber()));
            pwPhoneEdit.setText(PreferencesUtil.getUserNumber());
        }

        // Reset mode wins over registration, and the password page is the default.
        if (resetPswdMode) {
            showResetPswdMode();
        } else if (registMode) {
            showRegistMode();
        } else {
            showDefaultMode();
        }

        if (getIntent() != null) {
            wangmengFlag = getIntent().getBooleanExtra("is_wangmeng", false);
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the dialog, stops the timer and removes the SMS observer before the activity goes
        // away, so none of them call back into it afterwards.
        dismissAlert();
        cancelCountdown();
        unregisterSmsObserver();
        super.onDestroy();
    }

    private CustomDialog alertDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; handleBack decides what it does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void handleBack() {

        // On the password page, back asks before closing only when PreferencesUtil reports a phone
        // without a password.
        if (loginMode == 1) {// 密码登录界面
            if (PreferencesUtil.isPhoneWithoutPassword()) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (inputCodeLayout.getVisibility() == View.VISIBLE) {
            // While a code is pending, back asks for confirmation through RegRefreshClickListener;
            // otherwise it returns to the phone step, titled by codeLoginMode first, then
            // resetPswdMode, then registration.
            if (codeSent) {
                alertDialog = CustomDialog
                        .showConfirm(this, getString(R.string.dialog_title_alert),
                                getString(R.string.login_code_later_alert),
                                getString(R.string.dialog_btn_sure), new RegRefreshClickListener(this),
                                getString(R.string.dialog_btn_cancel), null);
            } else {
                oneKeyRegistLayout.setVisibility(View.GONE);
                inputCodeLayout.setVisibility(View.GONE);
                inputPhoneLayout.setVisibility(View.VISIBLE);
                if (codeLoginMode) {
                    titleText.setText(R.string.login_by_code);
                } else if (resetPswdMode) {
                    titleText.setText(R.string.reset_set_pswd_title);
                } else {
                    titleText.setText(R.string.login_title_regist1);
                }
                if (resetPswdMode || codeLoginMode || registMode) {
                    leftButton.setVisibility(View.VISIBLE);
                } else {
                    leftButton.setVisibility(View.INVISIBLE);
                }
                setTitleBarVisible(true);
            }
        } else if (codeLoginMode && loginMode == 0) {
            setLoginMode((byte) 1);
            leftButton.setVisibility(View.INVISIBLE);
            codeLoginMode = false;
            registMode = false;
            submitting = false;
        } else if (backToInput && loginMode == 0) {
            backToInput = false;
            setLoginMode((byte) 1);
        } else {
            // With no stored phone, or in reset mode, the activity just finishes unless
            // wangmengFlag is set; with a stored phone it always asks before closing.
            if (TextUtils.isEmpty(PreferencesUtil.getUserPhone()) || resetPswdMode) {
                if (wangmengFlag) {
                    showExitDialog();
                } else {
                    finish();
                }
            } else {
                showExitDialog();
            }

        }
    }

     final void dismissAlert() {
        // Only a dialog that is still showing is dismissed and dropped; otherwise the reference is
        // kept.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    private void showExitDialog() {
        // This dialog is not stored in alertDialog, so dismissAlert does not close it.
        CustomDialog.showConfirm(RegActivity.this, getString(R.string.dialog_title_alert),
                getString(R.string.more_setting_close_huying_tips),
                getString(R.string.dialog_btn_sure), new RegExitClickListener(this),
                getString(R.string.dialog_btn_cancel), null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only on API levels above 10.
        if (Build.VERSION.SDK_INT > 10 && outState != null) {
            outState.putString("key_number", phoneNumber);
        }
        super.onSaveInstanceState(outState);
    }

    final void submit() {
        // Both flags change before validation, so they hold even when the submit stops on bad
        // input.
        submitting = true;
        userInfo = null;
        if (loginMode == 0) {
            if (checkValidCode()) {
                if (NetworkUtils.checkNetworkOrAlert(this)) {
                    if (!progressShown) {
                        showProgress(R.string.activity_login_checking, false);
                    }
                    // The phone-login flag is set before the request; onLoginSuccess sets it again
                    // from typedPhone.
                    PreferencesUtil.setPhoneLogin(true);
                    HttpApi.registerOrLogin(phoneNumber, validCode, userInfoCallback, null);
                }
            }
        } else {
            String phone = pwPhoneEdit.getText().toString().trim();
            typedPhone = phone;
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(inputPassword)) {
                ToastUtil.showMessageRes(R.string.activity_login_alert_null_input);
            } else {
                // The six-character minimum applies to inputPassword as held, without trimming.
                if (inputPassword.length() < 6) {
                    ToastUtil.showMessageRes(R.string.activity_login_pswd_length_error);
                } else if (NetworkUtils.checkNetworkOrAlert(this)) {
                    if (!progressShown) {
                        showProgress(R.string.activity_login_logining, false);
                    }
                    encryptedPassword = DisplayUtil.encryptPassword(inputPassword).toUpperCase();

                    // Numbers starting with 95013 go in the phone argument, all others in the
                    // number argument.
                    if (phone.startsWith("95013")) {
                        requestLogin("", "", phone, encryptedPassword);
                    } else {
                        requestLogin("", phone, "", encryptedPassword);
                    }

                }

            }
        }

    }

    private boolean checkValidCode() {
        boolean flag = true;
        if (TextUtils.isEmpty(validCode)) {
            ToastUtil.showMessageRes(R.string.activity_login_validcode_is_empty);
            flag = false;
        }
        return flag;
    }

     final void verifyCode() {
        // Unlike submit, this always shows the progress dialog without checking progressShown.
        if (checkValidCode() && NetworkUtils.checkNetworkOrAlert(this)) {
            showProgress(R.string.activity_login_checking, false);
            // 重设密码
            if (resetPswdMode) {
                // Type 2 matches the type updatePin uses when asking for a code.
                HttpApi.checkVerifyCode(2, phoneNumber, validCode, baseResultCallback, null);
            } else {
                // 验证码登录逻辑
                HttpApi.registerOrLogin(phoneNumber, validCode, userInfoCallback, null);
            }
        }
    }

    /**
     * 更新获取验证码按钮的状态
     */
     final void updateGetCodeButton() {
        // Dashes are removed first, so "138-1234" is checked as "1381234".
        String number = codePhoneEdit.getText().toString().trim().replace("-", "");
        if (!TextUtils.isEmpty(number) && CommonUtils.isMobileNumberPrefix(number)) {
            getValidCodeButton.setEnabled(true);
        } else {
            getValidCodeButton.setEnabled(false);
        }

    }

    /**
     * 更新获取登录按钮的状态
     */
    final void updateLoginButton() {
        String number = pwPhoneEdit.getText().toString().trim();
        String pwd = pwPasswordEdit.getText().toString().trim();
        // Both fields are trimmed, so text made only of spaces keeps the button disabled.
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(pwd)) {
            usePswdButton.setEnabled(true);
        } else {
            usePswdButton.setEnabled(false);
        }
    }

    /**
     * 关闭showProgress的提示框
     */
     final synchronized void dismissProgress() {
        // A dialog that exists but is not showing is kept; progressShown is not changed here.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }



     final synchronized void cancelCountdown() {
        // Unlike startCountdown, the old timer is only cancelled; its onFinish is not called.
        codeSent = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    Animation pullLeftIn;
    private Animation pushRightOut;
    Animation pullRightIn;
    private Animation pushLeftOut;
    private UViewFlipper viewFlipper;

    /**
     * Only the two incoming animations carry this listener; the outgoing ones have none.
     */
    private Animation.AnimationListener animationListener = new RegAnimationListener(this);

    /**
     * 初始化动画
     */
    private void loadAnimations() {
        pullLeftIn = AnimationUtils.loadAnimation(this, R.anim.pull_left_in);
        pullLeftIn.setAnimationListener(animationListener);

        pushRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);

        pullRightIn = AnimationUtils.loadAnimation(this, R.anim.pull_right_in);
        pullRightIn.setAnimationListener(animationListener);

        pushLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
    }



    /**
     * Set by registSmsObserver and queried by readSmsCode.
     */
    private Uri smsUri;
    private ContentObserver smsObserver;

    private View.OnTouchListener touchListener = new RegTouchListener(this);

    /**
     * Read by submit to avoid showing a second progress dialog, and by readSmsCode to decide
     * whether to fill the code.
     */
    boolean progressShown = false;

    View.OnFocusChangeListener pswdFocusListener = new RegFocusChangeListener(this);

    View.OnFocusChangeListener pwPhoneFocusListener = new RegPhoneFocusListener(this);
}

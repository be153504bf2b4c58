/*
 * Runs a checkout screen for one ware: it shows the ware's name and fee, lets the user pick
 * Alipay, WeChat, UnionPay or the in-app coin balance, creates a server order through HttpApi, and
 * hands the order to the chosen payment SDK. Callback classes built with this activity call back
 * into the package-private handlers here, which parse each response, launch the SDK, and show
 * success or failure dialogs. The mutable payMode field is shared between the check boxes and
 * payByMode; updatePriceView resets it to 0 whenever the price view is refreshed. Back and the
 * close icon both ask for confirmation instead of closing at once.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.contact2.Ware;
import com.lanvemex.http.HttpApi;
import com.lanvemex.pay.alipay.AlipayHelper;
import com.lanvemex.pay.alipay.ResultChecker;
import com.lanvemex.ui.view.CustomDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.MessageFormat;

public class PaymentActivity extends TitleBaseActivity implements
        View.OnClickListener {

    private static String TAG = "PaymentActivity";

    public static boolean sharedFeeFlag = false;
    public static boolean sharedPackageFlag = false;
    public static boolean sharedShowNumFlag = false;

    public static Ware currentWare = null;

    /**
     * The handler is built with this activity, so whatever it dispatches can reach handlePayResult
     * and the other handlers here.
     */
    Handler handler = new PaymentHandler(this);

    /**
     * Reads the status from the text between "resultStatus={" and the next "}". For example,
     * "resultStatus={9000};memo={}" yields "9000". A signature check result of 1 wins over any
     * status. Only "9000" counts as success; any other status, or any exception while parsing,
     * shows the failure dialog.
     */
    void handlePayResult(Message msg) {
        String result = (String) msg.obj;
        try {
            int index = result.indexOf("resultStatus=");
            // The offset skips the 14 characters of "resultStatus={", one more than the indexOf
            // match, so the opening brace is dropped.
            String substring = result
                    .substring(index + "resultStatus={".length());
            String result9000 = substring.substring(0,
                    substring.indexOf("}"));

            int checkSignResult = new ResultChecker(result)
                    .checkSign();
            // 1 means the signature check failed
            if (checkSignResult == 1) {
                CustomDialog.showMessage(PaymentActivity.this,
                        null, getString(R.string.check_sign_failed));
            } else if (result9000.equals("9000")) {
                EventReporter.onTrack(PaymentActivity.this, "");
                showPaySuccess();
            } else {
                showPayFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showPayFailed();
        }
    }

    private IWXAPI wxApi;
    private AlipayHelper payGuard;

    /**
     * Selected method: 0 Alipay, 1 WeChat, 2 UnionPay, 3 coin balance; switch statements in this
     * class map other values to Alipay or leave them unchecked.
     */
    int payMode = 0;
    Ware ware;
    /**
     * Set from the intent in onCreate; together with packageOrder and showNumOrder it decides
     * whether the coin option is offered and which success message is shown.
     */
    boolean feeOrder;
    boolean packageOrder = false;
    boolean showNumOrder = false;

    private TextView packageNameView;
    private TextView moneyView;
    private TextView countView;
    private RelativeLayout yingbiPayLayout;
    private TextView yingbiLastView;
    /**
     * Coin price parsed from the ware's currency price; 0 when that string is empty.
     */
    private double price;

    CheckedTextView alipayCheckBox;
    CheckedTextView yingbiCheckBox;
    CheckedTextView wxCheckBox;
    CheckedTextView unionpayCheckBox;

    View.OnClickListener clickListener = new PaymentMethodClickListener(this);

    /**
     * Clears all four boxes first, then refreshes the price view, which may reset payMode, and
     * only then checks the box for payMode. Swapping the last two calls would check a box for a
     * stale mode.
     */
    final void initTitleBar() {
        alipayCheckBox.setChecked(false);
        yingbiCheckBox.setChecked(false);
        unionpayCheckBox.setChecked(false);
        wxCheckBox.setChecked(false);
        updatePriceView();
        syncCheckBoxes();
    }

    private void syncCheckBoxes() {
        switch (payMode) {
            case 0:
                alipayCheckBox.setChecked(true);
                break;
            case 1:
                wxCheckBox.setChecked(true);
                break;
            case 2:
                unionpayCheckBox.setChecked(true);
                break;
            case 3:
                yingbiCheckBox.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if ware is null. For example, a fee order with currency price "30" sets price
     * to 30 and shows the coin row. An empty currency price sets price to 0 and hides it. Every
     * branch sets payMode to 0, so Alipay is preselected.
     */
    private void updatePriceView() {
        if (ware != null) {
            packageNameView.setText(ware.getWareName());
            moneyView.setText(ware.getFee() + "");
            countView.setText("");
            String currencyPrice = ware.getCurrencyPrice();
            if (!TextUtils.isEmpty(currencyPrice)) {
                price = Double.valueOf(currencyPrice);
                String yingbiMsg = MessageFormat.format(getString(R.string.yingbi_coast),
                        ware.getCurrencyPrice()+"");
                yingbiLastView.setText(yingbiMsg);
            } else {
                price = 0;
            }
            if (feeOrder || packageOrder || showNumOrder) {
                if (price<=0){
                    yingbiPayLayout.setVisibility(View.GONE);
                    payMode = 0;		
                }else{
                    yingbiPayLayout.setVisibility(View.VISIBLE);
                    payMode = 0;
                }
            } else {
                yingbiPayLayout.setVisibility(View.GONE);
                payMode = 0;
            }

        }
    }

    /**
     * Tagged with "req_tag_account_balance" so onDestroy can cancel it; the balance reply is
     * handled by SurplusTimeCallback.
     */
    private void queryBalance() {
        HttpApi.getUserSurplusTime("",
                null,
                new SurplusTimeCallback(this),
                "req_tag_account_balance");

    }

    /**
     * Confirms leaving; only the yes button gets a listener, so "no" just closes the dialog.
     */
    private void showAbandonDialog() {
        CustomDialog.showConfirm(PaymentActivity.this,
                null, "\u662f\u5426\u8981\u653e\u5f03\u672c\u6b21\u4ed8\u6b3e", getString(R.string.dialog_btn_yes),
                new PaymentCancelClickListener(this), getString(R.string.dialog_btn_no), null);
    }

    /**
     * Silently stops when no ware is loaded or the network check fails (which alerts the user);
     * otherwise shows a progress dialog and asks the server to check the purchase.
     */
    private void createOrder() {
        if (ware == null) {
            return;
        }

        if (NetworkUtils.checkNetworkOrAlert(this) == false) {
            return;
        }

        showProgress(R.string.more_pay_creating_order, true);
        HttpApi.checkBuyWare(ware.getWareId(), new BuyWareCallback(this), null);
    }

    /**
     * Coin payments do not start here: mode 3 first queries the balance. Unknown modes fall back
     * to Alipay.
     */
    final void payByMode() {
        switch (payMode) {
            case 0:
                startAlipay();
                break;
            case 1:
                startWxPay();
                break;
            case 2:
                startUnionPay();
                break;
            case 3:
                queryBalance();
                break;
            default:
                startAlipay();
                break;
        }
    }

    /**
     * Besides the ware and network checks, it returns quietly when the Alipay helper is not ready.
     * The order is created with the "alipayNew" channel and the ware's fee.
     */
    private void startAlipay() {
        if (ware == null) {
            return;
        }

        if (NetworkUtils.checkNetworkOrAlert(this) == false) {
            return;
        }

        if (!payGuard.isReady()) {
            return;
        }

        showProgress(R.string.more_recharge_start_alipay, false);
        EventReporter.onMark(this, "");

        HttpApi.createOrder(ware.getFee(), ware.getWareId(),
                "alipayNew", new OrderCreateCallback(this),
                null);
    }

    private void startWxPay() {
        if (ware == null) {
            return;
        }

        if (NetworkUtils.checkNetworkOrAlert(this) == false) {
            return;
        }

        // wxApi is stored in the field because handleWxOrder later sends the pay request through
        // it, so that handler depends on this method having run first.
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.registerApp("");

        // Stops with a toast if the installed WeChat reports an API level below this threshold.
        boolean supportWx = wxApi.getWXAppSupportAPI() >= 570425345;

        if (!supportWx) {
            ToastUtil.showMessageRes(R.string.more_pay_unsupported_wx);
            return;
        }

        showProgress(R.string.more_pay_start_wx, false);
        HttpApi.createOrder(ware.getFee(), ware.getWareId(),
                "",
                new OrderPayCallback(this), null);
        EventReporter.onMark(this, "");

    }

    /**
     * Unlike the other methods, this one charges the ware's currency price on the "currency"
     * channel, and its reply goes to PayStatusCallback.
     */
    final void startYingbiPay() {
        if (ware == null) {
            return;
        }
        if (NetworkUtils.checkNetworkOrAlert(this) == false) {
            return;
        }
        showProgress(R.string.more_pay_start_yingbi_pay, false);
        HttpApi.createOrder(ware.getCurrencyPrice(),
                ware.getWareId(),
                "currency",
                new PayStatusCallback(this),
                null);
        EventReporter.onMark(this, "");
    }

    private void startUnionPay() {
        if (ware == null) {
            return;
        }

        if (NetworkUtils.checkNetworkOrAlert(this) == false) {
            return;
        }

        showProgress(R.string.more_pay_start_unionpay, false);
        EventReporter.onMark(this, "");

        HttpApi.createOrder(ware.getFee(), ware.getWareId(),
                "unionpayNew", new UnionPayOrderCallback(this),
                null);
    }

    /**
     * Starts the background pay thread with the order text, then drops the progress dialog.
     */
    final void handleOrderResponse(String response) {
        startOrderThread(response);
        dismissProgress();
    }

    /**
     * An empty response or any parsing failure shows the same "create order failed" alert.
     */
    final void handleWxOrder(String response) {
        dismissProgress();
        if (TextUtils.isEmpty(response)) {
            CustomDialog.showMessageRes(PaymentActivity.this, R.string.dialog_title_alert,
                    R.string.more_recharge_create_order_fail);
        } else {
            try {
                // Pull the WeChat pay request fields out of the order response
                String appid, noncestr, packageValue, partnerid, prepayid, sign, timestamp;
                int s, e;
                // Each field is the text between its opening and closing tag. The start is the
                // tag's index plus the tag length, which is 7 for "<appid>". The end search begins
                // at that start.
                s = response.indexOf("<appid>") + 7;
                e = response.indexOf("</appid>", s);
                appid = response.substring(s, e);
                s = response.indexOf("<noncestr>") + 10;
                e = response.indexOf("</noncestr>", s);
                noncestr = response.substring(s, e);
                s = response.indexOf("<package>") + 9;
                e = response.indexOf("</package>", s);
                packageValue = response.substring(s, e);
                s = response.indexOf("<partnerid>") + 11;
                e = response.indexOf("</partnerid>", s);
                partnerid = response.substring(s, e);
                s = response.indexOf("<prepayid>") + 10;
                e = response.indexOf("</prepayid>", s);
                prepayid = response.substring(s, e);
                s = response.indexOf("<sign>") + 6;
                e = response.indexOf("</sign>", s);
                sign = response.substring(s, e);
                s = response.indexOf("<timestamp>") + 11;
                e = response.indexOf("</timestamp>", s);
                timestamp = response.substring(s, e);

                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.packageValue = packageValue;
                req.sign = sign;
                // The activity closes right after the request is handed to WeChat, so this screen
                // does not show the payment outcome for this path.
                wxApi.sendReq(req);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                CustomDialog.showMessageRes(PaymentActivity.this, R.string.dialog_title_alert,
                        R.string.more_recharge_create_order_fail);
            }
        }
    }

    /**
     * The response must be non-empty and start with mode. The transaction number is everything
     * after the first three characters, and an empty number shows the failure alert instead of
     * launching UnionPay.
     */
    final void handleUnionPayOrder(String response) {
        dismissProgress();
        String mode = "";
        if (TextUtils.isEmpty(response) ||
                !response.startsWith(mode)
                ) {
            CustomDialog.showMessageRes(PaymentActivity.this, R.string.dialog_title_alert,
                    R.string.more_recharge_create_order_fail);
            return;
        }
        String tn = response.substring(3);
        if (!TextUtils.isEmpty(tn)) {
            UPPayAssistEx.startPayByJAR(this, PayActivity.class, null,
                    null, tn, mode);
        } else {
            CustomDialog.showMessageRes(PaymentActivity.this, R.string.dialog_title_alert,
                    R.string.more_recharge_create_order_fail);
        }

    }

    /**
     * Offers a retry through PaymentClickListener or cancel.
     */
    final void showPayFailed() {
        String title = getString(R.string.more_pay_pay_fail);
        CustomDialog.showConfirm(PaymentActivity.this, null, title,
                getString(R.string.pay_again),
                new PaymentClickListener(this), getString(R.string.lanvemex_cancel), null);

    }

    /**
     * Triggers a reload of the user's remaining time, then picks the message by the first true
     * flag, in the order fee, package, show-number. With none set, the coin message is used.
     */
    final void showPaySuccess() {
        UserBusinessManager.loadSurplusTime((String) null);
        String message = null;
        if (feeOrder) {
            message = getString(R.string.fee_pay_success_desc);
        } else if (packageOrder) {
            message = getString(R.string.package_pay_success_desc);
        } else if (showNumOrder) {
            message = getString(R.string.shownum_pay_success_desc);
        } else {
            message = getString(R.string.yingbi_pay_success_desc);
        }

        CustomDialog.showMessageWithListener(PaymentActivity.this,
                getString(R.string.dialog_title_alert),
                message,
                new PaymentActionClickListener(this));
    }

    /**
     * Pay work runs on a new, unmanaged thread each time this is called.
     */
    public void startOrderThread(String tXML) {
        Runnable payRunnable = new PaymentPayRunnable(this, tXML);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onEvent(Object source, int evnetId, Object data) {
    }

    @Override
    public void registerListener() {
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterListener() {
        UCore.getInstance().removeListener(this);
    }

    /**
     * Handles the UnionPay result extra "pay_result". "success" shows success, while "fail" and
     * "cancel" both show the failure dialog. Other values are ignored, and a missing bundle throws
     * inside the try and is swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            try {
                String str = data.getExtras().getString("pay_result");
                if (!TextUtils.isEmpty(str)) {
                    if (str.equalsIgnoreCase("success")) {
                        EventReporter.onTrack(PaymentActivity.this, "");
                        showPaySuccess();
                    } else if (str.equalsIgnoreCase("fail")) {
                        showPayFailed();
                    } else if (str.equalsIgnoreCase("cancel")) {
                        showPayFailed();
                    }
                }
            } catch (Exception ex) {
                // missing or unreadable pay result is ignored
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                createOrder();
                break;
            case R.id.iv_close:
                showAbandonDialog();
                break;
        }
    }

    /**
     * Back is consumed and shows the abandon dialog, so it never closes the screen directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showAbandonDialog();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Assumes the intent carries extras. Without the "isFeeStore" key the order is treated as a
     * fee order. The content view is set before initViews because initViews looks up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payGuard = new AlipayHelper(this);
        setContentView(getLayoutId());
        feeOrder = getIntent().getExtras().getBoolean("isFeeStore", true);
        packageOrder = getIntent().getExtras().getBoolean("isPackageStore", false);
        showNumOrder = getIntent().getExtras().getBoolean("isShowNumPay", false);
        ware = (Ware) getIntent().getExtras().getSerializable("uware");
        initViews();
    }

    /**
     * Binds views and listeners, then calls initTitleBar last because it needs every check box and
     * text view bound.
     */
    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        yingbiCheckBox = (CheckedTextView) this.findViewById(R.id.cb_yingbi);
        alipayCheckBox = (CheckedTextView) this.findViewById(R.id.cb_alipay);
        wxCheckBox = (CheckedTextView) this.findViewById(R.id.cb_pay_wx);
        unionpayCheckBox = (CheckedTextView) this.findViewById(R.id.cb_pay_unionpay);

        packageNameView = (TextView) findViewById(R.id.tv_package_name);
        moneyView = (TextView) findViewById(R.id.tv_money);
        countView = (TextView) findViewById(R.id.tv_count);
        yingbiLastView = (TextView) findViewById(R.id.tv_yingbi_last);
        yingbiPayLayout = (RelativeLayout) findViewById(R.id.rl_yingbipay);

        yingbiCheckBox.setOnClickListener(clickListener);
        alipayCheckBox.setOnClickListener(clickListener);
        wxCheckBox.setOnClickListener(clickListener);
        unionpayCheckBox.setOnClickListener(clickListener);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        initTitleBar();
    }

    /**
     * Runs AccountCheckTask on a new background thread.
     */
    public void check(View v) {
        Runnable checkRunnable = new AccountCheckTask(this);
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.custom_dialog_payment_view;
    }

    /**
     * Cancels any pending balance query started by queryBalance so its callback does not arrive
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        HttpApi.removeRequest("req_tag_account_balance");
        super.onDestroy();
    }

}

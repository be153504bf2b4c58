/*
 * Receives WeChat payment results through its own API instance, created in onCreate and reused in
 * onNewIntent. On success it records the event, refreshes the remaining time and shows a message
 * chosen from PaymentActivity's static flags, with the click handled by PaySuccessClickListener.
 * Three listed error codes each show a toast and close. Any other code opens a retry-or-cancel
 * dialog wired to the two fail listeners.
 */
package com.lanvemex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huyingcall.youliao.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.ui.activity.PaymentActivity;
import com.lanvemex.ui.view.CustomDialog;

/**
 * 类说明： 接收微信的回调通知
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created only in onCreate; onNewIntent uses it on the same instance.
     */
    private IWXAPI wxApi;

    /**
     * Flags are tested in a fixed order: fee, then show-number, then package. The first one set
     * decides the text, and with none set the default text is used.
     */
    private void showPaySuccess() {
        EventReporter.onTrack(this, "微信支付");
        UserBusinessManager.loadSurplusTime((String) null);

        String message;
        if (PaymentActivity.sharedFeeFlag) {
            message = getString(R.string.fee_pay_success_desc);
        } else {
            if (PaymentActivity.sharedShowNumFlag) {
                message = getString(R.string.package_pay_success_desc);
            } else {
                if (PaymentActivity.sharedPackageFlag) {
                    message = getString(R.string.shownum_pay_success_desc);
                } else {
                    message = getString(R.string.yingbi_pay_success_desc);
                }
            }
        }
        CustomDialog.showMessageWithListener(this, getString(R.string.dialog_title_alert), message, new PaySuccessClickListener(this));

    }

    /**
     * The activity stays open behind the dialog until a button listener finishes it.
     */
    private void showPayFailDialog() {
        CustomDialog.showConfirm(this, null,
                getString(R.string.more_pay_pay_fail),
                getString(R.string.pay_again), new PayFailRetryListener(this),
                getString(R.string.lanvemex_cancel), new PayFailCancelListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq req) {}

    /**
     * 支付返回结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付的回调类型
        if (resp.getType() == 5) {
            // The three listed codes toast and close at once. 0 shows the success dialog, and any
            // other code, such as -2, shows the retry dialog. Responses of other types are ignored
            // and leave the activity open.
            switch (resp.errCode) {
                case -1:
                    ToastUtil.showMessageRes(R.string.more_pay_start_wx_error);
                    finish();
                    break;
                case -3:
                    ToastUtil.showMessageRes(R.string.more_pay_start_wx_fail);
                    finish();
                    break;
                case -5:
                    ToastUtil.showMessageRes(R.string.more_pay_unsupported_wx);
                    finish();
                    break;
                case 0:
                    showPaySuccess();
                    break;
                default:
                    showPayFailDialog();
                    break;
            }
        }
    }

}

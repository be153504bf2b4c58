/*
 * Receives results that WeChat sends back for login and share requests. onCreate and onNewIntent
 * both pass the intent to the application's shared API object, which calls back onReq or onResp. A
 * login response is accepted only if its state matches the one WeixinAuthManager stored before
 * sending. The returned code is then exchanged for a token, and AuthTokenCallback and
 * AuthUserInfoCallback carry the flow on, closing this activity at the end. A share response is
 * reported, broadcast to listeners and shown as a toast, and the activity closes at once.
 */
package com.lanvemex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huyingcall.youliao.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.lanvemex.UApplication;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.task.ReportTask;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.task.TaskManager;
import com.lanvemex.ui.view.CustomDialog;

/**
 * 类说明： 接收微信的回调通知
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Built on the first showProgress and reused afterwards. Set back to null after a successful
     * cancel, so the next showProgress builds a new one.
     */
    private CustomDialog progressDialog;

    /**
     * Asks TaskManager for a gift using a report task. The callers in this class pass type 3 with
     * task id 9 or 10.
     */
    private void reportShare(int type, int taskId) {
        TaskManager.requestGift(new ReportTask(type, taskId, "", ""));
    }

    /**
     * Package-visible so AuthTokenCallback can pass it to fetchUserInfo. Both callbacks hold this
     * activity so they can hide the dialog and finish it.
     */
    WeixinAuthManager.UserInfoCallback authCallback = new AuthUserInfoCallback(this);
    private WeixinAuthManager.TokenCallback tokenCallback = new AuthTokenCallback(this);

    /**
     * Any exception from cancel is ignored, and in that case the field keeps its old dialog.
     */
    protected void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * When a dialog already exists it is shown again as is; the message only applies when the
     * dialog is first created.
     */
    protected void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = CustomDialog.showLoading(this, message, null, false);
        } else {
            progressDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UApplication.getInstance().wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest result when this activity instance is reused.
        setIntent(intent);
        UApplication.getInstance().wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are only shown as a toast, and the activity stays open.
        if (req != null) {
            ToastUtil.showMessage(req.toString());
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        // Login results arrive as SendAuth.Resp. Every other response is handled as a share
        // result.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            int errCode = sendResp.errCode;
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The stored state is read and cleared together, so at most one response can
                    // match it. A null or different state, such as a reply when no request was
                    // sent, takes the failure path.
                    String expectedState = WeixinAuthManager.authState;
                    WeixinAuthManager.authState = null;
                    if (expectedState == null || !expectedState.equals(sendResp.state)) {
                        EventReporter.reportWxAuth(this, "授权失败");
                        ToastUtil.showMessage("授权失败");
                        finish();
                        break;
                    }
                    // 授权成功，获取access token
                    EventReporter.reportWxAuth(this, "授权成功");
                    String code = sendResp.code;
                    // The dialog stays up until one of the auth callbacks dismisses it.
                    showProgress("正在获取授权信息...");
                    new WeixinAuthManager().fetchAccessToken(code, tokenCallback);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消
                    EventReporter.reportWxAuth(this, "授权取消");
                    ToastUtil.showMessage("授权取消");
                    finish();
                    break;
                // Send failure and every unlisted code share the failure path.
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                default:
                    EventReporter.reportWxAuth(this, "授权失败");
                    ToastUtil.showMessage("授权失败");
                    finish();
                    break;
            }

        } else {
            // Share type was set by WXShareHelper before sending. TYPE_TWO is the timeline share,
            // and every other value is reported as a friend share.
            int type = ShareContentManager.getShareType();
            int showMsgId;
            // Picks the toast text and reports the outcome. The denied and unknown cases report
            // the same failure text but show different toasts.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    showMsgId = R.string.errcode_success;
                    if (type == ShareContentManager.TYPE_TWO) {
                        EventReporter.reportWxCircleShare(this, WXShareHelper.shareTaskType, "分享成功");
                    } else {
                        EventReporter.reportWxFriendShare(this, WXShareHelper.shareTaskType, "分享成功");
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showMsgId = R.string.errcode_cancel;
                    if (type == ShareContentManager.TYPE_TWO) {
                        EventReporter.reportWxCircleShare(this, WXShareHelper.shareTaskType, "分享取消");
                    } else {
                        EventReporter.reportWxFriendShare(this, WXShareHelper.shareTaskType, "分享取消");
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    showMsgId = R.string.errcode_deny;
                    if (type == ShareContentManager.TYPE_TWO) {
                        EventReporter.reportWxCircleShare(this, WXShareHelper.shareTaskType, "分享失败");
                    } else {
                        EventReporter.reportWxFriendShare(this, WXShareHelper.shareTaskType, "分享失败");
                    }
                    break;
                default:
                    showMsgId = R.string.errcode_unknown;
                    if (type == ShareContentManager.TYPE_TWO) {
                        EventReporter.reportWxCircleShare(this, WXShareHelper.shareTaskType, "分享失败");
                    } else {
                        EventReporter.reportWxFriendShare(this, WXShareHelper.shareTaskType, "分享失败");
                    }
                    break;
            }

            // Success notifies code 506 and reports the share task; every other result notifies
            // 507. The payload is 10 for TYPE_TWO and 9 otherwise.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (type == ShareContentManager.TYPE_TWO) {
                    UCore.getInstance().notifyListeners(506, 10);
                    reportShare(3, 10);
                } else {
                    UCore.getInstance().notifyListeners(506, 9);
                    reportShare(3, 9);
                }

            } else {
                if (type == ShareContentManager.TYPE_TWO) {
                    UCore.getInstance().notifyListeners(507, 10);
                } else {
                    UCore.getInstance().notifyListeners(507, 9);
                }

            }
            ToastUtil.showMessageRes(showMsgId);
            finish();
        }
    }

}

/*
 * Dispatches clicks from the exchange-code dialog by view id. The close and next-time buttons
 * dismiss the dialog. Each of the three "more" buttons records which one was pressed in
 * CustomDialog.dialogCount and then, for a logged-in user, starts an invite or share task through
 * TaskManager.
 */
package com.lanvemex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.task.TaskManager;
import com.lanvemex.task.TaskPage;

final class ExchangeCodeClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final Context context;
    
    ExchangeCodeClickListener(CustomDialog dialog, Context context) {
        this.dialog = dialog;
        this.context=context;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        case R.id.dialog_out:
            dialog.dismiss();
            break;
        case R.id.exchange_code_next_time:
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            break;
        case R.id.exchange_code_more_sms:
            // dialogCount is set before the login check, so it changes even when the user is not
            // logged in and the click goes no further.
            CustomDialog.dialogCount = 1;
            if (!CommonUtils.checkLoggedIn(context)) {
                return;
            }
            // 检查网络
            if (!NetworkUtils.checkNetworkOrAlert(context)) {
                return;
            }
            // If the network check fails, the dialog stays open; it is dismissed only once both
            // login and network checks pass.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            EventReporter.onWarning(context, "兑换界面");
            // The context is cast to Activity, so the invite and share cases need an Activity
            // context.
            TaskManager.openInvite((Activity) context, null, TaskPage.INVITE_CODE);
            break;
        case R.id.exchange_code_more_wechat:
            CustomDialog.dialogCount = 2;
            if (!CommonUtils.checkLoggedIn(context)) {
                return;
            }
            TaskManager.shareToWeChatCircle((Activity) context, null, TaskPage.INVITE_CODE);
            break;
        case R.id.exchange_code_more_wechat_circle:
            CustomDialog.dialogCount = 3;
            if (!CommonUtils.checkLoggedIn(context)) {
                return;
            }
            TaskManager.shareToWeChatCircle((Activity) context, null, TaskPage.INVITE_CODE);
            break;
        default:
            break;
        }
    }
}

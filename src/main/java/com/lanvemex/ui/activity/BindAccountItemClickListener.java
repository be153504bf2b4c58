/*
 * Handles taps in the account selection dialog. Position 0 starts QQ authorization and position 1
 * asks for unbind confirmation; both dismiss the dialog first, and other positions do nothing.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.huyingcall.youliao.R;
import com.lanvemex.share.QQShareHelper;
import com.lanvemex.ui.view.CustomDialog;

class BindAccountItemClickListener implements AdapterView.OnItemClickListener {
    final BindAccountActivity activity;

    BindAccountItemClickListener(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
        if (postion == 0) {
            activity.selectDialog.dismiss();
            QQShareHelper.authorize(activity);
        } else if (postion == 1) {
            activity.selectDialog.dismiss();
            // The sure button is wired to BindAccountUnbindCancelListener and the cancel button to
            // null; the message argument is left empty.
            CustomDialog.showConfirm(activity, activity.getString(R.string.last_tips_before_unbind),
                    "",
                    activity.getString(R.string.dialog_btn_sure),
                    new BindAccountUnbindCancelListener(this),
                    activity.getString(R.string.dialog_btn_cancel), null);
        }
    }
}

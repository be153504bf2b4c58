/*
 * On click, closes the dialog and passes the stored phone and user number to HttpApi.addPhone. It
 * then opens an SMS compose screen addressed to the order number, with the order text prefilled.
 */
package com.lanvemex.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;

final class SendOrderSmsClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final Context context;
    
    SendOrderSmsClickListener(CustomDialog dialog, Context context) {
        this.dialog = dialog;
        this.context=context;
    }
    
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // Every occurrence of the literal digit string is removed from the stored user number
        // before it is passed on.
        HttpApi.addPhone(PreferencesUtil.getUserPhone(), PreferencesUtil.getUserNumber().replace("95013", ""));
        String smsNumber = context.getString(R.string.order_number);
        final Uri uri = Uri.parse("smsto:" + smsNumber);
        final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", context.getString(R.string.order_content));
        context.startActivity(intent);
    }
}

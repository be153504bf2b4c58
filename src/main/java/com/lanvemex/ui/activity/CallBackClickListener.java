/*
 * Click listener that starts a callback call for the number and contact fixed at construction.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.view.View;

import com.lanvemex.contact2.UContact;
import com.lanvemex.core.UCore;

final class CallBackClickListener implements View.OnClickListener {
    final String number;
    final UContact contact;
    final Context context;

    CallBackClickListener(String number, UContact contact, Context context) {
        this.number = number;
        this.contact = contact;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Listeners are notified with code 607 before CallBackActivity starts, so they see the
        // event before the callback flow begins.
        UCore.getInstance().notifyListeners(607, null);
        // 开始回拨
        CallBackActivity.startCallBack(number, contact, context);
    }
}

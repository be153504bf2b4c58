/*
 * Click listener for a call menu entry that launches CallActivity with the mode, contact and
 * original number fixed at construction.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.view.View;

import com.lanvemex.contact2.UContact;

final class CallMenuClickListener implements View.OnClickListener {
    final int mode;
    final Context context;
    final UContact contact;
    final String content;

    CallMenuClickListener(Context context, int mode, UContact contact, String originNumber) {
        super();
        this.context = context;
        this.mode = mode;
        this.contact = contact;
        this.content = originNumber;
    }

    @Override
    public void onClick(View v) {
        // content is the constructor's originNumber, and false is passed as the last launchCall
        // argument on every click.
        CallActivity.launchCall(context, mode, contact, content, false);
    }

}

package com.lanvemex.common;

import android.content.DialogInterface;

class SmsDismissListener implements DialogInterface.OnDismissListener
{
    final SmsSender owner;

    SmsDismissListener(SmsSender smsSender)
    {
        owner = smsSender;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        owner.progressDialog = null;
    }

}

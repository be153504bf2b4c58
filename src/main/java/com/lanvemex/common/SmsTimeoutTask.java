package com.lanvemex.common;

class SmsTimeoutTask implements Runnable
{
    final SmsSender owner;

    SmsTimeoutTask(SmsSender smsSender)
    {
        owner = smsSender;
    }

    @Override
    public void run()
    {
        owner.dismissDialog();
        if (owner.callback != null)
            owner.callback.onFailure(owner.phoneNumbers, owner.type);
    }

}

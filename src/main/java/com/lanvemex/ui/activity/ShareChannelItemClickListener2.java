/*
 * Shares the invite through the channel for the tapped row, always with the activity's current
 * shareType. Rows 0 to 5 map in order to SINA, WX_SESSION, WX_CIRCLE, QQ, TENCENT and SMS, and
 * other rows do nothing.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.task.ShareChannel;

class ShareChannelItemClickListener2 implements AdapterView.OnItemClickListener {
    final InviteCodeActivity activity;

    ShareChannelItemClickListener2(InviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The mapping goes by position only, so reordering the channel list's items requires
        // reordering these cases to match.
        switch (position) {
            case 0: {
                activity.shareInviteTo(activity.shareType, ShareChannel.SINA);
                break;
            }
            case 1:
                activity.shareInviteTo(activity.shareType, ShareChannel.WX_SESSION);
                break;
            case 2:
                activity.shareInviteTo(activity.shareType, ShareChannel.WX_CIRCLE);
                break;
            case 3:
                activity.shareInviteTo(activity.shareType, ShareChannel.QQ);
                break;
            case 4:
                activity.shareInviteTo(activity.shareType, ShareChannel.TENCENT);
                break;
            case 5:
                activity.shareInviteTo(activity.shareType, ShareChannel.SMS);
                break;
        }
    }
}

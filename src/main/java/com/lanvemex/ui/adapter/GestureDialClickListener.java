/*
 * Handles clicks for GestureDialAdapter rows, choosing the action by the id of the clicked view
 * and the ContactInfo stored in its tag. A slot click opens AddGestureActivity with extras
 * describing an edit or a new entry. A click on the delete icon calls back into the adapter's
 * deleteGesture.
 */
package com.lanvemex.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact2.ContactInfo;
import com.lanvemex.ui.activity.AddGestureActivity;

class GestureDialClickListener implements View.OnClickListener {

    final GestureDialAdapter owner;

    GestureDialClickListener(GestureDialAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Only the two ids that GestureDialAdapter assigns the listener to are handled. Other ids
        // do nothing.
        switch (v.getId()) {
            case R.id.rl_speeddial_contact:

                intent = new Intent(owner.context, AddGestureActivity.class);
                ContactInfo contact = (ContactInfo) v.getTag();
                Bundle bundle = new Bundle();
                // A tagged contact opens edit mode. The extras carry the underlying serializable
                // contact and the editContact/unEdit flags, set to true and false.
                if (contact != null) {
                    bundle.putSerializable("contact", contact.getContact());
                    bundle.putBoolean("editContact", true);
                    bundle.putBoolean("unEdit", false);
                    // bUnum is set from CommonUtils.isServiceNumber, applied to the contact's
                    // name.
                    if (CommonUtils.isServiceNumber(contact.getName())) {
                        bundle.putBoolean("bUnum", true);
                    } else {
                        bundle.putBoolean("bUnum", false);
                    }
                } else {
                    bundle.putBoolean("editContact", false);
                    bundle.putBoolean("unEdit", true);
                }

                intent.putExtras(bundle);
                owner.context.startActivity(intent);
                break;

            // The delete icon is tagged only in delete mode. A null tag is ignored.
            case R.id.rl_dail_icon:
                contact = (ContactInfo) v.getTag();
                if (contact != null) {
                    owner.deleteGesture(contact);
                }
                break;
        }

    }

}

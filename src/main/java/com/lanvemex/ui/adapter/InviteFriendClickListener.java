/*
 * Toggles a contact in InviteFriendAdapter's selectedContacts when its row or check box is
 * clicked, reading the row position from the view's tag. Selection is capped at 10 contacts. After
 * each click the adapter is redrawn and its listener notified.
 */
package com.lanvemex.ui.adapter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.contact2.UContact;

class InviteFriendClickListener implements View.OnClickListener {
    final InviteFriendAdapter adapter;

    InviteFriendClickListener(InviteFriendAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the row layout and check box ids are handled. Both carry the position under the
        // rl_invite_item_layout tag key.
        if (CommonUtils.containsInt(id, new int[]{R.id.rl_invite_item_layout, R.id.cb_invite_check})) {
			int position = (Integer) view.getTag(R.id.rl_invite_item_layout);
			// Positions outside the current displayed list are ignored. This can happen if the
			// list changed after the row was bound.
			if (position >= 0 && position < adapter.getCount()) {
				UContact uContact = adapter.getContact(position);
				String number = uContact.getPNumber();
				if (!adapter.selectedContacts.contains(uContact)) {
					// A size above 9 means 10 are already chosen, so an 11th is refused with a
					// toast.
					if (adapter.selectedContacts.size() > 9) {
						ToastUtil.showMessageRes(R.string.more_selelcted_more_invite_receiver);
					} else {
						adapter.selectedContacts.add(uContact);
						((InputMethodManager)adapter.context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				} else {
					// A second click on a selected contact removes it, matching by equals.
					adapter.selectedContacts.remove(uContact);
				}
				// The redraw and the listener run even when the cap blocked the add.
				adapter.notifyDataSetChanged();
				if (adapter.listener != null) {
					adapter.listener.onDataChanged(adapter);
				}
			}
		}
	}
}

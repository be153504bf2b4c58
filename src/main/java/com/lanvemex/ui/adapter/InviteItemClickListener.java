/*
 * Handles clicks on an invite row or its checkbox and keeps at most one contact selected. It reads
 * the position from the tag stored under R.id.rl_invite_item_layout, ignores positions outside the
 * list, flips that position's flag in checkedStates and clears every other flag and the selection.
 * The contact is added back only when it became checked, then the list redraws and the adapter's
 * listener is told.
 */
package com.lanvemex.ui.adapter;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact2.UContact;

/**
 * item click listener
 *
 */
class InviteItemClickListener implements View.OnClickListener
{

	final InviteFriendAdapter2 adapter;

	InviteItemClickListener(InviteFriendAdapter2 inviteFriendAdapter2)
	{
		this.adapter = inviteFriendAdapter2;
	}

	@Override
	public void onClick(View view)
	{
		boolean mChecked = true;
		if (CommonUtils.containsInt(view.getId(), new int[] { R.id.rl_invite_item_layout,
														R.id.cb_invite_check }))
		{
			int position = (Integer) view.getTag(R.id.rl_invite_item_layout);
			if (position < 0 || position >= adapter.getCount())
				return;

			UContact item = adapter.getItemAt(position);
			if (!(Boolean) adapter.checkedStates.get(position))
			{ mChecked = true; }
			else
			{
				mChecked = false;
			}
			for (Integer key : adapter.checkedStates.keySet())
			{
				adapter.checkedStates.put(key, false);
			}
			adapter.checkedStates.put(position, mChecked);
			adapter.selectedItems.clear();
			if (mChecked)
				adapter.selectedItems.add(item);

			adapter.notifyDataSetChanged();

			if (adapter.dataChangedListener != null)
				adapter.dataChangedListener.onDataChanged(adapter);
		}
		return;
	}

}

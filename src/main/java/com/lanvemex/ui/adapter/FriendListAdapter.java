/*
 * Binds ConversationMessage entries to swipeable rows. Each row has an avatar, a name, a subtitle,
 * at most one state-dependent action view and a delete control. One OnClickListener, installed by
 * setClickListener, receives clicks from the add, accept and delete views. Those views can be told
 * apart by their tags: the message on add and accept, the position under R.id.rl_msglog_item on
 * delete. setItems replaces the list, refreshes, then informs the inherited DataChangedListener.
 * Names prefer a local contact found by phone number through ContactManager, and fall back to the
 * message's own name.
 */
package com.lanvemex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.data.ContactManager;
import com.lanvemex.ui.view.drageview.SwipeItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友列表的适配器
 */
public class FriendListAdapter extends AbstractListAdapter<ConversationMessage> {
	private Context context;
	/**
	 * Starts empty, so getCount returns 0 before setItems; setItems then holds the caller's list
	 * itself rather than a copy.
	 */
	private List<ConversationMessage> friends = new ArrayList<ConversationMessage>();
	/**
	 * Shared by the add, accept and delete views of every row, so it must read the clicked view's
	 * tag to know which entry was hit.
	 */
	private OnClickListener clickListener;
	private ContactManager contactManager;

	/**
	 * When true, getView hides all four action views whatever the message state.
	 */
	private boolean hideActions = false;

	public FriendListAdapter(Activity context) {
		this.context = context;
		contactManager = ContactManager.getInstance();
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0..getCount()-1; getItem delegates here.
	 */
	public ConversationMessage getItemAt(int position) {
		return friends.get(position);
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * The list is swapped before both notifications, so the listener already sees the new count
	 * through getCount.
	 */
	@Override
	public void setItems(List<ConversationMessage> items) {
		this.friends = items;
		notifyDataSetChanged();
		if (listener != null) {
			listener.onDataChanged(this);
		}
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getItemAt(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are positions, so an entry's id changes when earlier entries are added or removed.
		return arg0;
	}
	/*
	 * viewHolder holder类型内部类，方便优化getView方法
	 */
	class ViewHolder {
		/**
		 * Filled once when a row is built and kept as its tag, so recycled rows skip findViewById.
		 */
		private View bottomLine;
		private TextView nameText;
		private TextView photoText;
		private TextView countText;
		private TextView addButton;
		private TextView acceptButton;
		private TextView addedText;
		private TextView validatingText;
		private RelativeLayout deleteLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A new row is a SwipeItemView built from a content layout and a swipe-menu layout; the
		// lookups below run on that wrapper.
		if (convertView == null) {
			holder = new ViewHolder();
			View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_new_ufriends, null);
			View menuView = View.inflate(context, R.layout.layout_calllog_swipmenu, null);
			SwipeItemView mSwipeItemView = new SwipeItemView(contentView, menuView);
			convertView = mSwipeItemView;
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_xmpp_name);
			holder.photoText = (TextView) convertView.findViewById(R.id.tv_xmpp_photo);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_xmpp_count);
			holder.addButton = (TextView) convertView.findViewById(R.id.tv_xmpp_add);
			holder.acceptButton = (TextView) convertView.findViewById(R.id.tv_xmpp_accept);
			holder.addedText = (TextView) convertView.findViewById(R.id.tv_xmpp_added);
			holder.validatingText = (TextView) convertView.findViewById(R.id.tv_xmpp_validating);
			holder.bottomLine = convertView.findViewById(R.id.view_bottom_line);
			holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_delet);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last row hides its bottom line, so lines appear only between rows.
		if (position == friends.size() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		ConversationMessage contact = getItemAt(position);

		// A null message leaves the recycled row's old texts and action views in place; only the
		// delete tag below is refreshed.
		if (contact != null) {

			String phone = contact.getPNumber();
			String name = contact.getAuthor();
			int state = contact.getIndex();
			// Both action views carry the message, so the shared listener can tell which entry was
			// tapped.
			holder.acceptButton.setTag(contact);
			holder.addButton.setTag(contact);
			if (hideActions) {
				holder.addButton.setVisibility(View.GONE);
				holder.acceptButton.setVisibility(View.GONE);
				holder.addedText.setVisibility(View.GONE);
				holder.validatingText.setVisibility(View.GONE);
			} else {
				// The state picks one view: 6 or 7 shows add, 2 the added label, 1 accept, 0 the
				// validating label. Any other value keeps the visibilities from the view's
				// previous binding.
				if (CommonUtils.containsInt(state, new int[] { 6, 7 })) {
					holder.addButton.setVisibility(View.VISIBLE);
					holder.acceptButton.setVisibility(View.GONE);
					holder.addedText.setVisibility(View.GONE);
					holder.validatingText.setVisibility(View.GONE);
					// Listeners are attached only where the button is shown; a hidden button keeps
					// whatever listener it had.
					holder.addButton.setOnClickListener(clickListener);
				} else if (state == 2) {
					holder.addButton.setVisibility(View.GONE);
					holder.acceptButton.setVisibility(View.GONE);
					holder.addedText.setVisibility(View.VISIBLE);
					holder.validatingText.setVisibility(View.GONE);
				} else if (state == 1) {
					holder.addButton.setVisibility(View.GONE);
					holder.acceptButton.setVisibility(View.VISIBLE);
					holder.addedText.setVisibility(View.GONE);
					holder.validatingText.setVisibility(View.GONE);
					holder.acceptButton.setOnClickListener(clickListener);
				} else if (state == 0) {
					holder.addButton.setVisibility(View.GONE);
					holder.acceptButton.setVisibility(View.GONE);
					holder.addedText.setVisibility(View.GONE);
					holder.validatingText.setVisibility(View.VISIBLE);
				}
			}

			CommonUtils.setContactAvatar(contact, holder.photoText);

			// On a match, the local name is shown, with the author as subtitle or a fixed label
			// when the author is empty. Without a match, the message's own name is used with a
			// different fixed label.
			UContact uContact = contactManager.findLocalByPhone(phone);
			if (uContact != null) {
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText(uContact.getName());
				if (TextUtils.isEmpty(name)) {
					holder.countText.setText("通讯录朋友");
				} else {
					holder.countText.setText(name);
				}
			} else {
				String nick = contact.getName();
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText(nick);
				if (TextUtils.isEmpty(name)) {
					holder.countText.setText("可能认识的人");
				} else {
					holder.countText.setVisibility(View.VISIBLE);
					holder.countText.setText(name);
				}
			}
		}
		// Holds the position rather than the message, so a handler maps it back through getItemAt;
		// it is stale if the list changes before the tap.
		holder.deleteLayout.setTag(R.id.rl_msglog_item, position);
		holder.deleteLayout.setOnClickListener(clickListener);
		return convertView;
	}

}

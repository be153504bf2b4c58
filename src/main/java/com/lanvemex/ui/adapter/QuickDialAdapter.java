/*
 * Backs a grid of speed-dial slots. Each slot shows a stored contact's name or an add icon, and in
 * delete mode a delete badge. Positions map to dial keys through keys, and contacts maps keys to
 * QuickNumber entries. type sets the slot count: 1 shows three slots, 3 all eleven, and anything
 * else as many as contacts holds. One ChooseOrDialClickListener gets row and badge clicks, tagged
 * with position or entry. handleSlotClick opens CustomDialog to add a number or replace one.
 */
package com.lanvemex.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.QuickNumber;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.view.CustomDialog;

import java.util.HashMap;

/**
 * 我的常用号码数据适配器
 */

public class QuickDialAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Keyed by dial key, not position; capacity 11 matches the 11 entries of keys.
	 */
	HashMap<Integer, QuickNumber> contacts = new HashMap<Integer, QuickNumber>(11);
	UContact selectedContact;
	boolean editMode;
	private boolean deleteMode = false;
	/**
	 * Positions 0-8 give keys 1-9, position 9 gives -1 and position 10 gives 0; with 11 slots,
	 * getCount()-2 is position 9.
	 */
	int[] keys = { 1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0 };
	private int type;
	private int shortCount = 3;
	private int fullCount = 11;

	public QuickDialAdapter(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	private void showAddDialog(final QuickNumber sn) {
		CustomDialog.showConfirm(activity, null, activity.getString(R.string.quickdial_add_contact), activity.getString(R.string.dialog_btn_sure),
				new ItemDialClickListener(this, sn), activity.getString(R.string.dialog_btn_cancel), null);

	}

	final void handleSlotClick(final QuickNumber sn, final QuickNumber item, final int position) {
		// With no stored numbers there is nothing to replace, so the add dialog is shown whatever
		// item is; otherwise a filled slot asks to replace item with sn.
		if (contacts.size() > 0) {
			// 该位置已有号码时提示替换
			if (item != null) {
				CustomDialog.showConfirm(activity, null, activity.getString(R.string.quickdial_change_contact), activity.getString(R.string.dialog_btn_sure),
						new ItemDialAndPickClickListener(this, item, sn), activity.getString(R.string.dialog_btn_cancel), null);
			} else {
				showAddDialog(sn);
			}
		} else {
			showAddDialog(sn);
		}
	}

	/**
	 * Takes the dial key, not the grid position.
	 */
	public void removeContact(int key) {
		contacts.remove(key);
		notifyDataSetChanged();
	}

	public void setSelectedContact(UContact contact) {
		this.selectedContact = contact;
	}

	/**
	 * The given map is used directly; null becomes an empty map, so getCount and getView never
	 * read a null map.
	 */
	public void setContacts(HashMap<Integer, QuickNumber> numbers) {
		this.contacts = numbers;
		if (contacts == null) {
			contacts = new HashMap<Integer, QuickNumber>(11);
		}
		notifyDataSetChanged();
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		notifyDataSetChanged();
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public int getCount() {
		// For example, type 1 gives 3, type 3 gives 11, and other types give contacts.size().
		// Every count must stay at most 11, the length of keys.
		return type == 1 ? shortCount : (type == 3 ? fullCount : contacts.size());
	}

	/**
	 * Reads keys[position], the same key that getView reads.
	 */
	public Object getItem(int position) {
		return contacts.get(keys[position]);
	}

	public long getItemId(int position) {
		// Ids start at 1, one above the position.
		return position + 1;
	}

	private class ViewHolder {
		RelativeLayout iconContainer;
		ImageView addIcon;
		TextView numberText;
		TextView nameText;
		View contactRow;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.gesturedial_gridview_item, null);
			holder.iconContainer = (RelativeLayout) convertView.findViewById(R.id.rl_dail_icon);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_quickdail_icon);
			convertView.findViewById(R.id.iv_gesturedial_icon).setVisibility(View.GONE);
			holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_speeddial_addcontact);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_speeddial_contactname);
			holder.contactRow = convertView.findViewById(R.id.rl_speeddial_contact);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only type 3 hides a slot, the second-to-last, e.g. position 9 of 11, the key -1 slot.
		switch (type) {
		case 3: {
			if (position == getCount() - 2) {// 倒数第二的
				holder.contactRow.setVisibility(View.INVISIBLE);
				holder.iconContainer.setVisibility(View.INVISIBLE);
			} else {
				holder.contactRow.setVisibility(View.VISIBLE);
				holder.iconContainer.setVisibility(View.VISIBLE);
			}
		}
			break;
		default:
			break;
		}

		QuickNumber item = contacts.get(keys[position]);
		// A stored entry with no contact or an empty name leaves the name and add icon as last
		// bound.
		if (item != null) {
			UContact contact = item.getContact();
			if (contact != null) {
				String contactName = contact.getName();
				if (!TextUtils.isEmpty(contactName)) {
					holder.nameText.setVisibility(View.VISIBLE);
					holder.nameText.setText(contactName);
					holder.addIcon.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			holder.nameText.setVisibility(View.INVISIBLE);
			holder.addIcon.setVisibility(View.VISIBLE);
		}
		// Only filled slots show the delete badge; the number text drops its digit and carries the
		// entry as its tag for the listener.
		if (deleteMode && item != null && item.getContact() != null) {
			holder.iconContainer.setBackgroundResource(R.drawable.img_quickdial_del_white);
			holder.numberText.setBackgroundResource(R.drawable.img_quickdial_del);
			holder.numberText.setText("");
			holder.numberText.setTag(item);
			holder.numberText.setOnClickListener(deleteClickListener);
		} else {
			holder.numberText.setOnClickListener(null);
			holder.iconContainer.setBackgroundResource(R.drawable.img_quickdial_tips);
			holder.numberText.setBackgroundResource(R.drawable.img_quickdial_tips);
			// Outside delete mode, the label is the slot's key, e.g. position 10 shows 0.
			holder.numberText.setText("" + keys[position]);
		}
		// The listener reads the position from this keyed tag.
		holder.contactRow.setTag(R.id.rl_speeddial_contact, position);
		// In delete mode the row is made non-clickable; setOnClickListener in the other branch
		// makes it clickable again afterwards.
		if (deleteMode) {
			holder.contactRow.setClickable(false);
			holder.contactRow.setBackgroundResource(R.drawable.bg_quickdial_normal);
		} else {
			holder.contactRow.setOnClickListener(deleteClickListener);
			holder.contactRow.setBackgroundResource(R.drawable.quickdial_selector_item_nor);
		}
		return convertView;
	}
	
	/**
	 * One instance serves every row and delete badge; it is set during field initialization,
	 * before the constructor body, so getView always finds it.
	 */
	private OnClickListener deleteClickListener = new ChooseOrDialClickListener(this);

}

/*
 * Shows contacts for selection in an invite list, with A–Z section headers and a search filter.
 * The constructor copies the given contacts into allItems, shows them all, builds sectionIndex and
 * resets the check states. filter() switches displayItems between allItems and a caller-supplied
 * result list, and getView, the section methods and InviteItemClickListener all read displayItems
 * by position. Checkbox ticks come from selectedItems, while checkedStates maps positions to flags
 * for the click listener.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PinyinUtils;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 *
 * adapter to show the list of friends to invite
 *
 */
public class InviteFriendAdapter2 extends AbstractListAdapter<UContact> implements ContactSectionIndexer
{

	/** all contact items*/
	private ArrayList<UContact> allItems = new ArrayList<UContact>(256);

	/**
	 * Either allItems or the list last passed to filter() with a keyword; neither is copied.
	 */
	private ArrayList<UContact> displayItems;

	private Context context;

	/**
	 * Told after filtering, select-all changes and row clicks; package-visible so
	 * InviteItemClickListener can call it.
	 */
	DataChangedListener dataChangedListener;

	private boolean filtering = false;

	/**
	 * Package-visible and changed directly by InviteItemClickListener.
	 */
	ArrayList<UContact> selectedItems = new ArrayList<UContact>(256);

	private boolean showSectionHeaders = true;

	/**
	 * Maps each position to a checked flag; it is built by initCheckStates and stays null if the
	 * list was empty at that time.
	 */
	Map<Integer, Boolean> checkedStates;

	private int selectedIndex = -1;

	/**
	 * One listener serves every row and finds the row from the position stored as a tag.
	 */
	private View.OnClickListener itemClickListener = new InviteItemClickListener(this);

	/** first position of each section letter A~Z or #*/
	protected LinkedHashMap<Integer, Character> sectionIndex = new LinkedHashMap<>(28);

	public InviteFriendAdapter2(Context context, ArrayList<UContact> items)
	{
		this.context = context;
		// Copied element by element, so later changes to the caller's list do not reach the
		// adapter.
		for (UContact item : items)
		{
			allItems.add(item);
		}
		this.displayItems = allItems;
		buildSectionIndex();
		initCheckStates();
	}

	/**
	 * sectionIndex is keyed by list position, so this returns the letter whose header starts at
	 * that position, or an empty string.
	 */
	public String getSectionLabel(int section)
	{
		Character ch = sectionIndex.get(section);
		return ch != null ? String.valueOf(ch) : "";
	}

	public void buildSectionIndex()
	{
		// Walks displayItems in order and keeps only the first position of each letter; keys
		// starting A, A, B at positions 0, 1, 2 give {0:'A', 2:'B'}.
		sectionIndex.clear();
		int size = getCount();
		for (int i = 0; i < size; i++)
		{
			UContact item = getItemAt(i);
			char ch;
			// Blank names, blank pinyin and first characters outside A–Z all go to '#'; the search
			// key is preferred and pinyin is computed only when it is empty.
			if (TextUtils.isEmpty(item.getName().trim()))
			{
				ch = '#'; 
			}
			else
			{
				String pinyin = item.getSearchKey();
				if (TextUtils.isEmpty(pinyin))
					pinyin = PinyinUtils.toPinyin(item.getName());
				if (TextUtils.isEmpty(pinyin.trim()))
				{
					ch = '#'; 
				}
				else
				{
					ch = pinyin.trim().toUpperCase().charAt(0);
					if (ch < 'A' || ch > 'Z')
					{
						ch = '#';
					}
				}
			}
			// containsValue makes the first occurrence win, so each letter gets one header even if
			// it turns up again later.
			if (!sectionIndex.containsValue(ch))
			{
				sectionIndex.put(i, ch);
			}
		}
	}

	/** Section headers are hidden in search mode. */
	public void setSearchMode(boolean searchMode)
	{
		showSectionHeaders = !searchMode;
		notifyDataSetChanged();
	}

	public void setOnDataChangedListener(DataChangedListener dataChangedListener)
	{
		this.dataChangedListener = dataChangedListener;
	}

	public void filter(ArrayList<UContact> items, String keyword)
	{
		// An empty keyword restores allItems; otherwise the given list is shown as is, and
		// sectionIndex and checkedStates are left as they were.
		if (TextUtils.isEmpty(keyword))
		{
			displayItems = allItems;
			filtering = false;
		}
		else
		{
			displayItems = items;
			filtering = true;
		}
		if (dataChangedListener != null)
		{
			dataChangedListener.onDataChanged(this);
		}
		notifyDataSetChanged();
	}

	@Override
	public void setItems(List<UContact> items)
	{
	}

	public void setAllSelected(boolean all)
	{
		// false empties the selection; true adds every displayed contact not yet selected, so a
		// filtered view adds only its matches, and checkedStates is not touched.
		if (!all)
		{
			selectedItems.clear();
		}
		else
		{
			for (int i = 0; i < displayItems.size(); i++)
			{
				UContact item = getItemAt(i);
				if (!selectedItems.contains(item))
				{
					selectedItems.add(item);
				}
			}
		}

		if (dataChangedListener != null)
		{
			dataChangedListener.onDataChanged(this);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getPositionForSection(int sectionIndex)
	{
		// The section number is first turned into a letter, so 3 becomes 'C', then the first
		// position with that letter is returned, or -1 if there is none.
		char ch = getSectionForPosition(sectionIndex);
		if (this.sectionIndex == null || this.sectionIndex.size() == 0)
			return -1;
		for (Map.Entry<Integer, Character> entry : this.sectionIndex.entrySet())
		{
			if (entry.getValue() == ch)
			{
				return entry.getKey();
			}
		}
		return -1;
	}

	public ArrayList<UContact> getAllItems()
	{
		return allItems;
	}

	@Override
	public char getSectionForPosition(int position)
	{
		// 0 or less gives '*', more than 26 gives '#', and 1..26 map to 'A'..'Z' by adding 64, so
		// 1 gives 'A'.
		return position <= 0 ? '*' : (position > 26) ? '#' : (char) (position + 64);
	}

	public ArrayList<UContact> getSelectedItems()
	{
		return selectedItems;
	}

	public UContact getItemAt(int position)
	{
		return displayItems.get(position);
	}

	public void initCheckStates()
	{
		// An empty list leaves any earlier map in place; otherwise every position starts unchecked
		// and the selection is cleared.
		if (null != displayItems && displayItems.size() != 0)
		{
			if (checkedStates != null)
				checkedStates = null;
			checkedStates = new HashMap<Integer, Boolean>();
			for (int i = 0; i < displayItems.size(); i++)
			{
				checkedStates.put(i, false);
			}
			if (selectedItems.size() > 0)
				selectedItems.clear();
		}
	}

	@Override
	public int getCount()
	{
		return displayItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		InviteViewHolder holder;
		if (convertView == null)
		{
			holder = new InviteViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_invite_friend_list_item,
					null);
			holder.itemLayout = convertView.findViewById(R.id.rl_invite_item_layout);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_invite_check);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_invite_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_invite_number);
			holder.groupTitleView = (TextView) convertView.findViewById(R.id.tv_group_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (InviteViewHolder) convertView.getTag();
		}

		UContact item = displayItems.get(position);

		// Hidden first so a recycled row does not keep an old title.
		holder.groupTitleView.setVisibility(View.GONE);
		if (item != null)
		{
			// A contact with no name shows its getPNumber value instead.
			if (TextUtils.isEmpty(item.getName()))
			{ holder.nameView.setText(item.getPNumber()); }
			else
			{
				// Names longer than 13 characters are cut to 13 plus "...", so a 15-character name
				// shows its first 13.
				if (item.getName().length() > 13)
				{
					String newName = item.getName().substring(0, 13) + "...";
					holder.nameView.setText(newName);
				}
				else
				{
					holder.nameView.setText(item.getName());
				}
			}

			holder.numberView.setText(item.getNumber());
			if (showSectionHeaders)
			{
				// A header appears only at the first position of its letter, as recorded by
				// buildSectionIndex.
				if (sectionIndex.containsKey(position))
				{
					holder.groupTitleView.setVisibility(View.VISIBLE);
					String groupTitle = getSectionLabel(position);
					holder.groupTitleView.setText(groupTitle);
				}
				else
				{
					holder.groupTitleView.setVisibility(View.GONE);
				}
			}
		}
		// The row and the checkbox carry the position under the same key and share the listener,
		// so a click on either toggles the same contact.
		holder.itemLayout.setTag(R.id.rl_invite_item_layout, position);
		holder.itemLayout.setOnClickListener(itemClickListener);
		holder.checkBox.setTag(R.id.rl_invite_item_layout, position);
		holder.checkBox.setOnClickListener(itemClickListener);
		// The tick follows selectedItems, not checkedStates, so select-all ticks every displayed
		// row.
		holder.checkBox.setChecked(selectedItems.contains(item));
		return convertView;
	}

	public class InviteViewHolder
	{
		View itemLayout;

		CheckBox checkBox;

		TextView nameView;

		TextView numberView;

		TextView groupTitleView;
	}

}

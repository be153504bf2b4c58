/*
 * Adapts a list of UContact objects into contact rows for a ListView, grouping them under letter
 * headers and highlighting matches of the current filter. setItems replaces the list, rebuilds
 * sectionIndex through buildSectionIndex, and then notifies observers. getView inflates or
 * recycles a row and passes it to bindView, which reads sectionIndex to decide whether the row
 * starts a group. getSectionForPosition and getPositionForSection translate between section
 * numbers, letters and row positions so an alphabet sidebar can jump to a group. Filter state set
 * by setFilterText only affects rows bound after it is set.
 */
package com.lanvemex.ui.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PinyinUtils;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactListAdapter extends AbstractListAdapter<UContact> implements
		ContactSectionIndexer
{

	/**
	 * Public and may become null after setItems(null); getCount and getContact both guard against
	 * that.
	 */
	public List<UContact> contacts;
	private boolean groupTitlesVisible;
	/**
	 * 存储坐标为item的start坐标以及对应的value为将要显示的字母 如:(1 ,“A”),(20 ,“B”)..(50,
	 * “C”)表示的含义为当listview.getfirstVisible为1-19 显示'A',20-49['B'],以此类推
	 */
	protected LinkedHashMap<Integer, Character> sectionIndex;
	private int selectedPosition;
	private View.OnClickListener clickListener;
	private Activity activity;
	public boolean filtering = false;
	private String filterText = "";
	/**
	 * Left padding of a header in pixels. bindView overwrites it on every header row (20dp for the
	 * star group, 23dp otherwise), so the constructor value only matters before the first header
	 * is bound.
	 */
	private int titlePadding;

	public ContactListAdapter(Activity context)
	{
		contacts = new ArrayList<UContact>(128);
		groupTitlesVisible = true;
		sectionIndex = new LinkedHashMap<Integer, Character>(28);
		selectedPosition = -1;
		this.activity = context;
		if (this.activity != null) {
			titlePadding = CommonUtils.dpToPx(this.activity, 20);
		}
	}

	/**
	 * Fills a row for position. Each view's visibility is set on every path because a recycled row
	 * keeps whatever the previous contact left behind.
	 */
	private void bindView(ContactViewHolder viewHolder, int position)
	{
		UContact contact = getContact(position);
		String name = contact.getName();
		String number = contact.getUNumber();
		// Hidden by default and shown again only when this row is the first of its section.
		viewHolder.groupTitleView.setVisibility(View.GONE);
		if (groupTitlesVisible)
		{
			if (sectionIndex.containsKey(Integer.valueOf(position)))
			{
				viewHolder.groupTitleView.setVisibility(View.VISIBLE);
				String title = getSectionTitle(position);
				// The first row's header is suppressed when that contact's U-number equals the
				// fixed value here, its section is not the star group, and this adapter is not a
				// ContactIndexAdapter.
				if (position == 0 && "950130000".equals(number)
						&& !"*".equals(title)
						&& !(this instanceof ContactIndexAdapter))
				{
					viewHolder.groupTitleView.setVisibility(View.GONE);
				}
				viewHolder.groupTitleView.setText(title);
				// The star group gets a localized label, an icon and a taller 25dp header instead
				// of the bare '*' character.
				if ("*".equals(title)) {
					viewHolder.groupTitleView.setHeight(CommonUtils.dpToPx(
							activity, 25));
					viewHolder.groupTitleView.setText(activity
							.getString(R.string.adapter_item_star));

					viewHolder.groupTitleView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.icon_contact_group_star, 0, 0, 0);
					titlePadding = CommonUtils.dpToPx(activity, 20);
				} else {
					viewHolder.groupTitleView
							.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
									0);
					titlePadding = CommonUtils.dpToPx(activity, 23);
					viewHolder.groupTitleView.setHeight(CommonUtils.dpToPx(
							activity, 20));
				}
				viewHolder.groupTitleView.setPadding(titlePadding, 0, 0, 0);
				// A section header replaces the thin divider above the row.
				viewHolder.dividerView.setVisibility(View.GONE);
			} else
			{
				viewHolder.dividerView.setVisibility(View.VISIBLE);
				viewHolder.groupTitleView.setVisibility(View.GONE);
			}
		} else
		{
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}
		// Row 0 never shows a divider, whether or not group titles are visible.
		if (position == 0)
		{
			viewHolder.dividerView.setVisibility(View.GONE);
		}

		if (position == contacts.size() - 1) { // 最后一项显示底部分割线
			viewHolder.bottomLineView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottomLineView.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(contact.getMood())) { // 心情
			viewHolder.moodView.setVisibility(View.GONE);
			viewHolder.moodView.setText("");
		} else {
			viewHolder.moodView.setVisibility(View.VISIBLE);
			viewHolder.moodView.setText(contact.getMood().toString().trim());
		}
		// set name logic
		viewHolder.nameView.setText(name);
		// Name highlighting and the nick and local-name lines apply only while a non-empty filter
		// is set and the contact reports a match on that field. Outside filtering, both extra
		// lines are hidden.
		if (!TextUtils.isEmpty(filterText) && filtering) {
			if (contact.isSearchedRemark()) {
				SpannableStringBuilder style = CommonUtils.highlightKeyword(
						name, filterText,
						R.color.calllog_index_height_color);
				viewHolder.nameView.setText(style);
			}
			if (contact.isSearchedNickName()) {
				viewHolder.nickLayout.setVisibility(View.VISIBLE);
				SpannableStringBuilder style = CommonUtils.highlightKeyword(
						contact.getNickname(), filterText,
						R.color.calllog_index_height_color);
				viewHolder.nickView.setText(style);
			} else {
				viewHolder.nickLayout.setVisibility(View.GONE);
			}
			if (contact.isSearchedLocalName()) {
				viewHolder.localNameLayout.setVisibility(View.VISIBLE);
				SpannableStringBuilder style = CommonUtils.highlightKeyword(
						contact.getLocalName(), filterText,
						R.color.calllog_index_height_color);
				viewHolder.localNameView.setText(style);
			} else {
				viewHolder.localNameLayout.setVisibility(View.GONE);
			}
		} else {
			viewHolder.nickLayout.setVisibility(View.GONE);
			viewHolder.localNameLayout.setVisibility(View.GONE);
		}

		// The U-number line appears only when the filter text occurs inside it, so with no filter
		// it is always hidden. For example, filter "138" against "13812345678" shows the number
		// with "138" highlighted.
		if (!TextUtils.isEmpty(number)) // set 手机号
		{
			if (!TextUtils.isEmpty(filterText) && number.contains(filterText)) {
				viewHolder.numberView.setVisibility(View.VISIBLE);
				SpannableStringBuilder style = CommonUtils.highlightKeyword(
						number, filterText, R.color.calllog_index_height_color);
				viewHolder.numberView.setText(style);
			} else {
				viewHolder.numberView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.numberView.setVisibility(View.GONE);
		}
		String phone = contact.getPNumber();
		// The real phone number follows the same rule and also requires hasPNumber() to be true.
		if (!TextUtils.isEmpty(phone) && contact.hasPNumber()) // set 真实号码
		{
			if (!TextUtils.isEmpty(filterText) && phone.contains(filterText)) {
				viewHolder.phoneView.setVisibility(View.VISIBLE);
				SpannableStringBuilder style = CommonUtils.highlightKeyword(
						phone, filterText, R.color.calllog_index_height_color);
				viewHolder.phoneView.setText(style);
			} else {
				viewHolder.phoneView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.phoneView.setVisibility(View.GONE);
		}

		CommonUtils.setContactAvatar(contact, viewHolder.photoView); // 设置头像

		if (!TextUtils.isEmpty(contact.getGender())) {
			viewHolder.genderView.setVisibility(View.VISIBLE); // 设置性别
			viewHolder.genderView
					.setImageResource(contact.isMale() ? R.drawable.icon_gender
							: R.drawable.icon_gender);
		} else {
			viewHolder.genderView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null for any position outside 0..size-1, or when contacts is null, instead of
	 * throwing.
	 */
	public UContact getContact(int position)
	{
		if (contacts != null && position >= 0 && position <= contacts.size() - 1)
			return contacts.get(position);
		else
			return null;
	}

	/**
	 * Records only the first row where each section letter occurs, so headers line up only if
	 * contacts arrive sorted by section. For the names Anna, Bob, Amy the index becomes
	 * (0,'A'),(1,'B'), and Amy gets no header of its own.
	 */
	public void buildSectionIndex()
	{
		sectionIndex.clear();
		int count = getCount();
		for (int i = 0; i < count; i++)
		{
			UContact contact = getContact(i);
			char section = '#';
			// Requires non-null names, since trim is called directly on them; blank names go to
			// '#'.
			if (TextUtils.isEmpty(contact.getName().trim()))
			{
				section = '#';
			} else
			{
				String searKey = contact.getSearchKey();
				if (TextUtils.isEmpty(searKey))
				{
					// Without a stored search key, the name is converted with PinyinUtils so that
					// its first letter decides the group.
					searKey = PinyinUtils.toPinyin(contact.getName());
				}
				if (TextUtils.isEmpty(searKey.trim())) {
					section = '#';
				} else {
					// 根据首字母分组
					section = searKey.trim().toUpperCase().charAt(0);
					// Anything outside A–Z after upper-casing, such as a digit or symbol, falls
					// into '#'.
					if ((section < 'A') || (section > 'Z'))
						section = '#';
				}
			}

			if (!sectionIndex.containsValue(Character.valueOf(section)))
			{
				sectionIndex.put(Integer.valueOf(i), Character.valueOf(section));
			}
		}
	}

	public void setItemClickListener(View.OnClickListener listener)
	{
		clickListener = listener;
	}

	/**
	 * filtering becomes true only for a non-empty string; null or empty clears it. This method
	 * does not call notifyDataSetChanged, so visible rows keep their old highlighting until they
	 * are rebound.
	 */
	public void setFilterText(String filter) {
		filtering = !TextUtils.isEmpty(filter);
		filterText = filter;
	}

	@Override
	public void setItems(List<UContact> list)
	{
		// The list is stored by reference, so later changes the caller makes to it show up here
		// without sectionIndex being rebuilt.
		contacts = list;
		// The index is rebuilt before notifying, so rows redrawn by notifyDataSetChanged see
		// headers for the new list.
		buildSectionIndex();
		notifyDataSetChanged();
		if (listener != null)
		{
			listener.onDataChanged(this);
		}
	}

	/**
	 * Takes effect on the next bind. When false, every row except row 0 shows its divider.
	 */
	public void setGroupTitlesVisible(boolean visible)
	{
		groupTitlesVisible = visible;
	}

	/**
	 * Converts the section number to a letter via getSectionForPosition, then walks sectionIndex
	 * in insertion order to find that letter's first row. With the index (0,'A'),(1,'B'), section
	 * 2 maps to 'B' and returns 1, while section 0 maps to '*' and returns -1 because no row has
	 * that letter.
	 */
	@Override
	public int getPositionForSection(int section)
	{

		int position = -1;
		char s = getSectionForPosition(section);
		if ((sectionIndex != null) && (sectionIndex.size() != 0))
		{
			Iterator<Map.Entry<Integer, Character>> iterator = sectionIndex
					.entrySet().iterator();
			do
			{
				if (!iterator.hasNext())
				{
					position = -1;
					break;
				}
				Map.Entry<Integer, Character> entry = iterator.next();
				if (!entry.getValue().equals(Character.valueOf(s)))
				{
					continue;
				}
				return entry.getKey().intValue();
			} while (true);
		}
		return position;
	}

	/**
	 * Maps section numbers to letters: 0 or below is '*', 1–26 become 'A'–'Z' by adding 64 (1 → 65
	 * → 'A'), and anything above 26 is '#'.
	 */
	@Override
	public char getSectionForPosition(int position)
	{
		if (position <= 0)
			return '*';

		if (position > 26)
			return '#';

		return (char) (position + 64);
	}

	/**
	 * Returns an empty string for rows that do not start a section.
	 */
	public String getSectionTitle(int position)
	{
		Character value = sectionIndex.get(Integer.valueOf(position));
		if (value != null)
			return String.valueOf(value);
		else
			return "";
	}

	@Override
	public int getCount()
	{
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getContact(position);
	}

	/**
	 * The row position doubles as the id, so ids are not stable across setItems calls.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		ContactViewHolder viewHolder;
		View convertView = view;
		// Out-of-range positions skip inflation and binding and return the given view unchanged,
		// which may be null.
		if (position >= 0 && position < getCount())
		{
			if (convertView == null)
			{
				// Inflated without a parent. The holder caches every child lookup and is stored as
				// the tag so the row can be reused.
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adapter_contact_list, null);
				viewHolder = new ContactViewHolder();
				viewHolder.itemLayout = convertView
						.findViewById(R.id.rl_contact_item);
				viewHolder.groupTitleView = (TextView) convertView
						.findViewById(R.id.tv_group_title);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_contact_name);
				viewHolder.nickView = (TextView) convertView
						.findViewById(R.id.tv_contact_nick);
				viewHolder.localNameView = (TextView) convertView
						.findViewById(R.id.tv_contact_localname);
				viewHolder.numberView = (TextView) convertView
						.findViewById(R.id.tv_contact_number);
				viewHolder.phoneView = (TextView) convertView
						.findViewById(R.id.tv_contact_phone_number);
				viewHolder.moodView = (TextView) convertView
						.findViewById(R.id.tv_contact_mood);
				viewHolder.photoView = (TextView) convertView
						.findViewById(R.id.tv_contact_photo);
				viewHolder.genderView = (ImageView) convertView
						.findViewById(R.id.img_contact_gender);
				viewHolder.dividerView = convertView
						.findViewById(R.id.view_contact_line);
				viewHolder.bottomLineView = convertView
						.findViewById(R.id.view_contact_bottom_line);
				viewHolder.nickLayout = (LinearLayout) convertView.findViewById(R.id.ll_nick);
				viewHolder.localNameLayout = (LinearLayout) convertView.findViewById(R.id.ll_localname);
				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ContactViewHolder) convertView.getTag();
			}
			bindView(viewHolder, position);
		}
		return convertView;
	}

	static class ContactViewHolder
	{
		public TextView nameView;
		public TextView numberView;
		public TextView phoneView;
		public TextView moodView;
		public TextView nickView;
		public TextView localNameView;
		public ImageView genderView;
		public TextView photoView;
		public TextView groupTitleView;
		LinearLayout nickLayout;
		LinearLayout localNameLayout;
		View itemLayout;
		View dividerView;
		View bottomLineView;
	}
}

/*
 * Shows contacts for an invite list, with letter section headers, optional search highlighting and
 * check boxes. The constructor copies the given contacts into allContacts and indexes them.
 * filterContacts swaps displayedContacts between that full list and a searched list supplied by
 * the caller. sectionPositions records the first position of each section letter; getView uses it
 * to show headers and getPositionForSection uses it for jumps. Selection is kept in
 * selectedContacts, which InviteFriendClickListener edits directly before redrawing.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PinyinUtils;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InviteFriendAdapter extends AbstractListAdapter<UContact> implements
        ContactSectionIndexer {

    /**
     * This is true only while a non-empty filter is applied. Together with filterText, it decides
     * whether getView highlights matches.
     */
    private boolean filtering = false;

    /**
     * This points either at allContacts or at the caller's searched list. getCount, getContact and
     * getView all read from it.
     */
    private ArrayList<UContact> displayedContacts;

    private ArrayList<UContact> allContacts;

	/**
	 * Package-private so InviteFriendClickListener can add and remove entries. Membership uses
	 * equals.
	 */
	ArrayList<UContact> selectedContacts;

    Context context;

    private boolean showSectionHeaders = true;

    private String filterText;

    private int lastIndex;

    /**
     * Maps a list position to its section char. An entry exists only at the first position of each
     * char, in ascending position order.
     */
    protected LinkedHashMap<Integer, Character> sectionPositions;

    private View.OnClickListener itemClickListener;

    /**
     * The contacts argument must not be null, because the for-each would throw. Elements are
     * copied into a new list, so later changes to the caller's list are not seen.
     */
    public InviteFriendAdapter(Context context, ArrayList<UContact> contacts) {
        this.itemClickListener = new InviteFriendClickListener(this);
        this.lastIndex = -1;
        this.sectionPositions = new LinkedHashMap<Integer, Character>(28);
        this.filterText = "";

        this.selectedContacts = new ArrayList<UContact>(256);

        this.context = context;
        this.allContacts = new ArrayList<UContact>(256);
        for (UContact contact : contacts) {
            allContacts.add(contact);
        }
        this.displayedContacts = allContacts;
        buildSectionIndex();
    }

    /**
     * Returns the char only at the position where a section starts, and an empty string anywhere
     * else.
     */
    public String getSectionTitle(int index) {
        Character character = sectionPositions.get(index);
        return character != null ? String.valueOf(character) : "";
    }

    /**
     * Each contact's trimmed name must be non-null. An empty name maps to '#'. Otherwise the first
     * character of the search key is uppercased, falling back to the pinyin of the name; anything
     * outside A–Z also maps to '#'. For example, Amy, Alan and Bob give {0:'A', 2:'B'}. Because
     * every branch overwrites the initial '*', that char is never stored.
     */
    public void buildSectionIndex() {
        sectionPositions.clear();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            UContact contact = getContact(i);
            char ch = '*';
            String name = contact.getName().trim();
            if (TextUtils.isEmpty(name)) {
                ch = '#';
            } else {
                String searchKey = contact.getSearchKey();
                if (TextUtils.isEmpty(searchKey)) {
                    searchKey = PinyinUtils.toPinyin(name);
                }
                if (TextUtils.isEmpty(searchKey.trim())) {
                    ch = '#';
                } else {
                    ch = searchKey.trim().toUpperCase().charAt(0);
                    if (ch < 'A' || ch > 'Z') {
                        ch = '#';
                    }
                }
            }

            // 只记录每个字母第一次出现的位置
            if (!sectionPositions.containsValue(ch)) {
                sectionPositions.put(i, ch);
            }
        }
    }

    /**
     * An empty filter restores the full list but keeps the old filterText. Highlighting still
     * stops, because getView also checks filtering. The section index is not rebuilt here, so
     * sectionPositions keeps the positions computed the last time buildSectionIndex ran.
     */
    public void filterContacts(ArrayList<UContact> searchedContacts, String filterText) {
        if (TextUtils.isEmpty(filterText)) {
            this.displayedContacts = this.allContacts;
            this.filtering = false;
        } else {
            this.filterText = filterText;
            this.displayedContacts = searchedContacts;
            this.filtering = true;
        }
        if (listener != null) {
            listener.onDataChanged(this);
        }
        notifyDataSetChanged();
    }

    /**
     * The argument is ignored. Contents come only from the constructor and filterContacts.
     */
    @Override
    public void setItems(List<UContact> contacts) {

    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        char sectionChar = getSectionForPosition(sectionIndex);
        int firstLetterPosition = -1;
        if (sectionPositions == null || sectionPositions.size() == 0) {
            return -1;
        }
        for (Map.Entry<Integer, Character> itemCharcter : sectionPositions.entrySet()) {
            if (itemCharcter.getValue() == sectionChar) {
                firstLetterPosition = itemCharcter.getKey();
                break;
            }
        }
        return firstLetterPosition;
    }

    public ArrayList<UContact> getAllContacts() {
        return allContacts;
    }

    /* methods from interface ContactSectionIndexer */
    @Override
    public char getSectionForPosition(int position) {
        char letter = '*';
        if (position <= 0) {
            letter = '*';
        } else if (position > 26) {
            letter = '#';
        } else {
            letter = (char) (position + 64); // 1..26 -> 'A'..'Z'
        }
        return letter;
    }

    public ArrayList<UContact> getSelectedContacts() {
        return selectedContacts;
    }

    public UContact getContact(int position) {
        return displayedContacts.get(position);
    }

    @Override
    public int getCount() {
        return displayedContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteFriendViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new InviteFriendViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_invite_friend_list_item,
                    null);

            viewHolder.itemLayout = convertView.findViewById(R.id.rl_invite_item_layout);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_invite_check);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_invite_name);
            viewHolder.numberText = (TextView) convertView
                    .findViewById(R.id.tv_invite_number);
            viewHolder.sectionHeader = (TextView) convertView.findViewById(R.id.tv_group_title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InviteFriendViewHolder) convertView.getTag();
        }
        UContact contact = displayedContacts.get(position);
        // The header is hidden first, so a recycled row only shows it when the section check below
        // turns it on again.
        viewHolder.sectionHeader.setVisibility(View.GONE);

        String name = contact.getName();
        String number = contact.getPNumber();

        // Name, number and header text are set only for local, unregistered contacts. Other rows
        // update only the header visibility above and the check box below.
        if (contact.isLocalType() && !contact.isRegistered()) {
            // While filtering, the number is always highlighted. The name is highlighted only when
            // the contact matched on its remark.
            if (!TextUtils.isEmpty(filterText) && filtering) {
                SpannableStringBuilder builder = CommonUtils.highlightKeyword(number,
                        filterText,
                        R.color.calllog_index_height_color);
                viewHolder.numberText.setText(builder);
                if (contact.isSearchedRemark()) {
                    if (!TextUtils.isEmpty(name)) {
                        // Names longer than 13 characters are cut to their first 13 plus "...". A
                        // 15-character name shows 13 characters, and highlighting runs on the cut
                        // text.
                        if (contact.getName().length() > 13) {
                            name = contact.getName().substring(0, 13) + "...";
                            builder = CommonUtils.highlightKeyword(name, filterText,
                                    R.color.calllog_index_height_color);
                            viewHolder.nameText.setText(builder);
                        } else {
                            builder = CommonUtils.highlightKeyword(name, filterText,
                                    R.color.calllog_index_height_color);
                            viewHolder.nameText.setText(builder);
                        }
                    } else {
                        builder = CommonUtils.highlightKeyword(contact.getPNumber(), filterText,
                                R.color.calllog_index_height_color);
                        viewHolder.nameText.setText(builder);
                    }
                } else {
                    if (TextUtils.isEmpty(name)) {
                        viewHolder.nameText.setText(number);
                    } else if (contact.getName().length() > 13) {
                        name = contact.getName().substring(0, 13) + "...";
                        viewHolder.nameText.setText(name);
                    } else {
                        viewHolder.nameText.setText(contact.getName());
                    }
                }
            } else {
                viewHolder.numberText.setText(number);
                if (TextUtils.isEmpty(name)) {
                    viewHolder.nameText.setText(number);
                } else if (contact.getName().length() > 13) {
                    name = contact.getName().substring(0, 13) + "...";
                    viewHolder.nameText.setText(name);
                } else {
                    viewHolder.nameText.setText(contact.getName());
                }
            }

            // A header is shown only at positions that begin a section in sectionPositions.
            if (showSectionHeaders) { //组标题
                if (this.sectionPositions.containsKey(position)) {
                    viewHolder.sectionHeader.setVisibility(View.VISIBLE);
                    String groupName = getSectionTitle(position);
                    viewHolder.sectionHeader.setText(groupName);
                } else {
                    viewHolder.sectionHeader.setVisibility(View.GONE);
                }
            }
        }

        // The position is stored under the rl_invite_item_layout key on both the row and the check
        // box, so either click resolves to the same contact.
        viewHolder.itemLayout.setTag(R.id.rl_invite_item_layout, position);
        viewHolder.itemLayout.setOnClickListener(itemClickListener);

        viewHolder.checkBox.setTag(R.id.rl_invite_item_layout, position);
        viewHolder.checkBox.setOnClickListener(itemClickListener);
        // The check state is set again on every bind from selectedContacts, so a recycled row
        // cannot keep a stale check.
        viewHolder.checkBox.setChecked(selectedContacts.contains(contact));

        return convertView;
    }

    public class InviteFriendViewHolder {

        TextView numberText;

        TextView nameText;

        TextView sectionHeader;

        CheckBox checkBox;

        View itemLayout;
    }

}

/*
 * Shows a contact list with letter group headers, and gives each row one action state: pending
 * request, already a friend, can add, or invite. Two lists are kept: allItems, set by the
 * constructor and setItems, and displayItems, which filter switches between allItems and a
 * searched list. sectionLetters maps the first position of each letter to that letter and is
 * rebuilt only in the constructor and setItems. While filtering, headers therefore use positions
 * from the full list. A single click listener serves the row, the info area and the add and invite
 * buttons, which carry the contact in their tags.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PinyinUtils;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FriendListAdapter2 extends AbstractListAdapter<UContact>
    implements ContactSectionIndexer {

  private Context context;
  private boolean filtering = false;
  private boolean showIndex = true;
  private int selectedIndex = -1;
  private DataChangedListener dataChangedListener;
  private View.OnClickListener itemClickListener;
  /**
   * Capacity 28 covers every value buildSectionIndex can store: 26 letters plus '#' and '未'.
   */
  protected LinkedHashMap<Integer, Character> sectionLetters = new LinkedHashMap<>(28);
  /**
   * Holds contacts passed to addItem; rows whose contact is in it show the validating state.
   * Membership uses UContact's equals through List.contains.
   */
  private ArrayList<UContact> addedItems = new ArrayList<>();
  private List<UContact> allItems = new ArrayList<>(256);
  private List<UContact> displayItems;

  public FriendListAdapter2(Context context, ArrayList<UContact> allContacts) {
    this.context = context;
    this.allItems = allContacts;
    this.displayItems = this.allItems;
    buildSectionIndex();
  }

  /**
   * Returns an empty string for a position that starts no section.
   */
  public String getLetter(int position) {
    String letter = "";
    Character ch = sectionLetters.get(position);
    if (ch != null) {
      letter = String.valueOf(ch);
    }
    return letter;
  }

  public void buildSectionIndex() {
    sectionLetters.clear();
    int size = getCount();
    char currentLetter;
    for (int i = 0; i < size; i++) {
      UContact contact = getItemAt(i);
      // Registered contacts all share the '未' section, which getView labels as not yet added. This
      // test comes before the name checks.
      if (contact.isRegistered()) {
        currentLetter = '未';
      } else if (TextUtils.isEmpty(contact.getName().trim())) {
        currentLetter = '#';
      } else {
        String pinyinOfName = contact.getSearchKey();
        if (TextUtils.isEmpty(pinyinOfName)) {
          // When no search key is stored, pinyin is computed from the name at build time.
          pinyinOfName = PinyinUtils.toPinyin(contact.getName());
        }
        if (TextUtils.isEmpty(pinyinOfName.trim())) {
          currentLetter = '#';
        } else {
          char nameLetter = pinyinOfName.trim().toUpperCase().charAt(0);
          if (nameLetter < 'A' || nameLetter > 'Z') {
            nameLetter = '#';
          }
          currentLetter = nameLetter;
        }
      }
      // Only the first position of each letter is stored. containsValue scans the map, so the
      // build costs rows times distinct letters.
      if (!sectionLetters.containsValue(currentLetter)) {
        sectionLetters.put(i, currentLetter);
      }
    }
  }

  public void setOnItemClickListener(View.OnClickListener listener) {
    this.itemClickListener = listener;
  }

  /**
   * Does not call notifyDataSetChanged, so the validating state appears only when the row is next
   * bound.
   */
  public void addItem(UContact contact) {
    if (null != contact) {
      addedItems.add(contact);
    }
  }

  public void setOnDataChangedListener(DataChangedListener listener) {
    this.dataChangedListener = listener;
  }

  /**
   * An empty query restores allItems and ignores searchedContacts. The listener is told before the
   * list view refreshes.
   */
  public void filter(ArrayList<UContact> searchedContacts, String str) {
    if (TextUtils.isEmpty(str)) {
      filtering = false;
      displayItems = allItems;
    } else {
      displayItems = searchedContacts;
      filtering = true;
    }
    if (null != dataChangedListener) {
      dataChangedListener.onDataChanged(this);
    }
    notifyDataSetChanged();
  }

  @Override
  public void setItems(List<UContact> allItems) {
    this.allItems = allItems;
    this.displayItems = allItems;
    // The index is rebuilt before the refresh and the listener call, so both see headers that
    // match the new list.
    buildSectionIndex();
    notifyDataSetChanged();
    if (null != this.dataChangedListener) {
      this.dataChangedListener.onDataChanged(this);
    }
  }

  @Override
  public int getPositionForSection(int section) {
    // The argument is first treated as a section number and turned into its letter. The first
    // stored position with that letter is returned, or -1 if there is none. Example: 3 gives 'C',
    // then the position of the first C row.
    char le = getSectionForPosition(section);
    if (sectionLetters == null || sectionLetters.size() == 0) {
      return -1;
    }
    for (Map.Entry<Integer, Character> entry : sectionLetters.entrySet()) {
      if (entry.getValue() == le) {
        return entry.getKey();
      }
    }
    return -1;
  }

  @Override
  public char getSectionForPosition(int position) {
    // 26个
    char currentLetter;
    // Section 0 or below is '未', 1 to 26 map to 'A' to 'Z', and anything above 26 is '#'. For
    // example, 1 gives 'A' and 27 gives '#'.
    if (position <= 0) {
      currentLetter = '未';
    } else if (position > 26) {
      currentLetter = '#';
    } else {
      currentLetter = (char) ('A' + position - 1);
    }
    return currentLetter;
  }

  public UContact getItemAt(int position) {
    return displayItems.get(position);
  }

  @Override
  public int getCount() {
    return displayItems.size();
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FriendViewHolder holder;
    if (null == convertView) {
      holder = new FriendViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.adapter_friends_list_item, null);
      holder.infoLayout = convertView.findViewById(R.id.rl_friend_info);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_friend_name);
      holder.photoView = (TextView) convertView.findViewById(R.id.tv_friend_photo);
      holder.descView = (TextView) convertView.findViewById(R.id.tv_friend_dec);
      holder.addView = (TextView) convertView.findViewById(R.id.tv_xmpp_add);
      holder.addedView = (TextView) convertView.findViewById(R.id.tv_xmpp_added);
      holder.inviteView = (TextView) convertView.findViewById(R.id.tv_xmpp_invite);
      holder.validatingView = (TextView) convertView.findViewById(R.id.tv_xmpp_validating);
      holder.lineView = convertView.findViewById(R.id.view_friend_line);
      holder.bottomLineView = convertView.findViewById(R.id.view_contact_bottom_line);
      holder.groupTitleView = (TextView) convertView.findViewById(R.id.tv_group_title);
      // The row click listener is attached only when the view is inflated, so a listener set later
      // reaches only rows inflated afterwards. The add, invite and info listeners are reset on
      // every bind.
      convertView.setOnClickListener(itemClickListener);
      convertView.setTag(holder);
    } else {
      holder = (FriendViewHolder) convertView.getTag();
    }
    UContact item = displayItems.get(position);
    if (null != item) {
      // 重置字母显示
      holder.groupTitleView.setVisibility(View.GONE);
      // 联系人或好友姓名
      if (TextUtils.isEmpty(item.getName())) {
        holder.nameView.setText(item.getPNumber());
      } else {
        // A name longer than 13 characters is cut to its first 13 plus "...". For example, a
        // 15-character name shows as 16 characters.
        if (item.getName().length() > 13) {
          String name = item.getName().substring(0, 13) + "...";
          holder.nameView.setText(name);
        } else {
          holder.nameView.setText(item.getName());
        }
      }
      holder.descView.setText(item.getPNumber());
      // 为联系人或者好友添加头像\用户名称
      CommonUtils.setContactAvatar(item, holder.photoView);
      if (showIndex) {
        // 设置索引字母
        if (sectionLetters.containsKey(position)) {
          holder.groupTitleView.setVisibility(View.VISIBLE);
          String letter = getLetter(position);
          if (letter.equals("未")) {
            holder.groupTitleView.setText("未添加");
          } else {
            holder.groupTitleView.setText(letter);
          }
          // A header row hides its divider line; a row without a header shows it.
          holder.lineView.setVisibility(View.GONE);
        } else {
          holder.groupTitleView.setVisibility(View.GONE);
          holder.lineView.setVisibility(View.VISIBLE);
        }
      }
      if (position == 0) {
        // The first row never shows the divider, whether or not it has a header.
        holder.lineView.setVisibility(View.GONE);
      }
      // The bottom line shows only on the last displayed row and is hidden on every other row,
      // including recycled ones.
      if (position == displayItems.size() - 1) {
        holder.bottomLineView.setVisibility(View.VISIBLE);
      } else {
        holder.bottomLineView.setVisibility(View.GONE);
      }
      // 已发出添加请求的联系人显示“验证中”
      if (addedItems.contains(item)) {
        // The checks run in order. A contact in addedItems shows validating even if it is already
        // a friend or registered. After that, a friend that is not a stranger shows added, a
        // registered contact shows add, and all others show invite. Exactly one of the four views
        // is visible.
        holder.validatingView.setVisibility(View.VISIBLE);
        holder.addView.setVisibility(View.GONE);
        holder.addedView.setVisibility(View.GONE);
        holder.inviteView.setVisibility(View.GONE);
      } else if (item.isFriendType() && !item.isStrangerType()) {
        holder.addedView.setVisibility(View.VISIBLE);
        holder.addView.setVisibility(View.GONE);
        holder.validatingView.setVisibility(View.GONE);
        holder.inviteView.setVisibility(View.GONE);
      } else if (item.isRegistered()) {
        holder.addView.setVisibility(View.VISIBLE);
        holder.addedView.setVisibility(View.GONE);
        holder.validatingView.setVisibility(View.GONE);
        holder.inviteView.setVisibility(View.GONE);
      } else {
        holder.addView.setVisibility(View.GONE);
        holder.addedView.setVisibility(View.GONE);
        holder.validatingView.setVisibility(View.GONE);
        holder.inviteView.setVisibility(View.VISIBLE);
      }
      holder.addView.setOnClickListener(itemClickListener);
      // These tags let the shared click listener read the contact from the clicked view.
      holder.addView.setTag(item);
      holder.infoLayout.setTag(item);
      holder.inviteView.setOnClickListener(itemClickListener);
      holder.inviteView.setTag(item);
      holder.infoLayout.setOnClickListener(itemClickListener);
    }
    return convertView;
  }

  /**
   * 好友或联系人的信息
   */
  public class FriendViewHolder {

    /**
     * 姓名
     */
    TextView nameView;
    /**
     * 号码
     */
    TextView descView;
    /**
     * 图片
     */
    TextView photoView;
    /**
     * 好友信息布局
     */
    View infoLayout;
    /**
     * 字母
     */
    TextView groupTitleView;
    /**
     * 分隔线
     */
    View lineView;
    /**
     * 底部分隔线
     */
    View bottomLineView;

    /**
     * 添加好友
     */
    private TextView addView;

    /**
     * 已经添加好友
     */
    private TextView addedView;
    /**
     * 验证中
     */
    private TextView validatingView;
    /**
     * 邀请
     */
    private TextView inviteView;

  }


}

/*
 * Builds the section index for a contact list. A starred contact maps to '*'; an empty search key,
 * or one starting with a character outside A to Z, maps to '#'; any other contact maps to the
 * uppercased first letter. Only the first position where each letter appears is recorded.
 */
package com.lanvemex.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvemex.contact2.UContact;

/**
 * 联系人列表索引视图显示适配器
 */
public class ContactIndexAdapter  extends ContactListAdapter {

	public ContactIndexAdapter(Activity context) {
		super(context);
	}

    /**
     * 通过索引获取联系人，越界时返回null
     */
	@Override
	public UContact getContact(int position) {
			// A position outside 0 to size-1, or a null list, gives null instead of an exception.
			return contacts != null && (position >=0 && position <= (contacts.size() - 1)) ? contacts.get(position) : null;
	}
	
	@Override
	public void buildSectionIndex() {
		sectionIndex.clear();
		int size = getCount();
		for (int i = 0; i < size; i++) {
			UContact self = getContact(i);
			String pinyinOfName = self.getSearchKey();
			char currentLetter;
			
			if (self.isStar()) {
				currentLetter = '*';
			}else if (TextUtils.isEmpty(pinyinOfName)) {
				currentLetter = '#';
			} else {
				char nameLetter = pinyinOfName.trim().toUpperCase().charAt(0);
				if (nameLetter < 'A' || nameLetter > 'Z') {
					nameLetter = '#';
				}
				currentLetter = nameLetter;
			}
			
			// A letter seen again later, even after other letters, gets no second entry.
			if (!sectionIndex.containsValue(currentLetter)) {
				sectionIndex.put(i, currentLetter);
			}
		}
	}
	
	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}

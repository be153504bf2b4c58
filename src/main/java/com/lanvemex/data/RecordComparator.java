/*
 * Orders chat messages so those whose contact has a positive message top time come first, then by
 * message time, newest first.
 */
package com.lanvemex.data;

import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;

import java.util.Comparator;

final class RecordComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((ChatMessage) o1, (ChatMessage) o2);
	}

	/**
	 * 按联系人优先级降序排列，相同时按时间降序排列
	 */
	public int compareItems(ChatMessage c1, ChatMessage c2) {
		UContact cp1 = c1.getContact();
		UContact cp2 = c2.getContact();
		if (cp1 == null && cp2 == null) {
			return Long.compare(c2.getTime(), c1.getTime());
		} else if (cp1 != null && cp2 == null) {
			if (cp1.getMsgTopTime() > 0) {
				return -1;
			} else
				return Long.compare(c2.getTime(), c1.getTime());
		} else if (cp2 != null && cp1 == null) {
			if (cp2.getMsgTopTime() > 0) {
				return 1;
			} else
				return Long.compare(c2.getTime(), c1.getTime());
		} else {

            // When both contacts are present, the larger top time wins: 50 against 0 gives diff
            // -50, so c1 goes ahead. Equal top times, including both 0, fall back to message time.
            long diff = cp2.getMsgTopTime()
                    - cp1.getMsgTopTime();
            if (diff == 0) {
                return Long.compare(c2.getTime(), c1.getTime());
            } else if (diff > 0) {
                return 1;
            } else {
                return -1;
            }
		}
	}

}

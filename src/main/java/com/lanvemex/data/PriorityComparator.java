/*
 * Orders conversations so that any with index 1 come first, then by timestamp, newest first.
 */
package com.lanvemex.data;

import com.lanvemex.contact2.ConversationMessage;

import java.util.Comparator;

final class PriorityComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((ConversationMessage) o1, (ConversationMessage) o2);
	}

	/**
	 * 根据会话列表优先级降序排列
	 */
	public int compareItems(ConversationMessage c1, ConversationMessage c2) {
		if (c1.getIndex() == 1 && c2.getIndex() != 1) {
			return -1;
		} else if (c2.getIndex() == 1 && c1.getIndex() != 1) {
			return 1;
		} else {
			// Reached when both or neither have index 1. Timestamps 200 and 100 give -1, putting
			// the newer one ahead.
			if (c1.getTimestamp() > c2.getTimestamp()) {
				return -1;
			} else if (c1.getTimestamp() < c2.getTimestamp()) {
				return 1;
			} else
				return 0;
		}
	}
}

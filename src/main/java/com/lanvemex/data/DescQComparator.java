/*
 * Orders call log entries by getTime, newest first. The entry with the later time compares as
 * smaller, so it sorts ahead.
 */
package com.lanvemex.data;

import com.lanvemex.contact2.BaseCallLog;

import java.util.Comparator;

final class DescQComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((BaseCallLog) o1, (BaseCallLog) o2);
	}

	/**
	 * 降序排列
	 */
	public int compareItems(BaseCallLog c1, BaseCallLog c2) {
		if (c1.getTime() > c2.getTime()) {
			return -1;
		} else if (c1.getTime() < c2.getTime()) {
			return 1;
		} else
			return 0;
	}
}

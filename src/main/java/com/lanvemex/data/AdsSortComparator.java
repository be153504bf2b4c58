/*
 * Orders ad items by ascending getSort value. For sorts 2 and 5, compareSort returns -3, so the
 * first item goes ahead.
 */
package com.lanvemex.data;

import com.lanvemex.http.result.AdsContentItem;

import java.util.Comparator;

final class AdsSortComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareSort((AdsContentItem) o1, (AdsContentItem) o2);
	}

	/**
	 * 升序排列
	 */
	public int compareSort(AdsContentItem c1, AdsContentItem c2) {
		return c1.getSort() - c2.getSort();
	}
}

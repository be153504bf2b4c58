/*
 * Orders task items by ascending getSort value. Sorts 7 and 3 give 4, so the second task comes
 * first.
 */
package com.lanvemex.data;

import com.lanvemex.task.TaskItem;

import java.util.Comparator;

final class TaskSortComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareSort((TaskItem) o1, (TaskItem) o2);
	}

	/**
	 * 升序排列
	 */
	public int compareSort(TaskItem c1, TaskItem c2) {
		return c1.getSort() - c2.getSort();
	}
}

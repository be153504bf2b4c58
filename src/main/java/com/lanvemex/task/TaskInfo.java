/*
 * Collects a user's task list from JSON into a map keyed by task id and answers counts, durations
 * and ordered lists over it. setTaskInfos keeps the raw list and passes each item to addTaskInfo,
 * which drops some ids and categories and keeps only ids known to TaskCode. The queries then read
 * taskMap, not the raw list, so dropped items appear only through getTaskInfos.
 */
package com.lanvemex.task;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.data.DataUtil;
import com.lanvemex.http.result.BaseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskInfo extends BaseResult {
	@JSONField(name = "item")
	private List<TaskItem> taskInfos;
	/**
	 * Holds at most one item per task id; a later item with the same id replaces the earlier one.
	 */
	private Map<Integer, TaskItem> taskMap = new HashMap<Integer, TaskItem>();
	/**
	 * A buffer that getShareTaskList reuses, so each call clears and refills the same list object
	 * that an earlier caller may still hold.
	 */
	private ArrayList<TaskItem> taskItems = new ArrayList<TaskItem>();

	public TaskInfo() {
	}

	public void addTaskInfo(TaskItem taskInfo) {
		if (taskInfo == null) {
			return;
		}
		// Items with these two task ids, or whose parent is the complete-info category, are
		// dropped before the TaskCode check.
		if (taskInfo.getTaskId() == TaskCode.WX_INVITE.getCode()
				|| taskInfo.getTaskId() == TaskCode.HUNG_SMS.getCode()||taskInfo.getParentTaskId() == TaskCategory.COMPlETE_INFO
						.getCode()) {
			return;
		}
		// An id that matches no TaskCode is never stored.
		for (TaskCode code : TaskCode.values()) {
			if (code.getCode() == taskInfo.getTaskId()) {
				taskMap.put(taskInfo.getTaskId(), taskInfo);
			}
		}

	}

	// 获取资料任务时间
	public int getInfoTaskDuration() {
		int duration = 0;
		for (TaskItem taskItem : taskMap.values()) {
			if (taskItem.getParentTaskId() == TaskCategory.COMPlETE_INFO
					.getCode()) {
				duration += taskItem.getDuration();
			}
		}
		return duration;
	}

	public int getShareTaskCount() {
		int count = 0;
		for (TaskItem item : taskMap.values()) {
			// Counts over seven share-related codes, including notice and SMS invite, whereas
			// getShareTaskList and getUnFinishedShareTaskCount use only the five social-share
			// codes.
			if (CommonUtils.containsInt(
					item.getTaskId(),
					new int[] { TaskCode.NOTICE.getCode(),
							TaskCode.SMS_INVITE.getCode(),
							TaskCode.WX_CIRCLE.getCode(),
							TaskCode.WX_SESSION_SHARE.getCode(),
							TaskCode.SINA_SHARE.getCode(),
							TaskCode.T_WB_SHAHE.getCode(),
							TaskCode.QQ_SHARE.getCode() })) {
				if (!item.isFinished()) {
					count++;
				}
			}
		}
		return count;
	}

	// 分享任务时间
	public int getShareTaskDuration() {
		int duration = 0;
		for (TaskItem item : taskMap.values()) {
			if (CommonUtils.containsInt(
					item.getTaskId(),
					new int[] { TaskCode.NOTICE.getCode(),
							TaskCode.SMS_INVITE.getCode(),
							TaskCode.WX_CIRCLE.getCode(),
							TaskCode.WX_SESSION_SHARE.getCode(),
							TaskCode.SINA_SHARE.getCode(),
							TaskCode.T_WB_SHAHE.getCode(),
							TaskCode.QQ_SHARE.getCode() })) {
				// Adds durations of finished and unfinished tasks alike, unlike getShareTaskCount,
				// which skips finished ones.
				duration += item.getDuration();
			}
		}
		return duration;
	}

	// 分享注册给好友list
	public ArrayList<TaskItem> getShareTaskList() {
		ArrayList<TaskItem> unfinishtasks = new ArrayList<TaskItem>();
		ArrayList<TaskItem> finishtasks = new ArrayList<TaskItem>();
		for (TaskItem item : taskMap.values()) {
			if (CommonUtils.containsInt(item.getTaskId(), new int[] {
					TaskCode.WX_CIRCLE.getCode(),
					TaskCode.WX_SESSION_SHARE.getCode(),
					TaskCode.SINA_SHARE.getCode(),
					TaskCode.T_WB_SHAHE.getCode(), TaskCode.QQ_SHARE.getCode() })) {
				if (!item.isFinished()) {
					unfinishtasks.add(item);
				} else {
					finishtasks.add(item);
				}
			}
		}
		// 未完成的在前
		Collections.sort(unfinishtasks, DataUtil.taskSortComparator);
		Collections.sort(finishtasks, DataUtil.taskSortComparator);
		taskItems.clear();
		taskItems.addAll(unfinishtasks);
		taskItems.addAll(finishtasks);
		return taskItems;
	}

	// 签到任务时间
	public int getSignDuration() {
		TaskItem item = taskMap.get(TaskCode.SIGN.getCode());
		return item != null ? item.getDuration() : 0;
	}

	public List<TaskItem> getTaskInfos() {
		return taskInfos;
	}

	public TaskItem getTaskItem(TaskCode taskCode) {
		TaskItem returnItem = null;
		if (taskCode != null) {
			returnItem = taskMap.get(taskCode.getCode());
		}
		return returnItem;
	}

	/**
	 * Returns the live map, so changes made by the caller affect every later query.
	 */
	public Map<Integer, TaskItem> getTasks() {
		return taskMap;
	}

	// 获取总的任务个数
	public int getTotalTaskCount() {
		int count = 0;
		int finishInfoCount = 0;
		for (TaskItem taskItem : taskMap.values()) {
			if (!taskItem.isFinished()) {
				count++;
				if (taskItem.getParentTaskId() == TaskCategory.COMPlETE_INFO
						.getCode()) {
					finishInfoCount++;
				}
			}
		}
		return count - finishInfoCount;
	}

	public int getUnFinishedShareTaskCount() {
		int count = 0;
		for (TaskItem item : taskMap.values()) {
			if (CommonUtils.containsInt(item.getTaskId(), new int[] {
					TaskCode.WX_CIRCLE.getCode(),
					TaskCode.WX_SESSION_SHARE.getCode(),
					TaskCode.SINA_SHARE.getCode(),
					TaskCode.T_WB_SHAHE.getCode(), TaskCode.QQ_SHARE.getCode() })) {
				if (!item.isFinished()) {
					count++;
				}
			}
		}
		return count;
	}

	public void setTaskInfos(List<TaskItem> taskInfos) {
		this.taskInfos = taskInfos;
		// taskInfos must not be null; the map is not cleared first, so calling this twice merges
		// both lists, with later items replacing earlier ones by id.
		for (TaskItem taskInfo : taskInfos) {
			addTaskInfo(taskInfo);
		}
	}

	@Override
	public String toString() {
		return "TaskInfo [taskInfos=" + taskInfos + ", taskMap="
				+ taskMap + "]";
	}

}

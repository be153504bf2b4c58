/*
 * Builds a map from task id to duration out of InfoBeforeLogin entries that addTaskInfo adds one
 * at a time; addTaskInfo is the only writer. The getters sum the durations of fixed groups of
 * TaskCode ids, look up one id, or count the stored ids. A task that was never added counts as 0
 * in lookups and is skipped by the sums.
 */
package com.lanvemex.http.result;

import android.text.TextUtils;

import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.task.TaskCode;

import java.util.HashMap;
import java.util.Map;

public class TaskBeforeLoginResult extends BaseResult {
	private static final String TAG = "TaskBeforeLoginResult";
	/**
	 * Keyed by task id, so each id holds at most one duration.
	 */
	private Map<String, Integer> taskInfo = new HashMap<String, Integer>();

	public TaskBeforeLoginResult() {
	}

	/**
	 * @param info
	 *            task info
	 * @description 添加任务信息
	 */
	public void addTaskInfo(InfoBeforeLogin info) {
		// Recreates the map if it is null so the put below cannot fail.
		if (taskInfo == null) {
			taskInfo = new HashMap<String, Integer>();
		}
		// Skips null info, empty ids, WX_INVITE, HUNG_SMS and the literal id taskduration. A
		// repeated id overwrites the earlier duration.
		if (info != null && !TextUtils.isEmpty(info.getTaskId()) && !info.getTaskId().equals(TaskCode.WX_INVITE.getCodeText()) && !info.getTaskId().equals(TaskCode.HUNG_SMS.getCodeText()) && !"taskduration".equals(info.getTaskId())) {
			AppLogger.info(TAG, "INFO:" + info.toString());
			taskInfo.put(info.getTaskId(), info.getDuration());
		}
	}

	/**
	 * @description 获取完善资料的任务赠送的时长
	 */
	public int getInfoTaskDuration() {
		int nSum = 0;
		for (Map.Entry<String, Integer> entry : taskInfo.entrySet()) {
			// Each key is tested with CommonUtils.containsString against three TaskCode ids. If,
			// say, two matching keys hold 10 and 20, the sum is 30.
			if (CommonUtils.containsString(entry.getKey(), new String[] { TaskCode.SET_PHOTO_NICKNAME.getCodeText(), TaskCode.SET_SEX_BIRH.getCodeText(), TaskCode.SINA_QQ_AUTH.getCodeText() })) {
				nSum += entry.getValue();
			}
		}
		return nSum;
	}

	/**
	 * @description 获得分享所赠送的时长
	 */
	public int getShareTaskDuration() {
		int nSum = 0;
		for (Map.Entry<String, Integer> entry : taskInfo.entrySet()) {
			if (CommonUtils.containsString(entry.getKey(), new String[] { TaskCode.NOTICE.getCodeText(), TaskCode.SMS_INVITE.getCodeText(), TaskCode.WX_CIRCLE.getCodeText(), TaskCode.WX_SESSION_SHARE.getCodeText(), TaskCode.SINA_SHARE.getCodeText(), TaskCode.T_WB_SHAHE.getCodeText(), TaskCode.QQ_SHARE.getCodeText() }))
				nSum += entry.getValue();
		}
		return nSum;
	}

	public int getSignDuration() {
		// Checks the key first, so a missing entry returns 0 instead of unboxing a null.
		if (taskInfo.containsKey(TaskCode.SIGN.getCodeText()))
			return taskInfo.get(TaskCode.SIGN.getCodeText());
		else
			return 0;
	}

	public int getTaskInfoDuration(String taskid) {
		int time = 0;
		if (taskInfo != null && taskInfo.containsKey(taskid)) {
			time = taskInfo.get(taskid);
		}
		return time;
	}

	/**
	 * Equals the number of distinct ids kept after the filtering in addTaskInfo, and is 0 when
	 * none were added.
	 */
	public int getTotalTaskCount() {
		int size = taskInfo.size();
		if (size <= 0)
			return 0;
		else
			return size;

	}

}

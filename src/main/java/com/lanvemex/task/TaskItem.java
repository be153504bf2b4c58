/*
 * Describes one task as parsed from JSON, where the "subtype" key supplies the task id and "type"
 * the parent category, along with a finished flag and a duration. For the five social-share tasks,
 * both the display name and the sort rank are derived from the task id.
 */
package com.lanvemex.task;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.huyingcall.youliao.R;

public class TaskItem {
	@JSONField(name = "subtype")
	private int taskId;
	@JSONField(name = "type")
	private int parentTaskId;
	@JSONField(name = "isfinish")
	private boolean isFinished;
	@JSONField(name = "duration")
	private int duration;
	private int sort;

	public int getDuration() {
		return duration;
	}

	/**
	 * Uses the taskId argument rather than the item's own field, and returns null for any id
	 * outside the five share codes.
	 */
	public String getName(Context ctx, int taskId) {
		String returnStr = null;
		if (taskId == TaskCode.WX_SESSION_SHARE.getCode()) {
			returnStr = ctx.getString(R.string.more_share_wechat_friend);
		} else if (taskId == TaskCode.WX_CIRCLE.getCode()) {
			returnStr = ctx.getString(R.string.share_firends);
		} else if (taskId == TaskCode.SINA_SHARE.getCode()) {
			returnStr = ctx.getString(R.string.share_sina_weibo);
		} else if (taskId == TaskCode.T_WB_SHAHE.getCode()) {
			returnStr = ctx.getString(R.string.share_qqzone);
		} else if (taskId == TaskCode.QQ_SHARE.getCode()) {
			returnStr = ctx.getString(R.string.share_qq);
		}
		return returnStr;
	}

	public int getParentTaskId() {
		return parentTaskId;
	}

	public int getSort() {
		// Writes the computed rank into sort before returning it: WX_SESSION_SHARE gives 1 and
		// QQ_SHARE gives 5, while any other id leaves sort at its previous value, which is 0 for
		// an item that has never matched.
		if (taskId == TaskCode.WX_SESSION_SHARE.getCode()) {
			sort = 1;
		} else if (taskId == TaskCode.WX_CIRCLE.getCode()) {
			sort = 2;
		} else if (taskId == TaskCode.SINA_SHARE.getCode()) {
			sort = 3;
		} else if (taskId == TaskCode.T_WB_SHAHE.getCode()) {
			sort = 4;
		} else if (taskId == TaskCode.QQ_SHARE.getCode()) {
			sort = 5;
		}
		return sort;
	}

	public int getTaskId() {
		return taskId;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public void setParentTaskId(int parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	@Override
	public String toString() {
		return "TaskItem [taskId=" + taskId + ", parentTaskId=" + parentTaskId
				+ ", isFinished=" + isFinished + ", duration=" + duration + "]";
	}

}

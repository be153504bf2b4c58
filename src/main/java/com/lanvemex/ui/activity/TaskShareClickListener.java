/*
 * Handles taps on share tasks in PickTimeActivity's task list. It reads the row position from the
 * view tag, looks up the TaskItem, and calls the TaskManager share or page method that matches the
 * item's task id.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.task.TaskCode;
import com.lanvemex.task.TaskItem;
import com.lanvemex.task.TaskManager;
import com.lanvemex.task.TaskPage;

class TaskShareClickListener implements View.OnClickListener {

    final PickTimeActivity activity;

    TaskShareClickListener(PickTimeActivity pickTimeActivity) {
        activity = pickTimeActivity;
    }

    public void onClick(View v) {
        // The tag stored under R.id.ll_item must be an Integer position within taskItems, or the
        // cast or the get call throws.
        int position = (Integer) v.getTag(R.id.ll_item);
        TaskItem selectedItem = activity.taskItems.get(position);
        if (selectedItem != null) {
            int taskId = selectedItem.getTaskId();
            // Ids are compared against the TaskCode constants' codes; any id that matches none of
            // them does nothing.
            if (taskId == TaskCode.WX_SESSION_SHARE.getCode()) {
                TaskManager.shareToWeChat(activity, null, TaskPage.TASK_LIST);
            } else if (taskId == TaskCode.WX_CIRCLE.getCode()) {
                TaskManager.shareToWeChatCircle(activity, null, TaskPage.TASK_LIST);
            } else if (taskId == TaskCode.SINA_SHARE.getCode()) {
                // Only this branch passes false as the extra argument to openShareActivity.
                TaskManager.openShareActivity(activity, null, false, TaskPage.TASK_LIST);
            } else if (taskId == TaskCode.T_WB_SHAHE.getCode()) {
                TaskManager.openPage(activity, null, TaskPage.TASK_LIST);
            } else if (taskId == TaskCode.QQ_SHARE.getCode()) {
                TaskManager.openPageForced(activity, null, TaskPage.TASK_LIST);
            }
        }
    }
}

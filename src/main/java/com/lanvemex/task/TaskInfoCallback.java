/*
 * Stores a valid TaskInfo reply in the TaskManager singleton, then notifies UCore listeners with
 * event code 511; null or invalid replies change nothing.
 */
package com.lanvemex.task;

import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;

final class TaskInfoCallback extends CallbackListener {

    @Override
    public void onSuccess(Object result) {
        handleTaskInfo((TaskInfo) result);
    }

    public void handleTaskInfo(TaskInfo taskInfo) {
        if (taskInfo != null && taskInfo.isValid()) {
            TaskManager.getInstance().setTaskInfo(taskInfo);
            UCore.getInstance().notifyListeners(511, null);
        }
    }
}

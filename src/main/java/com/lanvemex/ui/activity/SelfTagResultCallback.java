/*
 * Handles the tag list reply. A valid result replaces activity.allTags and then re-runs
 * initTitleBar; a null or invalid result is ignored without any message.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.TagsResult;

class SelfTagResultCallback extends CallbackListener {
    final SetSelfTagActivity activity;

    SelfTagResultCallback(SetSelfTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleTags((TagsResult) obj);
    }

    /**
     * 处理获取标签返回结果
     *
     * @param result 返回结果
     */
    public void handleTags(TagsResult result) {
        if (result != null && result.isValid()) {
            activity.allTags = result.getData();
            activity.initTitleBar();
        }

    }
}

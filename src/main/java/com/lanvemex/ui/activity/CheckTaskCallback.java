/*
 * Syncs the three "info completed" gift flags from the server's task list into PreferencesUtil.
 * Each CheckTask is matched by code against userinfo_firstnode, userinfo_secondnode and
 * userinfo_thirdnode, and its isgive value sets the matching flag. When the list is non-empty,
 * PersonalInfoActivity then refreshes its gift icon from those flags.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import com.lanvemex.bean.CheckTask;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CheckTaskResult;

import java.util.List;

class CheckTaskCallback extends CallbackListener {

    final PersonalInfoActivity activity;

    @Override
    public void onSuccess(Object object) {
        handleCheckTasks((CheckTaskResult) object);
    }

    CheckTaskCallback(PersonalInfoActivity personalInfoActivity) {
        activity = personalInfoActivity;
    }

    public void handleCheckTasks(CheckTaskResult result) {
        // Invalid or null results change nothing, and the icon is not refreshed.
        if (result != null && result.isValid()) {
            AppLogger.info("tag", "response:" + result.toString());

            List<CheckTask> items = result.getItem();
            if (items != null && items.size() > 0) {
                for (CheckTask item : items) {
                    // Items with an empty or null code are skipped, which also guards the equals
                    // calls below.
                    if (!TextUtils.isEmpty(item.getCode())) {
                        if (item.getCode().equals("userinfo_firstnode")) {
                            AppLogger.info("tag", "first__>" + item.getIsgive());
                            // isgive 1 marks the gift as given and 0 as not given. Any other value
                            // leaves the stored flag unchanged.
                            if (item.getIsgive() == 1) {
                                PreferencesUtil.setFirstInfoDurationGiven(true);
                            } else if (item.getIsgive() == 0) {
                                PreferencesUtil.setFirstInfoDurationGiven(false);
                            }
                            // The codes are mutually exclusive, so continue skips the remaining
                            // comparisons once one has matched.
                            continue;
                        }
                        if (item.getCode().equals("userinfo_secondnode")) {
                            AppLogger.info("tag", "second__>" + item.getIsgive());
                            if (item.getIsgive() == 1) {
                                PreferencesUtil.setSecondInfoDurationGiven(true);
                            } else if (item.getIsgive() == 0) {
                                PreferencesUtil.setSecondInfoDurationGiven(false);
                            }
                            continue;
                        }
                        if (item.getCode().equals("userinfo_thirdnode")) {
                            AppLogger.info("tag", "third__>" + item.getIsgive());
                            if (item.getIsgive() == 1) {
                                PreferencesUtil.setThirdInfoDurationGiven(true);
                            } else if (item.getIsgive() == 0) {
                                PreferencesUtil.setThirdInfoDurationGiven(false);
                            }
                        }
                    }
                }
                // Runs once after every item has been processed, so the icon reflects the final
                // state of all three flags.
                activity.updateGiftIcon();
            }
        }
    }
}

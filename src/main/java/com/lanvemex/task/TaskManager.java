/*
 * Static entry points that start share and invite flows, cache the share-check result, and request
 * gifts and task info from the server. Each share method puts the TaskPage in a static field of
 * the helper or activity it calls, then starts it. The instance holds only the latest TaskInfo,
 * which TaskInfoCallback fills in after requestTaskInfo.
 */
package com.lanvemex.task;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.lanvemex.contact2.Channel;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.SmsSender;
import com.lanvemex.common.FileUtils;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.CheckShareResult;
import com.lanvemex.share.QQShareHelper;
import com.lanvemex.share.SinaShareHelper;
import com.lanvemex.ui.activity.InviteOrTellFriendsActvity;
import com.lanvemex.ui.activity.ShareActivity;
import com.lanvemex.wxapi.WXShareHelper;

import java.util.Date;

public class TaskManager {

    private static TaskManager instance;

    /**
     * Created lazily and synchronized, so concurrent first calls share one instance.
     */
    public synchronized static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    //open share page
    public static void openPage(Activity activity, Channel channel, TaskPage page) {
        // share takes no page argument, so the page must be set in this static field before the
        // call.
        QQShareHelper.shareType = page;
        QQShareHelper.share(activity, channel, false);
    }

    public static void openPageForced(Activity activity, Channel channel, TaskPage page) {
        QQShareHelper.shareType = page;
        QQShareHelper.share(activity, channel, true);

    }

    public static void openShareActivity(Activity activity, Channel channel, boolean onlyShare, TaskPage taskPage) {
        ShareActivity.taskType = taskPage;
        // The page travels the same way, through a static field set before start is called.
        ShareActivity.start(activity, (byte) 1, channel, onlyShare);

    }

    public static void openTellFriends(Activity activity, Channel channel, TaskPage page) {
        SmsSender.defaultTaskType = page;
        InviteOrTellFriendsActvity.launchTellFriends(activity);

    }

    public static void openInvite(Activity activity, Channel channel, TaskPage page) {
        SmsSender.defaultTaskType = page;
        InviteOrTellFriendsActvity.launchWithTempMessage(activity, channel);

    }

    //share channel
    private static SsoHandler ssoHandler;

    public static void showShareDialog(Activity activity, String title, String shareUrl, TaskPage taskPage,
                                       boolean fromWb, boolean onlyShare) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (activity == null) {
            return;
        }
        SinaShareHelper share = new SinaShareHelper(activity, title, shareUrl, fromWb,
                onlyShare);
        // Each call replaces the handler kept here, and getSsoHandler returns null until a call
        // gets past both early returns.
        ssoHandler = share.getSsoHandler();
        share.share();
    }

    public static SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public static void shareToWeChat(Activity activity, Channel channel, TaskPage page) {
        WXShareHelper.shareTaskType = page;
        WXShareHelper.shareToFriend(activity, channel);
    }

    public static void shareToWeChatCircle(Activity activity, Channel channel, TaskPage page) {
        WXShareHelper.shareTaskType = page;
        WXShareHelper.shareToTimeline(activity, channel);
    }

    private static final String CHECK_SHARE_FILE = "checkShare.obj";

    public static void cacheCheckShare(CheckShareResult result, boolean updateTime) {
        if (result != null) {
            // Without updateTime the file changes but the stored time does not, so reads judge
            // freshness by the earlier write.
            FileUtils.writeObjectToName(result, CHECK_SHARE_FILE);

            if (updateTime) {
                PreferencesUtil.putLong("cache_checkshare_time", System.currentTimeMillis());
            }
        }
    }

    public static CheckShareResult getCachedCheckShare() {
        CheckShareResult result = null;

        // Reads 0 when nothing was stored, which falls around 1970 and so never matches the
        // current month.
        long t = PreferencesUtil.getLong2("cache_checkshare_time", 0L);

        long now = System.currentTimeMillis();
        Date nowDate = new Date(now);
        Date saveDate = new Date(t);

        // Year and month are compared in the local time zone, so a result saved on March 31 and
        // read on April 1 gives null.
        if (saveDate.getYear() == nowDate.getYear() && saveDate.getMonth() == nowDate.getMonth()) { //cached in the current month
            Object obj = FileUtils.readObjectByName(CHECK_SHARE_FILE);//read from file

            if (obj != null) {
                try {
                    // If the stored object is another type, the cast fails and null is returned.
                    result = (CheckShareResult) obj;
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    public static void requestGift(ReportTask task) {
        if (task != null) {
            // GiftCallback keeps the task so it can fall back to task.message.
            HttpApi.giveGift(task.taskType, task.taskId, task.extra, new GiftCallback(task), null);
        }
    }

    public static void requestTaskInfo() {
        // Passes a null category and code, and the reply goes to TaskInfoCallback, which stores it
        // on the singleton.
        HttpApi.getTaskInfo((TaskCategory) null, (TaskCode) null, new TaskInfoCallback(), (String) null);

    }

    /**
     * Null until a valid reply arrives.
     */
    private TaskInfo taskInfo;

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }
}

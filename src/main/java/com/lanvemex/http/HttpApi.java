/*
 * Builds and sends the app's server calls through one shared request queue. Most public methods
 * follow the same path. They fill a HashMap with a "cmd" key plus fields such as the stored uid,
 * token and version, then wrap it in MapRequest, GetRequest, FileRequest or SignedRequest together
 * with a HostType and the caller's listener. They attach the tag and pass the request to
 * addRequest. init must run once first: until then requestQueue, imageCache and mapRequester are
 * null, addRequest and the stop/cancel methods do nothing, and the bitmap helpers cannot work. The
 * setting helpers encode a small JSON object and send it through updateUserSettings. getMediaMsg
 * and getAvatarDetail build a full URL and use mapRequester instead of the queue.
 */
package com.lanvemex.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.netroid.x;
import com.duowan.mobile.netroid.z;
import com.lanvemex.contact2.UContact;
import com.lanvemex.bean.SHARE_PLATFORM;
import com.lanvemex.bean.UserSettingType;
import com.lanvemex.bean.UserStatsType;
import com.lanvemex.common.NativeBridge;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.http.HostManager.HostType;
import com.lanvemex.http.parser.ActivityTipsParser;
import com.lanvemex.http.parser.InviteCodeParser;
import com.lanvemex.http.parser.NewFriendParser;
import com.lanvemex.http.parser.OpUserInfoParser;
import com.lanvemex.http.parser.SlaveDomainParser;
import com.lanvemex.http.result.AfterLoginInfoResult;
import com.lanvemex.http.result.AllRegionsResult;
import com.lanvemex.http.result.BaseResult;
import com.lanvemex.http.result.BindAccountsResult;
import com.lanvemex.http.result.CheckBuyWareResult;
import com.lanvemex.http.result.CheckInviteCodeResult;
import com.lanvemex.http.result.CheckPhoneResult;
import com.lanvemex.http.result.CheckShareResult;
import com.lanvemex.http.result.CheckTaskResult;
import com.lanvemex.http.result.CheckUpdateResult;
import com.lanvemex.http.result.CodeResult;
import com.lanvemex.http.result.GIftResult;
import com.lanvemex.http.result.LotteryResult;
import com.lanvemex.http.result.MediaTipsResult;
import com.lanvemex.http.result.NewFriendResult;
import com.lanvemex.http.result.NoticeInfoResult;
import com.lanvemex.http.result.OccupationResult;
import com.lanvemex.http.result.OpUserInfoResult;
import com.lanvemex.http.result.OrderResult;
import com.lanvemex.http.result.RecommendResult;
import com.lanvemex.http.result.ResetPswdResult;
import com.lanvemex.http.result.SendMediaMsgResult;
import com.lanvemex.http.result.SlaveDomainResult;
import com.lanvemex.http.result.TagsResult;
import com.lanvemex.http.result.TipsResult;
import com.lanvemex.http.result.TokenResult;
import com.lanvemex.http.result.UnreadMsgResult;
import com.lanvemex.http.result.UserBaseInfoResult;
import com.lanvemex.http.result.UserBusinessResult;
import com.lanvemex.http.result.UserDurationTransResult;
import com.lanvemex.http.result.UserExchangeRecordResult;
import com.lanvemex.http.result.UserFriendListResult;
import com.lanvemex.http.result.UserInfoResult;
import com.lanvemex.http.result.UserSettingsResult;
import com.lanvemex.http.result.UserSurplusTimeResult;
import com.lanvemex.http.result.UserTaskDetailResult;
import com.lanvemex.http.result.UserstatsResult;
import com.lanvemex.http.result.WareResult;
import com.lanvemex.task.ShareChannel;
import com.lanvemex.task.TaskCategory;
import com.lanvemex.task.TaskCode;
import com.lanvemex.task.TaskInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {
    /**
     * Shared queue for every request built here. It stays null until init runs, and init uses it
     * as its "already initialised" flag.
     */
    private static z requestQueue;
    private static NetworkStack imageLoader;
    /**
     * Created in init from the same queue. Only getMediaMsg and getAvatarDetail use it, passing a
     * prebuilt URL rather than a request object.
     */
    private static com.duowan.mobile.netroid.c.d mapRequester;
    /**
     * In-memory bitmap store read by getCachedBitmap and written by cacheBitmap. init sizes it
     * from the heap limit; before init it is null.
     */
    private static com.duowan.mobile.netroid.a.a_2 imageCache;

    private static String crashReportEmail = "crash@reports.example";
    private static String crashReportSubject = "lanveMex Crash Report";
    private static String logUploadUrl = "http://api.service.example/Public/SendLogForEmail";

    public static String contentType = "application/x-www-form-urlencoded; charset=utf-8";

    /**
     * 获取url对应的cache bitmap
     *
     * @param url
     * @return 从内存缓存中取得了图片返回资源，否则返回null
     */
    public static Bitmap getCachedBitmap(String url) {
        // An empty or null url returns null without touching the cache. Any other url needs init
        // to have assigned imageCache first.
        return TextUtils.isEmpty(url) ? null : imageCache.a(url);
    }

    public static void stopQueue() {
        // The null check turns this into a no-op when init has not run yet.
        if (requestQueue != null) {
            requestQueue.e();
        }
    }

    /**
     * 获取好友推荐列表
     *
     * @param pageSize
     * @param page
     * @param listener
     * @param tag
     */
    public static void getFriendRecommendList(int pageSize, int page, CallbackListener<RecommendResult> listener,
                                              String tag) {
        // Paged request: pageSize and page go out as plain decimal strings, and the uid is always
        // the stored one from PreferencesUtil. No token is sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "recommend_getfriendrecommendlist");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("pagesize", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        params.put("format", "json");
        MapRequest<RecommendResult> request = new MapRequest<RecommendResult>(params, HostType.KEY_NORMAL, listener,
                RecommendResult.class);
        // Attaches the caller's tag, the same value cancelRequest(tag) later hands to the queue. A
        // null tag is passed through unchanged.
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 更新通话配置
     *
     * @param model
     * @param forwardType
     * @param forwardNum
     * @param listener
     * @param tag
     */
    public static void updateCallSetting(int model, int forwardType, String forwardNum,
                                         CallbackListener<BaseResult> listener, String tag) {
        // Sends the setting under the CALL_SETTING type name. The JSON body depends on model. For
        // example, model 1 with forwardType 1 and forwardNum "800" gives
        // {"call_model":1,"forward_type":1,"forward_number":"800"}. Model 1 with forwardType 0
        // leaves out forward_number. Model 2 gives {"call_model":2}.
        String type = UserSettingType.CALL_SETTING.toString();
        JSONObject paramsJson = new JSONObject();
        try {
            if (model == 1) {
                paramsJson.put("call_model", 1);
                paramsJson.put("forward_type", forwardType);
                if (forwardType == 1) {
                    paramsJson.put("forward_number", forwardNum);
                }
            }
            // Any model other than 1 or 2 leaves the object empty. "{}" is still a non-empty
            // string, so updateUserSettings still sends it as params.
            if (model == 2) {
                paramsJson.put("call_model", 2);
            }
            String params = paramsJson.toString();
            AppLogger.info("UHTTP", "params:" + params);
            updateUserSettings(type, params, listener, tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 已读未读好友变化
     */
    public static void getUnreadFriendChanges(int type, CallbackListener<UserFriendListResult> listener, String tag) {
        Log.i("getfriend", "getUserFriendList已经执行");
        // type is passed through as a number string. There is no page or size, so the server
        // chooses how much of the change list to return.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "friend_getunreadfriendchangelist");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("v", AppInfo.getVersionNumber());
        params.put("type", String.valueOf(type));
        MapRequest<UserFriendListResult> request = new MapRequest<UserFriendListResult>(params, HostType.KEY_NORMAL,
                listener, UserFriendListResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取验证码
     *
     * @param type
     * @param phone
     * @param listener
     */
    public static void getVerifyCode(int type, String phone, CallbackListener<CodeResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // No uid is sent, only the phone, the type and the stored token. This lets the call work
        // before login, when the token may be empty.
        params.put("cmd", "getcode");
        params.put("type", type + "");
        params.put("appid", "5");
        params.put("phone", phone);
        params.put("v", AppInfo.getVersionNumber());
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<CodeResult> request = new MapRequest<CodeResult>(params, HostType.KEY_NORMAL, listener,
                CodeResult.class);
        // Marked IMMEDIATE, like the other login and verification calls, unlike the plain list
        // queries that set no level.
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 验证验证码
     *
     * @param type
     * @param phone
     * @param code
     * @param listener
     */
    public static void checkVerifyCode(int type, String phone, String code, CallbackListener<BaseResult> listener,
                                       String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // Mirrors getVerifyCode with an added code field. type and phone should match the earlier
        // getVerifyCode call for the same code.
        params.put("cmd", "checkcode");
        params.put("type", type + "");
        params.put("appid", "5");
        params.put("phone", phone);
        params.put("code", code);
        params.put("v", AppInfo.getVersionNumber());
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_NORMAL, listener,
                BaseResult.class);
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 绑定第三方账号
     *
     * @param accountId
     * @param apiName
     * @param openId
     * @param accessToken
     * @param expireTime
     * @param listener
     */
    public static void bindOauthAccount(int accountId, String apiName, String openId, String accessToken,
                                        String expireTime, CallbackListener<BaseResult> listener, String tag) {
        // accountId is sent as "type" and apiName as "nickname". This variant sends no token,
        // while bindOauthAccountWithRefresh below adds "at".
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "oauthinfo");
        params.put("type", String.valueOf(accountId));
        params.put("uid", PreferencesUtil.getUserId());
        params.put("nickname", apiName);
        params.put("openid", openId);
        params.put("accesstoken", accessToken);
        params.put("expiretoken", expireTime);
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_NORMAL, listener,
                BaseResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /** 绑定第三方账号，同时上传refresh token及unionid **/
    public static void bindOauthAccountWithRefresh(int accountId, String apiName, String openId, String accessToken,
                                                   String expireTime, String refreshToken, String unionId, long refreshExpireTime, CallbackListener<BaseResult> listener, String tag) {
        // Same cmd as bindOauthAccount, plus unionid, the refresh token and its expiry time, and
        // the stored token. refreshExpireTime is sent as its decimal string, e.g. 7200 becomes
        // "7200".
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "oauthinfo");
        params.put("type", String.valueOf(accountId));
        params.put("uid", PreferencesUtil.getUserId());
        params.put("nickname", apiName);
        params.put("openid", openId);
        params.put("accesstoken", accessToken);
        params.put("expiretoken", expireTime);
        params.put("unionid", unionId);
        params.put("refreshtokenexpiretime", refreshExpireTime + "");
        params.put("refreshtoken", refreshToken);
        params.put("v", AppInfo.getVersionNumber());
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_NORMAL, listener,
                BaseResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    public static void getFriendList(long updatetime, int page, int pageSize, CallbackListener<UserFriendListResult> listener, String tag) {
        // Like getFriendRecommendList, but it sends version rather than format and supports
        // incremental fetches.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "friend_getfriendlist");
        params.put("uid", PreferencesUtil.getUserId());
        // Pages are 1-based. Zero or negative values are clamped, so page 0 and page -3 both send
        // "1".
        params.put("page", String.valueOf(page < 1 ? 1 : page));
        params.put("pagesize", String.valueOf(pageSize));
        // updatetime is only sent when positive. Passing 0 asks for the list without an
        // incremental timestamp.
        if (updatetime > 0) {
            params.put("updatetime", String.valueOf(updatetime));
        }
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<UserFriendListResult> request = new MapRequest<UserFriendListResult>(params, HostType.KEY_NORMAL, listener,
                UserFriendListResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    public static synchronized void init(Context context) {
        // Repeat calls return at once, so only the first Context's cache directory is used. The
        // method is synchronized, so two first calls cannot both build a queue.
        if (requestQueue != null) {
            return;
        }

        // Memory cache budget is one eighth of the heap limit. For example, a maxMemory of
        // 268435456 gives 33554432. The long is cast to int, so the value must stay below
        // Integer.MAX_VALUE.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        imageCache = new com.duowan.mobile.netroid.a.a_2(maxMemory);

        com.duowan.mobile.netroid.c.a_2 network = new com.duowan.mobile.netroid.c.a_2(
                new CharsetHttpStack("app.example"), "UTF-8");
        // The disk cache lives in a "netroid" folder under the app cache directory, with a limit
        // of 1024*1024*50 = 52428800.
        requestQueue = new z(network, 6, new com.duowan.mobile.netroid.a.b(new File(context.getCacheDir(), "netroid"),
                1024 * 1024 * 50));
        // The loader and mapRequester are both built on the finished queue, so they must come
        // after the queue is constructed.
        imageLoader = new NetworkStack(requestQueue, imageCache);
        mapRequester = new com.duowan.mobile.netroid.c.d(requestQueue, 1);

        // requestQueue.a() is called only after every static field is assigned. Up to this point,
        // requests would reach a queue whose helpers are not all in place.
        requestQueue.a();
    }

    /**
     * Cancels the queued requests with this tag.
     */
    public static void cancelRequest(String tag) {
        // The cast to Object picks the Object overload of a, while removeRequest passes the String
        // directly. Java resolves the two to different overloads if both exist.
        if (requestQueue != null) {
            requestQueue.a((Object) tag);
        }
    }

    public static void addRequest(x request) {
        // When init has not run, the request is dropped silently and its listener is never called.
        if (requestQueue != null) {
            requestQueue.a(request);
        }
    }

    public static void getBindAccounts(SHARE_PLATFORM bindType, CallbackListener<BindAccountsResult> listener, String tag) {
        // bindType is optional. With null, no "type" is sent, so accounts for every platform are
        // requested.
        AppLogger.info("UHTTP", "getBindAccounts-->");

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "bind_getbindaccounts");
        params.put("uid", PreferencesUtil.getUserId());
        if (bindType != null) {
            params.put("type", bindType.getType() + "");
        }
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<BindAccountsResult> request = new MapRequest<BindAccountsResult>(params, HostType.KEY_NORMAL, listener,
                BindAccountsResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    public static void getUserSettings(UserSettingType type, CallbackListener<UserSettingsResult> listener, String tag) {
        AppLogger.info("UHTTP", "userSettings-->");

        // type.name() is sent, i.e. the enum constant's name. updateUserSettings instead receives
        // whatever string callers build, such as toString().
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "usersetting_getusersettings");
        params.put("uid", PreferencesUtil.getUserId());
        if (type != null) {
            params.put("type", type.name());
        }
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<UserSettingsResult> request = new MapRequest<UserSettingsResult>(params, HostType.KEY_NORMAL, listener,
                UserSettingsResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    public static void getUserStats(UserStatsType type, CallbackListener<UserstatsResult> listener, String tag) {
        AppLogger.info("UHTTP", "getUsertats-->");

        // Unlike getUserSettings, the type goes out as its numeric getType() value rather than its
        // name. Null leaves the filter out.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "stat_getuserstats");
        params.put("uid", PreferencesUtil.getUserId());
        if (type != null) {
            params.put("type", type.getType() + "");
        }
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<UserstatsResult> request = new MapRequest<UserstatsResult>(params, HostType.KEY_NORMAL, listener,
                UserstatsResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 更新用户访问令牌
     *
     * @param listener
     */
    public static void refreshAccessToken(CallbackListener<TokenResult> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "accesstokenrefresh");
        params.put("uid", PreferencesUtil.getUserId());
        // The request is built only when a stored token exists. With no token nothing is queued,
        // and the listener is never called.
        if (!TextUtils.isEmpty(PreferencesUtil.getUserToken())) {
            params.put("at", PreferencesUtil.getUserToken());
            MapRequest<TokenResult> request = new MapRequest<TokenResult>(params, HostType.KEY_NORMAL, listener,
                    TokenResult.class);
            // Marked LOW, the same level as the upload calls, and no tag is attached, so
            // cancelRequest cannot target it by tag.
            request.a(x.a_2.LOW);
            addRequest(request);
        }
    }

    /**
     * 检查应用升级信息
     *
     * @param listener
     */
    public static void checkUpdate(CallbackListener<CheckUpdateResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // The version is sent twice, as "v" and "version". The request goes to the
        // kEY_SLAVE_NOTICE host rather than KEY_NORMAL.
        params.put("cmd", "checkupdate");
        params.put("v", AppInfo.getVersionNumber());
        params.put("version", AppInfo.getVersionNumber());
        params.put("appid", "5");
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<CheckUpdateResult> request = new MapRequest<CheckUpdateResult>(params, HostType.kEY_SLAVE_NOTICE, listener,
                CheckUpdateResult.class);
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取任务信息
     *
     * @param type
     * @param subType
     * @param listener
     * @param tag
     */
    public static void getTaskInfo(TaskCategory type, TaskCode subType, CallbackListener<TaskInfo> listener, String tag) {
        // "type" comes from TaskCategory.getCode() and "subType" from TaskCode.getCode().
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "gettaskinfo");
        params.put("v", AppInfo.getVersionNumber());
        params.put("uid", PreferencesUtil.getUserId());
        // subType is only read when type is present. A null type with a non-null subType sends
        // neither, because the inner check is nested.
        if (type != null) {
            params.put("type", String.valueOf(type.getCode()));
            if (subType != null) {
                params.put("subType", String.valueOf(subType.getCode()));
            }
        }
        params.put("version", AppInfo.getVersionNumber());
        MapRequest<TaskInfo> request = new MapRequest<TaskInfo>(params, HostType.KEY_NORMAL, listener, TaskInfo.class);
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 上传用户头像
     *
     * @param myAvatar
     * @param listener
     */
    public static void uploadAvatar(File myAvatar, CallbackListener<BaseResult> listener) {
        // The file goes through FileRequest. The uid and a fixed "jpg" filetype are the only text
        // fields, whatever the real format of myAvatar is.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "uploadavatar");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("filetype", "jpg");
        FileRequest<BaseResult> request = new FileRequest<BaseResult>(params, HostType.KEY_NORMAL, myAvatar, listener,
                BaseResult.class);
        // No tag is attached, so cancelRequest cannot remove an avatar upload.
        request.a(x.a_2.LOW);
        addRequest(request);
    }

    /**
     * 发送多媒体消息
     *
     * @param media    媒体文件
     * @param receiver 接收者Uid
     * @param type     消息类型(2、3、4)
     * @param duration 时长, 仅类型2时发送
     * @param listener
     */
    public static void sendMediaMessage(File media, String fileType, String receiver, String text, int type, int duration,
                                        CallbackListener<SendMediaMsgResult> listener) {
        // Sends by uid. sendMediaFile chooses this path or the by-phone path.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "msg_sendmediamsg");
        params.put("uid", PreferencesUtil.getUserId());
        // The receiver must be non-empty and type must be 2, 3 or 4. Otherwise the method returns
        // before anything is queued and the listener is never told. For example, type 5 is
        // dropped.
        if (!TextUtils.isEmpty(receiver) && CommonUtils.containsInt(type, new int[]{2, 3, 4})) {
            params.put("recevieruid", receiver);
        } else {
            return;
        }
        params.put("type", String.valueOf(type));
        params.put("at", PreferencesUtil.getUserToken());
        // Duration is only sent for type 2. A type 3 or 4 call leaves it out, even when duration
        // is non-zero.
        if (type == 2) {
            params.put("duration", String.valueOf(duration));
        }
        params.put("filetype", fileType);
        // Text is optional and only added when non-empty.
        if (!TextUtils.isEmpty(text)) {
            params.put("text", text);
        }
        FileRequest<SendMediaMsgResult> request = new FileRequest<SendMediaMsgResult>(params, HostType.KEY_NORMAL, media,
                listener, SendMediaMsgResult.class);
        addRequest(request);
    }

    /**
     * 获取用户通话流水
     *
     * @param month    月份
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void getUserDurationTrans(String month, int page, int pageSize,
                                            CallbackListener<UserDurationTransResult> listener, String tag) {
        // An empty or null month returns at once, and no request is queued.
        if (TextUtils.isEmpty(month)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getuserdurationtrans");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("month", month);
        params.put("page", String.valueOf(page));
        // This call uses the camel-case key "pageSize". getFriendRecommendList and getFriendList
        // send "pagesize".
        params.put("pageSize", String.valueOf(pageSize));
        params.put("format", "json");
        MapRequest<UserDurationTransResult> request = new MapRequest<UserDurationTransResult>(params, HostType.KEY_NORMAL,
                listener, UserDurationTransResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 处理好友请求
     *
     * @param reqMsgId
     * @param status   2 或 5
     * @param listener
     */
    public static void processFriendRequest(String reqMsgId, int status, CallbackListener<BaseResult> listener, String tag) {
        AppLogger.info("UHTTP", "processfriendrequest-->");

        // Both guards below return before queueing, so a bad reqMsgId or status never reaches the
        // server or the listener.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "friend_processfriendrequest");
        params.put("uid", PreferencesUtil.getUserId());
        if (!TextUtils.isEmpty(reqMsgId)) {
            params.put("reqmsgid", reqMsgId);
        } else {
            return;
        }
        // Only status 2 or 5 is accepted. For example, status 3 returns without sending.
        if (CommonUtils.containsInt(status, new int[]{2, 5})) {
            params.put("status", String.valueOf(status));
        } else {
            return;
        }
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_NORMAL, listener, BaseResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取活动提示内容
     *
     * @param activity_code
     * @param type
     * @param platform
     * @param listener
     * @param tag
     */
    public static void getActivityTip(String activity_code, int type, ShareChannel platform,
                                      CallbackListener<BaseResult> listener, String tag) {
        // Asks for XML. The reply is read by ActivityTipsParser through GetRequest, not mapped
        // onto a result class.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getactivitytip");
        params.put("v", AppInfo.getVersionNumber());
        params.put("uid", PreferencesUtil.getUserId());
        params.put("activitycode", activity_code);
        params.put("type", String.valueOf(type));
        params.put("format", "xml");
        // platform is optional. When present, its getValue() string goes out as "param".
        if (platform != null) {
            params.put("param", platform.getValue());
        }

        GetRequest<BaseResult> request = new GetRequest<BaseResult>(params, HostType.KEY_NORMAL, listener,
                new ActivityTipsParser());
        request.a(x.a_2.NORMAL);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 按手机号发送多媒体消息
     *
     * @param receiver 接收者号码
     * @param isSms
     * @param record   媒体文件
     * @param fileType
     * @param tag      附带文字
     * @param type     消息类型(2、3、4)
     * @param duration 时长
     * @param listener
     */
    public static void sendMediaMessageByPhone(String receiver, int isSms, File record, String fileType, String tag, int type,
                                               int duration, CallbackListener<SendMediaMsgResult> listener) {
        // Sends by phone number. Here "tag" is the message text, sent as "text" when non-empty. No
        // queue tag is attached, so the request cannot be cancelled by tag.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "msg_sendmediamsgbyphone");
        params.put("uid", PreferencesUtil.getUserId());
        // The type argument only gates the call: an empty receiver or a type outside 2, 3 and 4
        // returns without queueing. The "type" field actually sent is the literal value on the
        // next line.
        if (!TextUtils.isEmpty(receiver) && CommonUtils.containsInt(type, new int[]{2, 3, 4})) {
            params.put("receiver", receiver);
        } else {
            return;
        }
        params.put("type", 4 + "");
        // The caller is the stored user number. duration and isSms are always sent, unlike
        // sendMediaMessage, which sends duration only for type 2.
        params.put("caller", PreferencesUtil.getUserNumber());
        params.put("at", PreferencesUtil.getUserToken());
        params.put("duration", String.valueOf(duration));
        params.put("isSms", isSms + "");
        params.put("filetype", fileType);
        if (!TextUtils.isEmpty(tag)) {
            params.put("text", tag);
        }
        FileRequest<SendMediaMsgResult> request = new FileRequest<SendMediaMsgResult>(params, HostType.KEY_NORMAL, record,
                listener, SendMediaMsgResult.class);
        addRequest(request);
    }

    /**
     * 创建订单
     *
     * @param fee      交易金额
     * @param wareId   商品id
     * @param resource
     * @param listener
     * @param tag
     */
    public static void createOrder(String fee, int wareId, String resource, CallbackListener<OrderResult> listener,
                                   String tag) {
        // fee and resource are sent as given. wareId is turned into a string by concatenation,
        // e.g. 12 becomes "12".
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "createorder");
        params.put("v", AppInfo.getVersionNumber());
        params.put("uid", PreferencesUtil.getUserId());
        params.put("wareid", wareId + "");
        params.put("fee", fee);
        params.put("resource", resource);
        MapRequest<OrderResult> request = new MapRequest<OrderResult>(params, HostType.KEY_NORMAL, listener, OrderResult.class);
        // Logs the full URL that UrlBuilder builds from the same params and host, so the log shows
        // what is being requested.
        AppLogger.error("UHTTP", UrlBuilder.buildRequestUrl(params, HostType.KEY_NORMAL));
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 缓存Bitmap
     *
     * @param url    缓存url
     * @param bitmap 缓存图片
     */
    public static void cacheBitmap(String url, Bitmap bitmap) {
        // Writes into the same cache that getCachedBitmap reads. init must have run, since
        // imageCache is only assigned there.
        imageCache.b(url, bitmap);
    }

    /**
     * 根据文件路径发送图片或语音
     *
     * @param phone
     * @param contact
     * @param isSms
     * @param path
     * @param fileType
     * @param receiverUid
     * @param text
     * @param type
     * @param duration
     * @param listener
     */
    public static void sendMediaFile(String phone, UContact contact, int isSms, String path, String fileType,
                                     String receiverUid, String text, int type, int duration,
                                     CallbackListener<SendMediaMsgResult> listener) {
        // A missing path or a directory means nothing is sent and the listener is not called.
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            // The uid path is used only when all of these hold: the phone fails
            // CommonUtils.isMobileNumber, contact is non-null, and the contact is neither
            // phone-type nor phone-only. For example, a valid mobile number always goes by phone,
            // even with a contact. A null contact also goes by phone.
            if (!CommonUtils.isMobileNumber(phone) && contact != null && !contact.isPhoneType() && !contact.isPhoneOnly()) {
                // 按uid发送
                sendMediaMessage(file, fileType, receiverUid, text, type, duration, listener);
            } else {
                // 按手机号发送
                sendMediaMessageByPhone(phone, isSms, file, fileType, text, type, duration, listener);
            }
        }
    }

    /**
     * 获取公共类型用户信息
     *
     * @param opuid
     * @param listener
     */
    public static void getOpUserInfo(String opuid, CallbackListener<OpUserInfoResult> listener) {
        // An empty opuid skips the call entirely. The reply is parsed by OpUserInfoParser, and no
        // tag is set.
        if (!TextUtils.isEmpty(opuid)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("cmd", "user_getopusers");
            params.put("opuid", opuid);
            params.put("uid", PreferencesUtil.getUserId());
            // "cid" is always the fixed string "0".
            params.put("cid", "0");

            GetRequest<OpUserInfoResult> request = new GetRequest<OpUserInfoResult>(params, HostType.KEY_NORMAL, listener,
                    new OpUserInfoParser());
            addRequest(request);
        }
    }

    /**
     * 上传本地通讯录.
     *
     * @param contactsJson 联系人json字符串
     * @param listener
     */
    public static void uploadContacts(String contactsJson, CallbackListener<BaseResult> listener, String tag) {
        AppLogger.info("UHTTP", "uploadContacts-->已经执行");

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "contact_uploadcontacts");
        params.put("uid", PreferencesUtil.getUserId());
        // An empty or null contacts string returns before queueing. The JSON is sent whole as one
        // parameter through SignedRequest.
        if (!TextUtils.isEmpty(contactsJson)) {
            params.put("contacts", contactsJson);
        } else {
            return;
        }
        params.put("v", AppInfo.getVersionNumber());
        SignedRequest<BaseResult> request = new SignedRequest<BaseResult>(params, HostType.KEY_NORMAL, listener,
                BaseResult.class);
        // Set to LOW.
        request.a(x.a_2.LOW);
        // This is the only request here given a netroid.d object, built from 20000, 0 and 1.0F.
        request.a(new com.duowan.mobile.netroid.d(20000, 0, 1.0F));
        request.a((Object) tag);
        addRequest(request);
    }

    public static void addPhone(String phone, String uid) {
        // The URL is assembled by hand instead of through UrlBuilder. uid and phone are each
        // passed through Uri.encode, so characters such as '+' or '&' in them cannot break the
        // query.
        String url = "http://" + HostManager.getFixedHost("203.0.113.10:6080") + "/yxsst/addPhone.do?uid=" + Uri.encode(uid) + "&phone=" + Uri.encode(phone);
        // With a null listener the result is not reported to anyone. The request still goes
        // through addRequest, so it is dropped if init has not run.
        fetchUrlString(url, null);
    }

    /**
     * 获取用户基本信息
     *
     * @param uid
     * @param listener
     */
    public static void getUserBaseInfo(String uid, String number, long updatetime,
                                       CallbackListener<UserBaseInfoResult> listener, String tag) {
        AppLogger.info("UHTTP", "getUserBaseInfo-->");

        // Needs at least one of uid and number. Both may be sent together, and with neither the
        // method returns without queueing.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "user_getuserbaseinfo");
        if (!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(number)) {
            if (!TextUtils.isEmpty(uid)) {
                params.put("uid", uid);
            }
            if (!TextUtils.isEmpty(number)) {
                params.put("number", number);
            }
            // updatetime is optional, as in getFriendList. Zero or a negative value leaves it out.
            if (updatetime > 0) {
                params.put("updatetime", String.valueOf(updatetime));
            }
        } else {
            return;
        }
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<UserBaseInfoResult> request = new MapRequest<UserBaseInfoResult>(params, HostType.KEY_NORMAL, listener,
                UserBaseInfoResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    public static void addStat(String packageName, String dataCode, CallbackListener<BaseResult> listener) {
        // Both the package name and the data code must be non-empty. Otherwise nothing is sent.
        if (TextUtils.isEmpty(dataCode) || TextUtils.isEmpty(packageName)) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "addstat");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("apkname", packageName);
        params.put("data_code", dataCode);
        params.put("type_code", "game");
        params.put("os", "android");
        // 取不到mac时用imei代替
        String mac = NetworkUtils.getMacAddress2();
        if (TextUtils.isEmpty(mac) || "null".equals(mac)) {
            mac = CommonUtils.getImei();
            // The IMEI fallback has every '|' stripped. For example, "123|456" becomes "123456".
            if (mac.contains("|")) {
                mac = mac.replace("|", "");
            }
        }

        params.put("mac", mac);
        // Sent to the KEY_GAME host, unlike the other calls built on MapRequest here. No tag is
        // set.
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_GAME, listener, BaseResult.class);
        addRequest(request);
    }

    /**
     * 更新用户设置项
     *
     * @param type
     * @param params
     * @param listener
     * @param tag
     */
    public static void updateUserSettings(String type, String params,
                                          CallbackListener<BaseResult> listener, String tag) {
        AppLogger.info("UHTTP", "updateUserSettings-->");

        // Shared sender for updateCallSetting, setFriendRecommend, setPhoneSearch and
        // setFriendVerify, which pass in a ready JSON string. An empty type or params is left out
        // instead of being sent blank.
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("cmd", "usersetting_updateusersettings");
        reqParams.put("uid", PreferencesUtil.getUserId());
        if (!TextUtils.isEmpty(type)) {
            reqParams.put("type", type);
        }
        if (!TextUtils.isEmpty(params)) {
            AppLogger.info("UHTTP", "updateUserSettings params:" + params);
            reqParams.put("params", params);
        }
        reqParams.put("v", AppInfo.getVersionNumber());
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(reqParams, HostType.KEY_NORMAL, listener,
                BaseResult.class);
        // Marked IMMEDIATE, so every setting change shares this level.
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取提示信息
     *
     * @param package_name
     * @param version
     * @param listener
     * @param tag
     */
    public static void getMediaTips(String package_name, String version, CallbackListener<MediaTipsResult> listener,
                                    boolean isCached, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getmediatips");
        params.put("uid", PreferencesUtil.getUserId());
        // The argument names do not match the keys: package_name goes out as "type" and version as
        // "code".
        params.put("type", package_name);
        params.put("code", version);
        params.put("resolution", CommonUtils.getIconSizeName());
        params.put("v", AppInfo.getVersionNumber());
        params.put("os", "android");
        MapRequest<MediaTipsResult> request = new MapRequest<MediaTipsResult>(params, HostType.KEY_NORMAL, listener,
                MediaTipsResult.class);
        // Passes a one-day duration to the request, as getPhoneAuthSetting, sendSms,
        // getOccupations, getAllRegions, getTagNames and getTips also do.
        request.a(TimeUnit.DAYS, 1);
        // The caller's isCached flag is passed to the request as is.
        request.a(isCached);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 根据消息id获取完整的消息内容，包括多媒体内容
     *
     * @param uid
     * @param msgId
     * @param picType
     * @param listener
     */
    public static void getMediaMsg(String uid, String msgId, String picType,
                                   CallbackListener<Map<String, String>> listener) {
        // The uid argument only gates the call and is handed to mapRequester as its first
        // argument. The "uid" query field is the stored user id.
        if (uid == null || TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "msg_getmediamsg");
        params.put("uid", PreferencesUtil.getUserId());
        if (!TextUtils.isEmpty(msgId)) {
            params.put("msgid", msgId);
        } else {
            // Without a msgId nothing is requested. picType is optional.
            return;
        }
        if (!TextUtils.isEmpty(picType)) {
            params.put("pictype", picType);
        }
        // Here the URL is built ahead of time and given to mapRequester with the Map listener,
        // instead of a request object going through addRequest.
        String url = UrlBuilder.buildRequestUrl(params, HostType.KEY_NORMAL);
        mapRequester.a(uid, url, listener);
    }

    /**
     * 根据uid, avatar 获取头像对应的大图
     *
     * @param baseUrl
     * @param uid
     * @param avatar
     * @param type
     * @param listener
     */
    public static void getAvatarDetail(String uid, String baseUrl, String avatar, String type,
                                       CallbackListener<Map<String, String>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getavatardetail");
        // uid and avatar must both be non-empty. Otherwise the method returns without calling
        // mapRequester.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(avatar)) {
            params.put("uid", uid);
            params.put("avatar", avatar);
        } else {
            return;
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        String url = UrlBuilder.buildRequestUrl(params, HostType.KEY_NORMAL);
        // baseUrl is passed first to mapRequester, and the built URL second.
        mapRequester.a(baseUrl, url, listener);
    }

    /**
     * 发送反馈
     *
     * @param uid
     * @param email
     * @param text
     * @param listener
     * @param tag
     */
    public static void sendFeedback(String uid, String email, String text, String at, CallbackListener<BaseResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses SignedRequest on the kEY_SLAVE_NOTICE host. The uid comes from the argument, not
        // from PreferencesUtil, and "at" is read from stored preferences.
        params.put("cmd", "feedback");
        params.put("v", AppInfo.getVersionNumber());
        params.put("uid", uid);
        params.put("email", email);
        params.put("text", text);
        params.put("at", PreferencesUtil.getUserToken());
        SignedRequest<BaseResult> request = new SignedRequest<BaseResult>(params, HostType.kEY_SLAVE_NOTICE, listener,
                BaseResult.class);
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 更新用户信息
     *
     * @param params
     * @param listener
     * @param tag
     */
    public static void updateUserBaseInfo(Map<String, String> params, CallbackListener<BaseResult> listener, String tag) {
        AppLogger.info("UHTTP", "updateUserBaseInfo-->" + params.toString());

        // Fields are added in order: cmd and uid first, then the caller's map, then v. putAll
        // overwrites on a key clash, so a caller's "uid" or "cmd" replaces the defaults, and v
        // always wins.
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("cmd", "user_updateuserbaseinfo");
        reqParams.put("uid", PreferencesUtil.getUserId());
        if (null != params && !params.isEmpty()) {
            reqParams.putAll(params);
        }
        reqParams.put("v", AppInfo.getVersionNumber());
        // Signed like uploadContacts and sendFeedback.
        SignedRequest<BaseResult> request = new SignedRequest<BaseResult>(reqParams, HostType.KEY_NORMAL, listener,
                BaseResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 设置好友推荐
     *
     * @param friendRecommend
     * @param listener
     * @param tag
     */
    public static void setFriendRecommend(boolean friendRecommend,
                                          CallbackListener<BaseResult> listener, String tag) {
        // true becomes 1 and false becomes 2, the same mapping setPhoneSearch and setFriendVerify
        // use.
        String type = UserSettingType.FRIEND_RECOMMEND.toString();
        AppLogger.info("UHTTP", "boolean friendRecommend:" + friendRecommend);
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("friend_recommend", friendRecommend ? 1 : 2);
            updateUserSettings(type, paramsJson.toString(), listener, tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取任务详情
     *
     * @param type
     * @param subType
     * @param month
     * @param listener
     * @param tag
     */
    public static void getUserTaskDetail(
            int type, int subType, String month,
            CallbackListener<UserTaskDetailResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getusertaskdetail");
        params.put("v", AppInfo.getVersionNumber());
        params.put("uid", PreferencesUtil.getUserId());
        // type and subType are always sent as numbers. month is optional.
        params.put("type", String.valueOf(type));
        params.put("subtype", String.valueOf(subType));
        if (!TextUtils.isEmpty(month)) {
            params.put("month", month);
        }
        MapRequest<UserTaskDetailResult> request = new MapRequest<UserTaskDetailResult>(params, HostType.KEY_NORMAL, listener, UserTaskDetailResult.class);
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取备用域名地址
     *
     * @param type     为-1时不指定类型
     * @param listener
     * @param tag
     */
    public static void getReserveAddress(int type, CallbackListener<SlaveDomainResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getreserveaddress");
        // -1 is the value that leaves "type" out. Any other int, including 0, is sent.
        if (type != -1) {
            params.put("type", String.valueOf(type));
        }
        params.put("format", "json");

        // Parsed by SlaveDomainParser and sent to the kEY_SLAVE_NOTICE host.
        GetRequest<SlaveDomainResult> request = new GetRequest<SlaveDomainResult>(params, HostType.kEY_SLAVE_NOTICE, listener,
                new SlaveDomainParser());
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取新的好友请求列表
     *
     * @param listener
     * @param tag
     */
    public static void getNewFriend(CallbackListener<NewFriendResult> listener, String tag) {
        AppLogger.info("UHTTP", "getNewFriend-->已经执行");
        // There are no paging fields, and the reply is read by NewFriendParser.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "friend_getnewfriendreq");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("v", AppInfo.getVersionNumber());
        GetRequest<NewFriendResult> request = new GetRequest<NewFriendResult>(params, HostType.KEY_NORMAL, listener,
                new NewFriendParser());

        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 从 request 队列中删除指定Tag的请求
     *
     * @param tag
     */
    public static void removeRequest(String tag) {
        if (requestQueue != null) {
            // Passes the String without the cast that cancelRequest uses, so overload resolution
            // may select a different a method.
            requestQueue.a(tag);
        }
    }

    public static void fetchUrlString(String url, CallbackListener<String> listener) {
        // Wraps the raw URL in a netroid.b.b request with the String listener. addPhone uses this
        // with a null listener.
        addRequest(new com.duowan.mobile.netroid.b.b(url, listener));
    }

    /**
     * 删除好友
     *
     * @param uid
     * @param listener
     */
    public static void cancelFriend(String uid, CallbackListener<BaseResult> listener, String tag) {
        AppLogger.info("UHTTP", "cancelFriend-->");

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "friend_cancelfriend");
        params.put("uid", PreferencesUtil.getUserId());
        // The friend's uid goes out as "frienduid". An empty value returns without queueing.
        if (!TextUtils.isEmpty(uid)) {
            params.put("frienduid", uid);
        } else {
            return;
        }
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_NORMAL, listener, BaseResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 检查任务
     *
     * @param type
     * @param code
     * @param listener
     * @param tag
     */
    public static void checkTask(String type, String code, CallbackListener<CheckTaskResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "checktask");
        params.put("uid", PreferencesUtil.getUserId());
        // type and code are each optional, and empty ones are left out.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        params.put("format", "json");
        MapRequest<CheckTaskResult> request = new MapRequest<CheckTaskResult>(
                params, HostType.KEY_NORMAL, listener,
                CheckTaskResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取手机认证提示
     *
     * @param brand
     * @param software
     * @param softCode
     * @param sysversion
     * @param listener
     */
    public static void getPhoneAuthSetting(String brand, String software, String softCode,
                                           String sysversion, CallbackListener<MediaTipsResult> listener) {
        // Only software is required. brand, softCode and sysversion are put into the map even when
        // null.
        if (TextUtils.isEmpty(software)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getphoneauthsetting");
        params.put("uid", PreferencesUtil.getUserId());
        // brand is sent under "type" and software under "agent".
        params.put("type", brand);
        params.put("agent", software);
        params.put("softcode", softCode);
        params.put("sysversion", sysversion);
        params.put("os", "android");
        MapRequest<MediaTipsResult> request = new MapRequest<MediaTipsResult>(params, HostType.KEY_NORMAL, listener,
                MediaTipsResult.class);
        request.a(TimeUnit.DAYS, 1);
        addRequest(request);
    }

    /**
     * 发送好友添加请求
     *
     * @param uid      添加用户的uid
     * @param number   添加用户的号码
     * @param verify   验证信息
     * @param listener
     */
    public static void sendFriendRequest(String uid, String number, String verify, String notename, CallbackListener<BaseResult> listener, String tag) {
        AppLogger.info("UHTTP", "sendFriendRequest-->");

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "friend_sendfriendrequest");
        params.put("uid", PreferencesUtil.getUserId());
        // Needs a uid or a number. Either or both are sent as requid and reqnumber. The verify
        // text and note name are optional, and with neither target the method returns.
        if (!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(number)) {
            if (!TextUtils.isEmpty(uid)) {
                params.put("requid", uid);
            }
            if (!TextUtils.isEmpty(number)) {
                params.put("reqnumber", number);
            }
            if (!TextUtils.isEmpty(verify)) {
                params.put("verifyInfo", verify);
            }
            if (!TextUtils.isEmpty(notename)) {
                params.put("notename", notename);
            }
        } else {
            return;
        }
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_NORMAL, listener, BaseResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * phone search
     *
     * @param phoneSearch
     * @param listener
     * @param tag
     */
    public static void setPhoneSearch(boolean phoneSearch, CallbackListener<BaseResult> listener, String tag) {
        // Uses the OTHTER type constant as named. The flag maps true to 1 and false to 2 under
        // "phone_search".
        String type = UserSettingType.OTHTER.toString();
        AppLogger.info("UHTTP", "boolean phoneSearch:" + phoneSearch);
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("phone_search", phoneSearch ? 1 : 2);
            updateUserSettings(type, paramsJson.toString(), listener, tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取奖励
     *
     * @param type
     * @param subType
     * @param invite   非必填，邀请码、手机号
     * @param listener
     * @param tag
     */
    public static void giveGift(int type, int subType, String invite, CallbackListener<GIftResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "givegift");
        params.put("v", AppInfo.getVersionNumber());
        params.put("uid", PreferencesUtil.getUserId());
        params.put("type", String.valueOf(type));
        params.put("subtype", String.valueOf(subType));
        // invite is optional, and an empty value is left out.
        if (!TextUtils.isEmpty(invite)) {
            params.put("invite", invite);
        }
        MapRequest<GIftResult> request = new MapRequest<GIftResult>(params, HostType.KEY_NORMAL, listener, GIftResult.class);

        request.a(x.a_2.NORMAL);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 抽奖
     *
     * @param type
     * @param listener
     * @param tag
     */
    public static void getLottery(int type,
                                  CallbackListener<LotteryResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // The token and version are both sent. Marked HIGH.
        params.put("cmd", "lottery");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("type", String.valueOf(type));
        params.put("v", AppInfo.getVersionNumber());
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<LotteryResult> request = new MapRequest<LotteryResult>(
                params, HostType.KEY_NORMAL, listener,
                LotteryResult.class);
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取未读消息
     *
     * @param listener
     * @param tag
     */
    public static void getUnreadMsg(CallbackListener<UnreadMsgResult> listener, String tag) {
        AppLogger.info("UHTTP", "getUnreadMsg-->已经执行");
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "msg_getunreadmsg");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<UnreadMsgResult> request = new MapRequest<UnreadMsgResult>(params, HostType.KEY_NORMAL,
                listener, UnreadMsgResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 领取新手礼包
     *
     * @param code
     * @param listener
     * @param tag
     */
    public static void receiveNewTaskGift(String code, CallbackListener<GIftResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "newtaskgive");
        params.put("uid", PreferencesUtil.getUserId());
        // Only a non-empty code builds and queues the request. An empty code returns silently, and
        // the listener is never called.
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
            params.put("at", PreferencesUtil.getUserToken());
            MapRequest<GIftResult> request = new MapRequest<GIftResult>(
                    params, HostType.KEY_NORMAL, listener,
                    GIftResult.class);
            request.a(x.a_2.HIGH);
            request.a((Object) tag);
            addRequest(request);
        }
    }

    /**
     * 发送短信
     *
     * @param phone
     * @param type
     * @param listener
     * @param tag
     */
    public static void sendSms(String phone, String type, CallbackListener<BaseResult> listener, String tag) {
        // Both phone and type are required. The sender number comes from preferences.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(type)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "newsendsms");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("number", PreferencesUtil.getUserNumber());
        params.put("type", type);
        params.put("phone", phone);
        params.put("os", "android");
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_NORMAL, listener, BaseResult.class);
        request.a(TimeUnit.DAYS, 1);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取用户信息, 三个参数最多发送一个, 优先uid
     *
     * @param uid
     * @param name
     * @param number
     * @param listener
     * @param tag
     */
    public static void getUserInfo(String uid, String name, String number, String password,
                                   CallbackListener<UserInfoResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getuserinfo");
        // Only one identifier is sent, chosen in order: uid first, then name, then number. If all
        // three are empty, none is sent.
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        } else if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        } else if (!TextUtils.isEmpty(number)) {
            params.put("number", number);
        }
        try {
            // The password passes through NativeBridge's s before sending. If that throws,
            // "password" is simply missing and the request is still queued.
            params.put("password", NativeBridge.getInstance().s(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("appid", "5");
        params.put("v", AppInfo.getVersionNumber());
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<UserInfoResult> request = new MapRequest<UserInfoResult>(params, HostType.KEY_NORMAL, listener,
                UserInfoResult.class);
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 设置添加好友验证
     *
     * @param friendVerify
     * @param listener
     * @param tag
     */
    public static void setFriendVerify(boolean friendVerify, CallbackListener<BaseResult> listener, String tag) {
        String type = UserSettingType.FRIEND_VERIFY.toString();
        // Catches any Exception rather than only JSONException, so a failure anywhere in building
        // or sending is printed and swallowed.
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("friend_verify", friendVerify ? 1 : 2);
            updateUserSettings(type, paramsJson.toString(), listener, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否可以购买对应类型的道具
     *
     * @param wareId   道具id
     * @param listener
     * @param tag
     */
    public static void checkBuyWare(int wareId, CallbackListener<CheckBuyWareResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // The cmd and its key use camel case here, "checkBuyWare" and "wareId", unlike the
        // lower-case keys elsewhere.
        params.put("cmd", "checkBuyWare");
        params.put("v", AppInfo.getVersionNumber());
        params.put("uid", PreferencesUtil.getUserId());
        params.put("wareId", wareId + "");
        MapRequest<CheckBuyWareResult> request = new MapRequest<CheckBuyWareResult>(
                params, HostType.KEY_NORMAL, listener,
                CheckBuyWareResult.class);
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    public static void getSelfBaseInfo(CallbackListener<UserBaseInfoResult> listener, String tag) {
        AppLogger.info("UHTTP", "getUserBaseInfo-->");

        // Same cmd as getUserBaseInfo, filled from stored preferences: uid, number and the saved
        // update time. It is marked IMMEDIATE, which getUserBaseInfo is not.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "user_getuserbaseinfo");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("number", PreferencesUtil.getUserNumber());
        // updatetime is sent only when the saved value is positive, as in getUserBaseInfo.
        long updatetime = PreferencesUtil.getUpdateTime();
        if (updatetime > 0) {
            params.put("updatetime", String.valueOf(updatetime));
        }
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<UserBaseInfoResult> request = new MapRequest<UserBaseInfoResult>(params, HostType.KEY_NORMAL, listener,
                UserBaseInfoResult.class);
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 检查是否已经分享
     *
     * @param type
     * @param listener
     * @param tag
     */
    public static void checkShare(String type, CallbackListener<CheckShareResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "checkshare");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("v", AppInfo.getVersionNumber());
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        MapRequest<CheckShareResult> request = new MapRequest<CheckShareResult>(
                params, HostType.KEY_NORMAL, listener,
                CheckShareResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取用户可用的剩余时间
     *
     * @param ptypeList
     * @param type
     * @param listener
     * @param tag
     */
    public static void getUserSurplusTime(String ptypeList, String type,
                                          CallbackListener<UserSurplusTimeResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getusertimer");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("v", AppInfo.getVersionNumber());
        // ptype_list is sent as given, even when null. type is optional.
        params.put("ptype_list", ptypeList);
        params.put("at", PreferencesUtil.getUserToken());
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        MapRequest<UserSurplusTimeResult> request = new MapRequest<UserSurplusTimeResult>(params, HostType.KEY_NORMAL, listener, UserSurplusTimeResult.class);
        request.a(x.a_2.IMMEDIATE);
        // The tag is attached only when non-empty. This is the one method where a null or empty
        // tag is skipped rather than passed on.
        if (!TextUtils.isEmpty(tag)) {
            request.a((Object) tag);
        }
        addRequest(request);
    }

    /**
     * 获取所有职业
     *
     * @param listener
     * @param tag
     */
    public static void getOccupations(CallbackListener<OccupationResult> listener, String tag) {
        // Sends only the token, with no uid or version.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "common_occupation_all");
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<OccupationResult> request = new MapRequest<OccupationResult>(params, HostType.KEY_NORMAL, listener, OccupationResult.class);
        request.a(x.a_2.IMMEDIATE);
        // request.e() is called here only. It comes before the one-day duration and the tag are
        // set.
        request.e();
        request.a(TimeUnit.DAYS, 1);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 检查邀请码是否可用
     *
     * @param listener
     * @param tag
     */
    public static void checkInviteCode(String invite, CallbackListener<CheckInviteCodeResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "checkinvitecode");
        params.put("uid", PreferencesUtil.getUserId());
        // The invite code is sent under "invitecode", the same key checkExchangeCode uses for its
        // code.
        params.put("invitecode", invite);
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<CheckInviteCodeResult> request = new MapRequest<CheckInviteCodeResult>(params, HostType.KEY_NORMAL, listener, CheckInviteCodeResult.class);
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 注册或登录
     *
     * @param key
     * @param type
     * @param listener
     * @param tag
     */
    public static void registerOrLogin(String key, String type, CallbackListener<UserInfoResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // key is sent as "name" and type as "code". Device details are added from CommonUtils and
        // NetworkUtils, and "isfwd" is fixed at "0".
        params.put("cmd", "regorlogin");
        params.put("name", key);
        params.put("osinfo", CommonUtils.getDeviceAgentInfo());
        params.put("mac", NetworkUtils.getMacAddress2());
        params.put("code", type);
        params.put("imei", CommonUtils.getImei());
        params.put("ip", NetworkUtils.getLocalIpAddress());
        params.put("isfwd", "0");
        params.put("v", AppInfo.getVersionNumber());
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<UserInfoResult> request = new MapRequest<UserInfoResult>(params, HostType.KEY_NORMAL, listener, UserInfoResult.class);
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取所有地区列表
     *
     * @param listener
     * @param tag
     */
    public static void getAllRegions(CallbackListener<AllRegionsResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // Needs no user fields at all, so it can run before login.
        params.put("cmd", "common_getAllRegions");
        MapRequest<AllRegionsResult> request = new MapRequest<AllRegionsResult>(params, HostType.KEY_NORMAL, listener, AllRegionsResult.class);
        request.a(x.a_2.HIGH);
        request.a(TimeUnit.DAYS, 1);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 验证兑换码是否有效
     *
     * @param listener
     * @param tag
     */
    public static void checkExchangeCode(String invite, CallbackListener<CheckInviteCodeResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // Same shape as checkInviteCode, with only the cmd changed. It returns
        // CheckInviteCodeResult too.
        params.put("cmd", "checkexchangecode");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("invitecode", invite);
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<CheckInviteCodeResult> request = new MapRequest<CheckInviteCodeResult>(params, HostType.KEY_NORMAL, listener, CheckInviteCodeResult.class);
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取用户可用的业务明细
     *
     * @param type     业务类型
     * @param listener
     * @param tag
     */
    public static void getUserBusiness(String type, String productType,
                                       CallbackListener<UserBusinessResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getusablebizdetail");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("v", AppInfo.getVersionNumber());
        // productType is always put, even when null. type is added only when non-empty.
        params.put("producttype", productType);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<UserBusinessResult> request = new MapRequest<UserBusinessResult>(params, HostType.KEY_NORMAL, listener, UserBusinessResult.class);
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取所有tag
     *
     * @param listener
     * @param tag
     */
    public static void getTagNames(CallbackListener<TagsResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends only version and cmd, with a one-day duration.
        params.put("cmd", "common_getTagNames");
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<TagsResult> request = new MapRequest<TagsResult>(params, HostType.KEY_NORMAL, listener, TagsResult.class);
        request.a(TimeUnit.DAYS, 1);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 绑定微信用户，发送unionid
     *
     * @param unionid
     * @param listener
     * @param tag
     */
    public static void bindWeixinUser(String unionid,
                                      CallbackListener<BaseResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "bindwxuserinfo");
        params.put("uid", PreferencesUtil.getUserId());
        // unionid is sent as given, without an emptiness check.
        params.put("unionid", unionid);
        params.put("v", AppInfo.getVersionNumber());
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_NORMAL, listener, BaseResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 忘记密码重置密码
     *
     * @param phone
     * @param newpwd
     * @param listener
     * @param tag
     */
    public static void resetPassword(String phone, String newpwd,
                                     CallbackListener<ResetPswdResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "setpwd");
        params.put("v", AppInfo.getVersionNumber());
        try {
            // Like getUserInfo: newpwd goes through NativeBridge's s. If that throws, "newpwd" is
            // left out and the request is still queued.
            params.put("newpwd", NativeBridge.getInstance().s(newpwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("phone", phone);
        params.put("appid", "5");
        params.put("format", "json");
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<ResetPswdResult> request = new MapRequest<ResetPswdResult>(params, HostType.KEY_NORMAL, listener, ResetPswdResult.class);
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取用户的兑换记录
     *
     * @param listener
     * @param tag
     */
    public static void getUserExchangeRecords(CallbackListener<UserExchangeRecordResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // There is no paging or filter, just uid and version.
        params.put("cmd", "getuserexchangelog");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<UserExchangeRecordResult> request = new MapRequest<UserExchangeRecordResult>(params, HostType.KEY_NORMAL, listener,
                UserExchangeRecordResult.class);
        request.a(x.a_2.HIGH);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 发起电话通话
     *
     * @param callee   被叫号码
     * @param listener
     * @param tag
     */
    public static void dialPhone(String callee,
                                 CallbackListener<BaseResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "dialphone");
        params.put("v", AppInfo.getVersionNumber());
        params.put("uid", PreferencesUtil.getUserId());
        // caller is read before the guard, but the request is built only when a token and a callee
        // both exist.
        params.put("caller", PreferencesUtil.getUserPhone());
        if (TextUtils.isEmpty(PreferencesUtil.getUserToken()) || TextUtils.isEmpty(callee)) {
            return;
        } else {
            params.put("callee", callee);
            params.put("at", PreferencesUtil.getUserToken());
            // This is the only request sent to the KEY_CALLBACK host.
            MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_CALLBACK, listener,
                    BaseResult.class);
            request.a(x.a_2.IMMEDIATE);
            request.a((Object) tag);
            addRequest(request);
        }
    }

    /**
     * 登录成功后必要的数据
     *
     * @param listener
     * @param tag
     */
    public static void getAfterLoginInfo(CallbackListener<AfterLoginInfoResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends only uid and version.
        params.put("cmd", "afterlogininfo");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("v", AppInfo.getVersionNumber());
        MapRequest<AfterLoginInfoResult> request = new MapRequest<AfterLoginInfoResult>(params, HostType.KEY_NORMAL,
                listener, AfterLoginInfoResult.class);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取弹窗提示
     *
     * @param code
     * @param listener
     * @param tag
     */
    public static void getTips(String code, CallbackListener<TipsResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "gettips");
        params.put("v", AppInfo.getVersionNumber());
        // code is optional. Without it the tips request carries only cmd and version.
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        MapRequest<TipsResult> request = new MapRequest<TipsResult>(params, HostType.KEY_NORMAL,
                listener, TipsResult.class);
        request.a(TimeUnit.DAYS, 1);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取邀请码
     *
     * @param listener
     * @param tag
     */
    public static void getInviteCode(CallbackListener<BaseResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getinvitecode");
        params.put("uid", PreferencesUtil.getUserId());
        params.put("v", AppInfo.getVersionNumber());
        // Asks for XML, read by InviteCodeParser through GetRequest.
        params.put("format", "xml");
        params.put("at", PreferencesUtil.getUserToken());
        GetRequest<BaseResult> request = new GetRequest<BaseResult>(params, HostType.KEY_NORMAL,
                listener, new InviteCodeParser());
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 判断用户是否注册
     *
     * @param phone
     * @param listener
     * @param tag
     */
    public static void checkUser(String phone, CallbackListener<CheckPhoneResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the phone, version and token, with no uid, so it works for unregistered numbers.
        params.put("cmd", "checkuser");
        params.put("phone", phone);
        params.put("v", AppInfo.getVersionNumber());
        params.put("at", PreferencesUtil.getUserToken());
        MapRequest<CheckPhoneResult> request = new MapRequest<CheckPhoneResult>(params, HostType.KEY_NORMAL, listener, CheckPhoneResult.class);
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取运营公告信息
     */
    public static void getNoticeInfo(CallbackListener<NoticeInfoResult> listener, String tag){
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getnoticeinfo");
        params.put("v", AppInfo.getVersionNumber());
        // Sends no uid or token, only device info and version. Goes to the kEY_SLAVE_NOTICE host.
        params.put("osinfo", CommonUtils.getDeviceAgentInfo());
        MapRequest<NoticeInfoResult> request = new MapRequest<NoticeInfoResult>(params, HostType.kEY_SLAVE_NOTICE,
                listener, NoticeInfoResult.class);
        request.a(x.a_2.NORMAL);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 验证码一键注册获取用户信息
     *
     * @param sequenceId
     * @param listener
     * @param tag
     */
    public static void checkSmsRegister(String sequenceId, CallbackListener<UserInfoResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the sequenceId with device info from CommonUtils and NetworkUtils. There is no uid
        // or token.
        params.put("cmd", "checksmsreg");
        params.put("v", AppInfo.getVersionNumber());
        params.put("sequenceid", sequenceId);
        params.put("osinfo", CommonUtils.getDeviceAgentInfo());
        params.put("mac", NetworkUtils.getMacAddress2());
        params.put("imei", CommonUtils.getImei());
        params.put("ip", NetworkUtils.getLocalIpAddress());
        MapRequest<UserInfoResult> request = new MapRequest<UserInfoResult>(params, HostType.KEY_NORMAL,
                listener, UserInfoResult.class);
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 上报广告信息
     *
     * @param listener
     * @param tag
     */
    public static void reportActiveAds(CallbackListener<BaseResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "activeadds");
        params.put("v", AppInfo.getVersionNumber());
        params.put("osinfo", CommonUtils.getDeviceAgentInfo());
        params.put("mac", NetworkUtils.getMacAddress2());
        params.put("imei", CommonUtils.getImei());
        params.put("ip", NetworkUtils.getLocalIpAddress());
        params.put("at", PreferencesUtil.getUserToken());
        // Sent to the KEY_ADS host and marked LOW.
        MapRequest<BaseResult> request = new MapRequest<BaseResult>(params, HostType.KEY_ADS,
                listener, BaseResult.class);
        request.a(x.a_2.LOW);
        request.a((Object) tag);
        addRequest(request);
    }

    /**
     * 获取商品列表
     *
     * @param type
     * @param listener
     * @param tag
     */
    public static void getWare(String type,
                               CallbackListener<WareResult> listener, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getware");
        params.put("v", AppInfo.getVersionNumber());
        params.put("uid", PreferencesUtil.getUserId());
        // Sends the app's user agent from AppInfo as "appinfo", and type as given. Marked
        // IMMEDIATE.
        params.put("appinfo", AppInfo.getUserAgent());
        params.put("type", type);
        MapRequest<WareResult> request = new MapRequest<WareResult>(params, HostType.KEY_NORMAL, listener, WareResult.class);
        request.a(x.a_2.IMMEDIATE);
        request.a((Object) tag);
        addRequest(request);

    }
}

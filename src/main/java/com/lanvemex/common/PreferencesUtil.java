/*
 * Stores and reads the app's account data, per-account flags and device settings as key/value
 * pairs in one private SharedPreferences file, with every public getter and setter passing through
 * the generic putX/getX helpers at the bottom. Many keys are built by appending getUserPhone() (a
 * few use getUserNumber()) to a fixed prefix, so the same prefix holds a separate value for each
 * signed-in phone, while keys without a suffix are shared by every account on the device. Setters
 * commit straight away, so a value is visible to the next getter. buildUserInfo and getUserAvatar
 * assemble the current user from the stored profile fields and avatar file. clearAll and
 * clearUserDataKeepSettings wipe the file, the second one first copying out the settings it
 * restores afterwards.
 */
package com.lanvemex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;
import com.lanvemex.UApplication;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.HttpApi;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 保存和读取本地设置的工具
 */
public class PreferencesUtil {

	/** 共享参数 */
	private static final String PREFERENCES_FILE = "lanvemex_share_preferences";

	/** 账号是否设置密码 */
	private static final String IS_SET_PWD_FLAG = "user_is_set_pwd";

	/** 用户id */
	private static final String USER_ID = "user_id";

	/** 用户号码 */
	private static final String USER_NUMBER = "user_number";

	/** 用户密码的MD5 */
	private static final String USER_PASSWORD_MD5 = "user_password_md5";

	/** 用户的原始密码 */
	private static final String USER_PASSWORD = "user_password";

	/** 用户的昵称 */
	private static final String USER_NICKNAME = "user_nickname";

	/** 用户的性别 */
	private static final String USER_GENDER = "user_gender";

	/** 用户的生日 */
	private static final String USER_BIRTHDAY = "user_birthday";

	/** 用户的电话 */
	private static final String USER_PHONE = "user_phone";

	/** 用户的个人签名 */
	private static final String USER_MOOD = "user_mood";

	/** 用户的头像id */
	private static final String USER_PHOTO_ID = "user_photo_id";

	/** 用户的头像uri */
	private static final String USER_PHOTO_URI = "user_photo_uri";

	/** 是否自动摇号 */
	private static final String IS_AUTO_LOTTERY = "setting_auto_lottery";

	/** 是否提醒签到 */
	private static final String IS_SIGN_REMIND = "setting_sign_remind";

	/** 签到提醒时间 */
	private static final String SIGN_REMIND_TIME = "setting_sign_remind_time";

	/** 用户月收入的序号 */
	private static final String ACCOUNT_MONTHINCOME = "account_month_income";

	/** 用户的学历 */
	private static final String ACCOUNT_EDUCATION = "account_education";

	/** 用户的情感状态 */
	private static final String ACCOUNT_FEELINGSTATUS = "account_feelins_status";

	/**
	 * Profile field keys without a phone suffix, so one set of values is shared by whoever is
	 * signed in; each is written by a saveX or setX method and read back by its getter and by
	 * buildUserInfo.
	 */
	private static final String USER_NATIVEREGION = "user_native_region";
	private static final String USER_COMPANY = "user_company";
	private static final String USER_MONTHINCOME = "user_month_income";
	private static final String USER_EDUCATION = "user_education";
	private static final String USER_OCCUPATION = "user_occupation";
	private static final String USER_SCHOOL = "user_school";
	private static final String USER_FEELINGSTATUS = "user_feeling_status";
	private static final String USER_INTERESTS = "user_insterest";
	private static final String USER_SELFTAGS = "user_self_tags";
	private static final String USER_OTHERTAGS = "user_other_tags";
	/** 标记是否完成第一步完善信息 */
	private static final String IS_FINISHED_FIRST_INFO = "is_finished_first_info";
	/** 标记是否完成第二步完善信息 */
	private static final String IS_FINISHED_SECOND_INFO = "is_finished_second_info";
	/** 标记是否完成第三步完善信息 */
	private static final String IS_FINISHED_THIRD_INFO = "is_finished_third_info";
	/** 标记是完善信息的时间 */
	private static final String UPDATE_TIME = "user_update_time";
	/**
	 * Global key, not scoped by phone, unlike the IS_TELLNUMBER key next to it, which gets the
	 * phone appended.
	 */
	private static final String IS_BUY_SHOWNUMBER = "is_buy_show_number";
	private static final String IS_TELLNUMBER = "is_tell_unmber";

	/**
	 * Scoped by user number rather than by phone, which is why clearUserDataKeepSettings must
	 * restore the number before it restores this flag.
	 */
	private static final String IS_SHOWUNUMBERALERT = "is_show_unumber_alert";

	/**
	 * Key is this prefix plus getUserNumber(), so calling it before a number is stored writes to
	 * the bare prefix and a later lookup under the real number will not find the value.
	 */
	public static void setIsShowUnumberAlert(boolean show) {
		putBoolean(IS_SHOWUNUMBERALERT + getUserNumber(), show);
	}

	/**
	 * Defaults to true, so the alert shows for an account that has never stored a choice.
	 */
	public static boolean isShowUnumberAlert() {
		return getBoolean(IS_SHOWUNUMBERALERT + getUserNumber(), true);
	}

	/**
	 * Shared by all accounts on the device because the key has no phone suffix.
	 */
	public static void setIsBuyShowNumber(boolean isBuyShowNumber) {
		putBoolean(IS_BUY_SHOWNUMBER, isBuyShowNumber);
	}

	public static boolean isBuyShowNumber() {
		return getBoolean(IS_BUY_SHOWNUMBER, false);
	}

	/**
	 * Per phone; isTellNumber returns true until a false is stored for that phone.
	 */
	public static void setIsTellNumber(boolean isTellNumber) {
		putBoolean(IS_TELLNUMBER + getUserPhone(), isTellNumber);
	}

	public static boolean isTellNumber() {
		return getBoolean(IS_TELLNUMBER + getUserPhone(), true);
	}

	/**
	 * Writes the same LAST_LOAD_INFO_TIME key that getLastIndexLoadInfoTime and
	 * isFirstIndexLoadInfoToday read, despite the different method name.
	 */
	public static void setFirstIndexLoadInfoTime(long time) {
		putLong(LAST_LOAD_INFO_TIME, time);
	}

	/**
	 * Global key; getUpdateTime returns 0 until this has been called once.
	 */
	public static void setUpdateTime(long time) {
		putLong(UPDATE_TIME, time);
	}

	public static long getUpdateTime() {
		return getLong(UPDATE_TIME, 0);
	}

	/**
	 * The callback flags are per phone; the 2G and 3G ones default to true while the Wi-Fi one
	 * further down defaults to false, so a fresh account starts with callback on mobile data only.
	 */
	public static boolean is2gCallback() {
		return getBoolean(CONFIG_2G_CALLBACK + getUserPhone(), true);
	}

	public static void set2gCallback(boolean mode) {
		putBoolean(CONFIG_2G_CALLBACK + getUserPhone(), mode);
	}

	public static boolean is3gCallback() {
		return getBoolean(CONFIG_3G_CALLBACK + getUserPhone(), true);
	}

	public static void set3gCallback(boolean mode) {
		putBoolean(CONFIG_3G_CALLBACK + getUserPhone(), mode);
	}

	public static boolean isWifiCallback() {
		return getBoolean(CONFIG_WIFI_CALLBACK + getUserPhone(), false);
	}

	public static void setWifiCallback(boolean mode) {
		putBoolean(CONFIG_WIFI_CALLBACK + getUserPhone(), mode);
	}

	/**
	 * The call-alert flags for 3G, Wi-Fi and offline are per phone and all default to true until a
	 * value is stored.
	 */
	public static boolean is3gCallAlert() {
		return getBoolean(CONFIG_3G_CALL_ALERT + getUserPhone(), true);
	}

	public static void set3gCallAlert(boolean alert) {
		putBoolean(CONFIG_3G_CALL_ALERT + getUserPhone(), alert);
	}

	public static boolean isWifiCallAlert() {
		return getBoolean(CONFIG_WIFI_CALL_ALERT + getUserPhone(), true);
	}

	public static void setWifiCallAlert(boolean alert) {
		putBoolean(CONFIG_WIFI_CALL_ALERT + getUserPhone(), alert);
	}

	public static boolean isOfflineCallAlert() {
		return getBoolean(CONFIG_OFFLINE_CALL_ALERT + getUserPhone(), true);
	}

	public static void setOfflineCallAlert(boolean alert) {
		putBoolean(CONFIG_OFFLINE_CALL_ALERT + getUserPhone(), alert);
	}

	/**
	 * The three info-step flags are independent per-phone booleans defaulting to false; nothing
	 * here forces step two to wait for step one.
	 */
	public static boolean isFirstInfoFinished() {
		return getBoolean(IS_FINISHED_FIRST_INFO + getUserPhone(), false);
	}

	public static void setFirstinfoFinished(boolean finishStatus) {
		putBoolean(IS_FINISHED_FIRST_INFO + getUserPhone(), finishStatus);
	}

	public static boolean isSecondInfoFinished() {
		return getBoolean(IS_FINISHED_SECOND_INFO + getUserPhone(), false);
	}

	public static void setSecondinfoFinished(boolean finishStatus) {
		putBoolean(IS_FINISHED_SECOND_INFO + getUserPhone(), finishStatus);
	}

	public static boolean isThirdInfoFinished() {
		return getBoolean(IS_FINISHED_THIRD_INFO + getUserPhone(), false);
	}

	public static void setThirdinfoFinished(boolean finishStatus) {
		putBoolean(IS_FINISHED_THIRD_INFO + getUserPhone(), finishStatus);
	}

	/**
	 * Returns false until setFirstIn(true) has been stored for the current phone.
	 */
	public static boolean isFirstIn() {
		return getBoolean(FIRST_IN + getUserPhone(), false);
	}

	public static void setFirstIn(boolean isFirstIn) {
		putBoolean(FIRST_IN + getUserPhone(), isFirstIn);
	}

	/**
	 * Same per-phone pattern as the flags above, default false.
	 */
	public static void setFirstLogin(boolean first) {
		putBoolean(CONFIG_FIRSTLOGIN + getUserPhone(), first);
	}

	public static boolean isFirstLogin() {
		return getBoolean(CONFIG_FIRSTLOGIN + getUserPhone(), false);
	}

	/** 标记是否是第一次进入账号与安全界面 */
	private static final String ACCOUNT_SAFE_STATE = "account_safe_state";

	/**
	 * The page-visit and state flags from here on use the same per-phone key pattern and default
	 * to false until a value is written.
	 */
	public static boolean isAccountSafeState() {
		return getBoolean(ACCOUNT_SAFE_STATE + getUserPhone(), false);
	}

	public static void setAccountSafeState(boolean finishStatus) {
		putBoolean(ACCOUNT_SAFE_STATE + getUserPhone(), finishStatus);
	}

	/** 标记是否是第一次进入关于U打界面 */
	private static final String ABOUT_UCALL_STATE = "about_ucall_state";

	/**
	 * Its setter, setAboutUcallState, sits further down but writes the same per-phone key.
	 */
	public static boolean isAboutUcallState() {
		return getBoolean(ABOUT_UCALL_STATE + getUserPhone(), false);
	}

	private static final String IS_TOMORETASK_STATE = "is_in_moretask_page";

	public static boolean isInMoretaskPage() {
		return getBoolean(IS_TOMORETASK_STATE + getUserPhone(), false);
	}

	public static void setMoretaskPageState(boolean finishStatus) {
		putBoolean(IS_TOMORETASK_STATE + getUserPhone(), finishStatus);
	}

	private static final String IS_QUICKDIAL_STATE = "is_in_quickdial";

	public static boolean isInQuickDial() {
		return getBoolean(IS_QUICKDIAL_STATE + getUserPhone(), false);
	}

	public static void setQuickDialState(boolean finishStatus) {
		putBoolean(IS_QUICKDIAL_STATE + getUserPhone(), finishStatus);
	}

	private static final String IS_CALLIN_STATE = "is_in_callin";

	public static boolean isInCallIn() {
		return getBoolean(IS_CALLIN_STATE + getUserPhone(), false);
	}

	public static void setInCallIn(boolean finishStatus) {
		putBoolean(IS_CALLIN_STATE + getUserPhone(), finishStatus);
	}

	/**
	 * Per phone, and separate from the global OLD_APP_VERSION record used by isAppVersionChanged.
	 */
	private static final String IS_NEW_VERSION = "is_new_version";

	public static boolean isNewVersion() {
		return getBoolean(IS_NEW_VERSION + getUserPhone(), false);
	}

	public static void setNewVersion(boolean finishStatus) {
		putBoolean(IS_NEW_VERSION + getUserPhone(), finishStatus);
	}

	public static void setAboutUcallState(boolean finishStatus) {
		putBoolean(ABOUT_UCALL_STATE + getUserPhone(), finishStatus);
	}

	private static final String CALL_OUT_STATE = "call_out_state";

	public static boolean isCallOutState() {
		return getBoolean(CALL_OUT_STATE + getUserPhone(), false);
	}

	public static void setCallOutState(boolean finishStatus) {
		putBoolean(CALL_OUT_STATE + getUserPhone(), finishStatus);
	}

	private static final String GESTURE_DIAL = "gesture_dial";

	public static boolean isGestureDial() {
		return getBoolean(GESTURE_DIAL + getUserPhone(), false);
	}

	public static void setGestureDial(boolean finishStatus) {
		putBoolean(GESTURE_DIAL + getUserPhone(), finishStatus);
	}

	private static final String ONE_KEY_DIAL = "one_key_dial";

	public static boolean isOneKeyDial() {
		return getBoolean(ONE_KEY_DIAL + getUserPhone(), false);
	}

	public static void setOneKeyDial(boolean finishStatus) {
		putBoolean(ONE_KEY_DIAL + getUserPhone(), finishStatus);
	}

	private static final String SPEED_DIAL_ITEM = "speed_dial_item";

	public static boolean isSpeedDialItem() {
		return getBoolean(SPEED_DIAL_ITEM + getUserPhone(), false);
	}

	public static void setSpeedDialItem(boolean speedDialItem) {
		// Logs the value before storing it; the write itself is the same per-phone putBoolean as
		// its neighbours.
		AppLogger.info("tag", "boolean:" + speedDialItem);
		putBoolean(SPEED_DIAL_ITEM + getUserPhone(), speedDialItem);
	}

	/**
	 * Reward flags kept apart from the IS_FINISHED_* step flags, so finishing a step and being
	 * credited for it are recorded as two separate per-phone booleans.
	 */
	private static final String IS_GIVE_FIRST_INFO_DURATION = "is_give_first_info_duration";

	public static boolean isFirstInfoDurationGiven() {
		return getBoolean(IS_GIVE_FIRST_INFO_DURATION + getUserPhone(), false);
	}

	public static void setFirstInfoDurationGiven(boolean finishStatus) {
		putBoolean(IS_GIVE_FIRST_INFO_DURATION + getUserPhone(), finishStatus);
	}

	private static final String IS_GIVE_SECOND_INFO_DURATION = "is_give_second_info_duration";

	public static boolean isSecondInfoDurationGiven() {
		return getBoolean(IS_GIVE_SECOND_INFO_DURATION + getUserPhone(), false);
	}

	public static void setSecondInfoDurationGiven(boolean finishStatus) {
		putBoolean(IS_GIVE_SECOND_INFO_DURATION + getUserPhone(), finishStatus);
	}

	private static final String IS_GIVE_THIRD_INFO_DURATION = "is_give_third_info_duration";

	public static boolean isThirdInfoDurationGiven() {
		return getBoolean(IS_GIVE_THIRD_INFO_DURATION + getUserPhone(), false);
	}

	public static void setThirdInfoDurationGiven(boolean finishStatus) {
		putBoolean(IS_GIVE_THIRD_INFO_DURATION + getUserPhone(), finishStatus);
	}

	/** 是否第一次使用签到设置 */
	private static final String IS_FIRST_USE_SIGN_SETTING = "is_first_use_sign_setting";

	/**
	 * Defaults to true, so before any value is stored for this phone the sign setting reports
	 * first use.
	 */
	public static boolean isFirstUseSignSetting() {
		return getBoolean(IS_FIRST_USE_SIGN_SETTING + getUserPhone(), true);
	}

	public static void setFirstUseSignSetting(boolean finish) {
		putBoolean(IS_FIRST_USE_SIGN_SETTING + getUserPhone(), finish);
	}

	/** 最后一次签到的时间 */
	private static final String LAST_SIGN_TIME = "last_sign_time";

	/**
	 * Returns 0 for a phone that has never signed; isSignedToday and clearUserDataKeepSettings
	 * read it through this method.
	 */
	public static long getLastSignTime() {
		return getLong(LAST_SIGN_TIME + getUserPhone(), 0);
	}

	public static void setLastSignTime(long time) {
		putLong(LAST_SIGN_TIME + getUserPhone(), time);
	}

	private static final String IS_FIRST_IN_DIALPAGE = "config_firstin_dialpage";

	public static boolean isFirstInDialPage() {
		return getBoolean(IS_FIRST_IN_DIALPAGE + getUserPhone(), false);
	}

	public static void setFirstInDialPage(boolean first) {
		putBoolean(IS_FIRST_IN_DIALPAGE + getUserPhone(), first);
	}

	private static final String IS_FIRST_IN_FINDPAGE = "config_firstin_findpage";

	public static boolean isFirstInFindPage() {
		return getBoolean(IS_FIRST_IN_FINDPAGE + getUserPhone(), false);
	}

	public static void setFirstInFindPage(boolean first) {
		putBoolean(IS_FIRST_IN_FINDPAGE + getUserPhone(), first);
	}

	/** 账户通话时长 */
	private static final String ACCOUNT_DURATION = "config_account_duration";

	/**
	 * Kept as a string, not a number; with nothing stored for this phone it returns "0".
	 */
	public static String getAccountDuration() {
		return getString(ACCOUNT_DURATION + getUserPhone(), "0");
	}

	public static void setAccountDuration(String duration) {
		putString(ACCOUNT_DURATION + getUserPhone(), duration);
	}

	/** 账户余额 */
	private static final String ACCOUNT_BALANCE = "config_account_balance";

	/**
	 * String value whose default "0.00" is returned whenever this phone has no stored balance.
	 */
	public static String getAccountBalance() {
		return getString(ACCOUNT_BALANCE + getUserPhone(), "0.00");
	}

	public static void setAccountBalance(String balance) {
		putString(ACCOUNT_BALANCE + getUserPhone(), balance);
	}

	/**
	 * Writes the per-phone BACKGROUND_MODE key declared further down, which isBackgroundMode reads
	 * with a default of false.
	 */
	public static void setBackgroundMode(boolean bm) {
		putBoolean(BACKGROUND_MODE + getUserPhone(), bm);
	}

	/** 邀请码 */
	private static final String USER_INVITE_CODE = "user_invite_code";

	/**
	 * Global key, so the code survives an account switch until the file is cleared.
	 */
	public static void setInviteCode(String code) {
		putString(USER_INVITE_CODE, code);
	}

	public static String getInviteCode() {
		return getString(USER_INVITE_CODE, "");
	}

	// 后台模式
	private static final String BACKGROUND_MODE = "config_background_mode";

	public static boolean isBackgroundMode() {
		return getBoolean(BACKGROUND_MODE + getUserPhone(), false);
	}

	// 是否要显示拨打时间
	private static final String CONFIG_SHOW_DURATION = "config_show_duration";

	/**
	 * Defaults to true, so durations show until a phone stores false.
	 */
	public static boolean shouldShowDuration() {
		return getBoolean(CONFIG_SHOW_DURATION + getUserPhone(), true);
	}

	public static void setShowDuration(boolean duration) {
		putBoolean(CONFIG_SHOW_DURATION + getUserPhone(), duration);
	}

	// 是否要在消息界面显示使用说明
	private static final String CONFIG_SHOW_MSG_GUIDE = "config_show_msg_guide";

	public static boolean shouldShowMsgGuide() {
		return getBoolean(CONFIG_SHOW_MSG_GUIDE + getUserPhone(), true);
	}

	public static void setShowMsgGuide(boolean guide) {
		putBoolean(CONFIG_SHOW_MSG_GUIDE + getUserPhone(), guide);
	}

	// 是否要在通话记录界面显示使用说明
	private static final String CONFIG_SHOW_CALLLOG_GUIDE = "config_show_calllog_guide";

	public static boolean shouldShowCalllogGuide() {
		return getBoolean(CONFIG_SHOW_CALLLOG_GUIDE + getUserPhone(), true);
	}

	public static void setShowCalllogGuide(boolean guide) {
		putBoolean(CONFIG_SHOW_CALLLOG_GUIDE + getUserPhone(), guide);
	}

	// 是否已经显示了免费抽奖的礼包
	private static final String SHOWED_LUCK_LOTTERY_ONCE = "showed_luck_lottery_once";

	/**
	 * Global, not per phone; false until setLuckLotteryShown stores true.
	 */
	public static boolean isLuckLotteryShown() {
		return getBoolean(SHOWED_LUCK_LOTTERY_ONCE, false);
	}

	/**
	 * Takes a boxed Boolean and unboxes it, so passing null throws a NullPointerException before
	 * anything is written.
	 */
	public static void setLuckLotteryShown(Boolean shown) {
		putBoolean(SHOWED_LUCK_LOTTERY_ONCE, shown.booleanValue());
	}

	/** 最后一次刷新抽奖页面的时间 */
	private static final String LUCK_LOTTERY_TIME = "cache_luck_lottery_time";

	/*
	 * 函数说明:获取抽奖页面缓存的刷新时间
	 */
	public static long getCacheLuckLotteryTime() {
		// Global key; 0 means the lottery page cache has never been refreshed.
		return getLong(LUCK_LOTTERY_TIME, 0);
	}

	/*
	 * 函数说明:设置抽奖页面缓存的刷新时间
	 */
	public static void setLuckLotteryTime(long time) {
		putLong(LUCK_LOTTERY_TIME, time);
	}

	/** 最后一次登录到ump的时间 */
	private static final String LAST_UMP_LOGIN_TIME = "last_ump_login_time";

	/*
	 * 函数说明:获取最后一次向ump发送登录请求的时间
	 */
	public static long getLastUmpLoginTime() {
		// Global key, so one timestamp covers every account; 0 when no login request has been
		// recorded.
		return getLong(LAST_UMP_LOGIN_TIME, 0);
	}

	/*
	 * 函数说明:设置最后一次向ump发送登录请求的时间
	 */
	public static void setLastUmpLoginTime(long time) {
		putLong(LAST_UMP_LOGIN_TIME, time);
	}

	/*
	 * 函数说明:设置最后一次发送状态报告的时间
	 */
	public static void setLastXmppUserStatsTime(long time) {
		// LAST_USER_STATS_TIME is declared just below; the value is global and 0 until first set.
		putLong(LAST_USER_STATS_TIME, time);
	}

	/*
	 * 函数说明:获取最后一次发送状态报告的时间
	 */
	public static long getLastXmppUserStatsTime() {
		return getLong(LAST_USER_STATS_TIME, 0);
	}

	/** 最后一次发送状态报告的时间 */
	private static final String LAST_USER_STATS_TIME = "last_user_stats_time";

	/** 最后一次请求用户信息的时间 */
	private static final String LAST_LOAD_INFO_TIME = "last_load_info_time";

	/**
	 * Returns 0 when setFirstIndexLoadInfoTime has never been called.
	 */
	public static long getLastIndexLoadInfoTime() {
		return getLong(LAST_LOAD_INFO_TIME, 0);
	}

	/**
	 * True when the stored load time is not on today's date per DateUtils.isSameDay; with the
	 * default 0, the epoch is compared with now, so a device with no record reports true.
	 */
	public static boolean isFirstIndexLoadInfoToday() {
		return !DateUtils.isSameDay(getLastIndexLoadInfoTime(),
				System.currentTimeMillis());
	}

	private static final String LAST_TRYLOGIN_TIME = "last_trylogin_time";

	/*
	 * 函数说明:获取最后一次尝试登录的时间
	 */
	public static long getLastTryLoginTime() {
		// Per-phone timestamp, 0 when no attempt has been stored for this phone.
		return getLong(LAST_TRYLOGIN_TIME + getUserPhone(), 0);
	}

	/**
	 * Returns true only when the last recorded login attempt is on the same day as now, as judged
	 * by DateUtils.isSameDay; with no attempt stored, 0 is compared and the result is false.
	 */
	public static boolean isLoginRetryDue() {
		return DateUtils.isSameDay(getLastTryLoginTime(),
				System.currentTimeMillis());
	}

	/*
	 * 函数说明:设置最后一次尝试登录的时间
	 */
	public static void setLastTryLoginTime(long time) {
		putLong(LAST_TRYLOGIN_TIME + getUserPhone(), time);
	}

	private static final String CONTINUE_SIGN_DAYS = "continue_sign_days";

	/**
	 * Per-phone count; 0 when nothing is stored.
	 */
	public static int getContinueSignDays() {
		return getInt(CONTINUE_SIGN_DAYS + getUserPhone(), 0);
	}

	public static void setContinueSignDays(int days) {
		putInt(CONTINUE_SIGN_DAYS + getUserPhone(), days);
	}

	/** 呼入状态 */
	private static final String CALL_IN_STATE = "call_in_state";

	/**
	 * Free-form per-phone string; an empty string means no call-in mode has been stored.
	 */
	public static String getCallInState() {
		return getString(CALL_IN_STATE + getUserPhone(), "");
	}

	public static void setCallInState(String callInMode) {
		putString(CALL_IN_STATE + getUserPhone(), callInMode);
	}

	/** 免打扰时间 */
	private static final String NO_DISTURBING_TIME = "no_disturbing_time";

	/**
	 * Stored as an opaque string; nothing here parses or checks its format.
	 */
	public static String getNoDisturbingTime() {
		return getString(NO_DISTURBING_TIME + getUserPhone(), "");
	}

	public static void setNoDisturbingTime(String time) {
		putString(NO_DISTURBING_TIME + getUserPhone(), time);
	}

	/** 最近的通话记录 */
	private static final String RECENT_CALLLOG = "recent_calllog";

	/**
	 * Global key, not tied to the current phone.
	 */
	public static String getRecentCalllog() {
		return getString(RECENT_CALLLOG, "");
	}

	public static void setRecentCalllog(String calllog) {
		putString(RECENT_CALLLOG, calllog);
	}

	/****************************** 设置完善个人信息 ****************************/

	public static final String FEMALE = "female";
	public static final String MALE = "male";

	// 性别,不是男性时一律保存为女性
	public static void saveGender(String gender, boolean saveInfo) {
		// Only MALE, compared without case, keeps the input as given: "Male" is stored as "Male",
		// while "m", "" or null all become FEMALE.
		if (gender == null || !gender.equalsIgnoreCase(MALE)) {
			gender = FEMALE;
		}
		putString(USER_GENDER, gender);
	}

	// 性别
	public static void setGenderValue(String value) {
		// Stores the value unchanged, with none of saveGender's mapping, so getGender can return
		// any string written here.
		putString(USER_GENDER, value);
	}

	/**
	 * Returns FEMALE when no gender has been stored.
	 */
	public static String getGender() {
		return getString(USER_GENDER, FEMALE);
	}

	public static String getBirthday() {
		return getString(USER_BIRTHDAY, "");
	}

	/**
	 * Stores the birthday string as given, with no format check.
	 */
	public static void setBirthday(String birthday, boolean saveInfo) {
		putString(USER_BIRTHDAY, birthday);
	}

	// 职业
	public static void setOccupation(String value) {
		putString(USER_OCCUPATION, value);
	}

	public static String getOccupation() {
		// 获取不到默认为""
		return getString(USER_OCCUPATION, "");
	}

	public static void saveCompany(String value) {
		putString(USER_COMPANY, value);
	}

	public static String getCompany() {
		return getString(USER_COMPANY, "");
	}

	public static void saveSchool(String value) {
		putString(USER_SCHOOL, value);
	}

	public static void saveNativeRegion(String value) {
		putString(USER_NATIVEREGION, value);
	}

	public static String getNativeRegion() {
		return getString(USER_NATIVEREGION, "");
	}

	public static String getSchool() {
		return getString(USER_SCHOOL, "");
	}

	/**
	 * Writes both the enum's text and its ordinal; buildUserInfo rebuilds the enum from the
	 * ordinal, while getEducation returns the text, so the two must change together.
	 */
	public static void saveEducation(UContact.Education education) {
		putString(USER_EDUCATION, education.toString());
		setAccountEducation(education.ordinal());
	}

	/**
	 * Falls back to the text of Education.SECRECY when nothing is stored.
	 */
	public static String getEducation() {
		return getString(USER_EDUCATION, UContact.Education.SECRECY.toString());
	}

	public static void saveInterest(String value) {
		putString(USER_INTERESTS, value);
	}

	public static String getInterest() {
		return getString(USER_INTERESTS, "");
	}

	/**
	 * Same paired write as saveEducation: text for getFeelingStatus, ordinal for buildUserInfo.
	 */
	public static void saveFeelingStatus(UContact.FeelingStatus feelingStatus) {
		putString(USER_FEELINGSTATUS, feelingStatus.toString());
		setAccountFeelingStatus(feelingStatus.ordinal());
	}

	public static String getFeelingStatus() {
		return getString(USER_FEELINGSTATUS,
				UContact.FeelingStatus.SECRECY.toString());
	}

	/**
	 * Keeps USER_MONTHINCOME text and ACCOUNT_MONTHINCOME ordinal in step; calling
	 * setAccountMonthIncome alone updates only the ordinal.
	 */
	public static void saveMonthIncome(UContact.MonthIncome monthIncome) {
		putString(USER_MONTHINCOME, monthIncome.toString());
		setAccountMonthIncome(monthIncome.ordinal());
	}

	// 月收入
	public static void setAccountMonthIncome(int monthIncomeIndex) {
		// Writes only the index, so a later getMonthIncome still returns the text from the last
		// saveMonthIncome.
		putInt(ACCOUNT_MONTHINCOME, monthIncomeIndex);
	}

	public static int getMonthIncomeIndex() {
		// Default 0 makes buildUserInfo pick MonthIncome.values()[0] when nothing is stored.
		return getInt(ACCOUNT_MONTHINCOME, 0);
	}

	// 用户月收入
	public static String getMonthIncome() {
		return getString(USER_MONTHINCOME,
				UContact.MonthIncome.SECRECY.toString());
	}

	// 用户学历
	public static void setAccountEducation(int educationIndex) {
		putInt(ACCOUNT_EDUCATION, educationIndex);
	}

	public static int getEducationIndex() {
		// Default 0 selects the first Education constant in buildUserInfo.
		return getInt(ACCOUNT_EDUCATION, 0);
	}

	// 用户的情感状态
	public static void setAccountFeelingStatus(int feelingStatus) {
		putInt(ACCOUNT_FEELINGSTATUS, feelingStatus);
	}

	public static int getFeelingStatusIndex() {
		// Default 0 selects the first FeelingStatus constant in buildUserInfo.
		return getInt(ACCOUNT_FEELINGSTATUS, 0);
	}

	public static void saveSelfTags(String value) {
		putString(USER_SELFTAGS, value);
	}

	public static String getSelfTags() {
		return getString(USER_SELFTAGS, "");
	}

	public static void saveOtherTags(String value) {
		putString(USER_OTHERTAGS, value);
	}

	// 个人签名
	public static void setMood(String mood, boolean saveInfo) {
		putString(USER_MOOD, mood);
	}

	/** 用保存的信息构建当前用户 */
	public static UContact buildUserInfo() {
		// Builds a fresh UContact from the stored profile keys on each call; nothing is cached, so
		// later setter calls show up in the next build.
		UContact contact = new UContact();

		contact.setUid(getUserId());
		contact.setName(getNickname());
		contact.setPhotoUrl(getPhotoUri());
		contact.setPhotoId(getPhotoId());
		contact.setUNumber(getUserNumber());
		// one of the app's users, as ContactInfoActivity treats its own account (photo picker, no
		// star); set after the U-number, which would otherwise replace the nickname as the name
		contact.setType(UContact.TYPE_FRIEND);
		contact.setGender(getGender());
		contact.setBirthday(getBirthday());

		contact.setMood(getMood());

		contact.setOccupation(getOccupation());
		contact.setCompany(getCompany());
		contact.setSchool(getSchool());
		contact.setNativeRegion(getNativeRegion());
		// The stored indexes must lie within each enum's values() array or this throws
		// ArrayIndexOutOfBoundsException; the saveX methods write ordinal(), which keeps them in
		// range.
		contact.setEducation(UContact.Education.values()[getEducationIndex()]);
		contact.setMonthIncome(UContact.MonthIncome.values()[getMonthIncomeIndex()]);
		contact.setInterest(getInterest());
		contact.setFeelingStatus(UContact.FeelingStatus
				.values()[getFeelingStatusIndex()]);

		// Other tags saved by saveOtherTags are not copied into the contact; only the self tags
		// are.
		contact.setSelfTags(getSelfTags());
		return contact;
	}

	public static void setOrderTicketZone(String zone) {
		putString(ORDER_TICKET_ZONE, zone);
	}

	/**
	 * Global key read by getOrderTicketZone, empty when unset.
	 */
	private static final String ORDER_TICKET_ZONE = "order_ticket_zone";

	public static String getOrderTicketZone() {
		return getString(ORDER_TICKET_ZONE, "");
	}

	/**
	 * Empty string when no id has been stored; getUserAvatar and saveAvatar pass it to HttpApi
	 * unchanged.
	 */
	public static String getUserId() {
		return getString(USER_ID, "");
	}

	public static void setUserId(String userId) {
		putString(USER_ID, userId);
	}

	/**
	 * Also used as the suffix of the IS_SHOWUNUMBERALERT key and as the avatar file name.
	 */
	public static String getUserNumber() {
		return getString(USER_NUMBER, "");
	}

	public static void setNumber(String number) {
		putString(USER_NUMBER, number);
	}

	public static void setPassword(String password) {
		// 原始密码不落盘,只保留MD5;同时清除以前版本写入的值
		removeKey(USER_PASSWORD);
	}

	public static String getPasswordMd5() {
		return getString(USER_PASSWORD_MD5, "");
	}

	/**
	 * Only the MD5 is kept; its presence is what isLoggedIn checks.
	 */
	public static void setPasswordMd5(String passwordMD5) {
		putString(USER_PASSWORD_MD5, passwordMD5);
	}

	public static void setPwdSet(boolean isSet) {
		putBoolean(IS_SET_PWD_FLAG, isSet);
	}

	/**
	 * Reads a flag that is separate from the stored MD5; isLoggedIn ignores this flag and checks
	 * the MD5 instead.
	 */
	public static boolean isPasswordSet() {
		return getBoolean(IS_SET_PWD_FLAG, false);
	}

	public static String getNickname() {
		return getString(USER_NICKNAME, "");
	}

	public static void setNickname(String nickname, boolean saveInfo) {
		putString(USER_NICKNAME, nickname);
	}

	/** 昵称为空时使用用户号码 */
	public static String getDisplayName() {
		String nickname = getNickname();
		// With nickname "" and number "1001", the result is "1001"; with nickname "Ann", it is
		// "Ann".
		return TextUtils.isEmpty(nickname) ? getUserNumber() : nickname;
	}

	/**
	 * Suffix for most per-phone keys; when empty, those keys fall back to their bare prefix, so
	 * "last_sign_time" rather than "last_sign_time13800000000" would be used.
	 */
	public static String getUserPhone() {
		return getString(USER_PHONE, "");
	}

	public static void setPhone(String phone) {
		putString(USER_PHONE, phone);
	}

	public static String getMood() {
		return getString(USER_MOOD, "");
	}

	public static String getPhotoId() {
		return getString(USER_PHOTO_ID, "");
	}

	public static void setPhotoId(String string) {
		putString(USER_PHOTO_ID, string);
	}

	public static String getPhotoUri() {
		return getString(USER_PHOTO_URI, "");
	}

	public static void setPhotoUri(String uri, boolean saveInfo) {
		putString(USER_PHOTO_URI, uri);
	}

	/** 读取当前用户的头像,本地没有时从服务器获取 */
	public static Bitmap getUserAvatar() {
		// Not signed in (no number or no MD5) skips everything and returns null.
		if (isLoggedIn()) {
			String photoUri = getPhotoUri();
			String photoId = getPhotoId();
			// An empty stored URI is replaced by the default file name, the photo directory plus
			// "/" plus the user number plus ".upng".
			if (photoUri == null || photoUri.length() < 1) {
				photoUri = FileUtils.getPhotoDir() + "/" + getUserNumber()
						+ ".upng";
			}
			if (FileUtils.fileExists(photoUri)) {
				// A cached bitmap for this path wins over decoding the file again.
				Bitmap bitmap = HttpApi.getCachedBitmap(photoUri);
				if (bitmap != null) {
					return bitmap;
				}
				// The file exists but is not in the cache: decode it, shape it with
				// toAvatarBitmap, cache it and store its path so the next call hits the cache.
				bitmap = BitmapFactory.decodeFile(photoUri);
				if (bitmap != null) {
					bitmap = BitmapUtil.toAvatarBitmap(bitmap);
					HttpApi.cacheBitmap(photoUri, bitmap);
					setPhotoUri(photoUri, false);
					return bitmap;
				}
				// The file exists but could not be decoded, so a server fetch is requested and
				// null is returned this time.
				HttpApi.getAvatarDetail(getUserId(), photoUri, photoId, null, null);
				return bitmap;
			}
			// No file at the path: a server fetch is requested and the method falls through to
			// return null.
			HttpApi.getAvatarDetail(getUserId(), photoUri, photoId, null, null);
		}
		return null;
	}

	// qq相关信息变量
	private static final String USER_QZONE_TOKEN = "user_qzone_token";
	/**
	 * QQ keys written by saveQqToken and the setQzone* methods and read by getTencent.
	 */
	private static final String USER_QZONE_EXPIREIN = "user_qzone_expire";
	private static final String USER_QZONE_OPENID = "user_qzone_openid";
	private static final String USER_QQ_NICKNAME = "user_qq_nickname";

	/**
	 * Weibo keys written by saveSinaWeiboToken and read by getSinaToken and isSinaSessionValid.
	 */
	private static final String USER_SINA_WEIBO_TOKEN = "user_sina_weibo_token";
	private static final String USER_SINA_WEIBO_UID = "user_sina_weibo_uid";
	private static final String USER_SINA_WEIBO_EXPIRE = "user_sina_weibo_expired";
	private static final String USER_SINA_WEIBO_NICKNAME = "user_sina_weibo_nickname";
	private static final String USER_SINA_FOLLOW_COUNT = "user_sina_follow_count";

	// 微信相关信息变量
	private static final String USER_WX_OPENID = "user__openid";
	/**
	 * The keys that follow hold the WeChat login values; each has its own plain setter and getter,
	 * with no expiry conversion.
	 */
	private static final String USER_WX_ACCESS_TOKEN = "user_wx_token";
	private static final String USER_WX_NICKNAME = "user_wx_nickname";
	private static final String USER_WX_UNIONID = "user_wx_unionid";
	private static final String USER_WX_ACCESS_TOKEN_EXPIRE_IN = "user_wx_expire";
	private static final String USER_WX_REFRESH_TOKEN = "user_wx_refresh_token";
	private static final String USER_WX_REFRESH_TOKEN_EXPIRE_IN = "user_wx_refresh_token_expire";

	public static int getSinaFollowCount() {
		return getInt(USER_SINA_FOLLOW_COUNT, 0);
	}

	public static void setSinaFollowCount(int count) {
		putInt(USER_SINA_FOLLOW_COUNT, count);
	}

	/**
	 * Records the current version name so isAppVersionChanged returns false until the installed
	 * version changes.
	 */
	public static void saveAppVersion() {
		putString(OLD_APP_VERSION, getAppVersion());
	}

	public static void setWxNickname(String nickName) {
		putString(USER_WX_NICKNAME, nickName);
	}

	public static String getWxNickname() {
		return getString(USER_WX_NICKNAME, "");
	}

	public static void setWxToken(String token) {
		putString(USER_WX_ACCESS_TOKEN, token);
	}

	public static String getWxToken() {
		return getString(USER_WX_ACCESS_TOKEN, "");
	}

	/**
	 * Stored as given; nothing in this class compares it with the clock.
	 */
	public static void setWxExpire(long expire) {
		putLong(USER_WX_ACCESS_TOKEN_EXPIRE_IN, expire);
	}

	public static long getWxExpire() {
		return getLong(USER_WX_ACCESS_TOKEN_EXPIRE_IN, 0);
	}

	public static void setWxRefreshToken(String refreshToken) {
		putString(USER_WX_REFRESH_TOKEN, refreshToken);
	}

	public static String getWxRefreshToken() {
		return getString(USER_WX_REFRESH_TOKEN, "");
	}

	public static void setWxRefreshTokenExpire(long expire) {
		putLong(USER_WX_REFRESH_TOKEN_EXPIRE_IN, expire);
	}

	public static long getWxRefreshTokenExpire() {
		return getLong(USER_WX_REFRESH_TOKEN_EXPIRE_IN, 0);
	}

	public static void setOpenIdValue(String value) {
		putString(USER_WX_OPENID, value);
	}

	public static void setWxUnionId(String value) {
		putString(USER_WX_UNIONID, value);
	}

	public static void setQzoneExpire(long expire) {
		putLong(USER_QZONE_EXPIREIN, expire);
	}

	public static void setQzoneToken(String token) {
		putString(USER_QZONE_TOKEN, token);
	}

	public static void setQzoneOpenId(String openId) {
		putString(USER_QZONE_OPENID, openId);
	}

	public static void setQqNickname(String qqName, boolean saveInfo) {
		putString(USER_QQ_NICKNAME, qqName);
	}

	public static void setSinaNickname(String nickname) {
		putString(USER_SINA_WEIBO_NICKNAME, nickname);
	}

	public static void setSinaUid(String uid) {
		putString(USER_SINA_WEIBO_UID, uid);
	}

	public static String getSinaNickname() {
		return getString(USER_SINA_WEIBO_NICKNAME, "");
	}

	public static String getSinaUid() {
		return getString(USER_SINA_WEIBO_UID, "");
	}

	public static String getQqNickname() {
		return getString(USER_QQ_NICKNAME, "");
	}

	public static String getOpenId() {
		return getString(USER_WX_OPENID, "");
	}

	public static String getWxUnionId() {
		return getString(USER_WX_UNIONID, "");
	}

	public static Oauth2AccessToken getSinaToken() {
		// Always returns a token object, even with nothing saved: token "" and expiry 0, so
		// callers must check validity themselves.
		Oauth2AccessToken accessToken = new Oauth2AccessToken();

		String token = PreferencesUtil.getString(USER_SINA_WEIBO_TOKEN, "");
		long expire = PreferencesUtil.getLong(USER_SINA_WEIBO_EXPIRE, 0);
		AppLogger.debug(TAG, "read long expiresTime" + expire);
		accessToken.setToken(token);
		accessToken.setExpiresTime(expire);
		return accessToken;
	}

	public static void saveSinaWeiboToken(Oauth2AccessToken token,
			String sinaWeiboUid) {
		// A null token clears all four Weibo keys; a non-null one stores token, expiry and uid.
		// Both branches empty the nickname, which has to be set again with setSinaNickname.
		if (token != null) {
			putString(USER_SINA_WEIBO_TOKEN, token.getToken());
			putLong(USER_SINA_WEIBO_EXPIRE, token.getExpiresTime());
			putString(USER_SINA_WEIBO_UID, sinaWeiboUid);
			putString(USER_SINA_WEIBO_NICKNAME, "");
		} else {
			putString(USER_SINA_WEIBO_TOKEN, "");
			putLong(USER_SINA_WEIBO_EXPIRE, 0);
			putString(USER_SINA_WEIBO_UID, "");
			putString(USER_SINA_WEIBO_NICKNAME, "");
		}
	}

	public static void saveQqToken(QQToken accessToken) {
		// Same shape as saveSinaWeiboToken: null clears the QQ keys, non-null stores token, expiry
		// and open id, and the QQ nickname is emptied either way.
		if (accessToken != null) {
			putString(USER_QZONE_TOKEN, accessToken.getAccessToken());

			// Stored exactly as returned by getExpireTimeInSecond; getTencent later subtracts
			// System.currentTimeMillis() from this stored value.
			long expires_in = accessToken.getExpireTimeInSecond();

			putLong(USER_QZONE_EXPIREIN, expires_in);
			putString(USER_QZONE_OPENID, accessToken.getOpenId());
			putString(USER_QQ_NICKNAME, "");
		} else {
			putString(USER_QZONE_TOKEN, "");
			putLong(USER_QZONE_EXPIREIN, 0);
			putString(USER_QZONE_OPENID, "");
			putString(USER_QQ_NICKNAME, "");
		}
	}

	public static Tencent getTencent() {
		// Creates a Tencent object through createInstance with the application context on every
		// call and loads the saved session into it.
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", UApplication
				.getInstance().getApplicationContext());
		String token = PreferencesUtil.getString(USER_QZONE_TOKEN, "");
		String openId = PreferencesUtil.getString(USER_QZONE_OPENID, "");
		long expire = PreferencesUtil.getLong(USER_QZONE_EXPIREIN, 0);
		// 保存的是到期时间,换算成剩余的秒数
		if (expire != 0)
			expire = (expire - System.currentTimeMillis()) / 1000;
		// Example: a stored expiry of now + 7,200,000 gives (7,200,000) / 1000 = 7200, passed as
		// the string "7200"; a stored 0 is left as 0.
		tencent.setAccessToken(token, expire + "");
		tencent.setOpenId(openId);
		return tencent;

	}

	public static boolean isQqSessionValid() {
		Tencent tencent = getTencent();
		// Builds the session through getTencent and defers to its isSessionValid.
		return tencent != null && tencent.isSessionValid();
	}

	public static boolean isSinaSessionValid() {
		String token = PreferencesUtil.getString(USER_SINA_WEIBO_TOKEN, "");
		long expire = PreferencesUtil.getLong(USER_SINA_WEIBO_EXPIRE, 0);
		AppLogger.debug(TAG, "--------tokenStr:" + token + "expiresTime:"
				+ expire);
		// An empty token or a zero expiry returns false without consulting the SDK; otherwise a
		// token object is built and its own isSessionValid decides.
		if (!TextUtils.isEmpty(token) && expire != 0) {
			Oauth2AccessToken accessToken = new Oauth2AccessToken();
			AppLogger.debug(TAG, "read long expiresTime" + expire);
			accessToken.setToken(token);
			accessToken.setExpiresTime(expire);
			return accessToken.isSessionValid();
		}
		return false;
	}

	public static void saveAvatar(Bitmap avatar, boolean uploadBitmap) {
		String oldAvatarPath = getPhotoUri();
		if (oldAvatarPath == null || oldAvatarPath.length() < 1) {
			String cachePath = FileUtils.getPhotoDir() + "/" + getUserNumber()
					+ ".upng";
		}

		// The bitmap is turned into bytes and written through FileUtils.saveImageBytes under the
		// user number; avatarFile is null if that save gives no file.
		byte[] bitmapBytes = BitmapUtil.toBytes(avatar);

		// 保存图片后复制一份到头像id对应的路径
		File avatarFile = FileUtils.saveImageBytes(bitmapBytes, getUserNumber());
		// The file at the path for the current photo id is deleted and replaced by a copy of the
		// new file; an IOException is printed and the rest of the method still runs.
		try {
			File deleteOldFile = new File(FileUtils.getImagePath(getPhotoId(),
					false));
			if (deleteOldFile.exists()) {
				deleteOldFile.delete();
			}

			if (avatarFile != null) {
				FileUtils.copyFile(avatarFile.getPath(),
						FileUtils.getImagePath(getPhotoId(), false));
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The stored photo URI changes only when the save produced a file, so getUserAvatar keeps
		// reading the old path otherwise.
		if (avatarFile != null) {
			setPhotoUri(avatarFile.getPath(), false);
		}

		// Uploading is optional; with false the avatar is kept only on the device.
		if (uploadBitmap) {
			HttpApi.uploadAvatar(avatarFile, null);
		}
	}

	public static long getLastUploadContactTime() {
		// LAST_UPLOAD_CONTACT_TIME is declared further down; 0 means no upload recorded.
		return getLong(LAST_UPLOAD_CONTACT_TIME, 0);
	}

	public static void setLastUploadContactTime(long time) {
		putLong(LAST_UPLOAD_CONTACT_TIME, time);
	}

	/** 是否开启联系人检测,默认为false */
	public static final String CONFIG_CHECK_CONTACT = "setting_check_contact";

	/** 是否已登录(号码和密码都已保存) */
	public static boolean isLoggedIn() {
		// Signed in means both the user number and the password MD5 are non-empty; a phone alone
		// does not count.
		return !TextUtils.isEmpty(getUserNumber())
				&& !TextUtils.isEmpty(getPasswordMd5());
	}

	public static boolean isPhoneWithoutPassword() {
		// True for a stored phone with no MD5, which is the state clearUserDataKeepSettings leaves
		// behind when a phone was set.
		return !TextUtils.isEmpty(getUserPhone())
				&& TextUtils.isEmpty(getPasswordMd5());
	}

	public static void setCheckContactEnabled(boolean enabled,
			boolean saveInfo) {
		// Only the first argument is stored.
		putBoolean(CONFIG_CHECK_CONTACT, enabled);
	}

	public static boolean isCheckContact() {
		return getBoolean(CONFIG_CHECK_CONTACT, false);
	}

	/** 是否推荐联系人,默认为true */
	private static final String CONFIG_RECOMMEND_CONTACT = "setting_recommend_contact";

	public static boolean isRecommendContact() {
		// Defaults to true; initDefaultSettings also writes true when the key is missing.
		return getBoolean(CONFIG_RECOMMEND_CONTACT, true);
	}

	public static void setRecommendContact(boolean recommend) {
		putBoolean(CONFIG_RECOMMEND_CONTACT, recommend);
	}

	/** 私人助理是否开启,默认为false */
	public static final String PA_ENABLED = "pa_enable";

	public static void setPaEnabled(boolean enabled) {
		putBoolean(PA_ENABLED, enabled);
	}

	public static boolean isPaEnabled() {
		return getBoolean(PA_ENABLED, false);
	}

	/** 私人助理最后一次上传的时间 */
	private static final String PA_UP_CALLLOG_TIME = "pa_up_calllog_time";

	public static void setPaUpCalllogTime(long millis) {
		putLong(PA_UP_CALLLOG_TIME, millis);
	}

	public static long getPaUpCalllogTime() {
		return getLong(PA_UP_CALLLOG_TIME, 0);
	}

	/** 私人助理的数量 */
	private static final String PA_COUNT = "pa_count";

	public static int getPaCount() {
		// Defaults to 100 when nothing is stored.
		return getInt(PA_COUNT, 100);
	}

	/** 私人助理已上传的数量 */
	private static final String PA_UPLOADED_COUNT = "pa_uploaded_count";

	public static void setPaCount(int count) {
		// Negative counts are clamped, so setPaCount(-5) stores 0.
		if (count < 0) {
			count = 0;
		}
		putInt(PA_COUNT, count);
	}

	public static int getPaUploadedCount() {
		return getInt(PA_UPLOADED_COUNT, 0);
	}

	public static void setPaUploadedCount(int uploaded) {
		putInt(PA_UPLOADED_COUNT, uploaded);
	}

	/** 最后一次上传联系人的时间 */
	private static final String LAST_UPLOAD_CONTACT_TIME = "last_upload_contact_time";

	/** 是否有新的xmpp联系人 */
	private static final String HAVE_NEW_XMPP_CONTACT = "have_new_xmpp_contact";

	public static boolean hasNewXmppContact() {
		return getBoolean(HAVE_NEW_XMPP_CONTACT, false);
	}

	public static void setHaveNewXmppContact(boolean have) {
		putBoolean(HAVE_NEW_XMPP_CONTACT, have);
	}

	/**
	 * 记录用户上次使用的版本。
	 */
	private static final String OLD_APP_VERSION = "config_old_app_version";

	/**
	 * 判断程序是否已经更新
	 * 
	 * @return
	 */
	public static boolean isAppVersionChanged() {
		String oldVersion = getString(OLD_APP_VERSION, "");
		// True on a first run (nothing stored) or whenever the stored name differs from
		// AppInfo.getVersionName(); saveAppVersion turns it false again.
		return TextUtils.isEmpty(oldVersion)
				|| !oldVersion.equals(getAppVersion());
	}

	/**
	 * 获取软件的当前版本
	 * 
	 * @return
	 */
	public static String getAppVersion() {
		// Delegates to AppInfo.getVersionName(); this is the value saveAppVersion and clearAll
		// store.
		String version = AppInfo.getVersionName();
		return version;
	}

	private static final String USE_COUNT = "config_use_count";

	public static int getUseCount() {
		return getInt(USE_COUNT, 0);
	}

	public static void setUseCount(int count) {
		putInt(USE_COUNT, count);
	}

	private static final String NEW_MISSED_CALL_COUNT = "config_new_missed_call_count";

	public static int getNewMissedCallCount() {
		return getInt(NEW_MISSED_CALL_COUNT, 0);
	}

	public static void setNewMissedCallCount(int count) {
		putInt(NEW_MISSED_CALL_COUNT, count);
	}

	public static void incrementMissedCallCount() {
		// Read, add one, write: a stored 3 becomes 4, and an unset count becomes 1.
		setNewMissedCallCount(getNewMissedCallCount() + 1);
	}

	/**
	 * 是否phone模式（默认为手机号登录）
	 */
	private static final String IS_PHONE_LOGIN = "is_phone_login";

	public static boolean isPhoneLogin() {
		// Defaults to true, so phone login is assumed until false is stored.
		return getBoolean(IS_PHONE_LOGIN, true);
	}

	public static void setPhoneLogin(boolean isPhoneLogin) {
		putBoolean(IS_PHONE_LOGIN, isPhoneLogin);
	}

	/** 最后一次获取推荐好友的时间 */
	private static final String LAST_GET_FRIENDS_TIME = "last_get_friends_time";

	public static long getLastGetFriendsTime() {
		// Per phone; 0 means recommended friends have not been fetched for this phone.
		return getLong(LAST_GET_FRIENDS_TIME + getUserPhone(), 0);
	}

	public static void setLastGetFriendsTime(long time) {
		putLong(LAST_GET_FRIENDS_TIME + getUserPhone(), time);
	}

	/****************** 充值优惠相关信息 ********************/
	/** 充值说明的URL */
	private static final String CHARGE_DESC_URL = "charge_desc_url";

	public static String getChargeDescUrl() {
		// Global key, empty when no URL has been stored.
		return getString(CHARGE_DESC_URL, "");
	}

	public static void setChargeDescUrl(String url) {
		putString(CHARGE_DESC_URL, url);
	}

	private static final String MEDIA_SMS_CONTENT = "media_sms_content";

	public static String getMediaSmsContent() {
		return getString(MEDIA_SMS_CONTENT, "");
	}

	public static void setMediaSmsContent(String smsMsgContent) {
		putString(MEDIA_SMS_CONTENT, smsMsgContent);
	}

	/** 签到规则的URL */
	private static final String SIGN_RULE_URL = "setting_sign_rule_url";

	public static String getSignRuleUrl() {
		return getString(SIGN_RULE_URL, "");
	}

	public static void setSignRuleUrl(String url) {
		putString(SIGN_RULE_URL, url);
	}

	/** 抢票的URL */
	private static final String SNATCH_TICKET_URL = "snatch_ticket_url";

	public static String getSnatchTicketUrl() {
		// Falls back to a fixed address when no URL has been stored.
		return getString(SNATCH_TICKET_URL, "http://t.cn/RzFYhkq");
	}

	public static void setSnatchTicketUrl(String url) {
		putString(SNATCH_TICKET_URL, url);
	}

	/****************** 配置信息 *************************/
	/** 标识访问token的expireTime,如果为0表示已经过期 */
	private static final String USER_TOKEN_EXPIRE_TIME = "user_token_expire_time";

	public static boolean isUserTokenExpired() {
		// Expired once the stored time is at or before now; an unset time of 0 always counts as
		// expired.
		return getUserTokenExpireTime() <= System.currentTimeMillis();
	}

	public static boolean shouldRefreshUserToken() {
		// Refresh is due once half the lifetime has passed: with duration 7,200,000 saved at time
		// T, expiry is T + 7,200,000 and at T + 3,600,000 the remaining 3,600,000 equals half, so
		// true; with nothing saved both values are 0 and it returns true.
		return getUserTokenExpireTime() - System.currentTimeMillis() <= getUserTokenExpireDuration() / 2;
	}

	public static long getUserTokenExpireTime() {
		return getLong(USER_TOKEN_EXPIRE_TIME, 0);
	}

	private static final String USER_TOKEN = "user_token";

	public static String getUserToken() {
		return getString(USER_TOKEN, "");
	}

	public static void setUserToken(String token) {
		putString(USER_TOKEN, token);
	}

	public static void setUserTokenExpireTime(long expireTime) {
		putLong(USER_TOKEN_EXPIRE_TIME, expireTime);
	}

	private static final String USER_TOKEN_EXPIRE_DURATION = "user_token_expire_duration";

	public static long getUserTokenExpireDuration() {
		return getLong(USER_TOKEN_EXPIRE_DURATION, 0);
	}

	public static void saveUserToken(long expireDuration) {
		// Stores the lifetime first, then the absolute expiry computed from the current time; the
		// token string itself is saved separately by setUserToken.
		putLong(USER_TOKEN_EXPIRE_DURATION, expireDuration);
		setUserTokenExpireTime(System.currentTimeMillis() + expireDuration);
	}

	/**
	 * 上一次启动页的url
	 */
	private static final String CONFIG_LAST_START_URL = "last_start_url";

	public static String getLastStartUrl() {
		return getString(CONFIG_LAST_START_URL, "");
	}

	public static void setLastStartUrl(String url) {
		putString(CONFIG_LAST_START_URL, url);
	}

	public static final String START_PAGE_STOP_TIME = "start_page_stop_time";

	public static int getStartPageStopTime() {
		// Returns 1000 when nothing has been stored.
		return getInt(START_PAGE_STOP_TIME, 1000);
	}

	public static void setStartPageStopTime(int stopTime) {
		putInt(START_PAGE_STOP_TIME, stopTime);
	}

	/** 免打扰模式（请勿打扰），默认为关闭 */
	public static final String CONFIG_MUTE_MODE = "config_mute_mode";

	/**
	 * Global switch; isInMuteTime returns false whenever it is off, whatever the stored hours.
	 */
	public static void setMuteMode(boolean muteMode) {
		putBoolean(CONFIG_MUTE_MODE, muteMode);
	}

	public static boolean isMuteMode() {
		return getBoolean(CONFIG_MUTE_MODE, false);
	}

	/** 免打扰模式的开始时间 */
	private static final String CONFIG_MUTE_BEGIN_HOUR = "config_mute_begin_hour";
	private static final String CONFIG_MUTE_BEGIN_MINUTE = "config_mute_begin_minute";

	public static void setMuteBeginTime(int hour, int minute) {
		// Hour and minute are stored as given, with no range check.
		putInt(CONFIG_MUTE_BEGIN_HOUR, hour);
		putInt(CONFIG_MUTE_BEGIN_MINUTE, minute);
	}

	/**
	 * Zero-pads each part: hour 9 and minute 5 give "09:05", and with nothing stored the result is
	 * "22:00".
	 */
	public static String getMuteBeginTime() {
		int hour = getInt(CONFIG_MUTE_BEGIN_HOUR, 22);
		int minute = getInt(CONFIG_MUTE_BEGIN_MINUTE, 00);
		String hourStr = hour + "", minuteStr = minute + "";
		if (hour < 10) {
			hourStr = "0" + hour;
		}
		if (minute < 10) {
			minuteStr = "0" + minute;
		}
		return hourStr + ":" + minuteStr;
	}

	/** 免打扰模式的结束时间 */
	private static final String CONFIG_MUTE_END_HOUR = "config_mute_end_hour";
	private static final String CONFIG_MUTE_END_MINUTE = "config_mute_end_minute";

	public static void setMuteEndTime(int hour, int minute) {
		putInt(CONFIG_MUTE_END_HOUR, hour);
		putInt(CONFIG_MUTE_END_MINUTE, minute);
	}

	public static boolean isInMuteTime() {
		// With mute mode on, the stored begin and end times (defaults 22:00 and 08:00) are placed
		// on today's date and the current moment is compared against that window.
		if (isMuteMode()) {
			Date current = new Date();

			int mbh = getInt(CONFIG_MUTE_BEGIN_HOUR, 22);
			int mbm = getInt(CONFIG_MUTE_BEGIN_MINUTE, 00);
			// The deprecated Date constructor takes the year as an offset from 1900, which matches
			// current.getYear(), so start is today at the stored hour and minute in local time.
			Date start = new Date(current.getYear(), current.getMonth(),
					current.getDate(), mbh, mbm);
			AppLogger.info(TAG, "start date:" + start);

			int meh = getInt(CONFIG_MUTE_END_HOUR, 8);
			int mem = getInt(CONFIG_MUTE_END_MINUTE, 00);
			Date end = new Date(current.getYear(), current.getMonth(),
					current.getDate(), meh, mem);
			boolean isInnerDay = true;
			// 结束时间不晚于开始时间时,结束时间算作第二天
			if (start.compareTo(end) >= 0) {
				// Equal begin and end times also land here, so 22:00 to 22:00 becomes a full day
				// window ending tomorrow.
				isInnerDay = false;
				// Date rolls day overflow into the next month, so the 31st plus one gives the 1st
				// of the following month.
				end.setDate(current.getDate() + 1);
			}
			AppLogger.info(TAG, "end date:" + end);
			AppLogger.info(TAG, "current date:" + current);

			// Both comparisons are strict, so a moment exactly equal to start or end is outside
			// the window. Example: for 22:00–08:00 at 23:00, start is today 22:00 and end tomorrow
			// 08:00, so true.
			if (current.after(start) && current.before(end)) {
				return true;
			} else if (!isInnerDay) {
				// 跨天时再检查从前一天开始的时间段
				start.setDate(start.getDate() - 1);
				// Example: at 07:00 with 22:00–08:00, today's window starting at 22:00 missed, so
				// it shifts to yesterday 22:00 until today 08:00 and returns true; at 12:00
				// neither window matches and it returns false.
				end.setDate(end.getDate() - 1);
				return current.after(start) && current.before(end);
			}
			return false;
		}
		return false;
	}

	public static String getMuteEndTime() {
		// Same padding as getMuteBeginTime, with a default of "08:00".
		int hour = getInt(CONFIG_MUTE_END_HOUR, 8);
		int minute = getInt(CONFIG_MUTE_END_MINUTE, 00);
		String hourStr = hour + "", minuteStr = minute + "";
		if (hour < 10) {
			hourStr = "0" + hour;
		}
		if (minute < 10) {
			minuteStr = "0" + minute;
		}
		return hourStr + ":" + minuteStr;
	}

	/** 拨打电话声音开关,默认为开启 */
	public static final String CONFIG_DAIL_SOUND = "setting_dial_sound";

	/**
	 * The dial and message sound and vibrate switches are global keys; their defaults are in the
	 * getters, and only CONFIG_MSG_SOUND is also seeded by initDefaultSettings.
	 */
	public static void setDialSound(boolean enabled) {
		putBoolean(CONFIG_DAIL_SOUND, enabled);
	}

	public static boolean isDialSound() {
		return getBoolean(CONFIG_DAIL_SOUND, true);
	}

	/** 拨打电话震动开关,默认为关闭 */
	public static final String CONFIG_DIAL_VIBRATE = "setting_dial_vibrate";

	public static void setDialVibrate(boolean enabled) {
		putBoolean(CONFIG_DIAL_VIBRATE, enabled);
	}

	public static boolean isDialVibrate() {
		return getBoolean(CONFIG_DIAL_VIBRATE, false);
	}

	/** 拨打电话成功震动开关,默认为开启 */
	public static final String CONFIG_CALL_OK_VIBRATE = "setting_call_ok_vibrate";

	public static void setCallOkVibrate(boolean isEnable) {
		putBoolean(CONFIG_CALL_OK_VIBRATE, isEnable);
	}

	public static boolean isCallOkVibrate() {
		return getBoolean(CONFIG_CALL_OK_VIBRATE, true);
	}

	/** 收到消息提示声音开关,默认为开启 */
	public static final String CONFIG_MSG_SOUND = "setting_msg_sound";

	public static void setMsgSound(boolean enabled) {
		putBoolean(CONFIG_MSG_SOUND, enabled);
	}

	public static boolean isMsgSound() {
		return getBoolean(CONFIG_MSG_SOUND, true);
	}

	/** 收到消息提示震动开关,默认为开启 */
	public static final String CONFIG_MSG_VIBRATE = "setting_msg_vibrate";

	public static void setMsgVibrate(boolean enabled) {
		putBoolean(CONFIG_MSG_VIBRATE, enabled);
	}

	public static boolean isMsgVibrate() {
		return getBoolean(CONFIG_MSG_VIBRATE, true);
	}

	/** 呼入手势功能开关,默认为关闭 */
	public static final String SPEED_DIAL_ENABLED = "setting_gesture_enable";

	/**
	 * The constant is named SPEED_DIAL_ENABLED but holds the key for this gesture switch; default
	 * false.
	 */
	public static void setGestureEnabled(boolean enabled) {
		putBoolean(SPEED_DIAL_ENABLED, enabled);
	}

	public static boolean isGestureEnabled() {
		return getBoolean(SPEED_DIAL_ENABLED, false);
	}

	/** 没有保存过的设置项写入默认值 */
	public static void initDefaultSettings() {
		// Each key is written only when absent, so an existing value is kept.
		SharedPreferences preferences = getPreferences();
		if (!preferences.contains(CONFIG_MSG_SOUND)) {
			setMsgSound(true);
		}
		if (!preferences.contains(CONFIG_RECOMMEND_CONTACT)) {
			setRecommendContact(true);
		}
		if (!preferences.contains(CONFIG_CHECK_CONTACT)) {
			setCheckContactEnabled(false, false);
		}
		// Matters because isSearchByPhone's own default is false: a device that ran this reads
		// true, one that did not reads false.
		if (!preferences.contains(CONFIG_SEARCH_BYPHONE)) {
			setSearchByPhone(true);
		}
	}

	/** 最后一次通知的时间 */
	private static final String LAST_NOTICE_TIME = "last_notice_time";

	public static long getLastNoticeTime() {
		// Per phone; 0 when no notice has been recorded for this phone.
		return getLong(LAST_NOTICE_TIME + getUserPhone(), 0);
	}

	public static void setLastNoticeTime(long time) {
		putLong(LAST_NOTICE_TIME + getUserPhone(), time);
	}

	/** 最后一次剪贴板中的号码 */
	public static final String LAST_DIET_CLIP_NUMBER = "last_clip_number";

	/**
	 * These guide-tip keys and LAST_DIET_CLIP_NUMBER have no accessors here;
	 * clearUserDataKeepSettings reads and restores them directly, defaulting the tips to true.
	 */
	public static final String SHOW_TASK_GUIDE_TIPS = "show_task_tips";

	public static final String SHOW_USER_GUIDE_TIPS = "show_user_guide_tips";

	public static final String SHOW_USER_DIALPAD_GUIDE_TIPS = "show_user_dialpad_guide_tips";

	/**
	 * 是否是第一次显示开机界面
	 */
	private static final String FIRST_IN = "first_in";

	// 是否是第一次登录
	private static final String CONFIG_FIRSTLOGIN = "config_firstlogin";

	private static final String CONFIG_TOMSGBOX = "config_tomsgbox";

	public static boolean isToMsgBox() {
		// Defaults to true for a phone with no stored choice.
		return getBoolean(CONFIG_TOMSGBOX + getUserPhone(), true);
	}

	public static void setToMsgBox(boolean toMsgBox) {
		putBoolean(CONFIG_TOMSGBOX + getUserPhone(), toMsgBox);
	}

	private static final String CONFIG_ANSWERFIRST = "config_answerfirst";

	public static boolean isAnswerFirst() {
		return getBoolean(CONFIG_ANSWERFIRST + getUserPhone(), true);
	}

	public static void setAnswerFirst(boolean answerFirst) {
		putBoolean(CONFIG_ANSWERFIRST + getUserPhone(), answerFirst);
	}

	/**
	 * Callback and alert prefixes used by the per-phone methods near the top; each is combined
	 * with getUserPhone().
	 */
	private static final String CONFIG_WIFI_CALLBACK = "config_wifi_callback";
	private static final String CONFIG_WIFI_CALL_ALERT = "config_wifi_call_alert";
	private static final String CONFIG_3G_CALLBACK = "config_3g_callback";
	private static final String CONFIG_2G_CALLBACK = "config_2g_callback";
	private static final String CONFIG_3G_CALL_ALERT = "config_3g_call_alert";
	private static final String CONFIG_OFFLINE_CALL_ALERT = "config_offline_call_alert";
	private static final String CACHE_AREANUMBER_SELECTED = "cache_areanumber_selected";

	public static int getAreaNumberSelected() {
		// Returns -1 when no selection has been stored.
		return getInt(CACHE_AREANUMBER_SELECTED, -1);
	}

	public static void setAreaNumberSelected(int selected) {
		putInt(CACHE_AREANUMBER_SELECTED, selected);
	}

	/**
	 * 是否按号码搜索
	 */
	private static final String CONFIG_SEARCH_BYPHONE = "config_search_byphone";

	public static boolean isSearchByPhone() {
		return getBoolean(CONFIG_SEARCH_BYPHONE, false);
	}

	public static void setSearchByPhone(boolean isSearch) {
		putBoolean(CONFIG_SEARCH_BYPHONE, isSearch);
	}

	public static String getDefaultZone() {
		// CONFIG_DEFAULT_ZONE is declared below; the value is per phone and empty when unset.
		return getString(CONFIG_DEFAULT_ZONE + getUserPhone(), "");
	}

	public static void setDefaultZone(String defaultZne) {
		putString(CONFIG_DEFAULT_ZONE + getUserPhone(), defaultZne);
	}

	/**
	 * 默认区号
	 */
	private static final String CONFIG_DEFAULT_ZONE = "config_default_zone";

	/** 是否自动摇号 */
	public static boolean isAutoLottery() {
		// Per phone, default false.
		return getBoolean(IS_AUTO_LOTTERY + getUserPhone(), false);
	}

	public static void setAutoLottery(boolean isAutoLottery) {
		putBoolean(IS_AUTO_LOTTERY + getUserPhone(), isAutoLottery);
	}

	/** 是否提醒签到 */
	public static boolean isSignRemind() {
		return getBoolean(IS_SIGN_REMIND + getUserPhone(), false);
	}

	public static void setSignRemind(boolean isRemind) {
		putBoolean(IS_SIGN_REMIND + getUserPhone(), isRemind);
	}

	/** 今天是否需要提醒签到 */
	public static boolean shouldRemindSign() {
		// Remind only when reminding is on, today has no sign-in, and the stored remind time falls
		// on a different calendar day than now.
		boolean isRemind = false;
		if (isSignRemind() && !isSignedToday()) {
			long remindTime = getSignRemindTime();

			Date remindDate = new Date(remindTime);
			Date currentDate = new Date();
			// Year, then month, then day of month are compared in local time: a remind time from
			// yesterday gives true, one from earlier today gives false, and the default 0 (the
			// epoch) gives true.
			if (remindDate.getYear() != currentDate.getYear()) {
				isRemind = true;

			} else if (remindDate.getMonth() != currentDate.getMonth()) {
				isRemind = true;

			} else if (remindDate.getDate() != currentDate.getDate()) {
				isRemind = true;

			}
		}
		return isRemind;
	}

	public static long getSignRemindTime() {
		// Per phone; 0 when no reminder time has been stored.
		return getLong(SIGN_REMIND_TIME + getUserPhone(), 0);
	}

	public static void setSignRemindTime(long time) {
		putLong(SIGN_REMIND_TIME + getUserPhone(), time);
	}

	public static boolean isSignedToday() {
		// Compares year, month and day of the last sign time with now in local time; the default 0
		// maps to the epoch date, so a phone that never signed gets false.
		long lastSignTime = getLastSignTime();
		AppLogger.info(TAG, "last date:"
				+ DateUtils.formatDateTimeShort(lastSignTime));

		Date lastSignDate = new Date(lastSignTime);
		Date currentDate = new Date();
		AppLogger.info(TAG, "last date:" + lastSignDate);
		AppLogger.info(TAG, "current date:" + currentDate);

		return lastSignDate.getYear() == currentDate.getYear()
				&& lastSignDate.getMonth() == currentDate.getMonth()
				&& lastSignDate.getDate() == currentDate.getDate();
	}

	/** 清空所有数据,只保留当前版本号 */
	public static void clearAll() {
		// Wipes every key in the file and commits, then records the current version so
		// isAppVersionChanged stays false afterwards.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.clear();
		editor.commit();
		saveAppVersion();
	}

	/** 清空数据,但保留账号和各项设置 */
	public static void clearUserDataKeepSettings() {
		// Every value to keep is read into a local first, because clearAll wipes the file and the
		// getters would then return defaults.
		String phone = getUserPhone();
		String number = getUserNumber();
		String lastClipNumber = getString(LAST_DIET_CLIP_NUMBER, "");
		boolean showTaskTips = getBoolean(SHOW_TASK_GUIDE_TIPS, true);
		boolean showUserGuideTips = getBoolean(SHOW_USER_GUIDE_TIPS, true);
		boolean showDialpadGuideTips = getBoolean(SHOW_USER_DIALPAD_GUIDE_TIPS, true);
		long lastNoticeTime = getLastNoticeTime();
		boolean backgroundMode = isBackgroundMode();
		boolean offlineCallAlert = isOfflineCallAlert();
		boolean callAlert3g = is3gCallAlert();
		boolean wifiCallAlert = isWifiCallAlert();
		boolean callback3g = is3gCallback();
		boolean wifiCallback = isWifiCallback();
		boolean phoneLogin = isPhoneLogin();
		boolean showUnumberAlert = isShowUnumberAlert();
		boolean autoLottery = isAutoLottery();
		boolean signRemind = isSignRemind();
		String defaultZone = getDefaultZone();
		long lastGetFriendsTime = getLastGetFriendsTime();
		boolean answerFirst = isAnswerFirst();
		boolean toMsgBox = isToMsgBox();
		long lastSignTime = getLastSignTime();
		long signRemindTime = getSignRemindTime();
		long luckLotteryTime = getCacheLuckLotteryTime();
		long lastTryLoginTime = getLastTryLoginTime();
		boolean luckLotteryShown = isLuckLotteryShown();
		boolean firstInfoFinished = isFirstInfoFinished();
		boolean secondInfoFinished = isSecondInfoFinished();
		boolean thirdInfoFinished = isThirdInfoFinished();
		boolean firstUseSignSetting = isFirstUseSignSetting();
		boolean gestureEnabled = isGestureEnabled();
		boolean firstInfoDurationGiven = isFirstInfoDurationGiven();
		boolean secondInfoDurationGiven = isSecondInfoDurationGiven();
		boolean thirdInfoDurationGiven = isThirdInfoDurationGiven();
		boolean firstIn = isFirstIn();
		boolean oneKeyDial = isOneKeyDial();
		boolean gestureDial = isGestureDial();
		boolean speedDialItem = isSpeedDialItem();
		boolean firstLogin = isFirstLogin();
		boolean firstInDialPage = isFirstInDialPage();
		boolean firstInFindPage = isFirstInFindPage();
		String callInState = getCallInState();
		boolean callOutState = isCallOutState();
		boolean accountSafeState = isAccountSafeState();
		boolean aboutUcallState = isAboutUcallState();
		boolean inQuickDial = isInQuickDial();
		boolean inCallIn = isInCallIn();
		boolean inMoretaskPage = isInMoretaskPage();
		boolean newVersion = isNewVersion();
		int continueSignDays = getContinueSignDays();
		boolean showMsgGuide = shouldShowMsgGuide();
		boolean showCalllogGuide = shouldShowCalllogGuide();
		String accountBalance = getAccountBalance();
		String accountDuration = getAccountDuration();
		boolean showDuration = shouldShowDuration();
		boolean buyShowNumber = isBuyShowNumber();
		boolean callback2g = is2gCallback();
		// Keys not captured above, such as the user id, password MD5, profile fields and login
		// tokens, are gone after this, so isLoggedIn returns false afterwards.
		clearAll();
		// 先恢复手机号,后面按手机号区分的设置才能写回原来的key
		setPhone(phone);
		// The number must be back before setIsShowUnumberAlert, whose key uses the user number.
		setNumber(number);
		// These three keys have no setter and are written directly with their raw names.
		putBoolean(SHOW_TASK_GUIDE_TIPS, showTaskTips);
		putBoolean(SHOW_USER_GUIDE_TIPS, showUserGuideTips);
		putBoolean(SHOW_USER_DIALPAD_GUIDE_TIPS, showDialpadGuideTips);
		setPhoneLogin(phoneLogin);
		// Runs again after clearAll, writing the same current version name once more.
		saveAppVersion();
		setBackgroundMode(backgroundMode);
		setLastNoticeTime(lastNoticeTime);
		putString(LAST_DIET_CLIP_NUMBER, lastClipNumber);
		set3gCallback(callback3g);
		setWifiCallback(wifiCallback);
		set3gCallAlert(callAlert3g);
		setWifiCallAlert(wifiCallAlert);
		setOfflineCallAlert(offlineCallAlert);
		setIsShowUnumberAlert(showUnumberAlert);
		setSignRemind(signRemind);
		setAutoLottery(autoLottery);
		setFirstUseSignSetting(firstUseSignSetting);
		setDefaultZone(defaultZone);
		setLastGetFriendsTime(lastGetFriendsTime);
		setAnswerFirst(answerFirst);
		setToMsgBox(toMsgBox);
		setAccountBalance(accountBalance);
		setAccountDuration(accountDuration);
		setCallInState(callInState);
		setCallOutState(callOutState);
		setAccountSafeState(accountSafeState);
		setAboutUcallState(aboutUcallState);
		setNewVersion(newVersion);
		setQuickDialState(inQuickDial);
		setInCallIn(inCallIn);
		setMoretaskPageState(inMoretaskPage);
		setSignRemindTime(signRemindTime);
		setLastSignTime(lastSignTime);
		setLuckLotteryTime(luckLotteryTime);
		setLuckLotteryShown(Boolean.valueOf(luckLotteryShown));
		setLastTryLoginTime(lastTryLoginTime);
		setFirstinfoFinished(firstInfoFinished);
		setSecondinfoFinished(secondInfoFinished);
		setThirdinfoFinished(thirdInfoFinished);
		setGestureEnabled(gestureEnabled);
		setFirstInfoDurationGiven(firstInfoDurationGiven);
		setSecondInfoDurationGiven(secondInfoDurationGiven);
		setThirdInfoDurationGiven(thirdInfoDurationGiven);
		setFirstIn(firstIn);
		setOneKeyDial(oneKeyDial);
		setGestureDial(gestureDial);
		setSpeedDialItem(speedDialItem);
		setFirstLogin(firstLogin);
		setContinueSignDays(continueSignDays);
		setFirstInDialPage(firstInDialPage);
		setFirstInFindPage(firstInFindPage);
		setShowDuration(showDuration);
		setShowMsgGuide(showMsgGuide);
		setShowCalllogGuide(showCalllogGuide);
		setIsBuyShowNumber(buyShowNumber);
		set2gCallback(callback2g);
	}

	/****************** 保存基本键值对的方法 ******************/

	public static void removeKey(String key) {
		// Each helper opens its own editor and commits synchronously, so every call is one
		// separate write to the file.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Methods that call several putX helpers in a row, such as saveSinaWeiboToken, commit each key
	 * on its own, so a reader between calls can see some keys updated and others not.
	 */
	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putLong(String key, long value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/****************** 读取基本键值对的方法 ******************/

	public static int getInt(String key, int defValue) {
		// SharedPreferences getters throw ClassCastException when the key holds a value of another
		// type, so a key must always be written and read with the same type.
		return getPreferences().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	/** the same as getLong */
	public static long getLong2(String key, long defValue) {
		return getLong(key, defValue);
	}

	public static String getString(String key, String defValue) {
		// Returns the default only when the key is absent; a stored empty string comes back as
		// empty.
		return getPreferences().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	private static SharedPreferences getPrefs(Context context) {
		// MODE_PRIVATE keeps the file readable by this app only.
		return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getPreferences() {
		// Looks up the file through UApplication.getInstance() on every access, so it needs that
		// instance to exist before any getter or setter is called.
		Context context = UApplication.getInstance();
		return getPrefs(context);
	}

	/**
	 * Log tag used by the AppLogger calls in this class.
	 */
	private static final String TAG = "PreferencesUtil";
}

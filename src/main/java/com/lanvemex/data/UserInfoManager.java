package com.lanvemex.data;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;
import com.lanvemex.UApplication;
import com.lanvemex.bean.BindAccount;
import com.lanvemex.bean.SHARE_PLATFORM;
import com.lanvemex.bean.UserSettingType;
import com.lanvemex.bean.UserStatsType;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.DateUtils;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.UserBaseInfoResult;
import com.lanvemex.http.result.UserSettingsResult;
import com.lanvemex.http.result.UserstatsResult;

import java.util.List;
import java.util.Map;

/**
 * Keeps the signed-in user's profile, settings, stats and bound accounts in PreferencesUtil from
 * server results, and issues the requests that fetch them.
 */
public class UserInfoManager extends BaseManager {

	private static UserInfoManager instance;

	private UserInfoManager() {

	}

	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static UserInfoManager getInstance() {
		if (instance == null) {
			synchronized (UserInfoManager.class) {
				if (instance == null) {
					instance = new UserInfoManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Does nothing, and notifies no one, unless the result is valid and has a non-empty uid.
	 */
	public void updateUserInfo(UserBaseInfoResult info) {
		if (info != null && info.isValid()
				&& !TextUtils.isEmpty(info.getUid())) {
			AppLogger.info("UUserInfoManager", "info:" + info.toString());
			String nickname = info.getNickName();
			String mood = info.getEmotion();
			int genderInt = info.getGender();

			// Only gender value 2 maps to "male"; any other value, including 0, is stored as
			// "female".
			String gender = genderInt == 2 ? "male" : "female";
			String uri = FileUtils.getImagePath(PreferencesUtil.getUserNumber(), true);// 头像地址
			String birthday = DateUtils.formatDate(info.getBirthday());

			String photoId = info.getAvatar();
			// 本地
			PreferencesUtil.setOccupation(info.getOccupationName());
			PreferencesUtil.saveNativeRegion(info.getNativeRegionName());
			PreferencesUtil.saveCompany(info.getCompany());
			PreferencesUtil.saveNativeRegion(info.getNativeRegionName());
			PreferencesUtil.saveSchool(info.getSchool());

			// The avatar is fetched again when its id changed or the local file at uri is missing.
			// The new id is saved before the request goes out.
			if (!TextUtils.isEmpty(photoId)) {
				if (!photoId.equals(PreferencesUtil.getPhotoId())
						|| !FileUtils.fileExists(uri)) {
					// 认为头像发生了变化
					PreferencesUtil.setPhotoId(photoId);
					HttpApi.getAvatarDetail(PreferencesUtil.getUserId(), uri,
							photoId, null, null);
				}
			} else {
				// An empty avatar id clears the stored id, but the photo uri below is still
				// written.
				PreferencesUtil.setPhotoId("");
			}
			PreferencesUtil.setNickname(nickname, false);
			PreferencesUtil.setMood(mood, false);
			PreferencesUtil.setPhotoUri(uri, false);
			PreferencesUtil.saveGender(gender, false);
			PreferencesUtil.setBirthday(birthday, false);
			PreferencesUtil.setUpdateTime(info.getUpdateTime());
			int income = info.getMonthIncome();
			int status = info.getFeelingStatus();
			int educationIndex = info.getDiploma();
			// An index outside the enum's range keeps the previously saved value. Feeling status
			// and education below follow the same rule.
			if (income >= 0 && income < UContact.MonthIncome.values().length) {
				PreferencesUtil.saveMonthIncome(UContact.MonthIncome.values()[income]);
			}
			if (status >= 0 && status < UContact.FeelingStatus.values().length) {
				PreferencesUtil.saveFeelingStatus(UContact.FeelingStatus.values()[status]);
			}
			if (educationIndex >= 0 && educationIndex < UContact.Education.values().length) {
				PreferencesUtil.saveEducation(UContact.Education.values()[educationIndex]);
			}
			PreferencesUtil.saveSelfTags(info.getSelfTags());
			PreferencesUtil.saveOtherTags(info.getOtherTags());
			PreferencesUtil.saveInterest(info.getInterest());
			
			// Sent after every preference write, so listeners read the new values.
			UCore.getInstance().notifyListeners(501, null);
		}

	}

	/**
	 * callmode and forwardtype default to 1 when the result has no call setting, so answer-first
	 * and to-message-box are then both on.
	 */
	public void updateUserSettings(UserSettingsResult setting) {
		if (setting != null && setting.isValid()) {
			PreferencesUtil.setRecommendContact(setting.isFriend_recommend());
			PreferencesUtil.setCheckContactEnabled(setting.isFriend_verify(), false);
			int callmode = 1;
			int forwardtype = 1;
			if (setting != null) {
				if (setting.getCall_setting() != null) {
					callmode = setting.getCall_setting().getCallModel();
					forwardtype = setting.getCall_setting().getForwardType();
				}
			}
			PreferencesUtil.setAnswerFirst(callmode == 1 ? true : false);
			PreferencesUtil.setToMsgBox(forwardtype == 1 ? true : false);
			PreferencesUtil.setSearchByPhone(setting.isPhone_search());
			// callmode 2 takes precedence over forwardtype 3. With neither, the stored call-in
			// state is left as it was.
			if (callmode == 2) {
				PreferencesUtil.setCallInState(UApplication.getInstance()
						.getString(R.string.setting_call_in_turnto_leavemsg));
			} else if (forwardtype == 3) {
				PreferencesUtil.setCallInState(UApplication.getInstance()
						.getString(R.string.callin_outline));
			}
			UCore.getInstance().notifyListeners(558, null);
		}
	}

	/**
	 * Each positive delta starts its own fetch, so one result can start several.
	 */
	public void updateUserStats(UserstatsResult stats) {
		if (stats != null) {
			if (stats.getFriendDelta() > 0) {
				UserSyncManager.getInstance().fetchFriends();
			}
			if (stats.getCancelFriendDelta() > 0) {
				UserSyncManager.getInstance().fetchOtherFriends();
			}
			// 获取未读消息
			if (stats.getFriendMsgDelta() > 0 || stats.getOpMsgDelta() > 0) {
				ChatMessageManager.getInstance().loadUnreadMessages();
			}
			if (stats.getFriendRequestDelta() > 0
					|| stats.getReconmendDelta() > 0) {
				UserSyncManager.getInstance().fetchNewFriends();
			}
		}
	}

	/**
	 * Only types 6, 8 and 10 are handled; other types are skipped.
	 */
	public void updateBindAccounts(List<BindAccount> accounts) {
		if (accounts != null && accounts.size() != 0) {
			for (BindAccount account : accounts) {
				if (account.getType() == 6) {
					// 新浪微博
					String uid = account.getOpenid();
					PreferencesUtil.setSinaNickname(account.getNickname());// 昵称
					PreferencesUtil.setSinaUid(account.getOpenid());
					String token = account.getAccesstoken();
					// The server expiry is in seconds, so 1700000000 becomes 1700000000000 ms.
					long expires = account.getTokenExpireTime() * 1000L;// 转换为毫秒级时间戳
					Oauth2AccessToken accessToken = new Oauth2AccessToken();
					accessToken.setToken(token);
					accessToken.setExpiresTime(expires);
					PreferencesUtil.saveSinaWeiboToken(accessToken, uid);
				} else if (account.getType() == 8) {
					// qq
					String openid = account.getOpenid();
					PreferencesUtil.setQqNickname(account.getNickname(), false);// 昵称
					String qqtoken = account.getAccesstoken();
					long qqexpires = account.getTokenExpireTime() * 1000L;// 转换为毫秒级时间戳
					PreferencesUtil.setQzoneToken(qqtoken);
					PreferencesUtil.setQzoneExpire(qqexpires);
					PreferencesUtil.setQzoneOpenId(openid);
				} else if (account.getType() == 10) {
					String token = account.getAccesstoken();
					// Unlike types 6 and 8, this expiry is stored without conversion.
					long expire = account.getTokenExpireTime();
					String refreshToken = account.getRefreshtoken();
					String weiXinUid = account.getOpenid();
					String weiXinName = account.getNickname();
					String weiXinUnionId = account.getUnionid();
					long refreshExpire = account.getRefreshTokenExpireTime();

					PreferencesUtil.setWxToken(token);
					PreferencesUtil.setWxNickname(weiXinName);
					PreferencesUtil.setWxExpire(expire);
					PreferencesUtil.setWxRefreshToken(refreshToken);
					PreferencesUtil.setOpenIdValue(weiXinUid);

					// Union id and refresh expiry are overwritten only when present, so an earlier
					// value survives a response that lacks them.
					if (!TextUtils.isEmpty(weiXinUnionId)) {
						PreferencesUtil.setWxUnionId(weiXinUnionId);
					}

					if (refreshExpire != 0) {
						PreferencesUtil.setWxRefreshTokenExpire(refreshExpire);
					}
				}
			}
		}
	}

	public static void refreshSinaToken() {
		Oauth2AccessToken token = PreferencesUtil.getSinaToken();
		if (token != null && !TextUtils.isEmpty(PreferencesUtil.getSinaUid())) {
			// Reverses the ×1000 applied when saving, so 1700000000000 ms is sent as "1700000000".
			long accesstimestamp = token.getExpiresTime() / 1000;
			HttpApi.bindOauthAccount(6,
					PreferencesUtil.getSinaNickname(),
					PreferencesUtil.getSinaUid(), token.getToken(),
					String.valueOf(accesstimestamp), null, null);
		}
	}

	public static void refreshQqToken() {
		Tencent tx = PreferencesUtil.getTencent();
		if (tx != null) {
			QQToken qqToken = tx.getQQToken();
			if (qqToken != null) {
				long accesstimestamp = qqToken.getExpireTimeInSecond() / 1000;
				HttpApi.bindOauthAccount(8,
						PreferencesUtil.getQqNickname(),
						qqToken.getOpenId(), qqToken.getAccessToken(),
						String.valueOf(accesstimestamp), null, null);
			}
		}
	}

	/**
	 * Sends whatever is stored, without checking that any value is present.
	 */
	public static void uploadAccountToken() {
		long accesstimestamp = PreferencesUtil.getWxExpire();
		String nick = PreferencesUtil.getWxNickname();
		String openid = PreferencesUtil.getOpenId();
		String token = PreferencesUtil.getWxToken();
		String refreshToken = PreferencesUtil.getWxRefreshToken();
		long refreshTokenExpire = PreferencesUtil.getWxRefreshTokenExpire();
		String unionId = PreferencesUtil.getWxUnionId();
		HttpApi.bindOauthAccountWithRefresh(10, nick, openid,
				token, String.valueOf(accesstimestamp), refreshToken, unionId,
				refreshTokenExpire, null, null);
	}

	/**
	 * 更新用户基本信息
	 */
	public void updateExtraInfo(Map<String, String> values) {
		if (values != null && !values.isEmpty()) {
			HttpApi.updateUserBaseInfo(values, null, null);
			// Fires as soon as the request is issued, not after the server answers.
			UCore.getInstance().notifyListeners(501, null);
		}
	}

	public void loadUserInfo() {
		HttpApi.getSelfBaseInfo(new UserInfoCallback(this), null);
	}

	/**
	 * 获取绑定账号信息
	 */
	public void loadBindAccounts() {
		HttpApi.getBindAccounts((SHARE_PLATFORM) null,
				new BindAccountsCallback(this), "");
	}

	public void loadUserSettings() {
		HttpApi.getUserSettings((UserSettingType) null,
				new UserSettingsCallback(this), "");
	}

	/**
	 * Sends at most one request per 180000 ms (3 minutes). UserStatsCallback records the time.
	 */
	public void loadUserStats() {
		long lastStatsTime = PreferencesUtil.getLastXmppUserStatsTime();
		if (System.currentTimeMillis() - lastStatsTime >= 180000) {
			HttpApi.getUserStats((UserStatsType) null,
					new UserStatsCallback(this), null);
		}
	}

}

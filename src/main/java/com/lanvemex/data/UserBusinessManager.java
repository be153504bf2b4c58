package com.lanvemex.data;

import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.UserSurplusTimeResult;

public class UserBusinessManager {

	/**
	 * Holds the last valid surplus-time result; it is null until the first one arrives.
	 */
	private UserSurplusTimeResult surplusTime;
	private static UserBusinessManager instance;
	private static String TAG = "UserBuinessManager";

	public static synchronized UserBusinessManager getInstance() {
		if (instance == null) {
			instance = new UserBusinessManager();
		}
		return instance;
	}

	/**
	 * Asks for "d,c"; its callback also stores the account balance.
	 */
	public static void loadSurplusTime(String tag) {
		HttpApi.getUserSurplusTime("d,c", null, new SurplusTimeCallback(), tag);
	}

	/**
	 * Asks for "d" only; its callback updates the duration but not the balance.
	 */
	public static void loadSurplusTimeByType(String tag) {
		HttpApi.getUserSurplusTime("d", null, new SurplusTimeOnlyCallback(),
				tag);
	}

	public static void loadBusinessWares(String wareIds, String tag,
			int msgType, String errorMessage) {

		HttpApi.getUserBusiness("", wareIds, new WaresCallback(errorMessage,
				msgType), tag);

	}

	private UserBusinessManager() {
	}

	public void setSurplusTime(UserSurplusTimeResult result) {
		surplusTime = result;
	}

	public UserSurplusTimeResult getSurplusTime() {
		return surplusTime;
	}

}

package com.lanvemex.bean;

/**
 * Kinds of user settings on the server; the name is sent as the type.
 */
public enum UserSettingType {
	CALL_SETTING, FRIEND_RECOMMEND, FRIEND_VERIFY, OTHTER
}

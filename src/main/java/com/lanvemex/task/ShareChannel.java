/*
 * Lists share targets, each carrying a lowercase key string; toString returns that key, and
 * ShareContentManager uses it to look up cached content.
 */
package com.lanvemex.task;

public enum ShareChannel {
	SINA("sina"), QQ("qzone"), WX("wx"), WX_SESSION("wxsession"), WX_CIRCLE(
			"wxcircle"), TENCENT("tencent"), SMS("sms"),TELL_CONTENT("smsnotice");

	private String value;

	ShareChannel(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}

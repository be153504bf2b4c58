/*
 * Lists share targets, each carrying a fixed integer type from 6 to 10 that getType returns.
 */
package com.lanvemex.bean;

public enum SHARE_PLATFORM {
	SINA_WEIBO(6), TENLENT_WEIBO(7), QQ(8), WX_FRIEND(9), WX_CIRCLE(10);

	private int type;

	SHARE_PLATFORM(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}

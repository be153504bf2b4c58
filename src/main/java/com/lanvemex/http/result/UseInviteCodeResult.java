/*
 * Extends BaseResult with a boolean read by isUse and an int type. Neither field carries a
 * @JSONField name.
 */
package com.lanvemex.http.result;

public class UseInviteCodeResult extends BaseResult {

	private boolean isUse;
	private int type;

	public int getType() {
		return type;
	}

	public boolean isUse() {
		return isUse;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUse(boolean isUse) {
		this.isUse = isUse;
	}

}

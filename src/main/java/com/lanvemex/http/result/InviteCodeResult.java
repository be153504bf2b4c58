package com.lanvemex.http.result;

/**
 * The user's invite code, built by InviteCodeParser.
 */
public class InviteCodeResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private String inviteCode;

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
}

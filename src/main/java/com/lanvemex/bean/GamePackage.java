/*
 * Pairs a package name, spelled pakcageName in the field and accessors, with an integer status,
 * without JSON annotations or logic.
 */
package com.lanvemex.bean;

public class GamePackage {
	private String pakcageName;
	private int status;

	public String getPakcageName() {
		return pakcageName;
	}

	public int getStatus() {
		return status;
	}

	public void setPakcageName(String pakcageName) {
		this.pakcageName = pakcageName;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

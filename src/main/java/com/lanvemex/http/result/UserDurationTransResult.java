/*
 * Extends BaseResult with a count and a list of UserDurationTrans entries, from the JSON keys
 * count and trans. Count is kept as sent and is not checked against the list size.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class UserDurationTransResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "count")
	private int count;
	@JSONField(name = "trans")
	private ArrayList<UserDurationTrans> trans;

	public int getCount() {
		return count;
	}

	public ArrayList<UserDurationTrans> getTrans() {
		return trans;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTrans(ArrayList<UserDurationTrans> trans) {
		this.trans = trans;
	}
}

/*
 * Holds one task's detail record from JSON and converts some values as they are set. The two time
 * setters multiply their input by 1000 before storing it. The string sign-date setter parses a
 * comma-separated list into integers and keeps both the raw string and the list.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserTaskDetailResult extends BaseResult {
	@JSONField(name = "type")
	private int type;
	@JSONField(name = "subtype")
	private int subtype;
	@JSONField(name = "time")
	private long time;
	@JSONField(name = "mSigndate")
	private List<Integer> mSigndate;
	@JSONField(name = "signdate")
	private String signdate;
	@JSONField(name = "signday")
	private int signday;
	@JSONField(name = "finishtime")
	private long finishtime;

	public long getFinishtime() {
		return finishtime;
	}

	public List<Integer> getSigndate() {
		return mSigndate;
	}

	public int getSignday() {
		return signday;
	}

	public int getSubtype() {
		return subtype;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public void setFinishtime(long finishtime) {
		// The value is stored multiplied by 1000, so an input of 1500 reads back from
		// getFinishtime as 1500000; passing an already-scaled value scales it again.
		this.finishtime = finishtime * 1000;
	}

	public void setSigndate(String signdate) {
		this.signdate = signdate;
		// signdate must not be null, because split is called on it directly; "3,10,21" splits into
		// three parts and becomes [3, 10, 21].
		String[] strarry = signdate.split(",");
		int[] intarry = new int[strarry.length];
		ArrayList<Integer> signDates = new ArrayList<Integer>();
		for (int i = 0; i < strarry.length; i++) {
			intarry[i] = CommonUtils.parseIntSafe(strarry[i]);
			signDates.add(intarry[i]);
		}
		// Replaces any list stored earlier, so the parsed string wins over a previous list.
		setSigndate(signDates);
	}

	public void setSigndate(List<Integer> signdate) {
		this.mSigndate = signdate;
	}

	public void setSignday(int signday) {
		this.signday = signday;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public void setTime(long time) {
		this.time = time * 1000;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "UserTaskDetailResult [type=" + type + ", subtype=" + subtype
				+ ", time=" + time + ", mSigndate=" + mSigndate + ", signdate="
				+ signdate + ", signday=" + signday + ", finishtime="
				+ finishtime + "]";
	}

}

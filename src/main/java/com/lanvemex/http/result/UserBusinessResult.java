/*
 * Holds account quota values from JSON: thresholds, free and pay durations with their expiry
 * values, cash and current_time. It also holds the ware list, which setWare splits into free and
 * pay lists. The split lists carry no @JSONField name. They are filled as a side effect of setWare
 * and stay empty until it runs.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class UserBusinessResult extends BaseResult {

	/**
	 * Several fields differ from their keys: threshold fills nThreshold, smsthreshold fills
	 * nSmsCount, paythreshold fills payDuation and freethreshold fills freeDuation.
	 */
	@JSONField(name = "threshold")
	private int nThreshold;
	@JSONField(name = "smsthreshold")
	private int nSmsCount;
	@JSONField(name = "paythreshold")
	private int payDuation;
	@JSONField(name = "payexpiredate")
	private long payexpiredate;
	@JSONField(name = "freethreshold")
	private int freeDuation;
	@JSONField(name = "freeexpiredate")
	private long freeexpiredate;
	@JSONField(name = "cash")
	private String cash;
	@JSONField(name = "current_time")
	private long currentTime;

	@JSONField(name = "ware")
	private List<UserWare> ware;
	/**
	 * Start as empty lists so setWare can append to them at once.
	 */
	private ArrayList<UserWare> payWares = new ArrayList<UserWare>();
	private ArrayList<UserWare> freeWares = new ArrayList<UserWare>();

	public String getCash() {
		return cash;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public int getFreeDuation() {
		return freeDuation;
	}

	public ArrayList<UserWare> getFreeWares() {
		return freeWares;
	}

	public long getFreeexpiredate() {
		return freeexpiredate;
	}

	public int getPayDuation() {
		return payDuation;
	}

	public ArrayList<UserWare> getPayWares() {
		return payWares;
	}

	public long getPayexpiredate() {
		return payexpiredate;
	}

	public List<UserWare> getWare() {
		return ware;
	}

	public int getnSmsCount() {
		return nSmsCount;
	}

	public int getnThreshold() {
		return nThreshold;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void setFreeDuation(int freeDuation) {
		this.freeDuation = freeDuation;
	}

	public void setFreeWares(ArrayList<UserWare> freeWares) {
		this.freeWares = freeWares;
	}

	public void setFreeexpiredate(long freeexpiredate) {
		this.freeexpiredate = freeexpiredate;
	}

	public void setPayDuation(int payDuation) {
		this.payDuation = payDuation;
	}

	/**
	 * Replacing either split list also replaces the list that later setWare calls append to.
	 */
	public void setPayWares(ArrayList<UserWare> payWares) {
		this.payWares = payWares;
	}

	public void setPayexpiredate(long payexpiredate) {
		this.payexpiredate = payexpiredate;
	}

	public void setWare(List<UserWare> ware) {
		this.ware = ware;
		// Expects a non-null list. Type 0 goes to freeWares and any other type to payWares, so
		// types 0, 2, 0 give two free wares and one pay ware. Items are appended without clearing
		// the lists first, so each call adds its items again.
		for (UserWare userWare : ware) {
			if (userWare.getType() == 0) {
				freeWares.add(userWare);
			} else {
				payWares.add(userWare);
			}
		}
	}

	public void setnSmsCount(int nSmsCount) {
		this.nSmsCount = nSmsCount;
	}

	public void setnThreshold(int nThreshold) {
		this.nThreshold = nThreshold;
	}

	@Override
	public String toString() {
		return "UserBusinessResult [nThreshold=" + nThreshold + ", nSmsCount=" + nSmsCount + ", freeDuation=" + freeDuation + ", freeexpiredate=" + freeexpiredate + ", payDuation=" + payDuation + ", payexpiredate=" + payexpiredate + ", cash=" + cash + ", currentTime=" + currentTime + ", ware=" + ware + ", payWares=" + payWares + ", freeWares=" + freeWares + "]";
	}

}

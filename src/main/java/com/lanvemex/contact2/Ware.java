/*
 * Describes one purchasable item as fastjson binds it. Several JSON keys differ from the field
 * names: id for wareId, fee for wareFee, name for wareName and end_sec for countDownSecond. Prices
 * stay strings exactly as received, so no arithmetic or currency handling happens here. sellType
 * feeds isMonthHot and isWeekHot, the only logic in the class. A fixed serialVersionUID keeps Java
 * serialization from computing its own identifier from the class shape.
 */
package com.lanvemex.contact2;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Ware implements Serializable {
	private static final long serialVersionUID = 6524345755351346665L;
	/**
	 * Sell-type codes: 1 marks a monthly hot item and 2 a weekly hot one. Any other value makes
	 * both predicates false.
	 */
	private static final int SELL_TYPE_MONTH_HOT = 1;
	private static final int SELL_TYPE_WEEK_HOT = 2;
	
	@JSONField(name = "id")
	private int wareId;

	@JSONField(name = "fee")
	private String wareFee;

	@JSONField(name = "name")
	private String wareName;

	@JSONField(name = "desc")
	private String desc;

	@JSONField(name = "imgurl")
	private String imgUrl;

	@JSONField(name = "original_currency_price")
	private String originalCurrencyPrice;

	@JSONField(name = "original_price")
	private String originalPrice;

	@JSONField(name = "currency_price")
	private String currencyPrice;

	@JSONField(name = "sort")
	private int sort;
	
	@JSONField(name = "sell_type")
	private int sellType;
	
	@JSONField(name = "expireTime")
	private long expireTime;
	
	/**
	 * Bound from the JSON key end_sec, while the accessors use the countDownSecond name.
	 */
	@JSONField(name = "end_sec")
	private long countDownSecond;

	public long getCountDownSecond() {
		return countDownSecond;
	}


	public String getCurrencyPrice() {
		return currencyPrice;
	}


	public String getDesc() {
		return desc;
	}


	public long getExpireTime() {
		return expireTime;
	}


	/**
	 * getFee and setFee expose wareFee under the same name as its JSON key.
	 */
	public String getFee() {
		return wareFee;
	}


	public String getImgUrl() {
		return imgUrl;
	}


	public String getOriginalCurrencyPrice() {
		return originalCurrencyPrice;
	}


	public String getOriginalPrice() {
		return originalPrice;
	}


	public int getSellType() {
		return sellType;
	}


	public int getSort() {
		return sort;
	}


	public int getWareId() {
		return wareId;
	}


	public String getWareName() {
		return wareName;
	}


	/**
	 * For sellType 1 this is true and isWeekHot is false; for 0 both are false.
	 */
	public boolean isMonthHot(){
		return sellType == SELL_TYPE_MONTH_HOT;
	}
	
	public boolean isWeekHot(){
		return sellType == SELL_TYPE_WEEK_HOT;
	}
	
	public void setCountDownSecond(long countDownSecond) {
		this.countDownSecond = countDownSecond;
	}

	public void setCurrencyPrice(String currencyPrice) {
		this.currencyPrice = currencyPrice;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}


	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}


	public void setFee(String wareFee) {
		this.wareFee = wareFee;
	}


	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}


	public void setOriginalCurrencyPrice(String originalCurrencyPrice) {
		this.originalCurrencyPrice = originalCurrencyPrice;
	}


	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}


	public void setSellType(int sellType) {
		this.sellType = sellType;
	}


	public void setSort(int sort) {
		this.sort = sort;
	}


	public void setWareId(int wareId) {
		this.wareId = wareId;
	}


	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	@Override
	public String toString() {
		// Labels the object UWare and leaves out originalPrice and originalCurrencyPrice.
		return "UWare [wareId=" + wareId + ", wareFee=" + wareFee
				+ ", wareName=" + wareName + ", desc=" + desc + ", imgUrl="
				+ imgUrl + ", currencyPrice=" + currencyPrice + ", sort="
				+ sort + ", sellType=" + sellType + ", expireTime="
				+ expireTime + ", countDownSecond=" + countDownSecond + "]";

	}
}

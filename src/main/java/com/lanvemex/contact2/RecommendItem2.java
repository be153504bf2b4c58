/*
 * Tracks a recommendation key and when it was last recommended. isExpired compares the time
 * elapsed since then with the current clock.
 */
package com.lanvemex.contact2;

public class RecommendItem2
{
	private String recommendKey;
	private long lastRecommendTime;
	private RecommendItem2 contactLog;
	
	public String getRecommendKey()
	{
		return recommendKey;
	}
	
	public void setLastRecommendTime(long lastRecommendTime)
	{
		this.lastRecommendTime = lastRecommendTime;
	}
	
	public void setRecommendKey(String recommendKey)
	{
		this.recommendKey = recommendKey;
	}
	
	public long getLastRecommendTime()
	{
		return lastRecommendTime;
	}
	
	public boolean isExpired()
	{
		// 2*24*60*60*1000 = 172,800,000 ms, which fits in an int. An item counts as expired only
		// when strictly more than that has elapsed. With the default time of 0 it is always
		// expired, and with a time in the future it never is.
		return (System.currentTimeMillis() - lastRecommendTime) > 2 * 24 * 60 * 60 * 1000;
	}
	
	@Override
	public String toString()
	{
		return "GameItem [recommendkey=" + recommendKey
				+ ", lastRecommendTime=" + lastRecommendTime
				+ ", nContactLogCount=" + contactLog + "]";
	}
}

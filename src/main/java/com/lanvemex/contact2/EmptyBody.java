/*
 * Message body with no payload: toJson returns null and fromJson ignores its input.
 */
package com.lanvemex.contact2;

/**
 * 某些没有内容的消息
 */
public class EmptyBody extends MsgBody
{
	@Override
	public String toJson()
	{
		return null;
	}

	@Override
	public void fromJson(String json)
	{
		
	}
}

/*
 * Text body whose JSON form is the raw text itself: toJson returns the string unchanged, and
 * fromJson stores its argument as is.
 */
package com.lanvemex.contact2;

public class TextBody extends MsgBody
{
	private String text;
	
	@Override
	public String toJson()
	{
		return text;
	}

	@Override
	public void fromJson(String json)
	{
		text = json;
	}
}

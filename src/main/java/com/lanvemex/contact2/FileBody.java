package com.lanvemex.contact2;

/**
 * File payload: the content is the local path of the file itself, stored without parsing.
 */
public class FileBody extends MsgBody
{
	public String path;

	@Override
	public String toJson()
	{
		return path;
	}

	@Override
	public void fromJson(String json)
	{
		path = json;
	}
}

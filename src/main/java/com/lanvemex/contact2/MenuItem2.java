/*
 * Public-field holder for one menu entry, filled and read by MenuBody's JSON conversion.
 */
package com.lanvemex.contact2;

public class MenuItem2
{
	public String title;
	public String text;
	public String picUrl;
	public String link;
	public String jump;
}

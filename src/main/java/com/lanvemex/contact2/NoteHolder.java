/*
 * Mutable holder for one note string, which stays null until setNote is called.
 */
package com.lanvemex.contact2;

/**
 * 保存备注
 */
public class NoteHolder
{
	
	private String note;
	
	/**
	 * 获取备注.
	 */
	public String getNote()
	{
		return note;
	}
	
	/**
	 * 设置备注.
	 */
	public void setNote(String note)
	{
		this.note = note;
	}
	
}

/*
 * Pairs an int slot number with a phone string and an optional UContact.
 */
package com.lanvemex.contact2;

public class QuickNumber
{
	private String phone;
	private int number;
	private UContact contact;

	public QuickNumber()
	{

	}

	/**
	 * Takes the slot number first and the phone second; the contact is left null.
	 */
	public QuickNumber(int number, String strPhone)
	{
		this.phone = strPhone;
		this.number = number;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setNumber(int number)
	{
		this.number = number;
	}

	public void setContact(UContact contact)
	{
		this.contact = contact;
	}

	public void setPhone(String strPhone)
	{
		this.phone = strPhone;
	}

	public int getNumber()
	{
		return number;
	}

	public UContact getContact()
	{
		return contact;
	}

	@Override
	public String toString()
	{
		// The value printed after nContactLogCount is the contact. String.valueOf prints a null
		// contact as "null".
		return "QuickNumber [number=" + number
				+ ", phone=" + phone
				+ ", nContactLogCount=" + String.valueOf(contact) + "]";
	}
}

/*
 * Holds one account's permission flags (send, receive, call, menu, certificate, as-friend,
 * develop, related users) together with a status code, an update time and a uid, as a Serializable
 * value. Each field is filled through its own setter. relateUsers and uid are written by setters
 * and read back only through toString.
 */
package com.lanvemex.contact2;

import java.io.Serializable;

public class AuthInfo2 implements Serializable
{
	private boolean send;
	private boolean receive;
	private boolean call;
	private boolean menu;
	private boolean certificate;//认证
	private boolean asFriend;
	private boolean develop;
	private boolean relateUsers;//关联用户
	/**
	 * Any int is accepted and kept as given; no range is checked here.
	 */
	private int status;
	/**
	 * Kept as the raw long passed in; toString prints it unformatted.
	 */
	private long updateTime;
	private String uid;
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public void setUpdateTime(long updateTime)
	{
		this.updateTime = updateTime;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public void setSend(boolean isSend)
	{
		this.send = isSend;
	}
	
	public boolean isSend()
	{
		return send;
	}

	public void setReceive(boolean isReceive)
	{
		this.receive = isReceive;
	}
	
	public boolean isReceive()
	{
		return receive;
	}

	public void setCall(boolean isCall)
	{
		this.call = isCall;
	}
	
	public boolean isCall()
	{
		return call;
	}

	public void setMenu(boolean isMenu)
	{
		this.menu = isMenu;
	}

	public boolean isMenu()
	{
		return menu;
	}

	public void setCertificate(boolean isCertificate)
	{
		this.certificate = isCertificate;
	}

	public boolean isCertificate()
	{
		return certificate;
	}

	public void setAsFriend(boolean isAsFriend)
	{
		this.asFriend = isAsFriend;
	}
	
	public boolean isAsFriend()
	{
		return asFriend;
	}

	public void setDevelop(boolean isDevelop)
	{
		this.develop = isDevelop;
	}
	
	public boolean isDevelop()
	{
		return develop;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public void setRelateUsers(boolean isRelated)
	{
		this.relateUsers = isRelated;
	}
	
	public long getUpdateTime()
	{
		return updateTime;
	}

	@Override
	public String toString()
	{
		// Prints each flag under an "is" prefix, followed by status, updateTime and uid, so every
		// field of the object shows up in logs.
		return "Authinfo [isSend=" + send + ", isReceive=" + receive
				+ ", isCall=" + call + ", isMenu=" + menu + ", isCertificate="
				+ certificate + ", isAsFriend=" + asFriend + ", isDevelop="
				+ develop + ", isRelateUsers=" + relateUsers + ", status="
				+ status + ", updateTime=" + updateTime + ", uid=" + uid + "]";
	}
}

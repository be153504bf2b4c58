package com.garlero.voipbase;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An IP address resolved from a host name.
 */
public class IpAddress {
	private final InetAddress address;

	private IpAddress(InetAddress address) {
		this.address = address;
	}

	public static IpAddress getByName(String host) throws UnknownHostException {
		return new IpAddress(InetAddress.getByName(host));
	}

	@Override
	public String toString() {
		return address.getHostAddress();
	}
}

package com.garlero.voipbase;

/**
 * A server address as given: an IP literal or a host name, kept as text and never looked up here
 * (the native engine resolves the servers it is handed).
 */
public class IpAddress {
	private final String address;

	private IpAddress(String address) {
		this.address = address;
	}

	public static IpAddress getByName(String host) {
		return new IpAddress(host.trim());
	}

	@Override
	public String toString() {
		return address;
	}
}

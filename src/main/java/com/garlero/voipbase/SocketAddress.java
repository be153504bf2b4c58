package com.garlero.voipbase;

/**
 * A server address as "host:port", the form the native engine takes.
 */
public class SocketAddress {
	private final String host;
	private final int port;

	/** from "host:port" */
	public SocketAddress(String address) {
		int colon = address.lastIndexOf(':');
		this.host = address.substring(0, colon);
		this.port = Integer.parseInt(address.substring(colon + 1).trim());
	}

	public SocketAddress(IpAddress address, int port) {
		this.host = address.toString();
		this.port = port;
	}

	@Override
	public String toString() {
		return host + ":" + port;
	}
}

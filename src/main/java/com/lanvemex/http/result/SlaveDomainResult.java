package com.lanvemex.http.result;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Host lists by host type value, built by SlaveDomainParser.
 */
public class SlaveDomainResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private HashMap<Integer, ArrayList<String>> hostsMaps;

	public HashMap<Integer, ArrayList<String>> getHostsMaps() {
		return hostsMaps;
	}

	public void setHostsMaps(HashMap<Integer, ArrayList<String>> hostsMaps) {
		this.hostsMaps = hostsMaps;
	}
}

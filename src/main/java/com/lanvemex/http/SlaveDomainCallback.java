/*
 * Handles reserve-address replies. A valid result stamps the refresh time, so isHostCacheExpired
 * stays false for the rest of that day, and merges the host lists into HostManager, which saves
 * them.
 */
package com.lanvemex.http;

import com.lanvemex.http.result.SlaveDomainResult;

import java.util.ArrayList;
import java.util.HashMap;

final class SlaveDomainCallback extends CallbackListener<SlaveDomainResult> {
	
	public void handleResult(SlaveDomainResult result) {
		if(result != null && result.isValid()){
			//更新hosts
			HostManager.saveHostTime(System.currentTimeMillis());
			HashMap<Integer, ArrayList<String>> hostsMaps = result.getHostsMaps();
			HostManager.getInstance().addHosts(hostsMaps);
		}
	}
	
	@Override
	public void onSuccess(SlaveDomainResult response) {
		handleResult(response);
	}

}

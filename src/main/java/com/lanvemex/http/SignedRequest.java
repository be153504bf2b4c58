/*
 * Request with method code 1 to the host type's base URL. j() fills defaults for format, v and at,
 * then adds a sign computed by DisplayUtil.buildSign. Keys the caller supplied are kept.
 */
package com.lanvemex.http;

import com.duowan.mobile.netroid.p;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HostManager.HostType;

import java.util.HashMap;
import java.util.Map;

public class SignedRequest<T> extends TypedRequest<T> {
	
	private Map<String, String> params;

	public SignedRequest(Map<String, String> params, HostType hostType,  p<T> listener, Class<T> clazz) {
		super(1, UrlBuilder.getBaseUrl(hostType), hostType, listener, clazz);
		this.params = params;
	}

	@Override
	public synchronized Map<String, String> j() throws com.duowan.mobile.netroid.a_2 {
		if(params == null){
			params = new HashMap<String, String>();
		}
		if(!params.containsKey("format")){ //返回数据类型
			params.put("format", "json");
		}
		if(!params.containsKey("v")){ 		//版本号
			params.put("v", AppInfo.getVersionNumber());
		}
		if(!params.containsKey("at")){ 		//用户token
			params.put("at", PreferencesUtil.getUserToken());
		}
		// Computed after the defaults are inserted so they are part of the signed input.
		String sign = DisplayUtil.buildSign(params);
		params.put("sign", sign);
		return params;
	}
	
}

/*
 * Turns a response body into a parsed result for the request's listener. The body is decoded as
 * UTF-8 and given to the Parser; the parsed value, or null, is wrapped with ab.a together with the
 * raw response. When A() is true, the string from B() is saved as the host for this request's
 * HostType if it differs from the stored one. Subclasses choose the method code and URL.
 */
package com.lanvemex.http;

import android.text.TextUtils;

import com.duowan.mobile.netroid.ab;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.v;
import com.duowan.mobile.netroid.x;
import com.lanvemex.common.AppLogger;
import com.lanvemex.http.HostManager.HostType;
import com.lanvemex.http.parser.Parser;
import com.lanvemex.http.result.BaseResult;

import java.io.UnsupportedEncodingException;

public abstract class BaseHostRequest<T> extends x<T> {
	
	/**
	 * Defaults to NORMAL until setPriority changes it; q() returns it.
	 */
	private x.a_2 priority = x.a_2.NORMAL;
	
	private Parser parser;
	
	private HostType hostType;

	protected BaseHostRequest(int method, String url, HostType hostType,  p<T> listener, Parser parser) {
		super(method, url, listener);
		this.parser = parser;
		this.hostType = hostType;
	}
	
	public HostType getHostType(){
		return hostType;
	}
	
	@Override
	protected ab<T> a(v response) {
		BaseResult result = null;
		String jsonStr = null;

		try {
			// Falls back to the platform charset only when UTF-8 is unsupported; any other
			// Exception leaves jsonStr null, so parsing is skipped and the result is null.
			jsonStr = new String(response.b, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			jsonStr = new String(response.b);
		} catch (Exception e1) {
			e1.printStackTrace();
		} catch (Error e){}
		
		// A null or empty body skips both the host update and parsing.
		if(!TextUtils.isEmpty(jsonStr)) {
			if(A()){
				String hyDomain = B();
				String savedHost =HostManager.getSavedHost(hostType); 
				AppLogger.info("NEW_REQUEST", "current domain:" + savedHost);
				AppLogger.info("NEW_REQUEST", "hyDomain domain:" + hyDomain);
				// Saving only on a difference avoids a preferences commit on every response.
				if(!TextUtils.equals(hyDomain, savedHost))
					HostManager.saveHost(hostType, hyDomain);
			}
			if(parser != null){
				AppLogger.infoIfDebug("NEW_REQUEST", "result:"+jsonStr);
				try {
					result = parser.parse(jsonStr);
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure still returns through ab.a, with a null result.
					return ab.a(null, response);
				} catch (Error e){}
			}
		}
		return ab.a(result, response);
	}
	
	public void setPriority(x.a_2 priority)
    {
        this.priority = priority;
    }
	
	@Override
    public x.a_2 q()
    {
        return priority;
    }
}

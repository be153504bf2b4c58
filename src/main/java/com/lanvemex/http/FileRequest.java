/*
 * Request with method code 1 whose URL UrlBuilder builds from the params and host type, carrying a
 * File through getFile. l() falls back to application/octet-stream whenever contentType is empty
 * or null.
 */
package com.lanvemex.http;

import android.text.TextUtils;

import com.duowan.mobile.netroid.p;
import com.lanvemex.http.HostManager.HostType;

import java.io.File;
import java.util.Map;

public class FileRequest<T> extends TypedRequest<T> {
	
	private String contentType;
	
	private File file;

	public FileRequest(Map<String, String> params, HostType hostType,  File file, p<T> listener, Class<T> clazz) {
		super(1, UrlBuilder.buildRequestUrl(params, hostType), hostType, listener, clazz);
		this.file = file;
	}
	
	public File getFile(){
		return file;
	}
	
	@Override
	public String l() {
		return TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType;
	}

}

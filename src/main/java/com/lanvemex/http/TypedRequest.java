package com.lanvemex.http;

import com.duowan.mobile.netroid.p;
import com.lanvemex.http.HostManager.HostType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A request answered with JSON of the given class. When it carries a file, the file's bytes are the
 * body.
 */
public abstract class TypedRequest<T> extends JsonRequest<T> {

	protected TypedRequest(int method, String url, HostType hostType, p<T> listener, Class<T> clazz) {
		super(method, url, hostType, listener, clazz);
	}

	public File getFile() {
		return null;
	}

	@Override
	public byte[] k() throws com.duowan.mobile.netroid.a_2 {
		File file = getFile();
		if (file == null) {
			return super.k();
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new com.duowan.mobile.netroid.a_2(e.toString());
		}
	}
}

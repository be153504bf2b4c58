// Stand-in for the Netroid HTTP library: the file downloader; stores a url's body in a local file, a set number at a time, and answers with the response headers.
package com.duowan.mobile.netroid.c;

import com.duowan.mobile.netroid.ab;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.v;
import com.duowan.mobile.netroid.x;
import com.duowan.mobile.netroid.z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

public class d {

	private final z queue;
	private final int parallel;
	private int running;
	private final LinkedList<x<?>> waiting = new LinkedList<x<?>>();

	public d(z queue, int parallel) {
		this.queue = queue;
		this.parallel = parallel;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void a(final String storePath, String url, final p listener) {
		p<Map<String, String>> done = new p<Map<String, String>>() {
			@Override
			public void onSuccess(Map<String, String> headers) {
				finished();
				if (listener != null) listener.onSuccess(headers);
			}

			@Override
			public void onError(q error) {
				finished();
				if (listener != null) listener.onError(error);
			}
		};
		synchronized (this) {
			waiting.add(new x<Map<String, String>>(0, url, done) {
				@Override
				protected ab<Map<String, String>> a(v response) {
					File file = new File(storePath);
					if (file.getParentFile() != null) file.getParentFile().mkdirs();
					try (FileOutputStream out = new FileOutputStream(file)) {
						out.write(response.b);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
					return ab.a(response.c, response);
				}
			});
		}
		next();
	}

	private synchronized void finished() {
		running--;
		next();
	}

	private synchronized void next() {
		while (running < parallel && !waiting.isEmpty()) {
			running++;
			queue.a(waiting.poll());
		}
	}
}

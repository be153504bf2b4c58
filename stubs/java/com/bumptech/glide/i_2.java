// Stand-in for the Glide image library: the engine; fetches (http, file, content or resource), decodes with BitmapFactory on worker threads, keeps a memory and disk cache, delivers on the main thread.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.LruCache;

import com.bumptech.glide.d.b.b.a_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class i_2 {

	private static i_2 instance;

	final Context context;
	private final a_2.a_3 diskCacheFactory;
	private a_2 diskCache;
	final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	final ExecutorService workers = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "glide");
		t.setDaemon(true);
		return t;
	});
	final Handler main = new Handler(Looper.getMainLooper());
	private final Map<Object, Object> current = new WeakHashMap<Object, Object>();

	private i_2(j builder) {
		context = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
		diskCacheFactory = builder.diskCacheFactory;
	}

	public static synchronized boolean a() {
		return instance != null;
	}

	public static synchronized void a(j builder) {
		instance = new i_2(builder);
	}

	public static synchronized i_2 a(Context context) {
		if (instance == null) {
			a(new j(context));
		}
		return instance;
	}

	public static l b(Context context) {
		return new l(a(context));
	}

	public static l a(Activity activity) {
		return b(activity);
	}

	public static l a(Fragment fragment) {
		return b(fragment.getActivity());
	}

	/** Clears the memory cache. */
	public void i() {
		memory.evictAll();
	}

	/** Makes token the load running into key; an older load there is dropped. */
	synchronized void start(Object key, Object token) {
		current.put(key, token);
	}

	synchronized void cancel(Object key) {
		current.remove(key);
	}

	/** Whether token is still the load running into key; when it is, the key is released. */
	synchronized boolean finish(Object key, Object token) {
		if (current.get(key) != token) {
			return false;
		}
		current.remove(key);
		return true;
	}

	Drawable drawable(int resId) {
		return resId == 0 ? null : context.getResources().getDrawable(resId, null);
	}

	/** Fetches and decodes model: a resource id, an http(s) url, a file or content uri, or a file path. */
	Bitmap load(Object model, boolean useDiskCache) throws IOException {
		if (model instanceof Integer) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
			if (bitmap == null) {
				Drawable d = drawable((Integer) model);
				bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()),
						Bitmap.Config.ARGB_8888);
				d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				d.draw(new Canvas(bitmap));
			}
			return bitmap;
		}
		String path = String.valueOf(model);
		byte[] data;
		if (path.startsWith("http://") || path.startsWith("https://")) {
			a_2 cache = useDiskCache ? diskCache() : null;
			File cached = cache == null ? null : cache.a(path);
			if (cached != null) {
				data = read(new FileInputStream(cached));
			} else {
				HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				try {
					if (connection.getResponseCode() / 100 != 2) {
						throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
					}
					data = read(connection.getInputStream());
				} finally {
					connection.disconnect();
				}
				if (cache != null) {
					cache.a(path, data);
				}
			}
		} else if (path.startsWith("file://") || path.startsWith("content://") || path.startsWith("android.resource://")) {
			data = read(context.getContentResolver().openInputStream(Uri.parse(path)));
		} else {
			data = read(new FileInputStream(path));
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new IOException("Cannot decode an image from " + path);
		}
		return bitmap;
	}

	private synchronized a_2 diskCache() {
		if (diskCache == null && diskCacheFactory != null) {
			diskCache = diskCacheFactory.a();
		}
		return diskCache;
	}

	private static byte[] read(InputStream in) throws IOException {
		if (in == null) {
			throw new IOException("No stream");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}

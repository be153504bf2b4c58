// Stand-in for the Glide image library: the disk cache in a folder, one file per key, oldest files dropped past the size limit.
package com.bumptech.glide.d.b.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

public class e implements a_2 {

	private final File dir;
	private final int maxBytes;

	private e(File dir, int maxBytes) {
		this.dir = dir;
		this.maxBytes = maxBytes;
	}

	public static a_2 a(File dir, int maxBytes) {
		return new e(dir, maxBytes);
	}

	private File file(String key) {
		return new File(dir, UUID.nameUUIDFromBytes(key.getBytes()).toString() + ".img");
	}

	@Override
	public synchronized File a(String key) {
		File file = file(key);
		return file.exists() ? file : null;
	}

	@Override
	public synchronized void a(String key, byte[] data) {
		dir.mkdirs();
		File file = file(key);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		} catch (IOException ex) {
			file.delete();
			return;
		}
		File[] files = dir.listFiles((d, name) -> name.endsWith(".img"));
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, Comparator.comparingLong(File::lastModified));
		for (int i = 0; total > maxBytes && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}

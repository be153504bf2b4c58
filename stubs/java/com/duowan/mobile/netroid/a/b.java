// Stand-in for the Netroid HTTP library: the disk cache of answers, one file per key, oldest files dropped past the size limit.
package com.duowan.mobile.netroid.a;

import com.duowan.mobile.netroid.v;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class b {

	private final File dir;
	private final int maxBytes;

	public b(File dir, int maxBytes) {
		this.dir = dir;
		this.maxBytes = maxBytes;
	}

	private File file(String key) {
		return new File(dir, UUID.nameUUIDFromBytes(key.getBytes()).toString());
	}

	/** The cached answer for key, or null when there is none or it has expired. */
	public synchronized v a(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			if (in.readLong() < System.currentTimeMillis() || !key.equals(in.readUTF())) {
				return null;
			}
			int status = in.readInt();
			String charset = in.readUTF();
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (int n = in.readInt(); n > 0; n--) {
				headers.put(in.readUTF(), in.readUTF());
			}
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			return new v(status, data, headers, charset);
		} catch (IOException e) {
			file.delete();
			return null;
		}
	}

	public synchronized void a(String key, v response, long expiresAt) {
		dir.mkdirs();
		File file = file(key);
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			out.writeLong(expiresAt);
			out.writeUTF(key);
			out.writeInt(response.a);
			out.writeUTF(response.d);
			out.writeInt(response.c.size());
			for (Map.Entry<String, String> header : response.c.entrySet()) {
				out.writeUTF(header.getKey());
				out.writeUTF(header.getValue());
			}
			out.writeInt(response.b.length);
			out.write(response.b);
		} catch (IOException e) {
			file.delete();
			return;
		}
		File[] files = dir.listFiles();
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

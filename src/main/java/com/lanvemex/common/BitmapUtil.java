package com.lanvemex.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: encoding, round avatars, cache names and picking pictures from the gallery.
 */
public class BitmapUtil {

	/** PNG bytes of the bitmap */
	public static byte[] encode(Bitmap bitmap) {
		return toBytes(bitmap);
	}

	public static byte[] toBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static void writeToFile(String path, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	/** MD5 hex of the url, the base of the cached image names */
	public static String hashName(String url) {
		return FileUtils.md5Hex(url.getBytes());
	}

	public static String getCacheFileName(String url) {
		return hashName(url) + ".upng";
	}

	public static Bitmap loadBitmap(String path) {
		return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
	}

	/** the bitmap cut to a circle of its shorter side */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return out;
	}

	public static Bitmap toAvatarBitmap(Bitmap bitmap) {
		return toRoundBitmap(bitmap);
	}

	public static Bitmap processBitmap(Bitmap bitmap) {
		return toRoundBitmap(bitmap);
	}

	public static void pickFromGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	public static String getImagePath(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return queryPath(activity, uri, null, null);
	}

	/** also resolves the document uris of the newer pickers */
	public static String getImagePathApi19(Activity activity, Uri uri) {
		if (uri != null && DocumentsContract.isDocumentUri(activity, uri)) {
			String id = DocumentsContract.getDocumentId(uri);
			return queryPath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?",
					new String[] { id.substring(id.indexOf(':') + 1) });
		}
		return getImagePath(activity, uri);
	}

	private static String queryPath(Activity activity, Uri uri, String selection, String[] args) {
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}

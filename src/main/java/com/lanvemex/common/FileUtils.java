/*
 * Static helpers for the app's files: folder getters on external storage (photos, large photos,
 * voice, packages, logs, cache images) and in app-private storage (serialized objects, gestures),
 * image decoding that downsamples files of 300 KB or more, stream copying, and object
 * serialization. Most failures are caught, printed and returned as null, false, 0 or an empty
 * string; copyFile instead rethrows. resolveCacheFile joins the pieces: it compresses an image,
 * hashes it with MD5, reuses a stored path from DatabaseHelper when a digest matches, and
 * otherwise saves a new file in the photo folder.
 */
package com.lanvemex.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.lanvemex.UApplication;
import com.lanvemex.data.DatabaseHelper;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ImageBody;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    /**
     * Downsamples only when getFileSize reports 300 KB or more, in whole KB, so 307199 bytes still
     * decodes at full size. With useDefaultSize both limits are 1024; otherwise the width limit is
     * maxWidth and the height limit is maxHeight as passed. Example: a 2000-wide, 3000-high file
     * with the defaults takes the height branch, and 3000/1024 gives an inSampleSize of 2.
     */
    public static Bitmap decodeScaledBitmap(Activity activity, String path, boolean useDefaultSize, int maxWidth, int maxHeight) {
        int widthLimit = 1024;
        Bitmap bitmap;
        if (getFileSize(path) / 1024 < 300) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (useDefaultSize) {
                maxHeight = 1024;
            } else {
                widthLimit = maxWidth;
            }
            // Scale by the longer side
            int sampleSize;
            if (outHeight > outWidth) {
                sampleSize = outHeight / maxHeight;
            } else {
                sampleSize = outWidth / widthLimit;
            }
            // Integer division gives 0 for an image smaller than the limit, so the factor is
            // clamped to 1, meaning no downsampling.
            if (sampleSize < 1) {
                sampleSize = 1;
            }
            // Bounds-only mode must be switched off, or the second decode would again return no
            // bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    public static File getVoiceDir() {
        // Created on demand; unlike the photo getters, this does not check that external storage
        // is mounted.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanveMex/voice/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns null for null or empty data. Writes to the photo folder as name.upng; on an
     * IOException the partial file is deleted and null is returned.
     */
    public static File saveImageBytes(byte[] data, String name) {
        File file = null;
        if (!(data == null || data.length == 0)) {
            FileOutputStream fileOutputStream = null;
            try {
                file = new File(getPhotoDir(), name + ".upng");
                if (file != null) {
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(data);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                file = null;
            } finally {
                closeQuietly(fileOutputStream);
            }
        }
        return file;
    }

    /**
     * Deserializes one object. Any failure, such as a missing file, an empty file or an unknown
     * class, is printed and gives null.
     */
    public static Object readObjectFromFile(File file) {
        Object obj = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            obj = objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return obj;
    }

    /**
     * A null or empty name gives an empty string. Thumbnails resolve into the photo folder and
     * full images into the big-photo folder, both with the .upng extension.
     */
    public static String getImagePath(String name, boolean isThumb) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String path;
        if (isThumb) {
            path = getPhotoDir() + "/" + name + ".upng";
        } else {
            path = getBigPhotoDir() + "/" + name + ".upng";
        }
        return path;
    }

    /**
     * Hex MD5 of data via BitmapUtil.toHex, or null if MD5 is unavailable.
     */
    public static String md5Hex(byte[] data) {
        String hex = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            hex = BitmapUtil.toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * Overwrites any existing content. Errors are printed, not thrown, so callers cannot tell
     * whether the write succeeded.
     */
    public static void writeObjectToFile(Object obj, File file) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The object stream is closed first, so its buffered bytes reach the file stream
                // before that stream closes.
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeObjectToName(Object obj, String name) {
        File objectFile = getObjectFile(name);
        writeObjectToFile(obj, objectFile);
    }

    /**
     * Copies in 5 KB chunks and overwrites destPath. A missing srcPath does nothing and raises
     * nothing. Copy errors are logged through AppLogger and rethrown after the finally block
     * closes both streams.
     */
    public static void copyFile(String srcPath, String destPath) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        if (srcFile.exists()) {
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(srcFile));
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
                byte[] buffer = new byte[5120];
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bufferedOutputStream.write(buffer, 0, read);
                }
                bufferedOutputStream.flush();
            } catch (Exception e) {
                AppLogger.logStackTrace(e);
                throw e;
            } finally {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            }
        }
    }

    /**
     * Returns true after a full copy and false on any IOException. createNewFile leaves an
     * existing file in place, and the FileOutputStream then truncates it, so old content is
     * replaced.
     */
    public static boolean copyAsset(Context context, String assetName, String destPath) {
        boolean copied = false;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            File file = new File(destPath);
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            inputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return copied;
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
        }
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Returns {path, md5} for the image whose file path is the message content. The compressed
     * bytes are hashed and compared with picMd5 of each stored item for the sender; the first
     * match returns its existing path and digest. With no match, the bytes are saved as the
     * current millis plus .upng, and if that save fails the path is an empty string while the
     * digest is still returned.
     */
    public static String[] resolveCacheFile(ChatMessage chatMessage) {
        String[] result = new String[2];
        byte[] imageBytes = compressImageToBytes(chatMessage.getContent());
        String md5 = md5Hex(imageBytes);
        if (!TextUtils.isEmpty(md5) && md5 != null) {
            // Reuse an already stored image with the same digest
            for (ImageBody imageBody : DatabaseHelper.getInstance().getMsgItemsByContact(chatMessage.getSender())) {
                if (imageBody.picMd5 != null && md5.equals(imageBody.picMd5)) {
                    result[0] = imageBody.picPath;
                    result[1] = imageBody.picMd5;
                    return result;
                }
            }
        }
        File savedFile = saveImageBytes(imageBytes, "" + System.currentTimeMillis());
        result[0] = savedFile != null ? savedFile.getPath() : "";
        result[1] = md5;
        return result;
    }

    /**
     * Uses one fixed name, so every call gives the same file; createNewFile leaves an existing
     * file's content untouched.
     */
    public static File createAudioTestFile() {
        File file = new File(getVoiceDir(), "audiotest_.uawr");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File createRecordFile(String prefix) {
        // Name is prefix, underscore, compact timestamp and .uawr; deleteFilesWithPrefix removes
        // these files by the same prefix.
        File file = new File(getVoiceDir(), prefix + "_" + DateUtils.formatCompactTimestamp(System.currentTimeMillis()) + ".uawr");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns null for an empty url. The "thumb" or "orgin" suffix gives the two variants of one
     * url separate cache paths.
     */
    public static String getCachedImagePath(String url, boolean isThumb) {
        String path = null;
        if (!TextUtils.isEmpty(url)) {
            if (isThumb) {
                path = getCacheImagesDir().concat(BitmapUtil.hashName(url)).concat("thumb").concat(".upng");
            } else {
                path = getCacheImagesDir().concat(BitmapUtil.hashName(url).concat("orgin")).concat(".upng");
            }
        }
        return path;
    }

    /**
     * Returns null when the storage state is not "mounted"; otherwise the folder is created if
     * absent.
     */
    public static File getPhotoDir() {
        File file = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanveMex/photo/");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Best effort: a missing file is skipped and any exception is swallowed.
     */
    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    public static File getBigPhotoDir() {
        File file = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanveMex/bigphoto/");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Deletes each voice file whose name starts with prefix, so a prefix of "12" also removes
     * files of "123_". A null or empty prefix does nothing.
     */
    public static void deleteFilesWithPrefix(String prefix) {
        if (!TextUtils.isEmpty(prefix)) {
            File voiceDir = getVoiceDir();
            if (voiceDir.exists()) {
                String[] names = voiceDir.list(new PrefixFilter(prefix));
                String absolutePath = voiceDir.getAbsolutePath();
                for (int i = 0; i < names.length; i++) {
                    deleteFile(absolutePath + "/" + names[i]);
                }
            }
        }
    }

    public static File getOtherDir() {
        // Saved objects are read back with ObjectInputStream, so they stay in the app's own storage.
        File file = new File(UApplication.getInstance().getFilesDir(), "other");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Builds the path only, ending in a slash; the folder is not created.
     */
    public static String getLogDir(String name) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanveMex/log/" + name + "/";
    }

    public static File getPackageDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/lanveMex/package/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Appends .uawr to name inside the voice folder; no file is created.
     */
    public static String getRecordPath(String name) {
        return getVoiceDir() + "/" + name + ".uawr";
    }

    /**
     * Creates an empty file when absent, so reading a name that was never written meets an empty
     * stream and readObjectFromFile returns null.
     */
    public static File getObjectFile(String name) {
        File file = new File(getOtherDir(), name);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static String getCacheImagesDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanveMex/cacheimages";
    }

    public static Object readObjectByName(String name) {
        return readObjectFromFile(getObjectFile(name));
    }

    public static String getGesturesDir() {
        // The folder name is keyed by the current user id, keeping each user's gestures apart;
        // mode 0 is Context.MODE_PRIVATE.
        File dir = UApplication.getInstance().getDir(PreferencesUtil.getUserId() + "gestures", 0);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    public static String getGestureImgDir() {
        File dir = UApplication.getInstance().getDir("gestureImg", 0);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Files under 300 KB are decoded as they are. Larger ones are downsampled to fit 1080x1280: a
     * 4000x3000 image gives max(3.70, 2.34), rounded up to 4. The result is JPEG-encoded at
     * falling quality until it is at most 300 KB, and the returned bytes come from
     * BitmapUtil.toBytes on that re-decoded JPEG, not from the JPEG buffer itself.
     */
    public static byte[] compressImageToBytes(String path) {
        int quality = 100;
        byte[] bytes;
        if (getFileSize(path) / 1024 < 300) {
            bytes = BitmapUtil.toBytes(BitmapFactory.decodeFile(path));
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = (int) Math.ceil(Math.max(options.outWidth * 1.0d / 1080.0d, options.outHeight * 1.0d / 1280.0d));
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // Lower the JPEG quality until the result is at most 300 KB
            while (byteArrayOutputStream.toByteArray().length / 1024 > 300) {
                byteArrayOutputStream.reset();
                // The first pass repeats quality 100 before the decrement, so a lower quality is
                // first tried at 90 on the next pass.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                quality -= 10;
            }
            bytes = BitmapUtil.toBytes(BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null));
        }
        return bytes;
    }

    /**
     * Size in bytes from available(), which for a newly opened file stream covers the whole file;
     * returns 0 when the file is missing or unreadable.
     */
    public static int getFileSize(String path) {
        File file = new File(path);
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                return fileInputStream.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppLogger.error("FileUtil", "不会发生的异常,文件已经存在了");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fileInputStream);
            }
        }
        return 0;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Copies into the app-specific DCIM folder as the current millis plus .jpg and returns that
     * path, or null on an IOException. copyFile ignores a missing source, so the path is returned
     * even though nothing was written.
     */
    public static String copyImageToDcim(String path) {
        String destPath = UApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + "/" + System.currentTimeMillis() + ".jpg";
        try {
            copyFile(path, destPath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return destPath;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}

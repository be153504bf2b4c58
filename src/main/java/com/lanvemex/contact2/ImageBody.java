/*
 * Image message body: message id, full and thumbnail paths, file type and an MD5 string, mapped to
 * the JSON keys mid, fileType, pic_path, thumb_path and pic_md5. When a mid is known, fromJson
 * replaces both paths with local cache paths that FileUtils derives from the mid. equals and
 * hashCode look only at mid and fileType.
 */
package com.lanvemex.contact2;

import android.text.TextUtils;

import com.lanvemex.common.AppLogger;
import com.lanvemex.common.FileUtils;

import org.json.JSONObject;

public class ImageBody extends MsgBody {

    public String mid;
    public String picPath;
    public String thumbPath;
    public String fileType;
    public String picMd5;

    public ImageBody() {

    }

    public ImageBody(String mid, String picPath, String thumbPath,
                     String fileType) {
        this.mid = mid;
        this.picPath = picPath;
        this.thumbPath = thumbPath;
        this.fileType = fileType;
    }

    /**
     * Runs the four-argument constructor first, then adds the MD5.
     */
    public ImageBody(String mid, String picPath, String thumbPath,
                     String fileType, String picMd5) {
        this(mid, picPath, thumbPath, fileType);
        this.picMd5 = picMd5;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mid", mid);
            jo.put("fileType", fileType);
            jo.put("pic_path", picPath);
            jo.put("thumb_path", thumbPath);
            jo.put("pic_md5", picMd5);
            return jo.toString();
        } catch (Exception e) {
        }
        // Any exception is dropped without logging, and the method returns null.
        return null;
    }

    @Override
    public void fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                // Each key is read only when present and not JSON null, so an absent key leaves
                // the existing field value as it was.
                if (!jo.isNull("mid")) {
                    mid = jo.getString("mid");
                }
                if (!jo.isNull("fileType")) {
                    fileType = jo.getString("fileType");
                }
                if (!jo.isNull("pic_path")) {
                    picPath = jo.getString("pic_path");
                }
                if (!jo.isNull("thumb_path")) {
                    thumbPath = jo.getString("thumb_path");
                }
                // Runs after the path keys, so it overrides them. JSON with mid "a" and pic_path
                // "/x" ends with the cache path for "a", not "/x". A mid left over from earlier
                // state also triggers this.
                if (!TextUtils.isEmpty(mid)) {
                    picPath = FileUtils.getCachedImagePath(mid, false);
                    thumbPath = FileUtils.getCachedImagePath(mid, true);
                }
                if (!jo.isNull("pic_md5")) {
                    picMd5 = jo.getString("pic_md5");
                }
            } catch (Exception ex) {
                AppLogger.logStackTrace(ex);
            }
        }
    }


    /**
     * Equality depends only on fileType and mid; the paths and the MD5 are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImageBody other = (ImageBody) obj;
        if (fileType == null) {
            if (other.fileType != null)
                return false;
        } else if (!fileType.equals(other.fileType))
            return false;
        if (mid == null) {
            if (other.mid != null)
                return false;
        } else if (!mid.equals(other.mid))
            return false;
        return true;
    }

    /**
     * Hashes the same two fields as equals.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result
                + ((fileType == null) ? 0 : fileType.hashCode());
        result = prime * result + ((mid == null) ? 0 : mid.hashCode());
        return result;
    }

}

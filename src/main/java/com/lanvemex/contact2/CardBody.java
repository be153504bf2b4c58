/*
 * Message body for sharing a contact card: uid, phone, nickname, photo id and a number kept in
 * uNumber. toJson writes them under the keys uid, mobile, nickname, avatar and hyid, and fromJson
 * reads the same keys back. equals and hashCode cover all five fields.
 */
package com.lanvemex.contact2;

import android.text.TextUtils;

import com.lanvemex.common.AppLogger;

import org.json.JSONObject;

public class CardBody extends MsgBody {
    public String uid;
    public String phone;
    // name
    public String nickname;
    /**
     * 头像id
     */
    public String photoId;
    public String uNumber;

    public CardBody() {

    }

    /**
     * The last parameter is stored in uNumber, which is written under the key "hyid".
     */
    public CardBody(String uid, String phone, String nickname, String photoId,
                    String number) {
        this.uid = uid;
        this.phone = phone;
        this.nickname = nickname;
        this.photoId = photoId;
        this.uNumber = number;
    }

    /**
     * With org.json, putting a null value removes the key, so null fields are absent from the
     * output. fromJson's getString then throws at the first such key.
     */
    @Override
    public String toJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("uid", uid);
            jo.put("avatar", photoId);
            jo.put("mobile", phone);
            jo.put("hyid", uNumber);
            jo.put("nickname", nickname);
            AppLogger.info("MsgBodyCard", jo.toString());
            return jo.toString();
        } catch (Exception e) {
            AppLogger.logStackTrace(e);
            // Returns null on failure, unlike CallLogBody, which returns "".
            return null;
        }
    }

    @Override
    public void fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            // Keys are read in the order uid, mobile, avatar, hyid, nickname. A missing key throws
            // mid-way, so the earlier fields are updated and the later ones keep their old values.
            try {
                JSONObject jo = new JSONObject(json);
                uid = jo.getString("uid");
                phone = jo.getString("mobile");
                photoId = jo.getString("avatar");
                uNumber = jo.getString("hyid");
                nickname = jo.getString("nickname");
                AppLogger.info("MsgBodyCard", toString());
            } catch (Exception e) {
                AppLogger.logStackTrace(e);
            }
        }
    }

    /**
     * Each of the five fields is compared null-safely: two nulls count as equal, while a null and
     * a non-null do not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CardBody other = (CardBody) obj;
        if (nickname == null) {
            if (other.nickname != null)
                return false;
        } else if (!nickname.equals(other.nickname))
            return false;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;
        if (photoId == null) {
            if (other.photoId != null)
                return false;
        } else if (!photoId.equals(other.photoId))
            return false;
        if (uNumber == null) {
            if (other.uNumber != null)
                return false;
        } else if (!uNumber.equals(other.uNumber))
            return false;
        if (uid == null) {
            if (other.uid != null)
                return false;
        } else if (!uid.equals(other.uid))
            return false;
        return true;
    }

    /**
     * Combines the same five fields as equals, with a null contributing 0.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result
                + ((nickname == null) ? 0 : nickname.hashCode());
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + ((photoId == null) ? 0 : photoId.hashCode());
        result = prime * result + ((uNumber == null) ? 0 : uNumber.hashCode());
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MsgBodyCard [uid=" + uid + ", phone=" + phone + ", nickname="
                + nickname + ", photoId=" + photoId + ", uNumber=" + uNumber
                + "]";
    }

}

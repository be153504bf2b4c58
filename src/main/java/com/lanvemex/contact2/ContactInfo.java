/*
 * Address-book entry holding an id, a name, a photo file path and the matching UContact. getPhoto
 * turns the path into a bitmap on demand.
 */
package com.lanvemex.contact2;

import android.graphics.Bitmap;

import com.lanvemex.common.BitmapUtil;

import java.io.Serializable;

/**
 * 通讯录用户信息
 */
public class ContactInfo implements Serializable {

    private String id;
    private String name;
    private String photoPath;
    private UContact contact;

    public String getId() {
        return id;
    }

    public void setContact(UContact contact) {
        this.contact = contact;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Loads through BitmapUtil on every call; the bitmap is not stored in the object.
     */
    public Bitmap getPhoto() {
        return BitmapUtil.loadBitmap(photoPath);
    }

    public UContact getContact() {
        return contact;
    }
}

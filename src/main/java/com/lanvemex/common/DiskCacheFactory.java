/*
 * Factory handed to the image library's builder; a() builds its result from the photo directory
 * and 100 × 1024 × 1024 = 104,857,600.
 */
package com.lanvemex.common;

import com.bumptech.glide.d.b.b.a_2;

import java.io.File;

class DiskCacheFactory implements a_2.a_3 {
    final ImageManager imageManager;

    DiskCacheFactory(ImageManager imageManager) {
        this.imageManager = imageManager;
    }

    @Override
    public a_2 a() {
        File dir = FileUtils.getPhotoDir();
        return com.bumptech.glide.d.b.b.e.a(dir, 100 * 1024 * 1024);
    }
}

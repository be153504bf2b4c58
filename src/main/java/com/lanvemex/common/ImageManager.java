/*
 * Central image-loading entry point over the com.bumptech.glide library, kept as a lazily created
 * singleton whose constructor registers a DiskCacheFactory on a builder before any request is
 * made. Each public display method first rejects empty arguments through CommonUtils.isAnyEmpty
 * and returns silently. It then passes its requester to the getManager overloads and chains
 * placeholder, failure and target calls onto the result. Avatar display follows a lookup order: a
 * local photo file, then a server URL built by UrlBuilder, with fallback bitmaps from
 * getAvatarBitmap.
 */
package com.lanvemex.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.d.d.b.b;
import com.bumptech.glide.d_2;
import com.bumptech.glide.i_2;
import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.image.RoundedBitmapTarget;
import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.HostManager;
import com.lanvemex.http.UrlBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageManager {
    private static ImageManager instance;

    private com.bumptech.glide.l getManager(Context context) {
        return i_2.b(context);
    }

    private com.bumptech.glide.l getManager(Activity activity) {
        return i_2.a(activity);
    }

    private com.bumptech.glide.l getManager(Fragment fragment) {
        // A detached fragment is not used as the requester; the application instance is used
        // instead.
        return fragment.isDetached() ? i_2.b(UApplication.getInstance()) : i_2.a(fragment);
    }

    /**
     * The checks run in order: Fragment first, then Activity, then any other Context. Any other
     * object, including null and the ImageManager that displayByType passes, falls back to the
     * application instance.
     */
    private com.bumptech.glide.l getManager(Object requester) {
        if (requester instanceof Fragment) {
            return getManager((Fragment) requester);
        } else if (requester instanceof Activity) {
            return getManager((Activity) requester);
        } else if (requester instanceof Context) {
            return getManager((Context) requester);
        }
        return getManager(UApplication.getInstance());
    }

    private d_2<String> requestUrl(Object requester, String url) {
        return getManager(requester).a(url);
    }

    private d_2<Integer> requestResId(Object requester, int resId) {
        return getManager(requester).a(Integer.valueOf(resId));
    }

    /**
     * Lazily creates the one instance. The null test is repeated inside the class lock, so two
     * threads that both pass the first test still create only one.
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }
        return instance;
    }

    private ImageManager() {
        com.bumptech.glide.j builder = new com.bumptech.glide.j(UApplication.getInstance());
        builder.a(new DiskCacheFactory(this));
        // The builder is installed only when i_2.a() returns false, so the DiskCacheFactory takes
        // effect only if this runs before that condition turns true.
        if (!i_2.a()) {
            i_2.a(builder);
        }
    }

    public void displayImage(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // With an empty context or view nothing is requested, and the view keeps whatever it
        // already showed.
        if (CommonUtils.isAnyEmpty(context, imageView)) {
            return;
        }
        requestUrl(context, url).a().a(com.bumptech.glide.d.b.b_2.NONE).a(placeholderResId).b(errorResId).c().a(imageView);
    }

    public void loadBitmap(Object requester, String url, com.bumptech.glide.g.b.g<Bitmap> callback) {
        if(CommonUtils.isAnyEmpty(requester, callback)) return;
        requestUrl(requester, url).h().a(callback);
    }

    public void displayWithListener(Object requester, String url, ImageView target, com.bumptech.glide.g.d<String, b> listener, int placeHolderResId, int failureResId) {
        if (CommonUtils.isAnyEmpty(requester, target, listener)) {
            return;
        }
        requestUrl(requester, url).a(placeHolderResId).b(failureResId).a(listener).a(target);
    }

    public void displayTransformed(Object requester, String url, ImageView target, com.bumptech.glide.d.d.a.d transform) {
        if (CommonUtils.isAnyEmpty(requester, target, transform)) {
            return;
        }
        requestUrl(requester, url).a(transform).a(target);
    }

    public void displayResource(Object requester, int resourceId, ImageView target, int placeHolderResId, int failureResId) {
        if (CommonUtils.isAnyEmpty(requester, target)) {
            return;
        }
        requestResId(requester, resourceId).a(placeHolderResId).b(failureResId).a(target);
    }

    public void displayUrl(Object requester, String url, ImageView target, int placeHolderResId, int failureResId) {
        if (CommonUtils.isAnyEmpty(requester, target)) {
            return;
        }
        requestUrl(requester, url).a(placeHolderResId).b(failureResId).a(target);
    }

    public void displayCropped(Object requester, String url, ImageView target, int placeHolderResId, int failureResId) {
        if (CommonUtils.isAnyEmpty(requester, target)) {
            return;
        }
        requestUrl(requester, url).i().a(placeHolderResId).b(failureResId).a(target);
    }

    public void displayAvatar(Object requester, String uid, String avatar, ImageView target, int placeHolderResId, int failureResId) {
        if (CommonUtils.isAnyEmpty(requester, uid, target)) {
            return;
        }

        // For the signed-in user (uid equal to the stored user id) with no stored photo URI, this
        // returns without touching the view.
        if (uid.equals(PreferencesUtil.getUserId()) && (PreferencesUtil.getPhotoUri() == null)) {
            return;
        }
        // For the user's own avatar, when a local file exists at the image path for the stored
        // photo id, that file is loaded with getAvatarBitmap's bitmap passed as a drawable. Each
        // of the three getImagePath calls recomputes the same path.
        if (uid.equals(PreferencesUtil.getUserId()) && !TextUtils.isEmpty(FileUtils.getImagePath(PreferencesUtil.getPhotoId(),false)) && new File(FileUtils.getImagePath(PreferencesUtil.getPhotoId(),false)).exists()) {
            requestUrl(requester, FileUtils.getImagePath(PreferencesUtil.getPhotoId(),false))
                    .a(com.bumptech.glide.d.b.b_2.NONE)
                    .a(placeHolderResId)
                    .a(new BitmapDrawable(getAvatarBitmap(uid, failureResId)))
                    .a(target);
        } else {
            // Otherwise the avatar is fetched from the server: cmd=getavatardetail, uid, avatar
            // and type=big are passed to UrlBuilder against the KEY_NORMAL host.
            Map<String, String> params = new HashMap<String, String>();
            params.put("cmd", "getavatardetail");
            params.put("uid", uid);
            params.put("avatar", avatar);
            params.put("type", "big");
            String imgUrl = UrlBuilder.buildRequestUrl(params, HostManager.HostType.KEY_NORMAL);
            Bitmap bmp = getAvatarBitmap(uid, failureResId);
            // getAvatarBitmap returns null when the failure resource cannot be decoded as a
            // bitmap, so the drawable step is skipped in that case.
            if (bmp != null) {
                requestUrl(requester, imgUrl)
                        .a(placeHolderResId)
                        .a(new BitmapDrawable(bmp))
                        .a(target);
            } else {
                requestUrl(requester, imgUrl).a(placeHolderResId).a(target);
            }
        }
    }

    public void displayByType(Object requester, String url, ImageView target, int width, int height, int placeHolderResId, int failureResId) {
        AppLogger.info("ImageManager", url + "url");
        // The type is the last three characters, compared case-sensitively: photo.gif gives gif
        // and takes the cropped path, while photo.GIF or photo.png go to displayUrl. A url shorter
        // than three characters throws StringIndexOutOfBoundsException, and a null url throws at
        // this line.
        String imgType = url.substring(url.length() - 3);
        if ("gif".equals(imgType)) {
            // This manager is passed as the requester, so getManager falls back to the application
            // instance rather than the caller's own lifecycle.
            ImageManager.getInstance().displayCropped(this, url, target, width, height);
        } else {
            ImageManager.getInstance().displayUrl(this, url, target, placeHolderResId, failureResId);
        }
    }


    public void displayChatPicture(Context context, String imagePath, ImageView target, boolean isForward) {
        if (CommonUtils.isAnyEmpty(context, target)) {
            return;
        }
        // Chat pictures use fixed default and failure drawables and are delivered to a
        // RoundedBitmapTarget built with 0 and the isForward flag.
        requestUrl(context, imagePath).h().a(R.drawable.img_chat_picture_def).b(R.drawable.img_chat_picture_fail).a(com.bumptech.glide.d.b.b_2.ALL).a(new RoundedBitmapTarget(context, target, 0, isForward));
    }

    public void clearMemory(Context context) {
        if (CommonUtils.isAnyEmpty(context)) {
            return;
        }
        i_2.a(context).i();
    }

    /**
     * Builds the avatar bitmap without the network. The own uid gets the stored user avatar, any
     * other uid gets the stored contact's bitmap, and every missing case falls back to
     * failureResId decoded from the application resources. BitmapFactory returns null if it cannot
     * decode that resource.
     */
    public Bitmap getAvatarBitmap(String uid, int failureResId) {
        Bitmap bmp = null;
        if (TextUtils.equals(uid, PreferencesUtil.getUserId())) {
            if (PreferencesUtil.getUserAvatar() != null) {
                bmp = PreferencesUtil.getUserAvatar();
            }
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(UApplication.getInstance().getResources(), failureResId);
            }
        } else {
            UContact c = ContactManager.getInstance().readStoredContact(uid);
            if (c != null) {
                bmp = c.getBitmap();
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(UApplication.getInstance().getResources(), failureResId);
                }
            } else {
                bmp = BitmapFactory.decodeResource(UApplication.getInstance().getResources(), failureResId);
            }
        }
        return bmp;
    }

}

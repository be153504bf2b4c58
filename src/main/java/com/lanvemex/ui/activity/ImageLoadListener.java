/*
 * Glide listener for the image in PermissionResolveActivity. It swaps visibility between the image
 * and the common tip view according to whether loading fails or succeeds.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {

    final PermissionResolveActivity activity;

    ImageLoadListener(PermissionResolveActivity permissionResolveActivity) {
        activity = permissionResolveActivity;
    }

    @Override
    public boolean onException(Exception e, String string, Target<GlideDrawable> target, boolean flag) {
        // On failure the image is hidden and the tip view is shown in its place.
        activity.resolveImage.setVisibility(View.GONE);
        activity.commonTipView.setVisibility(View.VISIBLE);
        // Returning false leaves Glide's own failure handling on the target in place.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String tag, Target<GlideDrawable> target, boolean first, boolean fromView) {

        activity.resolveImage.setVisibility(View.VISIBLE);
        activity.commonTipView.setVisibility(View.GONE);
        // Returning false lets Glide set the loaded drawable on the target as usual.
        return false;
    }
}

/*
 * Post-processes a loaded bitmap for an ImageView. It rounds the corners with a radius fixed at
 * construction, then rescales the bitmap so its longer side is a fixed dimension and shrinks the
 * view's layout size to match. a receives the bitmap, runs roundCorners and then resizeBitmap, and
 * sets the result on the view with CENTER_CROP. The radius lives in a static field, so every
 * instance uses the value set by the most recently constructed target.
 */
package com.lanvemex.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.g.a.c;
import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;

public class RoundedBitmapTarget extends com.bumptech.glide.g.b.b {

    private Context context;
    /**
     * Static and overwritten by each constructor; the static roundCorners reads it at draw time.
     */
    private static float cornerRadius = 0;
    private ImageView imageView;

    public RoundedBitmapTarget(Context context, ImageView imageView, int radius, boolean isMySelf) {
        super(imageView);
        this.context = context;
        // The radius in dp before conversion is 2 when isMySelf is set, otherwise radius, with 0
        // replaced by 4. For example, isMySelf false with radius 0 gives dpToPx(context, 4).
        cornerRadius = CommonUtils.dpToPx(context, isMySelf ? 2 : radius == 0 ? 4 : radius);
        this.imageView = imageView;
    }

    /**
     * Scales the bitmap so its longer side becomes dpToPx(maxSize), where maxSize is already a
     * pixel offset and is converted again. The shorter side is computed in source pixels with
     * integer division and then converted. A 200x100 bitmap with maxSize 120 becomes dpToPx(120)
     * by dpToPx(60). A square bitmap takes the else branch and ends up dpToPx(maxSize) on both
     * sides.
     */
    private Bitmap resizeBitmap(Bitmap bitmap, ImageView imageView) {
        final int maxSize = context.getResources().getDimensionPixelOffset(R.dimen.chat_sys_item_small_size);
        // The cast requires the view's parent to be a RelativeLayout; any other layout parameters
        // throw ClassCastException.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (bitmap != null) {
            if (bitmap.getWidth() < CommonUtils.dpToPx(context, maxSize) && bitmap.getHeight() < CommonUtils.dpToPx(context, maxSize)) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, CommonUtils.dpToPx(context, maxSize), CommonUtils.dpToPx(context, bitmap.getHeight() * maxSize / bitmap.getWidth()), true);
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, CommonUtils.dpToPx(context, bitmap.getWidth() * maxSize / bitmap.getHeight()), CommonUtils.dpToPx(context, maxSize), true);
                }
            } else {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, CommonUtils.dpToPx(context, maxSize), CommonUtils.dpToPx(context, bitmap.getHeight() * maxSize / bitmap.getWidth()), true);
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, CommonUtils.dpToPx(context, bitmap.getWidth() * maxSize / bitmap.getHeight()), CommonUtils.dpToPx(context, maxSize), true);
                }
            }
            // The view is made 10dp narrower and 20dp shorter than the scaled bitmap. With
            // CENTER_CROP, the bitmap is then scaled to cover the view and the side that overflows
            // is trimmed.
            param.width = bitmap.getWidth() - CommonUtils.dpToPx(context, 10);
            param.height = bitmap.getHeight() - CommonUtils.dpToPx(context, 20);
            imageView.setLayoutParams(param);
        }
        return bitmap;
    }

    /**
     * Draws the bitmap through a clamped BitmapShader into a new ARGB_8888 bitmap of the same
     * size. Only a rounded rectangle is filled, so the pixels outside the corner curves stay
     * transparent. The input bitmap is not drawn on.
     */
    private static Bitmap roundCorners(Bitmap bitmap) {
        if (bitmap == null) return null;
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        final RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return output;
    }

    @Override
    public void a(Bitmap bitmap, c<? super Bitmap> glideAnimation) {
        super.a(bitmap, glideAnimation);

        // Corners are rounded before resizing, so the radius is applied at the source resolution
        // and then scales with the bitmap. A bitmap that is doubled in size shows corners of twice
        // the radius.
        bitmap = roundCorners(bitmap);
        bitmap = resizeBitmap(bitmap, imageView);

        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView.setImageBitmap(bitmap);
    }
}

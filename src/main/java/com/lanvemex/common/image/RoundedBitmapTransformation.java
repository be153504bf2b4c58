/*
 * Rounds the corners of each bitmap passed to a. It draws into a bitmap obtained from pool.a or,
 * if that returns null, a newly created one of the same size. The requested outWidth and outHeight
 * are ignored, so the output has the input's size. The radius is converted from dp in the
 * constructor and kept in a static field shared by all instances.
 */
package com.lanvemex.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.d.b.a.c;
import com.bumptech.glide.d.d.a.d;
import com.lanvemex.common.CommonUtils;

public class RoundedBitmapTransformation extends d {
    private static float cornerRadius = 0;

    public RoundedBitmapTransformation(Context context, int roundCornerRadius) {
        super(context);
        cornerRadius = CommonUtils.dpToPx(context, roundCornerRadius);
    }

    private static Bitmap roundBitmap(c pool, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // Same width, height and ARGB_8888 config as the source, so the rounded rectangle spans
        // the whole output.
        Bitmap out = pool.a(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (out == null)
            out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(out);
        final Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        final RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return out;
    }

    @Override
    protected Bitmap a(c pool, Bitmap bitmap, int outWidth, int outHeight) {
        return roundBitmap(pool, bitmap);
    }

    /**
     * Returns the fully qualified class name, so instances built with different radii return the
     * same string.
     */
    @Override
    public String a() {
        return getClass().getName();
    }
}

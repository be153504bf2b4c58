package com.lanvemex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image under a centred square crop frame. The image covers the frame and can be dragged
 * under it; getCroppedBitmap returns the part inside the frame.
 */
public class CropImageView extends ImageView {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitImage();
    }

    /** Scales the image to just cover the frame and centres it. */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || frame.isEmpty() || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
            return;
        float scale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * scale / 2,
                frame.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable d = getDrawable();
        if (d == null)
            return false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(image);
            // The image may not leave any part of the frame uncovered.
            float dx = Math.max(frame.right - image.right, Math.min(frame.left - image.left, event.getX() - lastX));
            float dy = Math.max(frame.bottom - image.bottom, Math.min(frame.top - image.top, event.getY() - lastY));
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    /** The image inside the frame, in the image's own pixels; null without a bitmap. */
    public Bitmap getCroppedBitmap() {
        if (!(getDrawable() instanceof BitmapDrawable))
            return null;
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        Rect crop = new Rect();
        area.round(crop);
        if (!crop.intersect(0, 0, source.getWidth(), source.getHeight()))
            return null;
        return Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
    }
}

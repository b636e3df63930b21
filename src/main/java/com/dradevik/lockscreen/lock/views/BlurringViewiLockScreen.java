package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay that draws a blurred picture of another view (set by setBlurredView) under its overlay
 * colour. The view is drawn small, blurred, then scaled back up; callers invalidate after changes.
 */
public class BlurringViewiLockScreen extends View {
    private static final int DOWNSAMPLE = 8;

    private View mBlurredView;
    /**
     * With 15, r = 7 and the box window is 15 pixels wide in the small picture.
     */
    private int mBlurRadius = 15;
    private int mOverlayColor = Color.TRANSPARENT;
    private Bitmap mBitmapToBlur;
    private Canvas mBlurringCanvas;
    // Filtering smooths the small picture when it is scaled back up.
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurringViewiLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
    }

    public void setBlurRadius(int radius) {
        mBlurRadius = radius;
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no blurred view (or before layout) only the overlay colour is drawn.
        if (mBlurredView != null && mBlurredView.getWidth() > 0 && mBlurredView.getHeight() > 0) {
            // Rounds up, so the scaled picture covers the whole view. Example: a 1080-wide view
            // gives 135 columns.
            int width = (mBlurredView.getWidth() + DOWNSAMPLE - 1) / DOWNSAMPLE;
            int height = (mBlurredView.getHeight() + DOWNSAMPLE - 1) / DOWNSAMPLE;
            // The bitmap and its canvas are reused and rebuilt only when the size changes.
            if (mBitmapToBlur == null || mBitmapToBlur.getWidth() != width
                    || mBitmapToBlur.getHeight() != height) {
                mBitmapToBlur = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mBlurringCanvas = new Canvas(mBitmapToBlur);
                mBlurringCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            }
            // Cleared each frame so transparent parts of the view don't keep the previous frame.
            mBitmapToBlur.eraseColor(Color.TRANSPARENT);
            mBlurredView.draw(mBlurringCanvas);

            canvas.save();
            // Lines the picture up with the blurred view when both share a parent.
            canvas.translate(mBlurredView.getX() - getX(), mBlurredView.getY() - getY());
            // Scaling by DOWNSAMPLE undoes the 1/DOWNSAMPLE scale of the blurring canvas.
            canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
            // blur returns a new bitmap on every draw.
            canvas.drawBitmap(BlurImage.blur(mBitmapToBlur, mBlurRadius), 0, 0, mPaint);
            canvas.restore();
        }
        // Drawn last, so the colour tints the blurred picture.
        canvas.drawColor(mOverlayColor);
    }
}

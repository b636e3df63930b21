// Stands in for support-v4's RoundedBitmapDrawable (added after 19.1.0): a bitmap drawn whole or as a circle.
package android.support.v4.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final BitmapShader mShader;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private boolean mCircular;

    RoundedBitmapDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
    }

    public void setCircular(boolean circular) {
        mCircular = circular;
        invalidateSelf();
    }

    // The bitmap is centre-cropped to the bounds.
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float scale = Math.max(b.width() / (float) mBitmap.getWidth(),
                b.height() / (float) mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(b.left + (b.width() - mBitmap.getWidth() * scale) / 2,
                b.top + (b.height() - mBitmap.getHeight() * scale) / 2);
        mShader.setLocalMatrix(mMatrix);
        if (mCircular) {
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(),
                    Math.min(b.width(), b.height()) / 2f, mPaint);
        } else {
            canvas.drawRect(b, mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent here; the support library's drawable reports opaque for an opaque
        // bitmap at full alpha that fills its bounds with no circle or corner radius.
        return PixelFormat.TRANSLUCENT;
    }
}

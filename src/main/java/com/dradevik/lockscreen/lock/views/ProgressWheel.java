package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.dradevik.lockscreen.lock.ultils.UltilsMethod;

/**
 * Loading indicator: an arc that turns once a second for as long as the view is shown.
 */
public class ProgressWheel extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(UltilsMethod.dipToPx(context, 4));
        mPaint.setColor(0xFF2196F3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc, so an inset of half its width keeps it inside the
        // view.
        float half = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mBounds.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        // Worked example: 250 ms into the current second, the arc starts at 90 degrees.
        float start = SystemClock.uptimeMillis() % 1000 * 360f / 1000;
        // Draws 270 degrees, leaving a quarter-circle gap.
        canvas.drawArc(mBounds, start, 270, false, mPaint);
        // Draws again on the next frame; a hidden view is not drawn, so the turning stops.
        invalidate();
    }
}

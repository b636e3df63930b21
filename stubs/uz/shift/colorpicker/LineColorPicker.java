// Stands in for uz.shift.colorpicker's LineColorPicker: a row of colour cells to pick from.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a fixed palette of ten colours as equal-width cells; a touch maps its x position to a
 * cell, and the listener is called only when the selected cell changes.
 */
public class LineColorPicker extends View {

    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800,
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

    private final Paint mPaint = new Paint();
    private OnColorChangedListener mListener;
    private int mSelected = -1;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int cell = (int) (event.getX() * COLORS.length / getWidth());
        cell = Math.max(0, Math.min(COLORS.length - 1, cell));
        if (cell != mSelected) {
            mSelected = cell;
            invalidate();
            if (mListener != null) {
                mListener.onColorChanged(COLORS[cell]);
            }
        }
        return true;
    }

    // The selected cell is drawn full height, the others leave a quarter of it free.
    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            mPaint.setColor(COLORS[i]);
            float top = i == mSelected ? 0 : getHeight() / 4f;
            canvas.drawRect(i * width, top, (i + 1) * width, getHeight(), mPaint);
        }
    }
}

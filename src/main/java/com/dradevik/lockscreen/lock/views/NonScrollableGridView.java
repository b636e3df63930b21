package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid view as tall as all its rows, so it can sit inside a scroll view without scrolling itself.
 */
public class NonScrollableGridView extends GridView {

    public NonScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The top two bits of a measure spec hold its mode, so the size must fit in the other 30 bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a spec can carry, so every row is measured.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

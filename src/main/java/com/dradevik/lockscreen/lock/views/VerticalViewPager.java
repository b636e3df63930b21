package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down: touches have x and y swapped, and a transformer moves each
 * page from its place in the row to the same place in a column. Swiping can be turned off.
 */
public class VerticalViewPager extends ViewPager {
    private boolean mPagingEnabled = true;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * False stops swipes from moving the pages; setCurrentItem still works.
     */
    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the children while paging is off.
        if (!mPagingEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The children get the event with its own coordinates back.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off the event is neither swapped nor handled.
        return mPagingEnabled && super.onTouchEvent(swapXY(ev));
    }

    /**
     * Maps a vertical move onto the horizontal axis ViewPager reads, and back when called again.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scaled by the size ratio, so a swipe over the full height counts as one over the full
        // width. On a 1080x1920 view, y = 960 becomes x = 540.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // Cancels the horizontal slide, then offsets by the page height, so position 1
                // sits one screen below.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        }
    }
}

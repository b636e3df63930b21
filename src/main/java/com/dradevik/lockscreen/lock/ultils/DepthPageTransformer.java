package com.dradevik.lockscreen.lock.ultils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth effect for a ViewPager: a page leaving to the left slides away as usual, while the page on
 * the right stays in place, fading in and growing from 75% as it comes forward.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            view.setAlpha(0);
        } else if (position <= 0) {
            // Reset in full because the same view may have been faded and shrunk while it was on
            // the right.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            // Worked example at position 0.5: alpha 0.5, and scale 0.75 + 0.25 * 0.5 = 0.875.
            view.setAlpha(1 - position);
            // Cancels the slide, so the page stays where it is.
            view.setTranslationX(view.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}

package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view in the thin font of the lock screen clock, for the clock shown over a wallpaper.
 */
public class HallsTextView extends TextView {

    public HallsTextView(Context context) {
        super(context);
        // Set after super, so this font replaces any typeface given by XML attributes.
        setType(context);
    }

    public HallsTextView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public HallsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    private void setType(Context context) {
        // The path is relative to the assets folder, and each new view loads the font again.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf"));
    }

}

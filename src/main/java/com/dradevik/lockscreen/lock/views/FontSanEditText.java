/*
 * Sets the same asset font in each of the three constructors through one helper, after the
 * superclass is built.
 */
package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit text that uses the fontsan asset font in every constructor.
 */
public class FontSanEditText extends EditText {

    public FontSanEditText(Context context) {
        super(context);
        setType(context);
    }

    public FontSanEditText(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public FontSanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    /**
     * This runs after super has applied the XML attributes and style, so this font replaces any
     * typeface those set.
     */
    private void setType(Context context) {
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/fontsan.otf"));
    }

}

/*
 * Gives the text view the fontsan asset font, whichever of the three constructors inflates or
 * builds it.
 */
package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that uses the fontsan asset font in every constructor.
 */
public class FontSanTextView extends TextView {

    public FontSanTextView(Context context) {
        super(context);
        setType(context);
    }

    public FontSanTextView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public FontSanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    /**
     * Called last in each constructor, so this typeface wins over one from layout attributes or a
     * style.
     */
    private void setType(Context context) {
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/fontsan.otf"));
    }

}

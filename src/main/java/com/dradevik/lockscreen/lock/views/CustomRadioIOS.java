/*
 * A RadioButton using the same bundled bold asset font, set from every constructor so views built
 * in code or inflated from XML look alike.
 */
package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioIOS extends RadioButton {

    public CustomRadioIOS(Context context) {
        super(context);
        setTypefont(context);
    }

    public CustomRadioIOS(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        setTypefont(context);
    }

    public CustomRadioIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypefont(context);
    }

    /**
     * A new Typeface is created from the asset for each instance, with no sharing between radio
     * buttons.
     */
    private void setTypefont(Context context) {
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/bold-font.ttf"));
    }

}

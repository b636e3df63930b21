/*
 * A Button that renders its text in the bold font bundled in the assets fonts folder, applied from
 * every constructor.
 */
package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButtonIOS extends Button {

    public CustomButtonIOS(Context context) {
        super(context);
        setType(context);
    }

    public CustomButtonIOS(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public CustomButtonIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    /**
     * createFromAsset loads the font file again for each button, and a missing asset makes
     * construction throw.
     */
    private void setType(Context context) {
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/bold-font.ttf"));
    }

}

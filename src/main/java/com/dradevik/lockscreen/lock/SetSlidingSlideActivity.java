/*
 * Lets the user edit the caption and colour of the slide-to-unlock text and previews both live in
 * tv_slideToUnlock. Tapping done saves them to the "superlock" preferences as "name" and
 * "color_text_slide". The colour picker and the text box update the preview, and colorText, as
 * they change, and onResume writes the stored values over the preview after onCreate's setup.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.views.FontSanEditText;
import com.dradevik.lockscreen.lock.views.FontSanTextView;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class SetSlidingSlideActivity extends Activity implements View.OnClickListener {
    private FontSanTextView tv_slideToUnlock, tv_doneSetting;
    private FontSanEditText edt_textSlideUnlock;
    private LineColorPicker linePickerColorSlideUnlock;
    private SharedPreferences sharedPreferences;
    /** The shown colour: the stored one from onResume, or the one picked since. */
    private int colorText = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_sliding_slide);
        findView();
    }

    private void findView() {
        findViewById(R.id.img_backSlideUnlock).setOnClickListener(this);
        tv_slideToUnlock = (FontSanTextView) findViewById(R.id.tv_slideToUnlock);
        edt_textSlideUnlock = (FontSanEditText) findViewById(R.id.edt_textSlideUnlock);
        tv_doneSetting = (FontSanTextView) findViewById(R.id.tv_doneSetting);
        linePickerColorSlideUnlock = (LineColorPicker) findViewById(R.id.linePickerColorSlideUnlock);
        linePickerColorSlideUnlock.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                tv_slideToUnlock.setTextColor(c);
                colorText = c;
            }
        });
        edt_textSlideUnlock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies every edit into the preview, including the setText call in findView.
                tv_slideToUnlock.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        // The box starts with the saved caption, so done keeps it when only the colour changes.
        edt_textSlideUnlock.setText(sharedPreferences.getString("name", ""));
        // Replaces the text that the setText above copied into the preview; onResume then
        // overwrites it again with the stored or default caption.
        tv_slideToUnlock.setText(R.string.slide_to_unlock);
        tv_doneSetting.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A missing colour defaults to black, and a missing or empty caption falls back to the
        // built-in default.
        String colorCode = sharedPreferences.getString("color_text_slide", "#000000");
        String textSlideStr = sharedPreferences.getString("name", "> Slide to Unlock");
        if (textSlideStr.equalsIgnoreCase("")) {
            textSlideStr = "> Slide to Unlock";
        }
        tv_slideToUnlock.setTextColor(Color.parseColor(colorCode));
        // Parsed colours carry full alpha, so black becomes 0xFF000000 rather than 0 and is saved
        // through the hex branch when done is tapped.
        colorText = Color.parseColor(colorCode);
        tv_slideToUnlock.setText(textSlideStr);
        edt_textSlideUnlock.setHint(textSlideStr);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_backSlideUnlock:
                onBackPressed();
                finish();
                break;
            case R.id.tv_doneSetting:
                // save string text slide unlock
                String text = "";
                // Trimmed and possibly empty; onResume shows an empty caption as the default text.
                text += edt_textSlideUnlock.getText().toString().trim();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("name", text);

                //save color text slide unLock
                String codecolor = "";
                // Drops the alpha byte from the ARGB hex string. Example: 0xFFFF0000 gives
                // "ffff0000", then "ff0000", and is saved as "#ff0000". A zero value saves black.
                if (colorText != 0) {
                    codecolor += "#";
                    codecolor += String.valueOf(Integer.toHexString(colorText)).substring(2);
                } else {
                    codecolor += "#000000";
                }
                Log.d("lockdev", "codecolor: " + codecolor);
                editor.putString("color_text_slide", codecolor);
                editor.apply();
                Toast.makeText(SetSlidingSlideActivity.this, getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                break;
        }
    }

}

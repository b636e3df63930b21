/*
 * Settings screen with one on/off switch, kept as the boolean "enable_broken" in the "superlock"
 * preferences with a default of false. Tapping the row or the switch icon does the same thing: it
 * reads the stored value, writes its opposite and shows the matching icon. onResume redraws the
 * icon from the stored value each time the screen comes back, so it reflects changes made
 * elsewhere.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BrokenLockSettingActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rltBrokenLock;

    private ImageView swEnableBrokenLock;

    private SharedPreferences sharedPreferences;
    private ImageView imgBack;

    private void findViews() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        rltBrokenLock = (RelativeLayout) findViewById(R.id.rlt_BrokenLock);
        swEnableBrokenLock = (ImageView) findViewById(R.id.sw_enableBrokenLock);

        imgBack.setOnClickListener(this);
        rltBrokenLock.setOnClickListener(this);
        swEnableBrokenLock.setOnClickListener(this);

        sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_broken_lock_setting_activity);

        // findViews has to run before onResume, which uses both sharedPreferences and
        // swEnableBrokenLock.
        findViews();
    }

    @Override
    public void onClick(View v) {

        // Views are compared by reference, so findViews must fill these fields before any click
        // arrives.
        if (v == imgBack) {
            onBackPressed();
            finish();
        } else if (v == rltBrokenLock) {
            if (sharedPreferences.getBoolean("enable_broken", false)) {
                saveShare("enable_broken", false);
                swEnableBrokenLock.setImageResource(R.drawable.switch_off);
            } else {
                saveShare("enable_broken", true);
                swEnableBrokenLock.setImageResource(R.drawable.switch_on);
            }
        } else if (v == swEnableBrokenLock) {
            if (sharedPreferences.getBoolean("enable_broken", false)) {
                saveShare("enable_broken", false);
                swEnableBrokenLock.setImageResource(R.drawable.switch_off);
            } else {
                saveShare("enable_broken", true);
                swEnableBrokenLock.setImageResource(R.drawable.switch_on);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPreferences.getBoolean("enable_broken", false)) {
            swEnableBrokenLock.setImageResource(R.drawable.switch_on);
        } else {
            swEnableBrokenLock.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * the next getBoolean in onClick already sees the new value.
     */
    private void saveShare(String key, boolean values) {
        SharedPreferences.Editor ediror = sharedPreferences.edit();
        ediror.putBoolean(key, values);
        ediror.apply();
    }
}

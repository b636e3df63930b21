/*
 * Shows whether the notification listener is running and sends the user to the system's
 * notification access settings to change it. The switch image is refreshed in onResume from the
 * flag the listener service writes, so it reflects any change made there once the user returns to
 * this screen.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradevik.lockscreen.lock.views.FontSanTextView;

public class NotificationSuperLockActivity extends Activity implements View.OnClickListener {
    private ImageView imgBack, swNotification;
    private FontSanTextView tvSelectApp;
    private RelativeLayout rltTurnOnNoti;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notification_super_lock_activity);
        findViews();
    }

    private void findViews() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        swNotification = (ImageView) findViewById(R.id.sw_notification);
        tvSelectApp = (FontSanTextView) findViewById(R.id.tv_select_app);
        rltTurnOnNoti = (RelativeLayout) findViewById(R.id.rltTurnOnNoti);


        imgBack.setOnClickListener(this);
        tvSelectApp.setOnClickListener(this);
        swNotification.setOnClickListener(this);
        rltTurnOnNoti.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            onBackPressed();
            finish();
        } else if (v == tvSelectApp) {

        } else if (v == swNotification) {
            // The switch and its row both open the same system settings screen, since notification
            // access is granted there.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        } else if (v == rltTurnOnNoti) {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing flag, as before the listener has ever started, counts as off.
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("enable_notification", false)) {
            swNotification.setImageResource(R.drawable.switch_on);
        } else {
            swNotification.setImageResource(R.drawable.switch_off);
        }
    }
}

/*
 * Keeps a tinted layer over the whole screen for as long as the service lives. onCreate adds one
 * full-screen view to the window manager, and onDestroy removes that same view through the shared
 * fields. Binding returns null, so the layer is shown by starting the service and hidden by
 * stopping it.
 */
package com.dradevik.lockscreen.lock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

/**
 * Night shift: while it runs, a warm translucent layer covers the screen. It takes no touches.
 */
public class ServiceNightService extends Service {
    private static final int NIGHT_COLOR = 0x55FF9800;
    private WindowManager mWindowManager;
    private View mNightView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mNightView = new View(this);
        mNightView.setBackgroundColor(NIGHT_COLOR);
        // From Android O an app can add an overlay only as TYPE_APPLICATION_OVERLAY, so older
        // systems get the system overlay type. The flags pass touches and key focus to the windows
        // below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mNightView, params);
    }

    @Override
    public void onDestroy() {
        // Removing the view here is what takes the tint off the screen.
        mWindowManager.removeView(mNightView);
        super.onDestroy();
    }
}

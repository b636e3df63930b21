package com.dradevik.lockscreen.lock.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.LockscreenController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the lock-screen tests: a fresh phone, a shown lock, its pages and keys. */
public class LockOverlayKit {
    private static SharedPreferences.OnSharedPreferenceChangeListener battery;

    /** Clears what earlier tests left in static fields; gives the "superlock" preferences. */
    public static SharedPreferences phone() {
        GenneralLockScreenService.mWindowManager = null;
        GenneralLockScreenService.vpg_layout_lockscreen_bettery = null;
        GenneralLockScreenService.genneralLockScreenService = null;
        ReflectionHelpers.setStaticField(LockscreenController.class, "mLockscreenInstance", null);
        ReflectionHelpers.setStaticField(ControllOrStartSystemActivity.class, "mContext", null);
        // Robolectric's own view animation runner fails on a window's root view
        ShadowView.setUseRealViewAnimations(true);
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier");
        SharedPreferences p = app.getSharedPreferences("superlock", Context.MODE_PRIVATE);
        // A phone posts the sticky battery state to a receiver after its onCreate; Robolectric
        // calls it inside registerReceiver, so the state is sent once the overlay is attached.
        battery = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences s, String key) {
                if ("viewservice_running".equals(key)) {
                    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
                }
            }
        };
        p.registerOnSharedPreferenceChangeListener(battery);
        return p;
    }

    /** Screen off with the lock on and no delay, as the phone does; returns the overlay window. */
    public static View lock(SharedPreferences p) {
        p.edit().putBoolean("enable_superlock", true).commit();
        Application app = RuntimeEnvironment.getApplication();
        new LockScreenIntentReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        settle();
        if (GenneralLockScreenService.getInstance() == null) {
            Robolectric.buildService(GenneralLockScreenService.class, shadowOf(app).getNextStartedService()).create();
        }
        Robolectric.buildActivity(ILockMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        settle();
        return overlay();
    }

    public static View overlay() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.vpg_layout_lockscreen_bettery) != null) {
                return v;
            }
        }
        return null;
    }

    public static View page(int position) {
        return GenneralLockScreenService.vpg_layout_lockscreen_bettery.findViewWithTag(position);
    }

    /** The user drags the lock face down to the page above, or up to the page below. */
    public static void swipe(boolean down) {
        View o = overlay();
        float x = o.getWidth() / 2f, h = o.getHeight();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 13; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 13 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            o.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, h * (down ? 0.1f + i * 0.1f : 0.9f - i * 0.1f), 0));
        }
        settle();
    }

    public static boolean unlocked() {
        return overlay().getVisibility() == View.GONE && ILockMainActivity.getInstance().isFinishing();
    }

    /** Runs posted work and lets background loads post back. */
    public static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            LockSupport.parkNanos(20000000);
        }
    }
}

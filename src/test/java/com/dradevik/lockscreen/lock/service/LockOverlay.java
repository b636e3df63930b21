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

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.robolectric.Shadows.shadowOf;

/** Shows the lock as the phone does on screen off and hands back its overlay window. */
public class LockOverlay {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("superlock", Context.MODE_PRIVATE);
    }

    public static View show(String carrier, final Intent battery) {
        Application app = app();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName(carrier);
        prefs().edit().putBoolean("enable_superlock", true).commit();
        // the process outlives the tests before; a new service starts from a fresh process
        GenneralLockScreenService.mWindowManager = null;
        GenneralLockScreenService.genneralLockScreenService = null;
        // the phone hands a sticky broadcast to a receiver after onCreate, Robolectric at once:
        // so it is sent once the service has its views
        SharedPreferences.OnSharedPreferenceChangeListener sticky = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences p, String key) {
                if ("viewservice_running".equals(key)) app().sendStickyBroadcast(battery);
            }
        };
        prefs().registerOnSharedPreferenceChangeListener(sticky);
        new LockScreenIntentReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Robolectric.buildService(GenneralLockScreenService.class, shadowOf(app).getNextStartedService()).create();
        prefs().unregisterOnSharedPreferenceChangeListener(sticky);
        Robolectric.buildActivity(ILockMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(R.id.vpg_layout_lockscreen_bettery) != null) return v;
        }
        return null;
    }

    /** The phone's battery broadcast: level in percent, plugged 0 when on battery. */
    public static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("plugged", plugged);
    }

    public static void send(Intent broadcast) {
        app().sendBroadcast(broadcast);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger from (x, y1) to (x, y2) and lifts it. */
    public static void drag(View root, float x, float y1, float y2) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y2, 0));
        idle();
    }
}

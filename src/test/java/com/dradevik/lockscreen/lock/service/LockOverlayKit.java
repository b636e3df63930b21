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
import com.dradevik.lockscreen.lock.layouts.LockScreenLayout;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.LockscreenController;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * A rule giving each lock-screen test a fresh phone and undoing what the lock turned on; then the
 * lock shown as on screen off, its pages and the user's gestures.
 */
public class LockOverlayKit extends ExternalResource {
    /**
     * Held in a static field because SharedPreferences keeps its listeners only weakly.
     */
    private static SharedPreferences.OnSharedPreferenceChangeListener sticky;
    /**
     * The battery state resent when the service marks itself running; lock(Intent) replaces it.
     */
    private static Intent battery;

    /** Clears what earlier tests left in static fields, as a new process would. */
    @Override
    protected void before() {
        // Static state outlives a test in the same JVM, so each test starts with none of it.
        GenneralLockScreenService.mWindowManager = null;
        GenneralLockScreenService.vpg_layout_lockscreen_bettery = null;
        GenneralLockScreenService.genneralLockScreenService = null;
        LockScreenService.mLockScreenService = null;
        LockScreenLayout.listNotiDelete.clear();
        ReflectionHelpers.setStaticField(LockscreenController.class, "mLockscreenInstance", null);
        ReflectionHelpers.setStaticField(ControllOrStartSystemActivity.class, "mContext", null);
        ReflectionHelpers.setStaticField(ILockMainActivity.class, "mInstance", null);
        // A carrier name, so the status bar has one to show.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier");
        // A phone posts the sticky battery state to a receiver after its onCreate; Robolectric
        // calls it inside registerReceiver, so the state is sent once the overlay is attached.
        sticky = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences s, String key) {
                if ("viewservice_running".equals(key)) {
                    app().sendStickyBroadcast(battery);
                }
            }
        };
        // Default 80% on battery, for tests that lock without naming a state.
        battery = battery(80, 0);
        prefs().registerOnSharedPreferenceChangeListener(sticky);
    }

    /** Robolectric keeps these switches for the test classes after this one. */
    @Override
    protected void after() {
        // Turns off what lock() switched on, so later test classes get Robolectric's defaults.
        ShadowView.setUseRealViewAnimations(false);
        if (ShadowView.useRealGraphics()) {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // The preferences file the app reads, "superlock", private to the app.
        return app().getSharedPreferences("superlock", Context.MODE_PRIVATE);
    }

    /** The phone's battery broadcast: level in percent, plugged 0 when on battery. */
    public static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("plugged", plugged);
    }

    public static View lock() {
        return lock(battery(80, 0));
    }

    /** Screen off with the lock on and no delay, as the phone does; returns the overlay window. */
    public static View lock(Intent battery) {
        LockOverlayKit.battery = battery;
        // Robolectric's own view animation runner fails on a window's root view
        ShadowView.setUseRealViewAnimations(true);
        prefs().edit().putBoolean("enable_superlock", true).commit();
        // Called directly, not broadcast, so the lock does not depend on a registered receiver.
        new LockScreenIntentReceiver().onReceive(app(), new Intent(Intent.ACTION_SCREEN_OFF));
        settle();
        // Builds the service from its start intent only if nothing has created it yet.
        if (GenneralLockScreenService.getInstance() == null) {
            Robolectric.buildService(GenneralLockScreenService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        }
        // The lock activity the receiver asked for is built by hand, as Robolectric does not
        // launch it.
        Robolectric.buildActivity(ILockMainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        settle();
        return overlay();
    }

    public static View overlay() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // The overlay is the window holding the lock's view pager; null once none is attached.
            if (v.findViewById(R.id.vpg_layout_lockscreen_bettery) != null) {
                return v;
            }
        }
        return null;
    }

    public static View page(int position) {
        // Pages are tagged with their position: 0 above the face, 2 below it.
        return GenneralLockScreenService.vpg_layout_lockscreen_bettery.findViewWithTag(position);
    }

    /** Drags a finger on the lock from (x, y1) to (x, y2) and lifts it. */
    public static void drag(float x, float y1, float y2) {
        View o = overlay();
        long t = SystemClock.uptimeMillis();
        o.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
        // Ten moves 20 ms apart, then lift at 240 ms; y1 100 to y2 200 puts move 3 at 130.
        for (int i = 1; i <= 10; i++) {
            o.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 10, 0));
        }
        o.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y2, 0));
        settle();
    }

    /** The user drags the lock face (not the control panel's handle at its top) down to the page above, or up to the page below. */
    public static void swipe(boolean down) {
        View o = overlay();
        float h = o.getHeight();
        // Ends past the edges to make the page change; at h 640 a down drag runs from 128 to 896,
        // starting below the control panel's handle.
        drag(o.getWidth() / 2f, h * (down ? 0.2f : 0.9f), h * (down ? 1.4f : -0.3f));
    }

    public static boolean unlocked() {
        return overlay().getVisibility() == View.GONE && ILockMainActivity.getInstance().isFinishing();
    }

    public static void send(Intent broadcast) {
        app().sendBroadcast(broadcast);
        settle();
    }

    /** Runs posted work and lets background loads post back. */
    public static void settle() {
        // Eight rounds of 60 ms looper time plus 20 ms real sleep, 480 ms and 160 ms in all, so
        // background loads can finish and post back.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            LockSupport.parkNanos(20000000);
        }
    }
}

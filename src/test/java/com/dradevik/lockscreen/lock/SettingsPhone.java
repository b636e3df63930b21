package com.dradevik.lockscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The phone around the settings screens and the lock they set up. */
class SettingsPhone {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("superlock", Context.MODE_PRIVATE);
    }

    static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (int i = 0; i < 8; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Builds the activity the last one started, after checking it is the expected screen. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** SetPasscode, pass_code and style_pin as the confirm screen stores them. */
    static void pinSet(boolean set) {
        prefs().edit().putBoolean("SetPasscode", set).putString("pass_code", "1234").putString("style_pin", "IOS").commit();
    }

    /** Opens a row of the home screen's drawer. */
    static <T extends Activity> T fromDrawer(int row, Class<T> type) {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.img_SwitchNavigation);
        click(home, row);
        return next(home, type);
    }

    /** Taps a code on the iOS-style keypad of the set-up and check screens. */
    static void type(Activity keypad, String code) {
        for (char c : code.toCharArray()) {
            click(keypad, keypad.getResources().getIdentifier("btn_activity_setcpasscode_num" + c,
                    "id", keypad.getPackageName()));
        }
    }

    /** Drops what an earlier test left in the overlay's static fields. */
    static void newProcess() {
        GenneralLockScreenService.mWindowManager = null;
        GenneralLockScreenService.genneralLockScreenService = null;
    }

    /** The lock overlay as the screen-off receiver starts it, in a fresh process. */
    static GenneralLockScreenService lock() throws InterruptedException {
        newProcess();
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier");
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
        GenneralLockScreenService lock = Robolectric.buildService(Overlay.class).create().get();
        idle(0);
        return lock;
    }

    /** A phone hands sticky broadcasts to a new receiver later, from the main looper. */
    public static class Overlay extends GenneralLockScreenService {
        @Override
        public Intent registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
            if (receiver == null) return super.registerReceiver(null, filter);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Overlay.super.registerReceiver(receiver, filter);
                }
            });
            return null;
        }
    }
}

package com.dradevik.lockscreen.lock;

import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The user's steps on the settings screens. */
class SettingsPhone {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the main looper by ms, then eight times sleeps 40 ms and drains it again. This
     * gives other threads about 320 ms to post back.
     */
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
        // getNextStartedActivity consumes the entry, so each call sees the next started activity.
        // The test fails if it is not the expected screen.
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
        // The drawer button is clicked before the row, as a user would.
        click(home, R.id.img_SwitchNavigation);
        click(home, row);
        return next(home, type);
    }

    /** Taps a code on the iOS-style keypad of the set-up and check screens. */
    static void type(Activity keypad, String code) {
        for (char c : code.toCharArray()) {
            // Button ids are found by name. getIdentifier returns 0 for a character with no such
            // button, and the click then fails.
            click(keypad, keypad.getResources().getIdentifier("btn_activity_setcpasscode_num" + c,
                    "id", keypad.getPackageName()));
        }
    }
}

/*
 * Robolectric tests that show the lock-screen overlay through the LockOverlayKit helpers and check
 * when it unlocks. Each test commits its settings with prefs() before calling lock(), then
 * swipe(true) leaves the opening page and unlocked() reads the result. With no passcode the swipe
 * alone unlocks, and sound and vibration follow the settings. With a passcode, page(0) holds a pad
 * that enter fills in the way each STYLES entry takes input.
 */
package com.dradevik.lockscreen.lock.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.dradevik.lockscreen.lock.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.page;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.settle;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.swipe;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.unlocked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockUnlockTest {
    /**
     * A JUnit rule, so it wraps each test below.
     */
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();

    // style_pin, then the id prefix of its digit keys ("" for the picture grid and the patterns)
    private static final String[][] STYLES = {{"ios", "btn_layout_passcode_number"}, {"Circle", "img_Circle_number_"},
            {"CircleAddImage", "img_Circle_number_"}, {"IOSAddImage", "btn_activity_setcpasscode_num"},
            {"CutBitmap", ""}, {"pattern", ""}, {"pattern_people", ""}};

    @Test
    public void slidingToTheTopPageUnlocksWithSoundAndVibrationWhenNoPasscode() {
        SharedPreferences p = prefs();
        p.edit().putBoolean("enable_sound", true).putBoolean("enable_vibrate", true).commit();
        // One element, so the anonymous provider can raise it.
        final int[] sounds = {0};
        // Robolectric asks this provider about every data source given to a MediaPlayer; a default
        // MediaInfo lets any source load, and each call counts as one sound.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                sounds[0]++;
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        for (int i = 0; i < 2; i++) {
            View overlay = lock();
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // The pager starts on item 1, and with no passcode the swipe off it must unlock on its
            // own.
            assertEquals(1, GenneralLockScreenService.vpg_layout_lockscreen_bettery.getCurrentItem());
            assertFalse(unlocked());
            swipe(true);
            assertTrue(unlocked());
        }
        // At least one sound per round; the exact count is left open.
        assertTrue(sounds[0] >= 2);
        assertTrue(shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /**
     * Picks the input by prefix: digit keys whose id is the prefix plus the digit, else the
     * picture grid when there is no lock_pattern view, else a stroke over the 3x3 pattern;
     * settle() runs once, after the whole code.
     */
    private void enter(View pad, String prefix, String code) {
        View pattern = pad.findViewById(R.id.lock_pattern);
        if (!prefix.isEmpty()) {
            for (char c : code.toCharArray()) {
                pad.findViewById(pad.getResources().getIdentifier(prefix + c, "id", pad.getContext().getPackageName())).performClick();
            }
        } else if (pattern == null) {
            GridView grid = (GridView) pad.findViewById(R.id.grv_cutbitmap);
            for (char c : code.toCharArray()) {
                // '1' to '9' are tiles 0 to 8 and '0' is tile 10, so tile 9 is never clicked.
                int tile = c == '0' ? 10 : c - '1';
                grid.performItemClick(grid.getChildAt(tile), tile, tile);
            }
        } else {
            float cell = Math.min(pattern.getWidth(), pattern.getHeight()) / 3f;
            // There are length + 1 events: DOWN on the first node, MOVE on each next one, and UP
            // repeating the last. Node n sits at row n/3, column n%3; in a 300x300 view '4' lands
            // at (150, 150).
            for (int i = 0; i <= code.length(); i++) {
                int node = code.charAt(Math.min(i, code.length() - 1)) - '0';
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == code.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                pattern.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                        (pattern.getWidth() - 3 * cell) / 2 + (node % 3 + 0.5f) * cell,
                        (pattern.getHeight() - 3 * cell) / 2 + (node / 3 + 0.5f) * cell, 0));
            }
        }
        settle();
    }

    /**
     * There are 14 rounds (7 styles, 2 codes). 8520 matches neither code, so it must keep the lock
     * and animate the shaken view before the right code on the same pad unlocks.
     */
    @Test
    public void everyStyleUnlocksWithItsCodeAndShakesOnAWrongOne() {
        SharedPreferences p = prefs();
        for (String[] style : STYLES) {
            for (String code : new String[]{"1470", "3258"}) {
                p.edit().putBoolean("SetPasscode", true).putString("style_pin", style[0]).putString("pass_code", code).commit();
                lock();
                swipe(true);
                assertFalse(style[0], unlocked());
                View pad = page(0);
                View shaken = pad.findViewById(style[0].startsWith("pattern") ? R.id.lock_pattern : R.id.rlt_layout_show_passcode_pass);
                enter(pad, style[1], "8520");
                assertFalse(style[0], unlocked());
                assertNotNull(style[0], shaken.getAnimation());
                enter(pad, style[1], code);
                assertTrue(style[0] + " " + code, unlocked());
            }
        }
    }

    /**
     * image_cut_bitmap names a file that is never written; native mode makes Robolectric decode
     * and draw bitmaps for real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cutPicturePadWhosePictureWasDeletedStillUnlocks() {
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "deleted.jpg");
        prefs().edit().putBoolean("SetPasscode", true).putString("style_pin", "CutBitmap").putString("pass_code", "1470")
                .putString("image_cut_bitmap", gone.getPath()).commit();
        lock();
        swipe(true);
        enter(page(0), "", "1470");
        assertTrue(unlocked());
    }
}

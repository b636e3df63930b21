/*
 * Robolectric tests of the broken lock setting with LockOverlayKit's lock screen. Each test turns
 * the switch on or off in the settings screen, opened from the drawer. It sets or clears the PIN,
 * locks, and then checks whether the lock pager still takes a touch. The settings are read at each
 * lock, so a change counts only from the next lock.
 */
package com.dradevik.lockscreen.lock;

import static com.dradevik.lockscreen.lock.SettingsPhone.*;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrokenLockSettingTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();

    /** Turns broken lock on in its screen, sets or clears the PIN, and locks; gives whether the lock pages. */
    private static boolean lockPages(boolean pin) {
        // The screen is opened from its drawer item, as a user would reach it.
        BrokenLockSettingActivity screen = fromDrawer(R.id.rlt_BrokenLock, BrokenLockSettingActivity.class);
        click(screen, R.id.sw_enableBrokenLock);
        assertTrue(prefs().getBoolean("enable_broken", false));
        pinSet(pin);
        lock();
        return pages();
    }

    /**
     * A touch-down on the lock pager returns true only when the pager handles it, which stands for
     * swiping being allowed.
     */
    private static boolean pages() {
        return GenneralLockScreenService.vpg_layout_lockscreen_bettery.onTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    @Test
    public void brokenLockStopsLockPagingWhilePinIsSet() {
        assertFalse(lockPages(true));
    }

    @Test
    public void brokenLockChangedAfterALockTakesEffectAtTheNextLock() {
        // The first lock, with a PIN but broken lock still off, must page normally.
        pinSet(true);
        lock();
        assertTrue(pages());
        assertFalse(lockPages(true));
        // A second click on the switch turns broken lock off again.
        click(fromDrawer(R.id.rlt_BrokenLock, BrokenLockSettingActivity.class), R.id.sw_enableBrokenLock);
        assertFalse(prefs().getBoolean("enable_broken", true));
        // Pages again only after a new lock, since the earlier lock kept its old setting.
        lock();
        assertTrue(pages());
    }

    @Test
    public void brokenLockWithoutPinLeavesLockPaging() {
        assertTrue(lockPages(false));
    }
}

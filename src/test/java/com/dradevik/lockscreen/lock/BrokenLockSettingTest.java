package com.dradevik.lockscreen.lock;

import static com.dradevik.lockscreen.lock.SettingsPhone.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrokenLockSettingTest {

    private static boolean lockPages() {
        return GenneralLockScreenService.vpg_layout_lockscreen_bettery.onTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    @Test
    public void brokenLockStopsLockPagingWhilePinIsSet() throws Exception {
        BrokenLockSettingActivity screen = fromDrawer(R.id.rlt_BrokenLock, BrokenLockSettingActivity.class);
        click(screen, R.id.sw_enableBrokenLock);
        assertTrue(prefs().getBoolean("enable_broken", false));
        pinSet(true);
        lock();
        assertFalse(lockPages());

        pinSet(false);
        lock();
        assertTrue(lockPages());
    }
}

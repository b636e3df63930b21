package com.dradevik.lockscreen.lock.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.dradevik.lockscreen.lock.layouts.CameraLockScreenDefault;
import com.dradevik.lockscreen.lock.layouts.LockScreenLayout;
import com.dradevik.lockscreen.lock.layouts.PasscodeScreenLayout;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenIntentReceiverTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();
    private final Application app = RuntimeEnvironment.getApplication();

    private void screen(String action, int waitMs) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
    }

    private String started() {
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void screenOffLocksAfterTheDelayUnlessTheScreenComesBackOrACallIsOn() {
        // A 5000 ms delay between screen off and the lock.
        LockOverlayKit.prefs().edit().putBoolean("enable_superlock", true).putString("timelock", "5000").commit();
        // Only created, never started; the screens below are reached through app broadcasts.
        Robolectric.buildService(LockScreenService.class).create();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With a call off-hook, 6000 ms of screen off, past the delay, still starts nothing.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        screen(Intent.ACTION_SCREEN_OFF, 6000);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        screen(Intent.ACTION_SCREEN_ON, 0);

        // Screen back on after 3000 ms, before the delay ends; 10000 ms more must still start
        // nothing.
        screen(Intent.ACTION_SCREEN_OFF, 3000);
        screen(Intent.ACTION_SCREEN_ON, 10000);
        assertNull(started());

        // 6000 ms passes the 5000 ms delay, so the lock service and activity start.
        screen(Intent.ACTION_SCREEN_OFF, 6000);
        assertEquals(GenneralLockScreenService.class.getName(), started());
        assertEquals(ILockMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Robolectric does not run a started service; the test creates it.
        Robolectric.buildService(GenneralLockScreenService.class).create();
        LockOverlayKit.settle();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) LockOverlayKit.overlay().getLayoutParams()).type);
        // Page order: passcode 0, lock face 1, camera 2.
        assertTrue(LockOverlayKit.page(0) instanceof PasscodeScreenLayout);
        assertTrue(LockOverlayKit.page(1) instanceof LockScreenLayout);
        assertTrue(LockOverlayKit.page(2) instanceof CameraLockScreenDefault);
    }

    @Test
    public void bootLocksAndWatchesTheScreenAgain() {
        LockOverlayKit.prefs().edit().putBoolean("enable_superlock", true).commit();
        // Both boot actions must start the lock service, then the screen watcher, then the lock
        // activity, in that order.
        for (String boot : new String[]{Intent.ACTION_BOOT_COMPLETED, "android.intent.action.QUICKBOOT_POWERON"}) {
            screen(boot, 0);
            assertEquals(GenneralLockScreenService.class.getName(), started());
            assertEquals(LockScreenService.class.getName(), started());
            assertEquals(ILockMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

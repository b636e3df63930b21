/*
 * Checks one round trip of the super lock switch. Turning it on stores enable_superlock and starts
 * LockScreenService, which, once run by hand, registers a screen-off receiver and disables a
 * keyguard. Turning it off through the confirmation dialog clears the flag and stops the service,
 * and destroying the service undoes both.
 */
package com.dradevik.lockscreen.lock;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dradevik.lockscreen.lock.service.LockOverlayKit;
import com.dradevik.lockscreen.lock.service.LockScreenService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuperLockSwitchTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();

    @Test
    public void switchOnWatchesScreenOffWithoutKeyguardAndSwitchOffUndoesIt() {
        SharedPreferences p = LockOverlayKit.prefs();
        Application app = RuntimeEnvironment.getApplication();
        // A keyguard lock made only to read, through its shadow, whether the keyguard is enabled.
        KeyguardManager.KeyguardLock keyguard = ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("t");
        SettingSuperLockActivity settings = Robolectric.buildActivity(SettingSuperLockActivity.class).setup().get();

        settings.findViewById(R.id.sw_enableSuperLock).performClick();
        assertTrue(p.getBoolean("enable_superlock", false));
        // The service recorded by the switch is created and started by hand, as recorded services
        // don't run.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertFalse(shadowOf(keyguard).isEnabled());

        settings.findViewById(R.id.sw_enableSuperLock).performClick();
        // The confirmation is fetched after 300 ms of looper time, then confirmed, and the looper
        // runs again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(p.getBoolean("enable_superlock", true));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A stop is only recorded, so the service is destroyed by hand before checking what its
        // teardown undoes.
        service.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(shadowOf(keyguard).isEnabled());
    }
}

/*
 * Checks the raise-to-wake settings screen from tap to wake. Its switches, seek bar and time
 * pickers write shared preferences, and the boot service it starts hands on to LockScreenService.
 * Accelerometer events sent while locked take a wake lock only when the phone is tilted far enough
 * and the time is inside the chosen hours. pickTime and tilt drive the time dialog and the sensor,
 * and each lets the main looper run afterwards so posted work has happened before the next
 * assertion. The LockOverlayKit rule supplies prefs() and lock(), and the SettingsPhone helpers
 * supply the user's steps.
 */
package com.dradevik.lockscreen.lock;

import static com.dradevik.lockscreen.lock.SettingsPhone.*;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.service.BootServiceRaiseToWake;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;
import com.dradevik.lockscreen.lock.service.LockScreenService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RaiseToWakeSettingTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();

    /**
     * One shadow sensor, registered with the sensor manager by the tests and named as the source
     * of every tilt, so events reach listeners registered for it.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /**
     * Opens the picker from a row, sets the given hour and minute 5, and confirms; the fixed
     * minute is why the stored minute and the shown times below are 5 and 05.
     */
    private static void pickTime(RaiseToWakeSettingActivity screen, int row, int hour) throws Exception {
        click(screen, row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Sends one accelerometer reading with x at 0, then lets 100 ms of looper time pass so any
     * handling it posts has run.
     */
    private void tilt(float y, float z) throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, y, z}).build(), accelerometer);
        idle(100);
    }

    @Test
    public void settingsMakeTheLockWakeWhenRaisedInHours() throws Exception {
        RaiseToWakeSettingActivity screen = fromDrawer(R.id.rlt_RaiseToWake, RaiseToWakeSettingActivity.class);
        // Opening the screen starts BootServiceRaiseToWake; its intent is kept so the service can
        // be run later.
        Intent boot = shadowOf(app()).getNextStartedService();
        assertEquals(BootServiceRaiseToWake.class.getName(), boot.getComponent().getClassName());
        click(screen, R.id.sw_enableRaiseToWake);
        ((SeekBar) screen.findViewById(R.id.sb_sensor)).setProgress(4);
        click(screen, R.id.rl_boot);
        click(screen, R.id.btn_onoff);
        // The window runs from one hour before now to one hour after, so the current time is
        // inside it; adding 23 instead of subtracting 1 keeps the hour in 0..23, e.g. at hour 0 on
        // is 23 and off is 1.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(screen, R.id.rl_turn_on, (hour + 23) % 24);
        pickTime(screen, R.id.rl_turn_off, (hour + 1) % 24);
        assertTrue(prefs().getBoolean("SENSOR_ENABLE", false));
        assertEquals(4, prefs().getInt("index_seekbar", 0));
        assertTrue(prefs().getBoolean("ENABLE_BOOT", false));
        assertTrue(prefs().getBoolean("enable_auto", false));
        assertEquals((hour + 23) % 24, prefs().getInt("HOUR_ON", -1));
        assertEquals(5, prefs().getInt("MINUTE_OFF", -1));
        String on = ((TextView) screen.findViewById(R.id.tv_time_on)).getText().toString();
        // At hour 9 the on time is 8, shown as "08 : 05".
        assertEquals(String.format("%02d : 05", (hour + 23) % 24), on);
        // The recorded intent is run by hand because started services are only recorded; with
        // ENABLE_BOOT set it starts LockScreenService.
        Robolectric.buildService(BootServiceRaiseToWake.class, boot).create().startCommand(0, 1);
        assertEquals(LockScreenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // A new activity shows the same on time, so the chosen time outlives the first screen.
        RaiseToWakeSettingActivity again = Robolectric.buildActivity(RaiseToWakeSettingActivity.class).setup().get();
        assertEquals(on, ((TextView) again.findViewById(R.id.tv_time_on)).getText().toString());

        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added before lock(), so they exist when the phone is locked and the
        // tilts follow.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        lock();
        tilt(0, 9.8f);
        // After lying flat, a partial raise (y 6.5, z 7) takes no wake lock at seek bar index 4,
        // while the steeper raise (y 7.5, z 6) takes one.
        tilt(6.5f, 7);
        assertNull(ShadowPowerManager.getLatestWakeLock());
        tilt(7.5f, 6);
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        // The wake lock was held exactly once and is already released.
        assertEquals(1, shadowOf(wake).getTimesHeld());
        assertFalse(wake.isHeld());

        // outside the on/off hours a raise does nothing
        pickTime(screen, R.id.rl_turn_on, (hour + 1) % 24);
        pickTime(screen, R.id.rl_turn_off, (hour + 2) % 24);
        tilt(8, 5);
        // The same object as before means no new wake lock was made.
        assertSame(wake, ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void raiseToWakeSwitchedOffStopsWakingFromTheNextLock() throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        RaiseToWakeSettingActivity screen = fromDrawer(R.id.rlt_RaiseToWake, RaiseToWakeSettingActivity.class);
        click(screen, R.id.sw_enableRaiseToWake);
        lock();
        // Switched off after the first lock; the second lock() then has to go by the stored false.
        click(screen, R.id.sw_enableRaiseToWake);
        assertFalse(prefs().getBoolean("SENSOR_ENABLE", true));
        lock();
        tilt(0, 9.8f);
        tilt(8, 5);
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }
}

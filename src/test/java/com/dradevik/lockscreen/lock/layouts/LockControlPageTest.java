/*
 * Exercises the lock screen's pull-down control page against Robolectric's shadowed system
 * services. Each test first sets a device state, such as wifi, Bluetooth, rotation, ringer, SIM,
 * the flash feature or an installed calculator. It then calls lock(), drags the page down, and
 * checks that the page's boxes and images reflect that state and change it when tapped. Shortcuts
 * go through ControllOrStartSystemActivity, which startedFrom builds to read the intent it passes
 * on. BusyCamera replaces Camera.open for one test so that opening the camera fails.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.app.Application;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;
import com.dradevik.lockscreen.lock.service.ServiceNightService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import static com.dradevik.lockscreen.lock.service.LockOverlayKit.drag;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.send;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockControlPageTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();
    /**
     * Its content resolver holds the Settings.System and Settings.Global values the page reads and
     * writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver settings = app.getContentResolver();

    private ControlPage0Layout pullDown() {
        // The drag starts at x 180, half the configured width, and pulls down from y 36 to y 420.
        // The page is then taken from ControlPage0Layout.getInstance().
        drag(180, 36, 420);
        return ControlPage0Layout.getInstance();
    }

    @Test
    public void pulledDownBoxesShowAndSwitchWifiBluetoothRotateMute() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Wifi starts off while Bluetooth, auto-rotate and silent ringer start on, so the first
        // tap flips each one the other way.
        wifi.setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.System.putInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        View lock = lock();
        ControlPage0Layout page = pullDown();

        // After the pull, the slide-up pager rests at translation 0 and the lockscreen pager is on
        // item 1.
        assertEquals(0, lock.findViewById(R.id.slide_up_viewpager).getTranslationY(), 0);
        assertEquals(1, GenneralLockScreenService.vpg_layout_lockscreen_bettery.getCurrentItem());
        assertFalse(page.cbxWifi.isChecked());
        // Mute shows as checked while the ringer is silent.
        assertTrue(page.cbxBlutooth.isChecked() && page.cbxOrientation.isChecked() && page.cbxMute.isChecked());
        // Round 0 flips every switch from its start state, and round 1 flips it back. Rotation,
        // for example, reads 0 after round 0 and 1 after round 1, matching i each time.
        for (int i = 0; i < 2; i++) {
            page.cbxWifi.performClick();
            page.cbxBlutooth.performClick();
            page.cbxOrientation.performClick();
            page.cbxMute.performClick();
            assertEquals(i == 0, wifi.isWifiEnabled());
            assertEquals(i == 1, BluetoothAdapter.getDefaultAdapter().isEnabled());
            assertEquals(i, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION, -1));
            assertEquals(i == 0 ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        }
    }

    @Test
    public void airplaneBoxActsOnTapAndFollowsModeChanges() {
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // An absent SIM with an empty operator name makes the carrier label show the no_sim
        // string, and the plane box refuses to act in that state.
        sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        sim.setSimOperatorName("");
        View lock = lock();
        TextView carrier = (TextView) lock.findViewById(R.id.tv_mobi);
        assertEquals(app.getString(R.string.no_sim), carrier.getText().toString());
        ControlPage0Layout page = pullDown();

        page.cbxPlane.performClick();
        // The tap only raises this toast. The mode changes below come from the setting and the
        // broadcast, not from the box.
        assertEquals("Sim not support", ShadowToast.getTextOfLatestToast());
        // The loop runs with on = 1 and then on = 0. Each round writes the global setting, sends
        // the broadcast, and checks that the plane icon, the carrier label and the box all follow.
        // The box should be checked only while on is 1.
        for (int on = 1; on >= 0; on--) {
            Settings.Global.putInt(settings, Settings.Global.AIRPLANE_MODE_ON, on);
            send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on == 1));
            assertEquals(on == 1 ? View.VISIBLE : View.GONE, lock.findViewById(R.id.img_plane).getVisibility());
            assertEquals(on == 1 ? View.GONE : View.VISIBLE, carrier.getVisibility());
            assertEquals(on == 1, page.cbxPlane.isChecked());
        }
        // One toast overall, so the broadcasts must not raise it again.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void torchAndShortcutsStartTheirApps() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ComponentName calculator = new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator");
        // The calculator activity gets a MAIN/LAUNCHER filter, so the calculator shortcut has an
        // activity to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(calculator);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(calculator, launcher);
        View lock = lock();
        ControlPage0Layout page = pullDown();

        // Two taps toggle the torch, showing flash_on after the first and flash_off after the
        // second. settle() runs before each drawable check.
        for (int image : new int[]{R.drawable.flash_on, R.drawable.flash_off}) {
            page.imgFlash.performClick();
            settle();
            assertEquals(image, shadowOf(page.imgFlash.getDrawable()).getCreatedFromResId());
        }
        assertEquals(AlarmClock.ACTION_SET_ALARM, startedFrom(page.imgTimer).getAction());
        // After the alarm shortcut, the lock view is GONE.
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, startedFrom(page.imgCameraSlide).getAction());
        assertEquals(calculator, startedFrom(page.imgCaculator).getComponent());
    }

    @Test
    public void torchOffGivesTheCameraBackAndAPhoneWithoutFlashOpensNone() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        lock();
        ControlPage0Layout page = pullDown();
        page.imgFlash.performClick();
        // The opened Camera sits in ControlPage0Layout's private static field camera, which is
        // read by reflection.
        Camera torch = ReflectionHelpers.getStaticField(ControlPage0Layout.class, "camera");
        page.imgFlash.performClick();
        assertTrue(shadowOf(torch).isReleased());

        // With the flash feature off, a tap gives the "no flash!" toast and leaves that static
        // field null.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        page.imgFlash.performClick();
        assertEquals("no flash!", ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getStaticField(ControlPage0Layout.class, "camera"));
    }

    /** The camera as it is while another app holds it. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // This always throws, so every attempt to open the camera fails in the test that uses
            // this shadow.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void torchTapWhileAnotherAppHoldsTheCameraLeavesTheTorchOff() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        lock();
        ControlPage0Layout page = pullDown();
        page.imgFlash.performClick();
        settle();
        assertEquals("no flash!", ShadowToast.getTextOfLatestToast());
        // The failed open must leave the icon on flash_off, not flash_on.
        assertEquals(R.drawable.flash_off, shadowOf(page.imgFlash.getDrawable()).getCreatedFromResId());
    }

    /** What the controller activity a shortcut starts opens in turn. */
    private Intent startedFrom(ImageView shortcut) {
        shortcut.performClick();
        // The shortcut starts the controller activity, not the target app. Building that activity
        // from the recorded intent and running setup makes it call startActivityForResult, and
        // that intent is returned.
        Activity controller = Robolectric.buildActivity(ControllOrStartSystemActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        return shadowOf(controller).getNextStartedActivityForResult().intent;
    }

    @Test
    public void brightnessBarAndNightShift() {
        View lock = lock();
        ControlPage0Layout page = pullDown();
        ((SeekBar) page.findViewById(R.id.skb_layout_slideup_brightness)).setProgress(200);
        // Progress 200 is stored unchanged as the system brightness.
        assertEquals(200, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));

        View night = page.findViewById(R.id.ll_night_shift);
        TextView state = (TextView) page.findViewById(R.id.txt_night_shift);
        night.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceNightService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the test creates
        // ServiceNightService itself from the recorded intent.
        Robolectric.buildService(ServiceNightService.class, started).create();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The newest view added through the window manager is taken as the night overlay, and its
        // background must be exactly this ARGB value.
        assertEquals(0x55FF9800, ((android.graphics.drawable.ColorDrawable) windows.getViews().get(windows.getViews().size() - 1).getBackground()).getColor());
        // Turning night shift on also sets brightness mode to 1, stores OnOffServiceNight true in
        // DATANAME, and labels the row " ON" with a leading space.
        assertEquals(1, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertTrue(app.getSharedPreferences("DATANAME", 0).getBoolean("OnOffServiceNight", false));
        assertEquals(" ON", state.getText().toString());

        night.performClick();
        // The second tap stops the same service component and undoes each of those three changes.
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertFalse(app.getSharedPreferences("DATANAME", 0).getBoolean("OnOffServiceNight", true));
        assertEquals(" OFF", state.getText().toString());
    }
}

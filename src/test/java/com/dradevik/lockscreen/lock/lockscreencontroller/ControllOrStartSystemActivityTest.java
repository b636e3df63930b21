package com.dradevik.lockscreen.lock.lockscreencontroller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.layouts.ControlPage0Layout;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.page;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.settle;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControllOrStartSystemActivityTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen the lock asked for, as the system would; gives what it opened. */
    private ShadowActivity.IntentForResult open(String key) {
        // The lock only asks for this screen; Robolectric records the intent, and the test builds
        // the controller from it as the system would.
        Intent started = shadowOf(app).getNextStartedActivity();
        // "key_start" names the system screen the controller should open.
        assertEquals(key, started.getStringExtra("key_start"));
        ControllOrStartSystemActivity screen = Robolectric.buildActivity(ControllOrStartSystemActivity.class, started).setup().get();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void emergencyOpensTheDialerAndTheLockComesBackWhenItReturnsOrOnHome() {
        // Passcode on in the Circle style, so the page above the face carries the emergency
        // button.
        prefs().edit().putBoolean("SetPasscode", true).putString("style_pin", "Circle").putString("pass_code", "1234").commit();
        View overlay = lock();
        // A downward swipe reaches page 0, the passcode page.
        swipe(true);
        page(0).findViewById(R.id.txv_layout_passcode_emergency).performClick();
        ShadowActivity.IntentForResult dialer = open("emergency");
        assertEquals("com.android.phone.EmergencyDialer.DIAL", dialer.intent.getAction());
        // The overlay stays hidden while the dialer is in front.
        assertEquals(View.GONE, overlay.getVisibility());

        // Any result, even a cancel, brings the lock back.
        shadowOf(ControllOrStartSystemActivity.getInstance()).receiveResult(dialer.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        page(0).findViewById(R.id.txv_layout_passcode_emergency).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        ControllOrStartSystemActivity screen = ControllOrStartSystemActivity.getInstance();
        // Home arrives as ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey"; the lock returns and
        // the controller finishes.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        settle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cameraPageOpensTheCameraAndTheLockComesBackAfterIt() {
        View overlay = lock();
        // Reaching the camera page opens the camera with no tap.
        swipe(false);
        ShadowActivity.IntentForResult camera = open("camera");
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.intent.getAction());
        assertEquals(View.GONE, overlay.getVisibility());
        ControllOrStartSystemActivity screen = ControllOrStartSystemActivity.getInstance();
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(screen.isFinishing());
    }

    /** The controller as the system starts it for a key the lock sends. */
    private ControllOrStartSystemActivity start(String key) {
        return Robolectric.buildActivity(ControllOrStartSystemActivity.class, new Intent().putExtra("key_start", key)).setup().get();
    }

    @Test
    public void flightModeAndMusicPlayerOpenOnceForTheirResult() {
        lock();
        // Keys must match the lock's spelling exactly, "filghtmode" included.
        for (String key : new String[]{"filghtmode", "music"}) {
            Intent opened = shadowOf(start(key)).getNextStartedActivityForResult().intent;
            // Started for a result from the activity itself, so no new-task flag.
            assertEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            // The same intent reaches the app once, and the null check after it shows no second
            // start.
            assertEquals(opened, shadowOf(app).getNextStartedActivity());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void flashTapsTurnTheTorchOnThenOffAndFreeTheCamera() {
        // Without the flash feature the torch path would not run.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        lock();
        ImageView flash = ControlPage0Layout.getInstance().imgFlash;
        start("flash");
        // Read after the first start, while the torch is on, so the release can be checked after
        // the second.
        Camera torch = ReflectionHelpers.getStaticField(ControllOrStartSystemActivity.class, "camera");
        assertEquals(R.drawable.flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // A second "flash" start turns the torch off and releases the camera.
        start("flash");
        assertEquals(R.drawable.flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(torch).isReleased());
    }

    @Test
    public void calculatorWithoutALaunchScreenOrNoMusicPlayerBringsTheLockBack() {
        // An installed package with no launch activity, so there is no screen to open.
        PackageInfo calculator = new PackageInfo();
        calculator.packageName = "com.example.calculator";
        calculator.applicationInfo = new ApplicationInfo();
        calculator.applicationInfo.packageName = calculator.packageName;
        shadowOf(app.getPackageManager()).installPackage(calculator);
        View overlay = lock();
        ControlPage0Layout.getInstance().imgCaculator.performClick();
        open("calculator");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNull(ControllOrStartSystemActivity.getInstance());
        // From here a start with no matching activity throws, standing in for a phone with no
        // music player.
        shadowOf(app).checkActivities(true);
        start("music");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNull(ControllOrStartSystemActivity.getInstance());
    }
}

/*
 * A short-lived activity that, driven by the key_start extra, hides the lock screen and opens a
 * system app (alarm, camera, calculator, music, airplane settings, emergency dialer) or toggles
 * the camera torch. While the app is open, a Home watcher restores the normal lock and finishes on
 * Home press or long press. When a launched app returns, onActivityResult restores the lock and,
 * for most request codes, finishes. The camera, its parameters, the torch state and the current
 * instance are static, reached from other code through getInstance and getCamera.
 */
package com.dradevik.lockscreen.lock.lockscreencontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.callbacks.HomeWatchClass;
import com.dradevik.lockscreen.lock.callbacks.OnHomePressedListener;
import com.dradevik.lockscreen.lock.layouts.ControlPage0Layout;
import com.dradevik.lockscreen.lock.layouts.LockScreenLayout;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControllOrStartSystemActivity extends Activity {

    /**
     * Request codes 200–204 mark apps whose return restores the lock and finishes; the emergency
     * dialer uses 12, which takes a separate branch.
     */
    private final static int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    private final static int CALCULATOR_ACTIVITY_REQUEST_CODE = 201;
    private final static int ALARMMANAGER_ACTIVITY_REQUEST_CODE = 202;
    private final static int MUSIC_PLAYER_ACTIVITY_REQUEST_CODE = 203;
    private final static int FLIGHT_MODE_ACTIVITY_REQUEST_CODE = 204;

    /**
     * Static so the torch state survives this activity finishing; getCamera opens it when it is
     * not open, and turning the torch off releases it.
     */
    private static Camera camera;
    /**
     * Cached parameters; the torch methods re-read them from the camera before changing the mode.
     */
    static Camera.Parameters params;
    /**
     * Holds the latest created instance from onCreate until onFinish clears it.
     */
    private static ControllOrStartSystemActivity mContext;
    private HomeWatchClass mHomeWatcherClass;

    private SharedPreferences sharedPreferences;
    private boolean hasFlash;
    /**
     * Static like camera; it records whether the torch was last turned on.
     */
    private static boolean isFlashOn;

    public ControllOrStartSystemActivity() {
        super();
    }

    /**
     * May return null, since onFinish clears it.
     */
    public static ControllOrStartSystemActivity getInstance() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // The watcher must exist before startUp, because each launcher calls startWatch on it.
        mHomeWatcherClass = new HomeWatchClass(ControllOrStartSystemActivity.this);
        mHomeWatcherClass.setOnHomePressedListener(new OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                // Home while a launched app is in front shows the normal lock again and closes
                // this activity; with no lock service running, nothing happens.
                GenneralLockScreenService lock = GenneralLockScreenService
                        .getInstance();
                if (lock != null) {

                    try {
                        lock.visibleLockNormal(true);
                        onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onHomeLongPressed() {
                GenneralLockScreenService lock = GenneralLockScreenService
                        .getInstance();

                if (lock != null) {
                    try {
                        lock.visibleLockNormal(true);
                        onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }
        });
        // sharedPreferences is assigned after startUp, but it is only read in onActivityResult,
        // which runs later.
        startUp();
        sharedPreferences = getSharedPreferences("superlock",
                Context.MODE_PRIVATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing key or "No" in any case finishes without touching the lock.
        if (sharedPreferences
                .getString("viewservice_running", "No")
                .equalsIgnoreCase("No")) {
            onFinish();
        } else if (requestCode == 12) {
            GenneralLockScreenService lock = GenneralLockScreenService
                    .getInstance();
            if (lock != null) {
                try {
                    lock.visibleLockNormal(true);
                    mHomeWatcherClass.stopWatch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE
                || requestCode == CALCULATOR_ACTIVITY_REQUEST_CODE
                || requestCode == ALARMMANAGER_ACTIVITY_REQUEST_CODE
                || requestCode == MUSIC_PLAYER_ACTIVITY_REQUEST_CODE
                || requestCode == FLIGHT_MODE_ACTIVITY_REQUEST_CODE) {
            // These apps restore the lock through visibleLock rather than visibleLockNormal, then
            // finish.
            GenneralLockScreenService lock = GenneralLockScreenService
                    .getInstance();
            if (lock != null) {
                try {
                    lock.visibleLock(true);
                    mHomeWatcherClass.stopWatch();
                    onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void startUp() {
        // A missing or unmatched value launches nothing and does not finish the activity.
        String type = getIntent().getStringExtra("key_start");
        if (type != null) {
            if (type.equalsIgnoreCase("calculator")) {

                buildCalculator();
            } else if (type.equalsIgnoreCase("alarm")) {

                buildAlarmclock();
            } else if (type.equalsIgnoreCase("camera")) {

                buildCamera();
            } else if (type.equalsIgnoreCase("emergency")) {

                buildEmergencyDialer();
            } else if (type.equalsIgnoreCase("flash")) {
                buildFlash();

            } else if (type.equalsIgnoreCase("music")) {

                buildMusicPlayer();
            } else if (type.equalsIgnoreCase("filghtmode")) {
                buildpflightmode();
            }
        }

       // Re-enables the control page's shortcut views; any exception, including from a null
       // instance, is printed and ignored.
       try{
        ControlPage0Layout.getInstance().imgFlash.setClickable(true);
        ControlPage0Layout.getInstance().imgCaculator.setClickable(true);
        ControlPage0Layout.getInstance().imgTimer.setClickable(true);
        ControlPage0Layout.getInstance().imgCameraSlide.setClickable(true);
        ControlPage0Layout.getInstance().cbxPlane.setClickable(true);
      } catch(Exception e){
        	e.printStackTrace();
        }
    }

    /**
     * Stops and drops the watcher before finishing so Home no longer reaches this activity; the
     * instance is cleared last.
     */
    public void onFinish() {
        try {
            if (mHomeWatcherClass != null) {
                mHomeWatcherClass.stopWatch();
                mHomeWatcherClass = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.finish();
        mContext = null;
    }

    public void buildAlarmclock() {
        GenneralLockScreenService lock = GenneralLockScreenService.getInstance();

        // With no lock service instance, nothing launches and the activity stays open.
        if (lock != null) {

            try {

                // Every launcher follows the same order: hide the lock, start watching Home, then
                // start the app, so Home during the app is caught. An app that cannot start brings
                // the lock back.
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();

                Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
                // SINGLE_TOP reuses an existing top instance of the target instead of stacking
                // another.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, ALARMMANAGER_ACTIVITY_REQUEST_CODE);
            } catch (Exception ex) {
                Log.e("", "", ex);
                lock.visibleLockNormal(true);
                onFinish();
            }

        }
    }

    public void buildEmergencyDialer() {
        GenneralLockScreenService lock = GenneralLockScreenService.getInstance();
        if (lock != null) {
            lock.visibleLockNormal(false);
            mHomeWatcherClass.startWatch();
            Intent intent = new Intent(
                    "com.android.phone.EmergencyDialer.DIAL");
            // Request code 12 routes the return to the branch that restores the lock without
            // finishing.
            startActivityForResult(intent, 12);
        }
    }

    public void buildCamera() {
        GenneralLockScreenService lock = GenneralLockScreenService.getInstance();

        if (lock != null) {
            try {

                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();

                // The legacy Camera can be held by one client at a time, so the lock layout's
                // camera is released before the camera app opens.
                if (LockScreenLayout.getInstance().camera != null) {
                    LockScreenLayout.getInstance().camera.release();
                    LockScreenLayout.getInstance().camera = null;
                }

                Intent cameraintent = new Intent(
                        MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                cameraintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(cameraintent,
                        CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);


            } catch (Exception ex) {
                Log.e("", "", ex);
                lock.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    public void buildpflightmode() {
        GenneralLockScreenService lock = GenneralLockScreenService.getInstance();

        if (lock != null) {
            try {

                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();

                Intent i = new Intent(
                        Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The result path is what triggers re-locking.
                startActivityForResult(i, FLIGHT_MODE_ACTIVITY_REQUEST_CODE);
            } catch (Exception ex) {
                Log.e("", "", ex);
                lock.visibleLockNormal(true);
                onFinish();
            }

        }
    }

    public void buildMusicPlayer() {
        GenneralLockScreenService lock = GenneralLockScreenService.getInstance();

        if (lock != null) {
            try {
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();

                Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, MUSIC_PLAYER_ACTIVITY_REQUEST_CODE);
            } catch (Exception ex) {
                Log.e("", "", ex);
                lock.visibleLockNormal(true);
                onFinish();
            }

        }
    }

    public void buildCalculator() {

        GenneralLockScreenService lock = GenneralLockScreenService.getInstance();
        if (lock != null) {
            try {
                lock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();

                // At most one entry is added, because the loop breaks on the first match.
                ArrayList<HashMap<String, Object>> mainAppsList = new ArrayList<HashMap<String, Object>>();
                PackageManager packageManager = getPackageManager();
                List<PackageInfo> pInfo = packageManager
                        .getInstalledPackages(0);
                // Takes the first installed package whose name contains "calcul"; if none match,
                // nothing launches and the lock comes back.
                for (PackageInfo pi : pInfo) {
                    if (!pi.packageName.toString().toLowerCase()
                            .contains("calcul")) {
                        continue;
                    }

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("appName",
                            pi.applicationInfo.loadLabel(packageManager));
                    map.put("packageName", pi.packageName);
                    mainAppsList.add(map);
                    break;
                }
                if (mainAppsList.size() > 0) {
                    String packageName = (String) mainAppsList.get(0).get(
                            "packageName");
                    Intent i = packageManager
                            .getLaunchIntentForPackage(packageName);
                    // getLaunchIntentForPackage can return null for packages without a launcher
                    // entry; the catch then brings the lock back.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(i, CALCULATOR_ACTIVITY_REQUEST_CODE);
                } else {
                    // No matching package: the lock returns and the activity closes.
                    lock.visibleLockNormal(true);
                    onFinish();
                }
            } catch (Exception ec) {
                android.util.Log.e("", "", ec);
                lock.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    // flash
    public void buildFlash() {
        // Opens the camera if needed, then toggles only when the device reports a flash; otherwise
        // a toast shows. buildFlash launches no app and does not finish the activity.
        getCamera();
        if (checkflashsystem(this)) {
            checkflash(ControlPage0Layout.getInstance().imgFlash,
                    R.drawable.flash_on, R.drawable.flash_off);
        }
    }

    /**
     * Camera.open throws RuntimeException when the camera is busy or missing. The exception is
     * swallowed, camera and params stay null, and both torch methods then do nothing.
     */
    public static void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Shows the on image when the cached parameters are in torch mode. Any exception, such as null
     * params, releases the camera and shows the off image.
     */
    public void addflashmode(ImageButton ibtnApp) {
        try {
            if (Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
                ibtnApp.setImageResource(R.drawable.flash_on);
            } else {
                ibtnApp.setImageResource(R.drawable.flash_off);
            }
        } catch (Exception e) {
            stopCamera();
            ibtnApp.setImageResource(R.drawable.flash_off);
        }
    }

    /**
     * Stores the flash feature check in hasFlash and returns it.
     */
    public Boolean checkFlashship(Context mContext) {
        hasFlash = mContext.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        return hasFlash;
    }

    public boolean checkflashsystem(Context mContext) {

        boolean check = false;
        if (!checkFlashship(mContext)) {
            Toast.makeText(mContext, "no flash!", Toast.LENGTH_SHORT).show();

        } else {
            check = true;
        }
        return check;
    }

    /**
     * Toggles using isFlashOn, which is static like camera, so a new activity turns a lit torch
     * off.
     */
    public void checkflash(ImageView ibtnApp, int on, int off) {
        // Example: the first call sees isFlashOn false and lights the torch. The next call, even
        // from a new instance, sees true and turns it off.
        if (isFlashOn) {
            turnOffFlash(ibtnApp, on, off);
        } else {
            turnOnFlash(ibtnApp, on, off);
        }

    }

    // Turn off flash
    private void turnOffFlash(ImageView ibtnApp, int on, int off) {
        // Does nothing unless the torch is on and the camera is open. After turning off, the
        // camera is released, so the next turn-on depends on getCamera reopening it, as buildFlash
        // does. params keeps the old object.
        if (isFlashOn && camera!=null && params!=null) {
            params = camera.getParameters();
            params.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            stopCamera();
            isFlashOn = false;
            // changing button/switch image
            toggleButtonImage(ibtnApp, on, off);
        }
    }

    /**
     * Called after isFlashOn changes, so the image matches the new state.
     */
    private void toggleButtonImage(ImageView ibtnApp, int on, int off) {
        if (isFlashOn) {
            ibtnApp.setImageResource(on);
        } else {
            ibtnApp.setImageResource(off);
        }
    }

    // Turn on flash
    private void turnOnFlash(ImageView ibtnApp, int on, int off) {
        // Does nothing unless the torch is off and the camera is open; then isFlashOn and the
        // image stay as they were. While lit, the camera stays open in the static field.
        if (!isFlashOn && camera!=null && params!=null) {
            params = camera.getParameters();
            params.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isFlashOn = true;
            // changing button/switch image
            toggleButtonImage(ibtnApp, on, off);
        }
    }



    // Stop Camera
    public void stopCamera() {
        // If release throws, the exception is ignored and the field keeps its value.
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {

        }


    }



}

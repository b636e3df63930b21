/*
 * Runs a lock screen as a full-screen overlay window that this service adds through the
 * WindowManager, and shows or hides it as locks, unlocks and phone calls happen. onCreate
 * registers receivers for battery, charging, Wi-Fi, airplane-mode, Bluetooth and system-dialog
 * broadcasts, builds and attaches the view, and starts listening to call state and signal
 * strength; each callback then updates a status icon inside that view. visibleLock is the central
 * switch: it writes the LOCK/UNLOCK state and a running flag to the "superlock" preferences,
 * resets the vertical pager to its middle page, and arms or disarms the proximity and motion
 * sensors that wake the screen. Scrolling the pager fades a blur layer, unlocks on settling at
 * page 0 and opens the camera on settling at page 2. The service, the pager and several views sit
 * in static fields so other classes can reach them, so they are only usable while an attached
 * instance exists.
 */
package com.dradevik.lockscreen.lock.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.adapters.LockScreenViewPagerAdapter;
import com.dradevik.lockscreen.lock.callbacks.OnHomePressedListener;
import com.dradevik.lockscreen.lock.layouts.CameraLockScreenDefault;
import com.dradevik.lockscreen.lock.layouts.ControlPage0Layout;
import com.dradevik.lockscreen.lock.layouts.LockScreenLayout;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.ultils.Constant;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.VerticalViewPager;

import java.util.Calendar;
import java.util.List;

/**
 * Started through startService: onCreate attaches the overlay once per instance and onStartCommand
 * then locks, so every start request runs visibleLock(true) again.
 */
public class GenneralLockScreenService extends Service {

    // VIEW
    private static Context mContext = null;
    private WindowManager.LayoutParams mParams;
    /**
     * Static and looked up only while null, so every instance in the process shares the one
     * manager.
     */
    public static WindowManager mWindowManager;
    private LayoutInflater mInflater = null;
    /**
     * Root of the overlay, inflated by initView and added by attachLockScreenView; every view
     * field below is found inside it.
     */
    private View mLockscreenView = null;

    private LockScreenViewPagerAdapter LockScreenAdapter;
    /**
     * Assigned only in settingLockView; disableVPG, enableVPG and visibleLock use it, so they need
     * the view to be attached first.
     */
    public static VerticalViewPager vpg_layout_lockscreen_bettery;
    /**
     * Last page reported by onPageSelected; starts at 1, the middle page the pager is always reset
     * to.
     */
    private int page = 1;
    public static RelativeLayout sliding_down_toolbar_layout;
    public static ImageView img_backgroundLockScreen;
    public static BlurringViewiLockScreen blurring_view;
    /**
     * Holds the bitmap from whichever background loader finished last.
     */
    public static Bitmap mBitmap;
    private BlurImage blurImage;
    private SharedPreferences sharedPreferences;


    private ImageView img_wifi, img_bluetooth, img_plane, img_charging, img_batter;
    private ImageView img_batt1, img_batt2, img_batt3, img_batt4;
    private LinearLayout ln_battery;
    private TextView tv_batter;
    private TextView tv_mobi;
    /**
     * True between a ringing or off-hook call state and the next idle state; while true,
     * visibleLock leaves light_now untouched so the pre-call LOCK value survives the call.
     */
    private boolean isCalling = false;

    public static GenneralLockScreenService genneralLockScreenService;
    /**
     * Receives home and recent-apps presses from homeKeyClicked; those presses are dropped while
     * it is null.
     */
    private OnHomePressedListener mListener;

    /**
     * Holds the instance set in onCreate, so it is null until the service has been created and
     * again once it is destroyed.
     */
    public static GenneralLockScreenService getInstance() {
        return genneralLockScreenService;
    }

    // save a string preference
    private void savePreferences(String key, String values) {
        // apply writes to disk in the background but updates the in-memory map at once, so reads
        // through this same SharedPreferences right after see the new value.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, values);
        editor.apply();
    }

    //Bitmap battery level
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // Reads the raw level extra, 0 by default, and shows it as a percentage. The buckets
            // are half-open, so a level of 47 falls in 40..49 and gets pin_50percent; a level
            // outside 0..100 leaves the icon as it was.
            int level = intent.getIntExtra("level", 0);
            tv_batter.setText(level + "%");
            if (level >= 0 && level < 5) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_5percent));
            } else if (level >= 5 && level < 10) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_10percent));
            } else if (level >= 10 && level < 20) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_20percent));
            } else if (level >= 20 && level < 30) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_30percent));
            } else if (level >= 30 && level < 40) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_40percent));
            } else if (level >= 40 && level < 50) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_50percent));
            } else if (level >= 50 && level < 60) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_60percent));
            } else if (level >= 60 && level < 70) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_70percent));
            } else if (level >= 70 && level < 80) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_80percent));
            } else if (level >= 80 && level < 90) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_90percent));
            } else if (level >= 90 && level < 100) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.pin_90percent));
            } else if (level == 100) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill));
            }
        }
    };

    //Receiver that hides the lock screen
    private BroadcastReceiver alarmClock = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            visibleLock(false);
        }
    };
    private BroadcastReceiver homeKeyClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only system-dialog closes are handled; the reason extra tells a home-key press from
            // a recent-apps press, and a missing or other reason is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (mListener != null) {
                        if (reason.equals("homekey")) {
                            mListener.onHomePressed();
                        } else if (reason.equals("recentapps")) {
                            mListener.onHomeLongPressed();
                        }
                    }
                }

            }
        }
    };

    //Show the charging icon when plugged in
    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The charging receivers only toggle the icon; the battery image keeps whatever icon
            // mBatInfoReceiver or onCreate last set.
            img_charging.setVisibility(View.VISIBLE);
        }
    };

    //Hide the charging icon when unplugged
    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.INVISIBLE);
        }
    };


    //Preparing Wifi Icon
    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every connectivity or Wi-Fi state change registered in onCreate; with Wi-Fi
            // not enabled the icon is removed from the layout.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                img_wifi.setVisibility(View.VISIBLE);
                for (ScanResult scanResult : wifiManager.getScanResults()) {
                    // Only the scan result whose BSSID matches the connected network sets the
                    // icon.
                    if (scanResult.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
                        int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), scanResult.level);
                        try {
                            // Example: level 3 with scanResult.level 4 gives 300 / 4 = 75, which
                            // picks wifi_black_2; below 25 percent the previous icon stays. A zero
                            // divisor throws ArithmeticException, caught below, leaving the icon
                            // unchanged.
                            int percentage = level * 100 / scanResult.level;
                            if (percentage >= 100) {
                                img_wifi.setImageResource(R.drawable.wifi_black_3);
                            } else if (percentage >= 75) {
                                img_wifi.setImageResource(R.drawable.wifi_black_2);
                            } else if (percentage >= 50) {
                                img_wifi.setImageResource(R.drawable.wifi_black_1);
                            } else if (percentage >= 25) {
                                img_wifi.setImageResource(R.drawable.wifi_black_0);
                            }

                        } catch (ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                img_wifi.setVisibility(View.GONE);
            }
        }
    };

    //Preparing Broatcar for Air Plane
    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        // A field of the receiver, but rewritten on every broadcast before it is read.
        int mode;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before API 17 the airplane setting lives in Settings.System, from then on in
            // Settings.Global. Both branches apply the same result: a nonzero mode shows the plane
            // icon, hides the carrier text and checks the control-page box; zero does the reverse.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
                if (mode != 0) {
                    img_plane.setVisibility(View.VISIBLE);
                    tv_mobi.setVisibility(View.GONE);
                    ControlPage0Layout.getInstance().cbxPlane.setChecked(true);
                } else {
                    img_plane.setVisibility(View.GONE);
                    tv_mobi.setVisibility(View.VISIBLE);
                    ControlPage0Layout.getInstance().cbxPlane.setChecked(false);
                }
            } else {
                mode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
                if (mode != 0) {
                    img_plane.setVisibility(View.VISIBLE);
                    tv_mobi.setVisibility(View.GONE);
                    ControlPage0Layout.getInstance().cbxPlane.setChecked(true);
                } else {
                    img_plane.setVisibility(View.GONE);
                    tv_mobi.setVisibility(View.VISIBLE);
                    ControlPage0Layout.getInstance().cbxPlane.setChecked(false);

                }

            }
        }
    };

    //Bluetooth Reciever
    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Transitional states such as turning on or turning off fall through the switch,
                // so the icon keeps its last value until the state settles.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        img_bluetooth.setVisibility(View.GONE);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        img_bluetooth.setVisibility(View.VISIBLE);
                        break;
                }
            }


        }
    };

    /**
     * Builds the params the overlay is added with: full screen, portrait, translucent, centred.
     */
    private void initState() {
        mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.CENTER | Gravity.CENTER;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mParams.flags = 264168;
        mParams.format = PixelFormat.TRANSPARENT;
        // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from API 26,
        // TYPE_SYSTEM_ERROR below.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        // the flags set above are replaced here
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            mParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        if (mWindowManager == null)
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Inflates the lock layout once per instance without a parent; its size and placement come
     * from mParams when attachLockScreenView adds it.
     */
    private void initView() {
        if (mInflater == null) {
            mInflater = (LayoutInflater) getBaseContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        if (mLockscreenView == null) {
            mLockscreenView = mInflater.inflate(R.layout.layout_lockscreen_viewpager_normal_top_center, null);

        }
    }

    public void hideNavigationBar() {
        try {
            // Immersive full-screen flags hide the status and navigation bars over the overlay; an
            // exception, such as the NullPointerException of a view not yet inflated, is printed
            // rather than thrown.
            mLockscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Toggles only visibility and the bars, without the preference writes, pager reset or sensor
     * changes that visibleLock makes.
     */
    public void visibleLockNormal(boolean isVisible) {

        if (isVisible) {
            if (mLockscreenView != null)
                mLockscreenView.setVisibility(View.VISIBLE);
            if (LockScreenLayout.getInstance() != null) {
            }
            hideNavigationBar();

        } else {
            mLockscreenView.setVisibility(View.GONE);

        }
    }

    // view lock
    private void attachLockScreenView() {
        // Does nothing unless initState and initView have both run.
        if (mWindowManager != null && mLockscreenView != null && mParams != null) {
            hideNavigationBar();
            mWindowManager.addView(mLockscreenView, mParams);
            mLockscreenView.setFocusableInTouchMode(true);
            // settingLockView assigns the static pager that visibleLock and the VPG methods need;
            // setupData then finds the status views the receivers update and loads the background.
            settingLockView();
            setupData();
        }
    }

    public boolean getVisible() {
        // INVISIBLE and GONE both give false.
        return mLockscreenView.getVisibility() == View.VISIBLE ? true : false;
    }


    private void setupData() {
        tv_mobi = (TextView) mLockscreenView.findViewById(R.id.tv_mobi);
        tv_batter = (TextView) mLockscreenView.findViewById(R.id.tv_batter);
        img_wifi = (ImageView) mLockscreenView.findViewById(R.id.img_wifi);
        img_plane = (ImageView) mLockscreenView.findViewById(R.id.img_plane);
        img_bluetooth = (ImageView) mLockscreenView.findViewById(R.id.img_bluetooth);
        img_charging = (ImageView) mLockscreenView.findViewById(R.id.img_charging);
        img_batter = (ImageView) mLockscreenView.findViewById(R.id.img_batter);
        ln_battery = (LinearLayout) mLockscreenView.findViewById(R.id.ln_battery);
        img_batt1 = (ImageView) mLockscreenView.findViewById(R.id.img_batt1);
        img_batt2 = (ImageView) mLockscreenView.findViewById(R.id.img_batt2);
        img_batt3 = (ImageView) mLockscreenView.findViewById(R.id.img_batt3);
        img_batt4 = (ImageView) mLockscreenView.findViewById(R.id.img_batt4);
        sliding_down_toolbar_layout = (RelativeLayout) mLockscreenView.findViewById(R.id.sliding_down_toolbar_layout);
        img_backgroundLockScreen = (ImageView) mLockscreenView.findViewById(R.id.img_backgroundLockScreen);
        blurring_view = (BlurringViewiLockScreen) mLockscreenView.findViewById(R.id.blurring_view);
        // Needs img_backgroundLockScreen, found just above.
        setupBackGroundLockScreen();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

    }

    public static void disableVPG() {
        // Stops swiping between pages, so page 0 can't be reached by scrolling; needs
        // settingLockView to have assigned the pager.
        vpg_layout_lockscreen_bettery.setPagingEnabled(false);
    }

    public static void enableVPG() {
        // Turns paging back on and makes the pager clickable and focusable again.
        vpg_layout_lockscreen_bettery.setPagingEnabled(true);
        vpg_layout_lockscreen_bettery.setClickable(true);
        vpg_layout_lockscreen_bettery.setFocusable(true);

    }

    //Hide and show lock
    public void visibleLock(boolean isVisible) {
        if (isVisible) {
            if (!isCalling) {
                // light_now is written only outside a call, so the call listener can restore the
                // lock afterwards.
                savePreferences("light_now", "LOCK");
            }
            savePreferences("viewservice_running", "Yes");
            // A missing view or pager means the overlay isn't attached yet, so it is inflated and
            // added; otherwise the existing one is shown again on page 1.
            if (mLockscreenView == null || vpg_layout_lockscreen_bettery == null) {
                initView();
                attachLockScreenView();
            } else {
                mLockscreenView.setVisibility(View.VISIBLE);
                vpg_layout_lockscreen_bettery.setCurrentItem(1);
            }
            setupBackGroundLockScreen();
            hideNavigationBar();
            // A blank or whitespace-only saved name falls back to the default slide text; for
            // example "  " trims to "" and shows the default.
            if (sharedPreferences.getString("name", "").toString().trim().equalsIgnoreCase("")) {
                LockScreenLayout.stvLayoutUnlock.setText("> Slide to unlock");
            } else {

                LockScreenLayout.stvLayoutUnlock.setText(sharedPreferences.getString("name", "> Slide to unlock"));
            }

            String colorSave = sharedPreferences.getString("color_text_slide", "#000000");
            // The default black skips parsing; any other saved value goes through
            // Color.parseColor, which throws IllegalArgumentException for a string it can't read.
            if (colorSave.equalsIgnoreCase("#000000")) {
                LockScreenLayout.stvLayoutUnlock.setTextColor(Color.BLACK);
            } else {
                LockScreenLayout.stvLayoutUnlock.setTextColor(Color.parseColor(colorSave));
            }


            // A new adapter on every lock rebuilds the pages, then the pager goes back to page 1.
            LockScreenAdapter = new LockScreenViewPagerAdapter(this);
            vpg_layout_lockscreen_bettery.setAdapter(LockScreenAdapter);
            vpg_layout_lockscreen_bettery.setCurrentItem(1);
            // Broken lock is read at every lock, so a change after the first one takes effect.
            if (sharedPreferences.getBoolean("enable_broken", false)
                    && sharedPreferences.getBoolean("SetPasscode", false)) {
                disableVPG();
            } else {
                enableVPG();
            }

            if (sharedPreferences.getBoolean("SENSOR_ENABLE", false)) {
                // The seek-bar index is shifted by 3, so the default 3 gives a threshold of 6 that
                // Y acceleration must exceed to wake the screen.
                indexSeek = sharedPreferences.getInt("index_seekbar", 3) + 3;
                sensorManagerProxi = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                sensorProxi = sensorManagerProxi.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                sensorManagerProxi.registerListener(mySensorEventProxi,
                        sensorProxi, sensorManagerProxi.SENSOR_DELAY_NORMAL);
                // startServiceAcce posts its runnable with zero delay, so it runs after this
                // method returns, by which time sensorManagerAcc and sensorList below are
                // assigned.
                startServiceAcce();
                sensorManagerAcc = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                sensorAcc = sensorManagerAcc
                        .getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
                // sensorList holds every sensor on the device. The accelerometer runnable registers
                // sensorList.get(0), not sensorAcc.
                sensorList = sensorManagerAcc.getSensorList(Sensor.TYPE_ALL);
            } else {
                // Raise to wake is off: the listeners an earlier lock registered go.
                if (handler != null)
                    handler.removeCallbacks(runnable);
                if (sensorManagerProxi != null)
                    sensorManagerProxi.unregisterListener(mySensorEventProxi);
                if (sensorManagerAcc != null)
                    sensorManagerAcc.unregisterListener(mySensorEventAcc);
            }

        } else {
            // Hiding writes UNLOCK only outside a call, marks the view service as not running, and
            // resets the pager and blur radius so the next show starts from page 1.
            mLockscreenView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.abc_fade_out));
            mLockscreenView.setVisibility(View.GONE);
            if (!isCalling)
                savePreferences("light_now", "UNLOCK");
            savePreferences("viewservice_running", "No");
            vpg_layout_lockscreen_bettery.setCurrentItem(1);
            blurring_view.setBlurRadius(10);

        }
    }

    /**
     * Finds the pager, gives it the page adapter on page 1 and routes scroll events to
     * scrollViewpager; with both broken lock and passcode enabled, paging starts disabled.
     */
    private void settingLockView() {
        vpg_layout_lockscreen_bettery = (VerticalViewPager) mLockscreenView.findViewById(R.id.vpg_layout_lockscreen_bettery);
        LockScreenAdapter = new LockScreenViewPagerAdapter(this);
        vpg_layout_lockscreen_bettery.setAdapter(LockScreenAdapter);

        vpg_layout_lockscreen_bettery.setCurrentItem(1);
        if (sharedPreferences.getBoolean("enable_broken", false)) {
            if (sharedPreferences.getBoolean("SetPasscode", false)) {
                disableVPG();

            }
        }
        vpg_layout_lockscreen_bettery.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only records the page; the lock and camera actions come from onPageScrolled.
                page = position;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Offsets are clamped to 0..1 because scrollViewpager uses them directly as view
                // alpha.
                if (positionOffset < 0) {
                    positionOffset = 0;
                }
                if (positionOffset > 1) {
                    positionOffset = 1;
                }


                scrollViewpager(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Hides the lock for ringing and off-hook calls, and shows it again on idle only when
     * light_now says LOCK. Trace: on a locked screen a call rings, isCalling turns true and
     * visibleLock(false) skips writing UNLOCK; on idle isCalling turns false first, so the reshow
     * writes LOCK again.
     */
    public class MyPhoneStateCallingListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    // show the lock again after the call if it was locked before
                    if (sharedPreferences.getString("light_now", "").equalsIgnoreCase("LOCK")) {

                        visibleLock(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCalling = true;
                    visibleLock(false);
                    break;


                case TelephonyManager.CALL_STATE_RINGING:
                    isCalling = true;
                    visibleLock(false);
                    break;
                default:
                    break;
            }
        }
    }

    private MyPhoneStateCallingListener callingListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The receiver starts this service to lock: the first lock arms raise to wake too.
        visibleLock(true);
        // START_NOT_STICKY: if the process is killed, the system doesn't restart the service on
        // its own.
        return Service.START_NOT_STICKY;
    }

    /**
     * Display width in pixels, filled by setupData.
     */
    private int screenWidth;

    //setup page lock screen
    private void scrollViewpager(int position, float positionOffset, int positionOffsetPixels) {
        // The blur fades with the scroll: from page 0 its alpha is 1 - offset, from page 1 it is
        // the offset itself. Example: a quarter of the way from page 1 toward page 2 gives offset
        // 0.25 and alpha 0.25; the same offset from page 0 gives 0.75.
        if (position == 0) {


                blurring_view.setAlpha(1.0f - positionOffset);
                blurring_view.setOverlayColor(Color.parseColor("#7b000000"));
                blurring_view.setBlurRadius(15);
                blurring_view.invalidate();

        } else if (position == 1) {

                blurring_view.setAlpha((positionOffset));
                blurring_view.setOverlayColor(Color.parseColor("#30000000"));
                blurring_view.setBlurRadius(15);
                blurring_view.invalidate();

        }

        if (position == 0) {
            // Zero offset and zero pixels mean the pager has settled on page 0. Without a passcode
            // that is the unlock: optional sound and vibration, the main activity is finished if
            // it exists, and the lock hides.
            if (positionOffset == 0 && positionOffsetPixels == 0) {

                if (!sharedPreferences.getBoolean("SetPasscode", false)) {
                    if (sharedPreferences.getBoolean("enable_sound", false)) {
                        // Each unlock creates its own player, released on completion; create
                        // returns null when the sound can't be prepared, and then nothing plays.
                        MediaPlayer mMediaPlayer = MediaPlayer.create(mContext, R.raw.screen_sound);
                        if (mMediaPlayer != null) {
                            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mMediaPlayer.start();
                        }
                    }
                    if (sharedPreferences.getBoolean("enable_vibrate", false)) {
                        DeviceUtil.runVibrate(mContext);
                    }

                    if (ILockMainActivity.getInstance() != null) {
                        ILockMainActivity.getInstance().onFinish();
                    }
                    visibleLock(false);
                }
            }
            // Each notification queued in listNotiDelete is cleared by a broadcast, and the queue
            // emptied. Before Lollipop it is identified by its id, and from Lollipop on by its key.
            if (LockScreenLayout.listNotiDelete.size() != 0 && LockScreenLayout.listNotiDelete != null) {
                for (int k = 0; k < LockScreenLayout.listNotiDelete.size(); k++) {
                    Intent clearIntent = new Intent(
                            "com.noti.NOTIFICATION_LISTENER_SERVICE");
                    clearIntent.putExtra(Constant.COMMAN_SUPERLOCK, Constant.CLEAR_SUPERLOCK);
                    // Concatenating with an empty string makes the package extra a String.
                    clearIntent.putExtra(Constant.PACKAGER_SUPERLOCK,"" +
                            LockScreenLayout.listNotiDelete.get(k).getPakage());
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                        clearIntent.putExtra(Constant.IDNOTYREMOVE_SUPERLOCK,
                                LockScreenLayout.listNotiDelete.get(k).getIdNoty());

                    } else {
                        clearIntent.putExtra(Constant.IDNOTYREMOVE_SUPERLOCK,
                                LockScreenLayout.listNotiDelete.get(k).getKeyNoty());
                    }
                    // One broadcast per queued entry; the queue is emptied only after every entry
                    // has been sent.
                    mContext.sendBroadcast(clearIntent);

                }
                LockScreenLayout.listNotiDelete.clear();
            }
        } else if (position == 1) {
            // Settling back on page 1 restores the tint and radius that the page-0 scroll may have
            // changed.
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                blurring_view.setOverlayColor(Color.parseColor("#30000000"));
                blurring_view.setBlurRadius(15);
                blurring_view.invalidate();

            }
        } else if (position == 2) {
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                // Settling on page 2 opens the camera through the camera layout's instance.
                CameraLockScreenDefault.getInstance().openCamera();

            }

        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding; the service is driven only by start requests and broadcasts.
        return null;
    }


    @Override
    public void onCreate() {
        // ACTION_BATTERY_CHANGED is sticky, so mBatInfoReceiver gets the current level right after
        // registration. Receivers run on the main thread, so none runs before onCreate returns, by
        // which point setupData has found their views.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Getting charger
        registerReceiver(ChargingOnReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        registerReceiver(ChargingOffReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

        // sets the filter for the wifi signal strength receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(StrengthWifi, new IntentFilter(filter));

        // Declaring reciever otpion for Air Plane.
        registerReceiver(ActionAirPlane, new IntentFilter("android.intent.action.AIRPLANE_MODE"));

        // Bluetooth Reciever
        registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        registerReceiver(homeKeyClicked, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        blurImage =new BlurImage(this);
        // Preferences and mContext are set here, before initState uses mContext and before any
        // view code reads preferences.
        sharedPreferences=getSharedPreferences("superlock",MODE_PRIVATE);
        mContext = this;
        genneralLockScreenService = this;
        // Each instance builds its own window params and view. mWindowManager is static, so
        // initState looks it up only the first time in a process.
        if (mParams == null) {
            initState();
            initView();
        }
        // A local "alarmClock" broadcast hides the lock.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(alarmClock, new IntentFilter("alarmClock"));

        attachLockScreenView();
        savePreferences("viewservice_running", "Yes");
        // Both helpers read views found by setupData, so they must follow attachLockScreenView.
        setVisility();
        setNameMobi();
        // While plugged in, the charging icon and the full charging image show from the start; the
        // next battery broadcast replaces the image with its level icon.
        if(isPhonePluggedIn(this)){
            img_charging.setVisibility(View.VISIBLE);
            img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill_charging));
        }
        callingListener = new MyPhoneStateCallingListener();
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // onDestroy stops this listener through telephonyManager, the same system service that
        // getSignalStrengths fetches.
        telManager.listen(callingListener, PhoneStateListener.LISTEN_CALL_STATE);
        getSignalStrengths();

        super.onCreate();
    }

    /**
     * Registering a null receiver for the sticky battery intent returns its last value without
     * listening. The phone counts as plugged in when the status is CHARGING or the plug type is
     * USB or AC; the -1 defaults make a missing extra count as neither.
     */
    private boolean isPhonePluggedIn(Context context) {

        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        return isCharging || usbCharge || acCharge;
    }

    /**
     * Prefers the saved mobiname, whose default is the GSM name. If the saved name is empty the
     * GSM name is used, and when that is empty too the no-SIM string shows.
     */
    private void setNameMobi() {
        String name = sharedPreferences.getString("mobiname", UltilsMethod.getGSMMobile(this));
        if(!name.equalsIgnoreCase("")){
            tv_mobi.setText(name);
        }else if(!UltilsMethod.getGSMMobile(this).equalsIgnoreCase("")){
            tv_mobi.setText(UltilsMethod.getGSMMobile(this));
        }else if( UltilsMethod.getGSMMobile(this).equalsIgnoreCase("")){
            tv_mobi.setText(getResources().getString(R.string.no_sim));
        }
    }

    /**
     * set up background lock screen
     */
    public void setupBackGroundLockScreen() {

        // A non-"0" imageid selects a built-in background: color1 to color3 pick a drawable, and
        // any other position_datetime value loads the image named by imageid from assets.
        // Otherwise ImagePath decides.
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            String values = sharedPreferences.getString("position_datetime", "nomal_top_center");
            if(values.equalsIgnoreCase("color1")){
                img_backgroundLockScreen.setImageResource(R.drawable.tim_drawable);
            }else if(values.equalsIgnoreCase("color2")){
                img_backgroundLockScreen.setImageResource(R.drawable.cam_hong_drawable);
            }else if (values.equalsIgnoreCase("color3")){
                img_backgroundLockScreen.setImageResource(R.drawable.xanh_cam_drawable);
            }else{
            String imageId = sharedPreferences.getString("imageid", "0");
            new LoadLockScreenFromAssetTask(this,new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    // Each loader delivers its bitmap in onPostExecute, which sets both mBitmap
                    // and the image, stretched to fill.
                    mBitmap=bitmap;
                    img_backgroundLockScreen.setImageBitmap(mBitmap);
                    img_backgroundLockScreen.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }).execute(imageId);
            }
        } else {
            String imagePath = null;
            // An empty saved path leaves imagePath null, so like a missing key ("0") it falls to
            // the default resource image.
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                 imagePath = sharedPreferences.getString("ImagePath", "0");
            }

            if (imagePath == null || imagePath.equals("0")) {
                new LoadPhotoFromResIdTask(this,new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap=bitmap;
                        img_backgroundLockScreen.setImageBitmap(mBitmap);
                        img_backgroundLockScreen.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(R.drawable.icon_bg_lockscreen);


            }else {
                new LoadLockScreenStringPathTask(this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {


                        mBitmap=bitmap;
                        img_backgroundLockScreen.setImageBitmap(mBitmap);
                        img_backgroundLockScreen.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(imagePath);
            }

        }
    }


    //Ham ent hide status
    private void setVisility() {
        // The signal preference controls ln_battery and the battery preference controls tv_batter;
        // both default to shown.
        boolean visible_signal = sharedPreferences.getBoolean("signal", true);
        boolean visible_battery = sharedPreferences.getBoolean("battery", true);

        if (visible_signal) {
            ln_battery.setVisibility(View.VISIBLE);
        } else {
            ln_battery.setVisibility(View.GONE);
        }

        if (visible_battery) {
            tv_batter.setVisibility(View.VISIBLE);
        } else {
            tv_batter.setVisibility(View.GONE);
        }

    }

    //Ham ent hide signal
    private MyPhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Raw list of every device sensor, filled in visibleLock; the runnable casts its first element
     * to Sensor.
     */
    private List sensorList;

    private void getSignalStrengths() {

        phoneStateListener = new MyPhoneStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Signal changes drive MyPhoneStateListener; the field is kept so onDestroy can stop it.
        telephonyManager.listen(phoneStateListener, MyPhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Maps GSM signal strength to up to four bars: 0 shows none, 1-5 one, 6-10 two, 11-15 three
     * and anything higher four, so 12 shows three. With no SIM all bars are hidden.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            final TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {

                if (signalStrength.getGsmSignalStrength() == 0) {
                    img_batt1.setVisibility(View.GONE);
                    img_batt2.setVisibility(View.GONE);
                    img_batt3.setVisibility(View.GONE);
                    img_batt4.setVisibility(View.GONE);
                } else if (signalStrength.getGsmSignalStrength() > 0 && signalStrength.getGsmSignalStrength() <= 5) {
                    img_batt1.setVisibility(View.VISIBLE);
                    img_batt2.setVisibility(View.GONE);
                    img_batt3.setVisibility(View.GONE);
                    img_batt4.setVisibility(View.GONE);
                } else if (signalStrength.getGsmSignalStrength() > 5 && signalStrength.getGsmSignalStrength() <= 10) {
                    img_batt1.setVisibility(View.VISIBLE);
                    img_batt2.setVisibility(View.VISIBLE);
                    img_batt3.setVisibility(View.GONE);
                    img_batt4.setVisibility(View.GONE);
                } else if (signalStrength.getGsmSignalStrength() > 10 && signalStrength.getGsmSignalStrength() <= 15) {
                    img_batt1.setVisibility(View.VISIBLE);
                    img_batt2.setVisibility(View.VISIBLE);
                    img_batt3.setVisibility(View.VISIBLE);
                    img_batt4.setVisibility(View.GONE);
                } else {
                    img_batt1.setVisibility(View.VISIBLE);
                    img_batt2.setVisibility(View.VISIBLE);
                    img_batt3.setVisibility(View.VISIBLE);
                    img_batt4.setVisibility(View.VISIBLE);
                }
            } else {
                img_batt1.setVisibility(View.GONE);
                img_batt2.setVisibility(View.GONE);
                img_batt3.setVisibility(View.GONE);
                img_batt4.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending sensor callbacks on the current handler, unregisters sensors only where
        // their managers were set, and stops every receiver and listener onCreate registered.
        super.onDestroy();
       if(handler!=null){
           handler.removeCallbacks(runnable);
           handler.removeCallbacks(runnable_delay);
       }

        // the sensor managers are only set when the sensor option is enabled
        if (sensorManagerProxi != null)
            sensorManagerProxi.unregisterListener(mySensorEventProxi);
        if (sensorManagerAcc != null)
            sensorManagerAcc.unregisterListener(mySensorEventAcc);
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(ChargingOnReceiver);
        unregisterReceiver(ChargingOffReceiver);
        unregisterReceiver(StrengthWifi);
        unregisterReceiver(ActionAirPlane);
        unregisterReceiver(mReceiverBlutooth);
        unregisterReceiver(homeKeyClicked);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(alarmClock);
        telephonyManager.listen(callingListener, PhoneStateListener.LISTEN_NONE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // The overlay goes with the service; a later lock starts a new service with its own view.
        mWindowManager.removeView(mLockscreenView);
        genneralLockScreenService = null;
        // Three seconds later a new service is started when TURN_SCREEN is true; that instance
        // runs onCreate and onStartCommand and so locks again. The Handler is created here on the
        // main thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(sharedPreferences.getBoolean("TURN_SCREEN",false))
                mContext.startService(new Intent(mContext, GenneralLockScreenService.class));


            }
        },3000);
    }

    // for accelerommeter

    private PowerManager.WakeLock mWakeLock;
    private PowerManager mPowerManager;
    private SensorManager sensorManagerProxi, sensorManagerAcc;
    private Sensor sensorProxi, sensorAcc;
    /**
     * Wake threshold for Y acceleration; 5 until visibleLock replaces it from the seek-bar
     * preference.
     */
    private int indexSeek = 5;
    /**
     * Written by checkOnOff on each call from the saved window bounds.
     */
    private int hour_on, minute_on, hour_off, minute_off;


    /**
     * With TURN_SCREEN on (default true here) a fresh Handler posts the registering runnable; the
     * proximity listener calls this again whenever the sensor reads nonzero.
     */
    private void startServiceAcce() {
        // start service Acceee
        if (sharedPreferences.getBoolean("TURN_SCREEN", true)) {


            handler = new Handler();
            handler.postDelayed(runnable, 0);
        }

    }

    private void stopServiceAcce() {
        // Removes the motion listener while the proximity sensor reads 0, so movement then can't
        // wake the screen.
        sensorManagerAcc.unregisterListener(mySensorEventAcc);

    }
    private Handler handler;
    private SensorEventListener mySensorEventProxi = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading of 0 stops motion sensing; any other reading restarts it, which posts
                // another registration.
                if (event.values[0] == 0) {
                    stopServiceAcce();
                } else {
                    startServiceAcce();
                }
            }
        }

    };
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Needs visibleLock to have filled sensorManagerAcc and sensorList before this runs.
            sensorManagerAcc.registerListener(mySensorEventAcc,
                    (Sensor) sensorList.get(0),sensorManagerAcc.SENSOR_DELAY_NORMAL);

        }
    };

    /**
     * Baseline Y value: the first event's Y, then 3 each time runnable_delay fires.
     */
    private float index_y_def = 0;
    /**
     * Becomes 1 after the first event and is never reset, so only that event takes the baseline
     * from a reading.
     */
    private int index = 0;
    /**
     * True when no baseline reset is pending.
     */
    private boolean boolean_check = true;
    private SensorEventListener mySensorEventAcc = new SensorEventListener() {


        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events outside the configured time window are ignored.
            if (checkOnOff() == true) {
                final float y = event.values[1];
                final float z = event.values[2];
                if (index == 0) {
                    index_y_def = y;
                    index++;
                }

             // A new Handler per event; reassigning the shared field means the cancellations in
             // visibleLock and onDestroy act on the newest one.
             handler =   new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 100 ms the captured reading wakes the screen when Y exceeds both
                        // indexSeek and the baseline plus 1, and Z is positive. Example: with
                        // indexSeek 6 and baseline 3, Y must pass 6; Y 7 with Z 2 wakes.
                        if (y > (indexSeek) && z > 0
                                && y > (index_y_def + 1)) {
                            turnOnScreen();
                        }
                    }
                }, 100);

                // Only one baseline reset is pending at a time: the first event after a reset
                // schedules it and clears boolean_check until runnable_delay sets it back 3
                // seconds later.
                if (boolean_check == true) {
                    handler.postDelayed(runnable_delay, 3000);
                }
                boolean_check = false;
            }

        }
    };
    private Runnable runnable_delay = new Runnable() {

        @Override
        public void run() {
            index_y_def = 3;
            boolean_check = true;
        }
    };

    // whether the current time lies inside the configured on/off window
    private boolean checkOnOff() {
        // Without enable_auto every moment counts as inside. Otherwise today's on and off times
        // (defaults 6:00 and 22:00) are compared with now, both ends inclusive.
        boolean check_on_off = false;
        if (sharedPreferences.getBoolean("enable_auto", false)) {
            hour_on = sharedPreferences.getInt("HOUR_ON", 6);
            minute_on = sharedPreferences
                    .getInt("MINUTE_ON", 0);
            hour_off = sharedPreferences.getInt("HOUR_OFF", 22);
            minute_off = sharedPreferences.getInt("MINUTE_OFF", 0);
            Calendar calendar_hour_minute_on = Calendar.getInstance();
            calendar_hour_minute_on.set(Calendar.HOUR_OF_DAY, hour_on);
            calendar_hour_minute_on.set(Calendar.MINUTE, minute_on);
            calendar_hour_minute_on.set(Calendar.SECOND, 0);
            calendar_hour_minute_on.set(Calendar.MILLISECOND, 0);
            Calendar calendar_hour_minute_off = Calendar.getInstance();
            calendar_hour_minute_off.set(Calendar.HOUR_OF_DAY, hour_off);
            calendar_hour_minute_off.set(Calendar.MINUTE, minute_off);
            calendar_hour_minute_off.set(Calendar.SECOND, 0);
            calendar_hour_minute_off.set(Calendar.MILLISECOND, 0);
            // Equal on and off times leave the result false, so no moment is inside.
            if (calendar_hour_minute_on.getTime().compareTo(
                    calendar_hour_minute_off.getTime()) != 0) {
                // On before off is a same-day window: with the defaults, 12:00 is inside and 23:00
                // is not.
                if (calendar_hour_minute_on.getTime().compareTo(
                        calendar_hour_minute_off.getTime()) < 0) {
                    if (Calendar.getInstance().getTime()
                            .compareTo(calendar_hour_minute_on.getTime()) >= 0
                            && Calendar.getInstance().getTime()
                            .compareTo(calendar_hour_minute_off.getTime()) <= 0) {
                        check_on_off = true;
                    }
                } else {
                    // On after off wraps past midnight: for on 22:00 and off 6:00, 23:00 passes
                    // this test and 5:00 the one below, while 12:00 fails both.
                    if (Calendar.getInstance().getTime()
                            .compareTo(calendar_hour_minute_on.getTime()) >= 0) {
                        check_on_off = true;

                    } else {
                        if (Calendar.getInstance().getTime()
                                .compareTo(calendar_hour_minute_on.getTime()) >= 0
                                || Calendar.getInstance().getTime()
                                .compareTo(calendar_hour_minute_off.getTime()) <= 0) {
                            check_on_off = true;
                        }
                    }
                }
            }
        } else {
            check_on_off = true;
        }
        return check_on_off;

    }

    /**
     * Acquiring the wake lock turns the screen on; releasing it leaves the screen to its timeout.
     */
    private void turnOnScreen() {
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // A fresh wake lock is made on each call and released right after acquire, so none is held
        // between calls.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
        mWakeLock
                .acquire();
        mWakeLock.release();
    }


}

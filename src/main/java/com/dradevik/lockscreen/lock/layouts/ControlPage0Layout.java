/*
 * Builds a slide-up control panel whose checkboxes show and toggle Wi-Fi, Bluetooth,
 * auto-rotation, silent and airplane mode, with a brightness bar, a torch button, a night-shift
 * switch and buttons that open alarm, calculator or camera through ControllOrStartSystemActivity.
 * getUIFromXML inflates the view and stores it, its context and parent in static fields that the
 * other methods read. onFinishInflate wires the listeners and loads the current system states into
 * the checkboxes; openLayout and closeLayout then add and remove the view. The torch's Camera is
 * static and stays open from the tap that turns it on to the tap that turns it off.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.service.ServiceNightService;
import com.dradevik.lockscreen.lock.ultils.PreferencesNightShift;
import com.dradevik.lockscreen.lock.ultils.SlideStaskFunction;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;

import java.io.File;
import java.io.IOException;

public class ControlPage0Layout extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * The latest inflated panel, its context and parent; each getUIFromXML call replaces all
	 * three, and getInstance returns null before the first call.
	 */
	public static ControlPage0Layout layout;
	public static Context mContext;
	public static ViewGroup mViewGroup;

	public ControlPage0Layout(Context context) {
		super(context);
	}

	public ControlPage0Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlPage0Layout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Inflates with attachToRoot false, leaving the adding to openLayout, so this must run before
	 * openLayout or closeLayout.
	 */
	public static ControlPage0Layout getUIFromXML(Context context, ViewGroup viewGroup) {
		mContext = context;
		mViewGroup = viewGroup;
		layout = (ControlPage0Layout) LayoutInflater.from(context).inflate(R.layout.control_page0_layout, viewGroup, false);
		return layout;
	}

	public static ControlPage0Layout getInstance() {
		return layout;
	}

	private ImageView img_control;
	private RelativeLayout rlt_Control;
	public CheckBox cbxWifi;
	public CheckBox cbxBlutooth;
	public CheckBox cbxOrientation;
	public CheckBox cbxMute;
	public CheckBox cbxPlane;

	public ImageView imgFlash;
	public ImageView imgTimer;
	public ImageView imgCaculator;
	public ImageView imgCameraSlide;
	public ImageView imgSlideUpArrow;
	private FrameLayout slideup_cameraheight;
	private SeekBar skb_layout_slideup_brightness;
	private BlurringViewiLockScreen mBlurringView;
	private LinearLayout llnightshift;

	private TextView txtnight;

	private PreferencesNightShift preferencesNightShift;

	/**
	 * Adds the view to the parent stored by getUIFromXML, then asks for focus and a layout pass;
	 * ViewGroup.addView throws IllegalStateException if the view already has a parent, so
	 * closeLayout must come between two opens.
	 */
	public void openLayout() {
		initData();
		requestFocus();
		requestLayout();
	}

	private void initData() {
		mViewGroup.addView(this);
	}

	public void closeLayout() {
		mViewGroup.removeView(this);
		clearFocus();
	}

	/**
	 * Runs once the XML children exist, so the findViewById calls can succeed. The checked-change
	 * listeners are set before the checkboxes are synced below, so each setChecked(true) there
	 * also calls onCheckedChanged, which passes the already-current state to the matching
	 * SlideStaskFunction setter.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imgSlideUpArrow = (ImageView) findViewById(R.id.img_layout_slideup_arrow);
		cbxWifi = (CheckBox) findViewById(R.id.ckb_layout_slideup_wifi);
		cbxBlutooth = (CheckBox) findViewById(R.id.ckb_layout_slideup_bluetooth);
		cbxMute = (CheckBox) findViewById(R.id.ckb_layout_slideup_mute);
		cbxOrientation = (CheckBox) findViewById(R.id.ckb_layout_slideup_orientation);
		imgFlash = (ImageView) findViewById(R.id.imv_layout_slideup_flash);
		imgTimer = (ImageView) findViewById(R.id.imv_layout_slideup_timmer);
		imgCaculator = (ImageView) findViewById(R.id.imv_layout_slideup_calculator);
		imgCameraSlide = (ImageView) findViewById(R.id.imv_layout_slideup_camera);
		mBlurringView = (BlurringViewiLockScreen) findViewById(R.id.blurring_view);
		skb_layout_slideup_brightness = (SeekBar) findViewById(R.id.skb_layout_slideup_brightness);
		cbxPlane = (CheckBox) findViewById(R.id.ckb_layout_slideup_plane);
		rlt_Control = (RelativeLayout) findViewById(R.id.rlt_Control);
		preferencesNightShift = new PreferencesNightShift(getContext());
		imgSlideUpArrow.setOnClickListener(this);
		cbxWifi.setOnCheckedChangeListener(this);
		cbxBlutooth.setOnCheckedChangeListener(this);
		cbxMute.setOnCheckedChangeListener(this);
		cbxOrientation.setOnCheckedChangeListener(this);
		cbxPlane.setOnCheckedChangeListener(this);
		imgFlash.setOnClickListener(this);
		imgTimer.setOnClickListener(this);
		imgCaculator.setOnClickListener(this);
		imgCameraSlide.setOnClickListener(this);
		// The bar spans 0 to 255; the blur uses the lock-screen background image held by
		// GenneralLockScreenService, with radius 15.
		skb_layout_slideup_brightness.setMax(255);
		mBlurringView.setBlurredView(GenneralLockScreenService.img_backgroundLockScreen);
		mBlurringView.setBlurRadius(15);
		mBlurringView.invalidate();
		skb_layout_slideup_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				// Values of 10 or below are dropped, and nothing is applied unless
				// ILockMainActivity has a live instance; for example progress 128 is passed on to
				// setBRIGHTNESS, progress 8 is not.
				if (progress > 10) {
					if (ILockMainActivity.getInstance() != null) {
						UltilsMethod.setBRIGHTNESS(mContext, progress);
					}
				}
			}
		});
		llnightshift = (LinearLayout) findViewById(R.id.ll_night_shift);
		txtnight = (TextView) findViewById(R.id.txt_night_shift);
		llnightshift.setOnClickListener(this);
		if (SlideStaskFunction.isWifiEnble(getContext())) {
			cbxWifi.setChecked(true);
		}
		if (SlideStaskFunction.isBluetoothEnable(getContext())) {
			cbxBlutooth.setChecked(true);
		}
		if (SlideStaskFunction.isAutoOrientaitonEnable(getContext())) {
			cbxOrientation.setChecked(true);
		}
		if (SlideStaskFunction.isSilentEnable(getContext())) {
			cbxMute.setChecked(true);
		}
		// Airplane mode is read from Settings.Global here, where any non-zero value counts as on.
		if (android.provider.Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
			cbxPlane.setChecked(true);
		} else {
			cbxPlane.setChecked(false);
		}

	}

	private boolean hasFlash;

	/**
	 * Static, so the open camera outlives this view instance; getCamera, startFlashLight and the
	 * flash tap all share it.
	 */
	private static Camera camera;
	static Camera.Parameters params;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imv_layout_slideup_flash:
			mContext.getPackageManager();
			// Opens the shared static camera only on a device with a flash. If Camera.open fails,
			// as when another app holds the camera, the camera stays null and "no flash!" shows.
			if (checkFlashship(mContext)) {
				getCamera();
			}

			// Trace: the first tap with the torch off opens the camera, sees isFlashOn false,
			// turns the torch on and sets isFlashOn; the next tap finds the camera still open,
			// turns it off, and startFlashLight releases it and sets it back to null.
			if (camera != null) {

				if (isFlashOn) {
					// turn off flash
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							new Thread(new Runnable() {

								@Override
								public void run() {
									imgFlash.setImageResource(R.drawable.flash_off);
								}
							}).run();
						}
					});
					startFlashLight(false);
					isFlashOn = false;

				} else {
					// turn on flash
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							new Thread(new Runnable() {

								@Override
								public void run() {
									imgFlash.setImageResource(R.drawable.flash_on);
								}
							}).run();
						}
					});
					startFlashLight(true);
					isFlashOn = true;

				}
			} else {

				Toast.makeText(mContext, "no flash!", Toast.LENGTH_SHORT).show();
			}

			break;
		// The alarm, calculator and camera taps share one pattern: call the matching build method
		// on the live ControllOrStartSystemActivity, or start it as a new task with key_start
		// naming what to open.
		case R.id.imv_layout_slideup_timmer:
			if (ControllOrStartSystemActivity.getInstance() != null) {
				ControllOrStartSystemActivity.getInstance().buildAlarmclock();
			} else {
				Intent in = new Intent(mContext, ControllOrStartSystemActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("key_start", "alarm");
				mContext.startActivity(in);
			}
			break;
		case R.id.imv_layout_slideup_calculator:
			if (ControllOrStartSystemActivity.getInstance() != null) {
				ControllOrStartSystemActivity.getInstance().buildCalculator();
			} else {
				Intent in = new Intent(mContext, ControllOrStartSystemActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("key_start", "calculator");
				mContext.startActivity(in);
			}
			break;
		case R.id.imv_layout_slideup_camera:
			if (ControllOrStartSystemActivity.getInstance() != null) {
				ControllOrStartSystemActivity.getInstance().buildCamera();
			} else {
				Intent in = new Intent(mContext, ControllOrStartSystemActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("key_start", "camera");
				mContext.startActivity(in);
			}
			break;
		// The stored night mode decides which way to toggle. Turning the service on also sets the
		// brightness mode to automatic, and turning it off sets it to manual.
		case R.id.ll_night_shift:
			if (preferencesNightShift.getNightMode()) {
				getContext().stopService(new Intent(getContext(), ServiceNightService.class));
				android.provider.Settings.System.putInt(getContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				preferencesNightShift.setNightMode(false);
				txtnight.setText(" OFF");
			} else {
				getContext().startService(new Intent(getContext(), ServiceNightService.class));
				android.provider.Settings.System.putInt(getContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				preferencesNightShift.setNightMode(true);
				txtnight.setText(" ON");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean ischeck) {
		// Checkboxes are matched by reference; each one hands its new state straight to the
		// matching setter, except the airplane box below.
		if (view == cbxWifi) {
			SlideStaskFunction.toggleWiFi(mContext, ischeck);
		} else if (view == cbxBlutooth) {
			SlideStaskFunction.setBluetooth(ischeck);
		} else if (view == cbxOrientation) {
			SlideStaskFunction.setAutoOrientationEnabled(mContext, ischeck);

		} else if (view == cbxMute) {
			SlideStaskFunction.setSilentEnable(mContext, ischeck);
		} else if (view == cbxPlane) {
			// A change that matches the real setting (the inflate-time setChecked, or the service
			// following a mode change) is not acted on.
			if (ischeck == isFlightModeEnabled(mContext)) {

			} else {
				// Only with a SIM state other than absent is the mode changed; setAirMode then
				// sets the box to the setting as read right after, which calls back here with a
				// value equal to that setting and so is ignored. Without a SIM the toast shows and
				// the box keeps the user's value.
				if (isSimSupport(mContext)) {
					setFlightMode(mContext);
					setAirMode();
				} else {
					Toast.makeText(mContext, "Sim not support", Toast.LENGTH_SHORT).show();

				}

			}
		}
	}

	/**
	 * Tracks only this instance's own torch toggles and starts false; it is not read back from the
	 * camera.
	 */
	private boolean isFlashOn;
	private SurfaceTexture mPreviewTexture;
	/**
	 * Each command gets the target state, 0 or 1, appended after a space in setFlightMode.
	 */
	private final String COMMAND_FLIGHT_MODE_1 = "settings put global airplane_mode_on";
	private final String COMMAND_FLIGHT_MODE_2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state";

	/**
	 * The camera is opened when still null and shared statically until the torch is turned off. A
	 * RuntimeException, such as the camera being busy, leaves camera and params null.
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
	 * Stores the answer in hasFlash and returns it; FEATURE_CAMERA_FLASH says the device has a
	 * flash, not that the camera can be opened.
	 */
	public Boolean checkFlashship(Context context) {

		hasFlash = context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		return hasFlash;
	}

	/**
	 * Opens the camera here too if getCamera did not. In this path a failure from Camera.open is
	 * thrown to the caller. Turning the torch off releases the camera and its preview texture.
	 */
	public void startFlashLight(boolean turnOn) {
		if (camera == null) {
			camera = Camera.open();
		}
		Camera.Parameters p = camera.getParameters();
		if (turnOn) {

			Log.i("info", "torch is turn on!");

			// Torch mode is applied through the parameters read just above; the SurfaceTexture
			// exists only to give startPreview a target.
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(p);

			mPreviewTexture = new SurfaceTexture(0);
			try {
				camera.setPreviewTexture(mPreviewTexture);
			} catch (IOException ex) {
				// Ignore
			}
			camera.startPreview();
		} else {

			Log.i("info", "torch is turn off!");

			// Flash is set off and the preview stopped before release; once camera is null, the
			// next tap reopens it. mPreviewTexture is released but kept in the field, and replaced
			// on the next turn-on.
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			camera.stopPreview();
			camera.release();
			camera = null;
			if (mPreviewTexture != null) {
				mPreviewTexture.release();
			}
		}

	}

	/**
	 * Returns true only when the command runs and exits with 0. A thrown exception, such as the
	 * binary not being found, gives false.
	 */
	private static boolean canExecuteCommand(String command) {
		boolean executedSuccesfully = false;
		try {
			executedSuccesfully = Runtime.getRuntime().exec(command).waitFor() == 0;
		} catch (Exception e) {
		}

		return executedSuccesfully;
	}

	/**
	 * Three checks run in order: build tags containing test-keys, the Superuser.apk file, then
	 * whether any "which su" command finds su.
	 */
	public static boolean isRooted() {
		String buildTags = android.os.Build.TAGS;

		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}

		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				return true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return canExecuteCommand("/system/xbin/which su") || canExecuteCommand("/system/bin/which su") || canExecuteCommand("which su");
	}

	/**
	 * Syncs the checkbox to the stored setting; when the box already holds that value, setChecked
	 * does not call onCheckedChanged.
	 */
	private void setAirMode() {

		if (isFlightModeEnabled(mContext)) {

			cbxPlane.setChecked(true);
		} else {
			cbxPlane.setChecked(false);
		}

	}

	/**
	 * Versions after Jelly Bean read Settings.Global, earlier ones Settings.System; only a stored
	 * 1 counts as on, and a missing value reads as 0.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private boolean isFlightModeEnabled(final Context context) {
		final boolean mode;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
			mode = (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
		else
			mode = (Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1);
		return mode;
	}

	/**
	 * Any state but absent counts, including unknown, locked or not ready.
	 */
	public static boolean isSimSupport(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
	}

	/**
	 * Three paths: on later versions a rooted device runs the two shell commands through su, other
	 * devices hand off to ControllOrStartSystemActivity with key_start filghtmode; on Jelly Bean
	 * and earlier the setting is written and the broadcast sent directly.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void setFlightMode(final Context context) {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			if (isRooted()) {

				// targetState is the opposite of the current state. For example, when flight mode is
				// off, targetState is 1, giving "settings put global airplane_mode_on 1" and then the
				// broadcast with "--ez state 1".
				int targetState = isFlightModeEnabled(context) ? 0 : 1;
				String command = COMMAND_FLIGHT_MODE_1 + " " + targetState;
				executeCommandWithoutWait(context, "-c", command);
				command = COMMAND_FLIGHT_MODE_2 + " " + targetState;
				executeCommandWithoutWait(context, "-c", command);

			} else {
				// Only an ActivityNotFoundException is caught and logged; the caller's setAirMode
				// then re-syncs the checkbox.
				try {
					if (ControllOrStartSystemActivity.getInstance() != null) {
						ControllOrStartSystemActivity.getInstance().buildpflightmode();
					} else {
						Intent in = new Intent(mContext, ControllOrStartSystemActivity.class);
						in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in.putExtra("key_start", "filghtmode");
						mContext.startActivity(in);
					}
				} catch (ActivityNotFoundException e) {
					Log.e("airmode", "Setting screen not found due to: " + e.fillInStackTrace());
				}
			}
		} else {
			// Jelly Bean and earlier
			boolean enabled = isFlightModeEnabled(context);
			// Writes the inverted value and broadcasts AIRPLANE_MODE with state set to the new
			// mode; for example, when the mode is off, 1 is stored and state is true.
			android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, enabled ? 0 : 1);
			Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
			intent.putExtra("state", !enabled);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Starts su with option and command as separate arguments, so with -c the whole command string
	 * reaches su as one argument. The process is not waited on, so success means only that a su
	 * binary started, not that the setting changed.
	 */
	private void executeCommandWithoutWait(Context context, String option, String command) {
		boolean success = false;
		String su = "su";
		// Tries su on PATH, then /system/xbin/su, then /system/bin/su, and stops at the first that
		// starts. An IOException from one path moves on to the next.
		for (int i = 0; i < 3; i++) {
			if (success) {
				break;
			}
			// Try the su binary at other known locations.
			if (i == 1) {
				su = "/system/xbin/su";
			} else if (i == 2) {
				su = "/system/bin/su";
			}
			try {
				Runtime.getRuntime().exec(new String[] { su, option, command });
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}

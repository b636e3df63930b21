/*
 * Shows a four-digit PIN entry screen with digit buttons 1 to 9 laid out on a circle, and unlocks
 * when the typed code matches the one saved in the "superlock" preferences. A caller first
 * inflates it with getLayoutFromXml, which stores the parent and the context in static fields. The
 * caller then attaches it with openLayout and detaches it with closeLayout. Taps go through
 * onClick to numberClicked, which appends the digit to strPasscode and hands the code to
 * checkPassInput. That method fills the indicator dots and, at the fourth digit, either unlocks
 * through the lock service and the main activity or shakes the dots and resets.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.lockscreencontroller.ILockMainActivity;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.CustomShapeNum;
import com.dradevik.lockscreen.lock.views.FontSanTextView;

public class StylePinCircleLayout extends RelativeLayout implements View.OnClickListener {
	/**
	 * Digits typed so far. numberClicked keeps it at four characters or fewer, and it is emptied
	 * by Clear and after every four-digit check.
	 */
	private String strPasscode = "";
	private RelativeLayout rltCircle,rlt_bigLayout;
	private ImageView img_layout_passcode_shape1, img_layout_passcode_shape2, img_layout_passcode_shape3,
	img_layout_passcode_shape4;
	private SharedPreferences sharedPreferences;
	/**
	 * Created with the view, so it posts to the looper of the thread that constructs this layout;
	 * checkPassInput queues its work here.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Shared static state set by getLayoutFromXml. Each new inflation overwrites all three fields,
	 * so getInstance returns only the latest layout.
	 */
	public static ViewGroup mViewGroup;
	public static StylePinCircleLayout stylePinCircleLayout;
	public static Context mContext;
	private CustomShapeNum imgCircleNumber1, imgCircleNumber2, imgCircleNumber3, imgCircleNumber4, imgCircleNumber5,
	imgCircleNumber6, imgCircleNumber7, imgCircleNumber8, imgCircleNumber9, imgCircleNumber0;
	private RelativeLayout rlt_layout_show_passcode_pass;
	private FontSanTextView txv_layout_passcode_emergency, txv_layout_passcode_clear;

	public StylePinCircleLayout(Context context) {
		super(context);
	}

	public StylePinCircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StylePinCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The cast holds only if the root element of layout_style_pin_circle is this class.
	 * attachToRoot is false, so the view is not yet in viewGroup; openLayout adds it.
	 */
	public static StylePinCircleLayout getLayoutFromXml(ViewGroup viewGroup, Context context) {
		mContext = context;
		mViewGroup = viewGroup;
		stylePinCircleLayout = (StylePinCircleLayout) LayoutInflater.from(mContext).inflate(
				R.layout.layout_style_pin_circle, viewGroup, false);
		return stylePinCircleLayout;
	}

	public static StylePinCircleLayout getInstance() {
		return stylePinCircleLayout;
	}

	/**
	 * Needs getLayoutFromXml to have run first and a live GenneralLockScreenService instance. When
	 * soft keys are present, both bottom text buttons get a 35 dp bottom margin. sharedPreferences
	 * is first set here, so numberClicked, Clear and checkPassInput all rely on openLayout having
	 * run. Calling it again without closeLayout would add a view that already has a parent, which
	 * Android rejects with an exception.
	 */
	public void openLayout() {
		if (UltilsMethod.hasSoftKeys(mContext, GenneralLockScreenService.getInstance().mWindowManager)) {
			RelativeLayout.LayoutParams lp = (LayoutParams) txv_layout_passcode_emergency.getLayoutParams();
			lp.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35);
			txv_layout_passcode_emergency.setLayoutParams(lp);
			lp = (LayoutParams) txv_layout_passcode_clear.getLayoutParams();
			lp.bottomMargin = (int) UltilsMethod.dipToPx(mContext, 35);
			txv_layout_passcode_clear.setLayoutParams(lp);
		}
		sharedPreferences = mContext.getSharedPreferences("superlock", Context.MODE_PRIVATE);
		mViewGroup.addView(this);
		buildData();
		this.requestFocus();
		this.requestLayout();
		drawCirclePass();
	}

	/**
	 * Hides the whole rlt_bigLayout block when the SetPasscode flag is false or absent, and shows
	 * it otherwise. It needs the preferences that openLayout loads.
	 */
	public void buildData(){
		if (!sharedPreferences.getBoolean("SetPasscode", false)) {
			rlt_bigLayout.setVisibility(View.GONE);
		} else {
			rlt_bigLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Detaches the view from the stored parent. The inflated instance stays in the static field
	 * and can be opened again.
	 */
	public void closeLayout() {
		mViewGroup.removeView(this);
		this.clearFocus();
	}

	/**
	 * Places the nine views for digits 1 to 9 at 40 degree steps around a circle of radius
	 * R.dimen.r, centred horizontally on the screen. The first digit sits at the top and the rest
	 * follow clockwise, since a positive sine moves the view right; the 0 view keeps its XML
	 * position.
	 */
	private void drawCirclePass() {
		final int[] idImage = new int[] { R.id.img_Circle_number_1, R.id.img_Circle_number_2, R.id.img_Circle_number_3,
				R.id.img_Circle_number_4, R.id.img_Circle_number_5, R.id.img_Circle_number_6, R.id.img_Circle_number_7,
				R.id.img_Circle_number_8, R.id.img_Circle_number_9 };// danh sach anh tren hinh tron
		int width = this.getResources().getDisplayMetrics().widthPixels;
		int x = width / 2;
		int r = (int) getResources().getDimension(R.dimen.r);
		for (int j = 0; j < idImage.length; j++) {
			RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) getResources()
					.getDimension(R.dimen.size_im_pass), (int) getResources().getDimension(R.dimen.size_im_pass));
			// The left margin is x + r·sin(angle) minus half the view size, and the top margin is
			// r − r·cos(angle), so the top ranges from 0 to 2r. With width 1080, r 200 and size
			// 100: j 0 gives left 490, top 0; j 2 (80 degrees) gives left about 687, top about
			// 165; j 4 (160 degrees) gives left about 558, top about 388.
			int degrees = j * 40;
			paramsImage.setMargins((int) (x + r * Math.sin(Math.toRadians(degrees)) - getResources().getDimension(
					R.dimen.size_im_pass) / 2), (int) (r - (r * Math.cos(Math.toRadians(degrees)))), 0, 0);
			CustomShapeNum imgCircle = (CustomShapeNum) findViewById(idImage[j]);
			imgCircle.setLayoutParams(paramsImage);
		}
	}

	@Override
	public void onClick(View v) {
		// Routes each registered view by id: the ten digit buttons, Clear and Emergency, which are
		// exactly the twelve views findViews registers.
		switch (v.getId()) {
		case R.id.img_Circle_number_1:
			numberClicked("1");
			break;
		case R.id.img_Circle_number_2:
			numberClicked("2");
			break;
		case R.id.img_Circle_number_3:
			numberClicked("3");
			break;
		case R.id.img_Circle_number_4:
			numberClicked("4");
			break;
		case R.id.img_Circle_number_5:
			numberClicked("5");
			break;
		case R.id.img_Circle_number_6:
			numberClicked("6");
			break;
		case R.id.img_Circle_number_7:
			numberClicked("7");
			break;
		case R.id.img_Circle_number_8:
			numberClicked("8");
			break;
		case R.id.img_Circle_number_9:
			numberClicked("9");
			break;
		case R.id.img_Circle_number_0:
			numberClicked("0");
			break;
		case R.id.txv_layout_passcode_clear:
			onClickedClear();
			break;
		case R.id.txv_layout_passcode_emergency:
			OnClickedEmergency();
			break;

		default:

			break;
		}
	}

	/**
	 * Runs once the XML children are inflated, so findViews can look them up and attach listeners
	 * before any tap.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	/**
	 * When four digits are already held (length > 3), shows a toast and drops the new digit.
	 * Otherwise it appends the digit and refreshes the dots. checkPassInput only posts its work,
	 * so the check runs after this method returns. A short dot vibration follows when
	 * enable_vibrate is on.
	 */
	public void numberClicked(String strNumber) {
		if (strPasscode.length() > 3) {
			Toast.makeText(mContext, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
		} else {
			strPasscode = (strPasscode + strNumber);
			checkPassInput(strPasscode);
			Log.d("pinlock", "strPasscode length: " + strPasscode.length());
			if (sharedPreferences.getBoolean("enable_vibrate", false)) {
				DeviceUtil.runVibrateDot(mContext);
			}
		}
	}

	/**
	 * Empties the code and redraws all four dots as empty. When vibration is enabled, it uses the
	 * same longer vibration as a wrong code.
	 */
	private void onClickedClear() {
		strPasscode = "";
		checkPassInput(strPasscode);
		if (sharedPreferences.getBoolean("enable_vibrate", false)) {
			DeviceUtil.runVibrate(mContext);
		}
	}

	/**
	 * Uses the running ControllOrStartSystemActivity if there is one; otherwise it starts that
	 * activity with key_start set to emergency. FLAG_ACTIVITY_NEW_TASK is required when mContext
	 * is not an Activity.
	 */
	private void OnClickedEmergency() {
		if (ControllOrStartSystemActivity.getInstance() != null) {
			ControllOrStartSystemActivity.getInstance().buildEmergencyDialer();
		} else {
			Intent i = new Intent(mContext, ControllOrStartSystemActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("key_start", "emergency");
			mContext.startActivity(i);
		}
	}

	/**
	 * Redraws the dot that matches the length of passcode. Length 0 resets all four dots, while
	 * lengths 1 to 4 fill only the dot at that position. The row is therefore correct only if this
	 * is called once per digit in order, as numberClicked does. run() is called directly on the
	 * Thread, so no new thread starts; the body runs inside the posted runnable on mHandler's
	 * thread.
	 */
	private void checkPassInput(final String passcode) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (passcode.length() == 0) {
							Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin))
									.getBitmap();
							img_layout_passcode_shape1.setImageBitmap(bm);
							img_layout_passcode_shape2.setImageBitmap(bm);
							img_layout_passcode_shape3.setImageBitmap(bm);
							img_layout_passcode_shape4.setImageBitmap(bm);
						}
						if (passcode.length() == 1) {
							Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number))
									.getBitmap();
							img_layout_passcode_shape1.setImageBitmap(bm);
						}
						if (passcode.length() == 2) {
							Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number))
									.getBitmap();
							img_layout_passcode_shape2.setImageBitmap(bm);
						}
						if (passcode.length() == 3) {
							Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number))
									.getBitmap();
							img_layout_passcode_shape3.setImageBitmap(bm);
						}
						// The fourth digit triggers the check, which compares the current
						// strPasscode with the saved pass_code, ignoring case.
						if (passcode.length() == 4) {
							Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number))
									.getBitmap();
							img_layout_passcode_shape4.setImageBitmap(bm);
							// check pass
							if (strPasscode.equalsIgnoreCase(sharedPreferences.getString("pass_code", ""))) {
								// The unlock sound plays only when enable_sound is on. The player
								// releases itself when playback completes, and a null from create
								// skips playback.
								if (sharedPreferences.getBoolean("enable_sound", false)) {
									MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
									if (mp != null) {
										mp.start();
										mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											@Override
											public void onCompletion(MediaPlayer player) {
												player.release();
											}
										});
									}
								}
								// Resetting the code queues another pass that clears the dots. The
								// code then hides the lock through the service and finishes the
								// main activity, each only if its instance exists.
								strPasscode = "";
								checkPassInput(strPasscode);
								if (GenneralLockScreenService.getInstance() != null) {
									GenneralLockScreenService.getInstance().visibleLock(false);
								}
								if (ILockMainActivity.getInstance() != null) {
									ILockMainActivity.getInstance().onFinish();
								}
							} else {
								// On a mismatch the dot row shakes, the device vibrates if
								// enabled, and the code resets so the next attempt starts from
								// zero.
								try {
									animShake(mContext, rlt_layout_show_passcode_pass);
									if (sharedPreferences.getBoolean("enable_vibrate", false)) {
										DeviceUtil.runVibrate(mContext);
									}
									strPasscode = "";
									checkPassInput(strPasscode);
								} catch (Exception e) {

								}
							}
						}
					}
				}).run();
			}
		});
	}

	/**
	 * Plays the anim_shake resource once on v; it is used as feedback for a wrong code.
	 */
	private void animShake(Context c, View v) {
		Animation shake = AnimationUtils.loadAnimation(c, R.anim.anim_shake);
		v.startAnimation(shake);
	}

	/**
	 * Looks up every child by id and sets this layout as the click listener for the ten digits,
	 * Clear and Emergency. checkPassInput draws into the four dot ImageViews found here.
	 */
	private void findViews() {
		rltCircle = (RelativeLayout) findViewById(R.id.rlt_Circle);
		imgCircleNumber1 = (CustomShapeNum) findViewById(R.id.img_Circle_number_1);
		imgCircleNumber2 = (CustomShapeNum) findViewById(R.id.img_Circle_number_2);
		imgCircleNumber3 = (CustomShapeNum) findViewById(R.id.img_Circle_number_3);
		imgCircleNumber4 = (CustomShapeNum) findViewById(R.id.img_Circle_number_4);
		imgCircleNumber5 = (CustomShapeNum) findViewById(R.id.img_Circle_number_5);
		imgCircleNumber6 = (CustomShapeNum) findViewById(R.id.img_Circle_number_6);
		imgCircleNumber7 = (CustomShapeNum) findViewById(R.id.img_Circle_number_7);
		imgCircleNumber8 = (CustomShapeNum) findViewById(R.id.img_Circle_number_8);
		imgCircleNumber9 = (CustomShapeNum) findViewById(R.id.img_Circle_number_9);
		imgCircleNumber0 = (CustomShapeNum) findViewById(R.id.img_Circle_number_0);
		img_layout_passcode_shape1 = (ImageView) findViewById(R.id.img_layout_passcode_shape1);
		img_layout_passcode_shape2 = (ImageView) findViewById(R.id.img_layout_passcode_shape2);
		img_layout_passcode_shape3 = (ImageView) findViewById(R.id.img_layout_passcode_shape3);
		img_layout_passcode_shape4 = (ImageView) findViewById(R.id.img_layout_passcode_shape4);
		rlt_layout_show_passcode_pass = (RelativeLayout) findViewById(R.id.rlt_layout_show_passcode_pass);
		txv_layout_passcode_emergency = (FontSanTextView) findViewById(R.id.txv_layout_passcode_emergency);
		txv_layout_passcode_clear = (FontSanTextView) findViewById(R.id.txv_layout_passcode_clear);
		rlt_bigLayout = (RelativeLayout) findViewById(R.id.rlt_bigLayout);
		txv_layout_passcode_emergency.setOnClickListener(this);
		txv_layout_passcode_clear.setOnClickListener(this);
		imgCircleNumber1.setOnClickListener(this);
		imgCircleNumber2.setOnClickListener(this);
		imgCircleNumber3.setOnClickListener(this);
		imgCircleNumber4.setOnClickListener(this);
		imgCircleNumber5.setOnClickListener(this);
		imgCircleNumber6.setOnClickListener(this);
		imgCircleNumber7.setOnClickListener(this);
		imgCircleNumber8.setOnClickListener(this);
		imgCircleNumber9.setOnClickListener(this);
		imgCircleNumber0.setOnClickListener(this);
	}
}

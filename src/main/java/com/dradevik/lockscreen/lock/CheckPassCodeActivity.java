/*
 * Runs a four-digit PIN check screen: typed digits are compared with an expected code, and on a
 * match the screen does whichever action the launching intent selects. Those actions are removing
 * the passcode, turning the lock off, moving on to set a new PIN, saving a new keypad style, or
 * confirming a newly chosen code. onCreate must call findViewID before setUpData, because
 * findViewID stores the intent and binds the keypad and background views that setUpData and the
 * image loaders use. Each tap goes from onClick to onClickedNum, which appends a digit and calls
 * FeelDot; the fourth digit makes FeelDot call onClickedDone. Outcomes reach the caller as result
 * codes 10, 11, 12 or 99, and lasting state is written to the "superlock" preferences file.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.layouts.PasscodeScreenLayout;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.lockscreencontroller.LockscreenController;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.CustomShapeNum;

public class CheckPassCodeActivity extends Activity implements View.OnClickListener {
	private CustomShapeNum btnActivitySetcpasscodeNum0;
	private CustomShapeNum btnActivitySetcpasscodeNum7;
	private TextView txvActivitySetcpasscodeCancel;
	private CustomShapeNum btnActivitySetcpasscodeNum8;
	private CustomShapeNum btnActivitySetcpasscodeNum9;
	private CustomShapeNum btnActivitySetcpasscodeNum4;
	private boolean checkStylePass;
	private ImageView imgActivitySetcpasscodeDot4;
	private CustomShapeNum btnActivitySetcpasscodeNum5;
	private ImageView imgActivitySetcpasscodeDot3;
	private CustomShapeNum btnActivitySetcpasscodeNum6;
	private CustomShapeNum btnActivitySetcpasscodeNum3;
	private ImageView imgActivitySetcpasscodeDot2;
	private RelativeLayout rllActivitySetcpasscodePass;
	private CustomShapeNum btnActivitySetcpasscodeNum1;
	private ImageView imgActivitySetcpasscodeDot1;
	private CustomShapeNum btnActivitySetcpasscodeNum2;
	/**
	 * Code the entry must match: read from the "pass_code" preference in most modes, or from the
	 * intent's "pass_code" extra when a new code is being confirmed.
	 */
	private String mPasscode = "";
	/**
	 * Digits typed so far; it grows one character per tap, never past four, and is reset to empty
	 * after each failed match.
	 */
	private String mCPasscode = "";
	private Intent intent;
	/**
	 * isQuestionPin, isEnableLock, isChangePin and checkpassToChanges are set once from the intent
	 * and decide which branch of onClickedDone runs.
	 */
	private boolean isQuestionPin = false;
	private ImageView img_match;
	private RelativeLayout include_style_ios, include_style_ioscircle;
	private boolean isEnableLock = false;
	/**
	 * Keypad style name. findViewID replaces it from the "style_pin" or from_pass_fragment extra,
	 * otherwise it keeps "IOS"; setUpData replaces it with "style_new" when present; onClickedDone
	 * stores it back as "style_pin".
	 */
	private String stylePass = "IOS";
	private SharedPreferences sharedPreferences;
	private boolean isChangePin;
	private boolean checkpassToChanges;
	private BlurringViewiLockScreen blurring_view_inoty;
	/**
	 * Bitmap most recently delivered by one of the background loaders.
	 */
	private Bitmap mBitmap = null;
	private BlurImage blurImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same preference file that savePreferences and saveBooleanPreferences write, so their
		// writes are visible through this field.
		sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
		blurImage = new BlurImage(this);
		setContentView(R.layout.layout_checkpin_activity);
		// Must precede setUpData: it sets intent, img_match, blurring_view_inoty and the digit
		// buttons, all of which setUpData dereferences.
		findViewID();
		setUpData();
	}

	private void setUpData() {
		setupBackGroundLockScreen();
		// Modes are tested in this order, so an intent carrying both "question_pin" and
		// "enable_lock" is treated as question_pin.
		if (intent.getBooleanExtra("question_pin", false)) {
			isQuestionPin = true;
			mPasscode = sharedPreferences.getString("pass_code", "");
		} else if (intent.getBooleanExtra("enable_lock", false)) {
			isEnableLock = true;
			mPasscode = sharedPreferences.getString("pass_code", "");
		} else if (intent.getStringExtra("style_new") != null) {
			checkpassToChanges = true;
			checkStylePass = true;
			stylePass = intent.getStringExtra("style_new");
			mPasscode = sharedPreferences.getString("pass_code", "");
		} else if (isChangePin) {
			mPasscode = sharedPreferences.getString("pass_code", "");
		} else {
			isQuestionPin = false;
			// Confirming a freshly chosen code: the expected value comes from the caller; if the
			// extra is absent mPasscode is null and equalsIgnoreCase(null) returns false, so no
			// entry can match.
			mPasscode = getIntent().getStringExtra("pass_code");
		}
		// Listeners go on whichever button set findViewID bound, iOS grid or circle, since both
		// fill the same fields.
		btnActivitySetcpasscodeNum1.setOnClickListener(this);
		btnActivitySetcpasscodeNum2.setOnClickListener(this);
		btnActivitySetcpasscodeNum3.setOnClickListener(this);
		btnActivitySetcpasscodeNum4.setOnClickListener(this);
		btnActivitySetcpasscodeNum5.setOnClickListener(this);
		btnActivitySetcpasscodeNum6.setOnClickListener(this);
		btnActivitySetcpasscodeNum7.setOnClickListener(this);
		btnActivitySetcpasscodeNum8.setOnClickListener(this);
		btnActivitySetcpasscodeNum9.setOnClickListener(this);
		btnActivitySetcpasscodeNum0.setOnClickListener(this);
		txvActivitySetcpasscodeCancel.setOnClickListener(this);
	}

	public void setupBackGroundLockScreen() {
		// A stored "imageid" other than "0" selects a bundled background; "0", the default when
		// unset, falls through to a user image path.
		if (!sharedPreferences.getString(
				"imageid", "0").equalsIgnoreCase("0")) {
			// "position_datetime" values color1, color2 and color3 pick a fixed drawable instead
			// of loading the asset image named by imageid.
			if (sharedPreferences.getString("position_datetime", "nomal_top_center")
					.equalsIgnoreCase("color1")) {
				img_match.setImageResource(R.drawable.tim_drawable);
			} else if (sharedPreferences
					.getString("position_datetime", "nomal_top_center")
					.equalsIgnoreCase("color2")) {
				img_match.setImageResource(R.drawable.cam_hong_drawable);
			} else if (sharedPreferences
					.getString("position_datetime", "nomal_top_center")
					.equalsIgnoreCase("color3")) {
				img_match.setImageResource(R.drawable.xanh_cam_drawable);
			} else {
				String imageId = sharedPreferences.getString(
						"imageid", "0");
				// Loading is asynchronous, so img_match stays empty until onPostExecute runs on
				// completion; the result is blurred with BlurImage before display.
				new LoadLockScreenFromAssetTask(this,
						new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {

							@Override
							public void onPostExecute(Bitmap bitmap) {
								mBitmap = bitmap;
								img_match.setImageBitmap(blurImage
										.blurImage(mBitmap));
								img_match.setScaleType(ImageView.ScaleType.FIT_XY);
							}
						}).execute(imageId);
			}

		} else {
			String imagePath = null;
			// An empty stored path leaves imagePath null; a missing preference yields "0", which
			// selects the built-in background below.
			if (!sharedPreferences.getString("ImagePath", "0")
					.equalsIgnoreCase("")) {
				imagePath = sharedPreferences.getString("ImagePath", "0");
			}
			if ("0".equals(imagePath)) {
				// No user image: load the bundled default drawable and blur it with BlurImage like
				// the asset case.
				new LoadPhotoFromResIdTask(this,
						new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {

							@Override
							public void onPostExecute(Bitmap bitmap) {
								mBitmap = bitmap;
								img_match.setImageBitmap(blurImage
										.blurImage(mBitmap));
								img_match.setScaleType(ImageView.ScaleType.FIT_XY);
							}
						}).execute(R.drawable.icon_bg_lockscreen);
			} else {
				// User image from a file path: shown unblurred in img_match, with the blur drawn
				// over it by blurring_view_inoty at radius 15 and redrawn through invalidate once
				// the bitmap exists.
				new LoadLockScreenStringPathTask(this,
						new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {

							@Override
							public void onPostExecute(Bitmap bitmap) {
								mBitmap = bitmap;
								img_match.setImageBitmap(mBitmap);
								img_match.setScaleType(ImageView.ScaleType.FIT_XY);
								blurring_view_inoty.setBlurredView(img_match);
								blurring_view_inoty.setBlurRadius(15);
								blurring_view_inoty.invalidate();
							}
						}).execute(imagePath);
			}

		}
	}

	private void findViewIdCircle() {
		// findViewIdCircle and findViewIdIOS fill the same ten fields, so onClick and setUpData
		// work the same for either layout.
		btnActivitySetcpasscodeNum1 = (CustomShapeNum) findViewById(R.id.img_Circle_number_1);
		btnActivitySetcpasscodeNum2 = (CustomShapeNum) findViewById(R.id.img_Circle_number_2);
		btnActivitySetcpasscodeNum3 = (CustomShapeNum) findViewById(R.id.img_Circle_number_3);
		btnActivitySetcpasscodeNum4 = (CustomShapeNum) findViewById(R.id.img_Circle_number_4);
		btnActivitySetcpasscodeNum5 = (CustomShapeNum) findViewById(R.id.img_Circle_number_5);
		btnActivitySetcpasscodeNum6 = (CustomShapeNum) findViewById(R.id.img_Circle_number_6);
		btnActivitySetcpasscodeNum7 = (CustomShapeNum) findViewById(R.id.img_Circle_number_7);
		btnActivitySetcpasscodeNum8 = (CustomShapeNum) findViewById(R.id.img_Circle_number_8);
		btnActivitySetcpasscodeNum9 = (CustomShapeNum) findViewById(R.id.img_Circle_number_9);
		btnActivitySetcpasscodeNum0 = (CustomShapeNum) findViewById(R.id.img_Circle_number_0);
	}

	private void findViewIdIOS() {
		btnActivitySetcpasscodeNum1 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num1);
		btnActivitySetcpasscodeNum2 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num2);
		btnActivitySetcpasscodeNum3 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num3);
		btnActivitySetcpasscodeNum4 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num4);
		btnActivitySetcpasscodeNum5 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num5);
		btnActivitySetcpasscodeNum6 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num6);
		btnActivitySetcpasscodeNum7 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num7);
		btnActivitySetcpasscodeNum8 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num8);
		btnActivitySetcpasscodeNum9 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num9);
		btnActivitySetcpasscodeNum0 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num0);

	}

	// Places digit buttons 1-9 around a circle, 40 degrees apart.
	private void drawCirclePass() {
		int[] idImage = new int[] { R.id.img_Circle_number_1,
				R.id.img_Circle_number_2, R.id.img_Circle_number_3,
				R.id.img_Circle_number_4, R.id.img_Circle_number_5,
				R.id.img_Circle_number_6, R.id.img_Circle_number_7,
				R.id.img_Circle_number_8, R.id.img_Circle_number_9 };
		// Circle centre is half the screen width across and r down. The left margin subtracts half
		// the button size so each button is centred horizontally on the circle, but the top margin
		// does not, so the button's top edge sits on it.
		int w = this.getResources().getDisplayMetrics().widthPixels / 2;
		int r = (int) getResources().getDimension(R.dimen.r);
		for (int i = 0; i < idImage.length; i++) {
			RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
					(int) getResources().getDimension(R.dimen.size_im_pass),
					(int) getResources().getDimension(R.dimen.size_im_pass));
			// Worked numbers: i = 0 gives deg 0, left = w - size/2, top = 0 (straight up); i = 2
			// gives deg 80, sin ≈ 0.985, cos ≈ 0.174, so left ≈ w + 0.985r - size/2 and top ≈
			// 0.826r. Rising angles move clockwise, and nine steps of 40 degrees cover exactly
			// 360.
			int deg = i * 40;
			paramsImage
					.setMargins(
							(int) (w
									+ r
									* Math.sin(Math.toRadians(deg))
									- getResources()
											.getDimension(R.dimen.size_im_pass) / 2),
							(int) (r - r * Math.cos(Math.toRadians(deg))), 0, 0);
			// Only digits 1 to 9 are positioned here; digit 0 keeps the place its layout gives it.
			CustomShapeNum imageView = (CustomShapeNum) findViewById(idImage[i]);
			imageView.setLayoutParams(paramsImage);
		}
	}

	public void findViewID() {
		intent = getIntent();
		rllActivitySetcpasscodePass = (RelativeLayout) findViewById(R.id.rll_activity_setcpasscode_pass);
		imgActivitySetcpasscodeDot1 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot1);
		imgActivitySetcpasscodeDot2 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot2);
		imgActivitySetcpasscodeDot3 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot3);
		imgActivitySetcpasscodeDot4 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot4);
		txvActivitySetcpasscodeCancel = (TextView) findViewById(R.id.txv_activity_setcpasscode_cancel);
		include_style_ios = (RelativeLayout) findViewById(R.id.include_style_ios);
		include_style_ioscircle = (RelativeLayout) findViewById(R.id.include_style_ioscircle);

		img_match = (ImageView) findViewById(R.id.img_match);
		blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
		// Blur view is pointed at img_match now so it can draw before any loader returns; the path
		// loader repeats this once its bitmap arrives.
		blurring_view_inoty.setBlurredView(img_match);
		blurring_view_inoty.setBlurRadius(15);
		blurring_view_inoty.invalidate();
		// Style source, in order: "change_pin" with its "style_pin" extra, then the
		// from_pass_fragment extra, then the saved "style_pin" preference defaulting to "Circle".
		if (intent.getBooleanExtra("change_pin", false)) {
			isChangePin = true;
			stylePass = intent.getStringExtra("style_pin");
			// Only "ios", in any case, selects the grid layout; every other value, including
			// "Circle", shows the circular layout and positions its buttons.
			if (stylePass.equalsIgnoreCase("ios")) {
				include_style_ioscircle.setVisibility(View.GONE);
				include_style_ios.setVisibility(View.VISIBLE);
				findViewIdIOS();
			} else {
				include_style_ioscircle.setVisibility(View.VISIBLE);
				include_style_ios.setVisibility(View.GONE);
				findViewIdCircle();
				drawCirclePass();
			}
		} else if (intent.getStringExtra(getResources().getString(R.string.from_pass_fragment)) != null) {
			stylePass = intent.getStringExtra(getResources().getString(
					R.string.from_pass_fragment));
			if (stylePass.equalsIgnoreCase("ios")) {
				include_style_ioscircle.setVisibility(View.GONE);
				include_style_ios.setVisibility(View.VISIBLE);
				findViewIdIOS();
			} else {
				include_style_ioscircle.setVisibility(View.VISIBLE);
				include_style_ios.setVisibility(View.GONE);
				findViewIdCircle();
				drawCirclePass();
			}
			Log.d("PassDebug", "stylepass: " + stylePass);
		} else {

			if (sharedPreferences.getString("style_pin", "Circle")
					.equalsIgnoreCase("IOS")) {
				include_style_ioscircle.setVisibility(View.GONE);
				include_style_ios.setVisibility(View.VISIBLE);
				findViewIdIOS();

			} else {
				include_style_ioscircle.setVisibility(View.VISIBLE);
				include_style_ios.setVisibility(View.GONE);
				findViewIdCircle();
				drawCirclePass();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Compares view identity with the bound fields, so a view that matches none of the ten
		// digit buttons or the cancel text is ignored.
		if (v == btnActivitySetcpasscodeNum1) {
			onClickedNum("1");
		} else if (v == btnActivitySetcpasscodeNum2) {
			onClickedNum("2");
		} else if (v == btnActivitySetcpasscodeNum3) {
			onClickedNum("3");
		} else if (v == btnActivitySetcpasscodeNum4) {
			onClickedNum("4");
		} else if (v == btnActivitySetcpasscodeNum5) {
			onClickedNum("5");
		} else if (v == btnActivitySetcpasscodeNum6) {
			onClickedNum("6");
		} else if (v == btnActivitySetcpasscodeNum7) {
			onClickedNum("7");
		} else if (v == btnActivitySetcpasscodeNum8) {
			onClickedNum("8");
		} else if (v == btnActivitySetcpasscodeNum9) {
			onClickedNum("9");
		} else if (v == btnActivitySetcpasscodeNum0) {
			onClickedNum("0");
		} else if (v == txvActivitySetcpasscodeCancel) {

			OnClickedCancel();

		}
	}

	/**
	 * Updates the four indicator dots from the entry length; because each tap adds exactly one
	 * digit, only the dot for the newest position needs filling.
	 */
	private void FeelDot(String passcode) {
		// Empty entry, at start or after a failed match, restores all four dots to the empty
		// shape.
		if (passcode.length() == 0) {

			Bitmap dotBitmap = ((BitmapDrawable) this.getResources()
					.getDrawable(R.drawable.shape_circle_pin)).getBitmap();
			imgActivitySetcpasscodeDot1.setImageBitmap(dotBitmap);
			imgActivitySetcpasscodeDot2.setImageBitmap(dotBitmap);
			imgActivitySetcpasscodeDot3.setImageBitmap(dotBitmap);
			imgActivitySetcpasscodeDot4.setImageBitmap(dotBitmap);

		}
		if (passcode.length() == 1) {

			Bitmap dotBitmap = ((BitmapDrawable) this.getResources()
					.getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetcpasscodeDot1.setImageBitmap(dotBitmap);

		}
		if (passcode.length() == 2) {

			Bitmap dotBitmap = ((BitmapDrawable) this.getResources()
					.getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetcpasscodeDot2.setImageBitmap(dotBitmap);

		}
		if (passcode.length() == 3) {

			Bitmap dotBitmap = ((BitmapDrawable) this.getResources()
					.getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetcpasscodeDot3.setImageBitmap(dotBitmap);

		}
		if (passcode.length() == 4) {

			Bitmap dotBitmap = ((BitmapDrawable) this.getResources()
					.getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetcpasscodeDot4.setImageBitmap(dotBitmap);

			// The fourth digit submits the entry immediately; there is no separate confirm button.
			onClickedDone();

		}

	}

	public void onClickedNum(String num) {

		// Blocks a fifth digit, for example taps arriving after a matching entry but before the
		// activity has closed.
		if (mCPasscode.length() > 3) {
			Toast.makeText(this,
					getResources().getString(R.string.Digit_Only_4),
					Toast.LENGTH_SHORT).show();

		} else {

			mCPasscode += num;
			FeelDot(mCPasscode);

		}

	}

	/**
	 * Branches run in a fixed order: question_pin, change_pin, enable_lock, style change, then
	 * confirm new code. Every mismatch shakes the dots row, vibrates, clears the entry and resets
	 * the dots.
	 */
	public void onClickedDone() {
		if (isQuestionPin) {
			if (mCPasscode.equalsIgnoreCase(mPasscode)) {
				savePreferences("change_pin", "No");
				savePreferences("pass_code", "");
				saveBooleanPreferences("SetPasscode", false);

				savePreferences("Start", "Yes");
				// The layout singleton is rebuilt only if an instance currently exists, so it
				// reflects the removed passcode.
				if (PasscodeScreenLayout.getInstance() != null) {
					PasscodeScreenLayout.getInstance().buildData();
				}
				Toast.makeText(this,
						getResources().getString(R.string.pass_removed),
						Toast.LENGTH_SHORT).show();
				// Result 11 reports success to the caller; the passcode preferences were cleared
				// just above.
				setResult(11, getIntent());
				finish();
			} else {
				animShake(this, rllActivitySetcpasscodePass);
				mCPasscode = "";
				FeelDot(mCPasscode);
			}
		} else if (isChangePin) {
			if (mCPasscode.equalsIgnoreCase(mPasscode)) {
				// Correct current PIN: hands off to SetPassCodeActivity with the current style as
				// its "change_pin" extra, so the new PIN is entered in the same keypad style.
				Intent setPassIntent = new Intent(CheckPassCodeActivity.this,
						SetPassCodeActivity.class);
				setPassIntent.putExtra("change_pin", stylePass);
				startActivity(setPassIntent);
				// No result code is set on this path before finishing.
				finish();
			} else {
				animShake(this, rllActivitySetcpasscodePass);
				mCPasscode = "";
				FeelDot(mCPasscode);
			}
		} else if (intent.getBooleanExtra("enable_lock", false)) {
			if (mCPasscode.equalsIgnoreCase(mPasscode)) {
				savePreferences("Start", "No");
				// Stops the lock screen service before the flags are cleared, then clears the
				// lock, superlock and passcode preferences and sets "CheckPassCodeToUnLock" to
				// "Yes".
				LockscreenController.getInstance(this).stopLockscreenService();
				saveBooleanPreferences("islock", false);
				if (PasscodeScreenLayout.getInstance() != null) {
					PasscodeScreenLayout.getInstance().buildData();
				}
				savePreferences("change_pin", "No");
				saveBooleanPreferences("enable_superlock", false);
				savePreferences("pass_code", "");
				saveBooleanPreferences("SetPasscode", false);
				savePreferences("CheckPassCodeToUnLock", "Yes");
				setResult(11, getIntent());
				finish();

			} else {
				animShake(this, rllActivitySetcpasscodePass);
				mCPasscode = "";
				FeelDot(mCPasscode);
			}
		} else if (checkpassToChanges) {
			// Style change confirmed by the current PIN: the passcode is re-saved unchanged and
			// only "style_pin" gets the newly chosen style.
			if (mCPasscode.equalsIgnoreCase(mPasscode)) {
				saveBooleanPreferences("SetPasscode", true);
				savePreferences("pass_code", mCPasscode);
				if (stylePass.equalsIgnoreCase("Circle")) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("style_pin", "Circle");
					editor.apply();
				} else if (stylePass.equalsIgnoreCase("ios")) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("style_pin", "ios");
					editor.apply();
				}
				// Result 99 tells the caller that the style, not the passcode, was updated.
				setResult(99, getIntent());
				finish();
			} else {
				animShake(this, rllActivitySetcpasscodePass);
				mCPasscode = "";
				FeelDot(mCPasscode);
			}
		} else {
			// Confirmation of a new code: the second entry must match the code passed in the
			// intent before it becomes the stored passcode.
			if (mCPasscode.equalsIgnoreCase(mPasscode)) {
				saveBooleanPreferences("SetPasscode", true);
				savePreferences("pass_code", mCPasscode);
				if (stylePass.equalsIgnoreCase("Circle")) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("style_pin", "Circle");
					// commit writes synchronously before the layout rebuild and finish below,
					// whereas the other branches use apply.
					editor.commit();
				} else if (stylePass.equalsIgnoreCase("IOS")) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("style_pin", "IOS");
					editor.commit();
				}
				if (PasscodeScreenLayout.getInstance() != null) {
					PasscodeScreenLayout.getInstance().buildData();
				}
				setResult(11, getIntent());

				finish();
			} else {
				animShake(this, rllActivitySetcpasscodePass);
				mCPasscode = "";
				FeelDot(mCPasscode);
			}

		}

	}

	/**
	 * Opens the same "superlock" file as the field; apply updates the in-memory values at once and
	 * writes to disk in the background.
	 */
	private void savePreferences(String key, String values) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"superlock", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		editor.apply();
	}

	private void saveBooleanPreferences(String key, boolean values) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"superlock", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, values);
		editor.apply();
	}

	/**
	 * Cancel text reports result 10 and closes without changing any preference.
	 */
	public void OnClickedCancel() {
		setResult(10, getIntent());
		finish();

	}

	/**
	 * Back press reports result 12, separate from cancel's 10, and leaves preferences untouched.
	 */
	@Override
	public void onBackPressed() {
		setResult(12, getIntent());
		finish();
	}

	/**
	 * Failure feedback: plays the shake animation on the given view and vibrates through
	 * DeviceUtil.
	 */
	private void animShake(Context context, View view) {
		Animation shake = AnimationUtils.loadAnimation(context,
				R.anim.anim_shake);
		view.startAnimation(shake);
		DeviceUtil.runVibrate(context);
	}

}

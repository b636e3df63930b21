/*
 * Collects a four-digit PIN on one of two keypad layouts and hands it to CheckPassCodeActivity for
 * confirmation. onCreate picks the keypad style from an intent extra or from the stored
 * "style_pin" preference. setStylePass then binds the ten digit fields to that keypad, and
 * onCreate attaches listeners only after that. Each digit tap appends to mPasscode through
 * onClickedNum. FeelDot fills the dot for the new length and, at four digits, calls onClickedNext,
 * which starts the checking activity. Result codes 10 or 11 from that activity are passed back to
 * this activity's caller before it finishes, while the background image loads asynchronously into
 * img_match.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.CustomShapeNum;

public class SetPassCodeActivity extends Activity implements View.OnClickListener {
	private TextView txvActivitySetpasscodeClear;
	private TextView txvActivitySetpasscodePass;
	private ImageView img_match;
	/**
	 * Digits entered so far, from zero to four characters; it is reset to "" in onCreate and by
	 * the clear button.
	 */
	private String mPasscode;
	/**
	 * Containers for the two keypads; setStylePass makes exactly one of them visible.
	 */
	private RelativeLayout include_style_ios, include_style_ioscircle;
	private ImageView imgActivitySetpasscodeDot1;
	private ImageView imgActivitySetpasscodeDot2;
	private ImageView imgActivitySetpasscodeDot3;
	private ImageView imgActivitySetpasscodeDot4;

	/**
	 * The digit fields are assigned by findViewIdIOS or findViewIdCircle, depending on the style.
	 * They stay null until setStylePass runs.
	 */
	private CustomShapeNum btnActivitySetpasscodeNum0;
	private CustomShapeNum btnActivitySetpasscodeNum1;
	private CustomShapeNum btnActivitySetpasscodeNum2;
	private CustomShapeNum btnActivitySetpasscodeNum3;
	private CustomShapeNum btnActivitySetpasscodeNum4;
	private CustomShapeNum btnActivitySetpasscodeNum5;
	private CustomShapeNum btnActivitySetpasscodeNum6;
	private CustomShapeNum btnActivitySetpasscodeNum7;
	private CustomShapeNum btnActivitySetpasscodeNum8;
	private CustomShapeNum btnActivitySetpasscodeNum9;
	private BlurringViewiLockScreen blurring_view_inoty;
	private BlurImage blurImage;
	private SharedPreferences sharedPreferences;
	/**
	 * Holds the last background bitmap delivered by a load-task callback.
	 */
	private Bitmap mBitmap = null;
	/**
	 * A value of "ios" in any letter case selects the grid keypad; every other value, including
	 * "Circle", selects the circular layout.
	 */
	private String stylePass = "";
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPasscode = "";
		stylePass = "";
		setContentView(R.layout.layout_setpasscode_activity);
		blurImage = new BlurImage(this);
		sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
		include_style_ios = (RelativeLayout) findViewById(R.id.include_style_ios);
		include_style_ioscircle = (RelativeLayout) findViewById(R.id.include_style_ioscircle);
		intent = getIntent();
		// The extras are checked in order: the from_pass_fragment extra first, then "change_pin",
		// then the stored "style_pin" preference, which defaults to "ios". Each branch calls
		// setStylePass.
		if(intent.getStringExtra(getResources().getString(R.string.from_pass_fragment)) != null){
			stylePass = intent.getStringExtra(getResources().getString(R.string.from_pass_fragment));
			setStylePass();
			Log.d("lockdebug", "stylepass: "+stylePass);
		}else if( intent.getStringExtra("change_pin") != null){
			stylePass = intent.getStringExtra("change_pin");
			setStylePass();
		}else{
			stylePass = sharedPreferences.getString("style_pin", "ios");
			setStylePass();
		}
		txvActivitySetpasscodePass = (TextView) findViewById(R.id.txv_activity_setpasscode_pass);
		imgActivitySetpasscodeDot1 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot1);
		imgActivitySetpasscodeDot2 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot2);
		imgActivitySetpasscodeDot3 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot3);
		imgActivitySetpasscodeDot4 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot4);
		// These calls depend on setStylePass having already bound the digit fields; run before it,
		// the fields would still be null and the calls would throw.
		btnActivitySetpasscodeNum1.setOnClickListener(this);
		btnActivitySetpasscodeNum2.setOnClickListener(this);
		btnActivitySetpasscodeNum3.setOnClickListener(this);
		btnActivitySetpasscodeNum4.setOnClickListener(this);
		btnActivitySetpasscodeNum5.setOnClickListener(this);
		btnActivitySetpasscodeNum6.setOnClickListener(this);
		btnActivitySetpasscodeNum7.setOnClickListener(this);
		btnActivitySetpasscodeNum8.setOnClickListener(this);
		btnActivitySetpasscodeNum9.setOnClickListener(this);
		btnActivitySetpasscodeNum0.setOnClickListener(this);
		txvActivitySetpasscodeClear = (TextView) findViewById(R.id.txv_activity_setpasscode_clear);
		txvActivitySetpasscodeClear.setOnClickListener(this);
		img_match = (ImageView) findViewById(R.id.img_match);

		// img_match is the blur source at radius 15; the same setup is applied again when a
		// path-loaded image arrives.
		blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
		blurring_view_inoty.setBlurredView(img_match);
		blurring_view_inoty.setBlurRadius(15);
		blurring_view_inoty.invalidate();
		// Only starts the loading; for most preference values img_match is filled later in a task
		// callback.
		setupBackGroundLockScreen();
	}
	/**
	 * The match is case-insensitive, so "IOS" also picks the grid. The circle branch both binds
	 * the buttons and repositions them.
	 */
	private void setStylePass() {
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
	}

	private void findViewIdCircle() {
		btnActivitySetpasscodeNum1 = (CustomShapeNum) findViewById(R.id.img_Circle_number_1);
		btnActivitySetpasscodeNum2 = (CustomShapeNum) findViewById(R.id.img_Circle_number_2);
		btnActivitySetpasscodeNum3 = (CustomShapeNum) findViewById(R.id.img_Circle_number_3);
		btnActivitySetpasscodeNum4 = (CustomShapeNum) findViewById(R.id.img_Circle_number_4);
		btnActivitySetpasscodeNum5 = (CustomShapeNum) findViewById(R.id.img_Circle_number_5);
		btnActivitySetpasscodeNum6 = (CustomShapeNum) findViewById(R.id.img_Circle_number_6);
		btnActivitySetpasscodeNum7 = (CustomShapeNum) findViewById(R.id.img_Circle_number_7);
		btnActivitySetpasscodeNum8 = (CustomShapeNum) findViewById(R.id.img_Circle_number_8);
		btnActivitySetpasscodeNum9 = (CustomShapeNum) findViewById(R.id.img_Circle_number_9);
		btnActivitySetpasscodeNum0 = (CustomShapeNum) findViewById(R.id.img_Circle_number_0);
	}

	private void findViewIdIOS() {
		btnActivitySetpasscodeNum1 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num1);
		btnActivitySetpasscodeNum2 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num2);
		btnActivitySetpasscodeNum3 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num3);
		btnActivitySetpasscodeNum4 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num4);
		btnActivitySetpasscodeNum5 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num5);
		btnActivitySetpasscodeNum6 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num6);
		btnActivitySetpasscodeNum7 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num7);
		btnActivitySetpasscodeNum8 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num8);
		btnActivitySetpasscodeNum9 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num9);
		btnActivitySetpasscodeNum0 = (CustomShapeNum) findViewById(R.id.btn_activity_setcpasscode_num0);
	}

	// Places the buttons 1-9 on a circle of radius r, 40 degrees apart, centred horizontally.
	private void drawCirclePass() {
		int[] idImage = { R.id.img_Circle_number_1, R.id.img_Circle_number_2, R.id.img_Circle_number_3,
				R.id.img_Circle_number_4, R.id.img_Circle_number_5, R.id.img_Circle_number_6, R.id.img_Circle_number_7,
				R.id.img_Circle_number_8, R.id.img_Circle_number_9 };
		// w is the horizontal centre of the screen; the circle's centre lies at (w, r) in the
		// parent's coordinates.
		int w = getResources().getDisplayMetrics().widthPixels / 2;
		int r = (int) getResources().getDimension(R.dimen.r);
		for (int i = 0; i < idImage.length; i++) {
			// Each button gets a fresh square LayoutParams, sized by size_im_pass in both
			// dimensions.
			RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_im_pass),
					(int) getResources().getDimension(R.dimen.size_im_pass));
			// Worked example: for i = 0, deg is 0, so the left margin is w minus half the button
			// size and the top margin is 0, which puts button 1 at the top. For i = 2, deg is 80,
			// so the left margin is about w + 0.985r minus half the size and the top margin is
			// about 0.826r. Half the size is subtracted only horizontally. Button 0 is not in
			// idImage, so it keeps its layout from the XML.
			int deg = 40 * i;
			paramsImage.setMargins(
					(int) (w + r * Math.sin(Math.toRadians(deg)) - getResources().getDimension(R.dimen.size_im_pass) / 2),
					(int) (r - Math.cos(Math.toRadians(deg)) * r), 0, 0);
			CustomShapeNum imageView = (CustomShapeNum) findViewById(idImage[i]);
			imageView.setLayoutParams(paramsImage);
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the bound fields, so only buttons of the active
		// keypad map to digits.
		if (v == btnActivitySetpasscodeNum1) {
			onClickedNum("1");

		} else if (v == btnActivitySetpasscodeNum2) {
			onClickedNum("2");
		} else if (v == btnActivitySetpasscodeNum3) {
			onClickedNum("3");
		} else if (v == btnActivitySetpasscodeNum4) {
			onClickedNum("4");
		} else if (v == btnActivitySetpasscodeNum5) {
			onClickedNum("5");
		} else if (v == btnActivitySetpasscodeNum6) {
			onClickedNum("6");
		} else if (v == btnActivitySetpasscodeNum7) {
			onClickedNum("7");
		} else if (v == btnActivitySetpasscodeNum8) {
			onClickedNum("8");
		} else if (v == btnActivitySetpasscodeNum9) {
			onClickedNum("9");
		} else if (v == btnActivitySetpasscodeNum0) {
			onClickedNum("0");
		} else if (v == txvActivitySetpasscodeClear) {
			onClickedClear();
		}
	}

	/**
	 * Updates only the dot for the current length and never clears the others, so it relies on
	 * digits arriving one at a time. For example, after "1" and then "12", dots 1 and 2 are
	 * filled. A length of 0 resets all four dots to empty.
	 */
	private void FeelDot(String passcode) {
		if (passcode.length() == 0) {
			Bitmap emptyDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin))
					.getBitmap();
			imgActivitySetpasscodeDot1.setImageBitmap(emptyDotBitmap);
			imgActivitySetpasscodeDot2.setImageBitmap(emptyDotBitmap);
			imgActivitySetpasscodeDot3.setImageBitmap(emptyDotBitmap);
			imgActivitySetpasscodeDot4.setImageBitmap(emptyDotBitmap);
		}
		if (passcode.length() == 1) {
			Bitmap filledDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetpasscodeDot1.setImageBitmap(filledDotBitmap);
		}
		if (passcode.length() == 2) {
			Bitmap filledDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetpasscodeDot2.setImageBitmap(filledDotBitmap);
		}
		if (passcode.length() == 3) {
			Bitmap filledDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetpasscodeDot3.setImageBitmap(filledDotBitmap);
		}
		if (passcode.length() == 4) {
			Bitmap filledDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetpasscodeDot4.setImageBitmap(filledDotBitmap);
			// Reaching four digits submits the entry at once; no separate confirm tap is needed.
			onClickedNext();
		}
	}

	public void onClickedNum(String num) {
		// A length above 3 means four digits are already entered, so a fifth tap shows the toast
		// and leaves mPasscode unchanged.
		if (mPasscode.length() > 3) {
			Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
		} else {
			mPasscode = mPasscode + num;
			FeelDot(mPasscode);
		}
	}

	/**
	 * Clears the whole entry rather than only the last digit, and restores all four empty dots.
	 */
	public void onClickedClear() {
		mPasscode = "";
		FeelDot(mPasscode);
	}

	public void onClickedNext() {
		// When this is reached from FeelDot the length is always 4, so the else branch runs.
		if (mPasscode.length() < 4) {
			Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
		} else {
			Intent checkIntent = new Intent(this, CheckPassCodeActivity.class);
			checkIntent.putExtra("pass_code", mPasscode);
			// The style is normalised before it is forwarded: "circle" in any case is sent as
			// "Circle", "ios" in any case as "ios", and anything else as "No".
			if (stylePass.equalsIgnoreCase("Circle")) {
				checkIntent.putExtra(getResources().getString(R.string.from_pass_fragment), "Circle");
			} else if (stylePass.equalsIgnoreCase("IOS")) {
				checkIntent.putExtra(getResources().getString(R.string.from_pass_fragment), "ios");
			}else {
				checkIntent.putExtra(getResources().getString(R.string.from_pass_fragment), "No");
			}
			checkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Request code 11 is sent, but onActivityResult acts only on the result code.
			startActivityForResult(checkIntent, 11);
		}
	}

	/**
	 * A non-"0" "imageid" loads that asset image; otherwise the default resource loads. Either
	 * result is set as img_match's background drawable rather than its image.
	 */
	private void setUpdata() {
		if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
			String imageId = sharedPreferences.getString("imageid", "0");
			new LoadLockScreenFromAssetTask(this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {

				@Override
				public void onPostExecute(Bitmap result) {
					Drawable drawable = new BitmapDrawable(getResources(), result);
					img_match.setBackgroundDrawable(drawable);
				}
			}).execute(imageId);

		} else {
			new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {

				@Override
				public void onPostExecute(Bitmap result) {
					Drawable drawable = new BitmapDrawable(getResources(), result);
					img_match.setBackgroundDrawable(drawable);
				}
			}).execute(R.drawable.icon_bg_lockscreen);
		}
	}

	public void setupBackGroundLockScreen() {
		// A non-"0" "imageid" selects a stored theme. The "position_datetime" values color1 to
		// color3 set a fixed drawable synchronously; any other value loads the asset image and
		// blurs it with BlurImage before it is shown.
		if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {

			if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
				img_match.setImageResource(R.drawable.tim_drawable);
			} else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
				img_match.setImageResource(R.drawable.cam_hong_drawable);
			} else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
				img_match.setImageResource(R.drawable.xanh_cam_drawable);
			} else {
				String imageId = sharedPreferences.getString("imageid", "0");
				new LoadLockScreenFromAssetTask(this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {

					@Override
					public void onPostExecute(Bitmap result) {
						mBitmap = result;
						img_match.setImageBitmap(blurImage.blurImage(mBitmap));
						img_match.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}).execute(imageId);
			}
		} else {
			String imagePath = null;
			// An empty stored path leaves imagePath null, which loads the default as "0" does.
			if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
				imagePath = sharedPreferences.getString("ImagePath", "0");
			}
			// This covers both the default "0" and an empty stored path. In either case the
			// built-in background loads and is blurred in code.
			if (imagePath == null || imagePath.equals("0")) {
				new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {

					@Override
					public void onPostExecute(Bitmap result) {
						mBitmap = result;
						img_match.setImageBitmap(blurImage.blurImage(mBitmap));
						img_match.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}).execute(R.drawable.icon_bg_lockscreen);
			} else {
				// A custom path is shown unblurred in img_match. The blurring view is pointed at
				// img_match again and invalidated, so it redraws from the new bitmap.
				new LoadLockScreenStringPathTask(this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {

					@Override
					public void onPostExecute(Bitmap result) {
						mBitmap = result;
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

	@Override
	public void onBackPressed() {
		// Back returns result code 10, with this activity's own launching intent as the result
		// data.
		setResult(10, getIntent());
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 10 and 11 are forwarded with this activity's launching intent, not with the
		// returned data. Any other code leaves this activity open.
		if(resultCode == 10){
			setResult(10, getIntent());
			finish();
		}else if(resultCode == 11){
			setResult(11, getIntent());
			finish();
		}

	}
}

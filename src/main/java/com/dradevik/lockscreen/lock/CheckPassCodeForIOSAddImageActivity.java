/*
 * Runs a four-digit passcode keypad over a lock-screen background and checks the typed code
 * against an expected one, acting by the mode chosen from the launching intent. setContentView
 * triggers onContentChanged, which binds the views and the intent. setUpData then picks the mode
 * and expected code, loads the background asynchronously and puts saved per-digit images on the
 * keys. Each digit click appends to mCPasscode, and the fourth digit makes FeelDot call
 * onClickedDone. On a match, onClickedDone updates the "superlock" preferences, sets a result code
 * and finishes; on a mismatch it shakes, vibrates and clears the input.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.CircleImageViewCustom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A single click listener serves all ten digit keys and the cancel label; onClick tells them apart
 * by view identity.
 */
public class CheckPassCodeForIOSAddImageActivity extends Activity implements View.OnClickListener{
	
	// define parameters for this class
	private String mPasscode = "";
	/**
	 * Digits typed so far, from 0 to 4 characters. It is reset to "" after a mismatch.
	 */
	private String mCPasscode = "";
	private BlurringViewiLockScreen blurring_view_inoty;
	private BlurImage blurImage;
	/**
	 * Decoded from the JSON preference "list_path_image_saved". Each entry links a keypad index
	 * (getIdImage) to an image file drawn on that key.
	 */
	private List<ImageSaveModel> listPath;
	// set up component for this activity

	private RelativeLayout rllActivitySetcpasscodePass;
	private ImageView imgActivitySetcpasscodeDot1;
	private ImageView imgActivitySetcpasscodeDot2;
	private ImageView imgActivitySetcpasscodeDot3;
	private ImageView imgActivitySetcpasscodeDot4;
	private TextView txvActivitySetcpasscodeCancel;
	// set up button for passcode screen
	private CircleImageViewCustom btn_activity_setcpasscode_num1;
	private CircleImageViewCustom btn_activity_setcpasscode_num2;
	private CircleImageViewCustom btn_activity_setcpasscode_num3;
	private CircleImageViewCustom btn_activity_setcpasscode_num4;
	private CircleImageViewCustom btn_activity_setcpasscode_num5;
	private CircleImageViewCustom btn_activity_setcpasscode_num6;
	private CircleImageViewCustom btn_activity_setcpasscode_num7;
	private CircleImageViewCustom btn_activity_setcpasscode_num8;
	private CircleImageViewCustom btn_activity_setcpasscode_num9;
	private CircleImageViewCustom btn_activity_setcpasscode_num0;
	/**
	 * Assigned in onContentChanged, which runs inside setContentView, so it is set before
	 * setUpData reads it.
	 */
	private Intent intent;
	private ImageView img_match;
	private SharedPreferences sharedPreferences;
	/**
	 * The four mode flags below are set by the else-if chain in setUpData, and each case there
	 * sets at most one. With none set, the activity confirms a new passcode passed as an intent
	 * extra.
	 */
	private boolean isChangePass;
	private boolean isQuestionPin = false;
	private boolean isEnableLock = false;
	private boolean checkPass;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		blurImage = new BlurImage(this);
		// Must come before setUpData, because onContentChanged fills intent and img_match, which
		// setUpData and the background loaders use.
		setContentView(R.layout.layout_checkpin_iosadddimage_activity);
		setUpData();
	}
	
	/**
	 * Last background bitmap delivered by one of the async load callbacks. It stays null until a
	 * callback fires.
	 */
	private Bitmap mBitmap = null;

	private void setUpData() {
		setupBackGroundLockScreen();
		
		// The extras are tested in this order, so question_pin wins if several are true. The first
		// four modes read the stored passcode; the final branch takes it from the intent's
		// "pass_code" extra instead.
		if(intent.getBooleanExtra("question_pin", false)){
			isQuestionPin = true;
			mPasscode = sharedPreferences.getString("pass_code","");
		}else if(intent.getBooleanExtra("enable_lock", false)){
			isEnableLock = true;
			mPasscode = sharedPreferences.getString("pass_code","");
		}else if(intent.getBooleanExtra("change_pin", false)){
			isChangePass = true;
			mPasscode = sharedPreferences.getString("pass_code","");
		}else if(intent.getBooleanExtra(getResources().getString(R.string.checkPass), false)){
			checkPass = true;
			mPasscode = sharedPreferences.getString("pass_code","");
		}else{
			isQuestionPin = false;
			mPasscode = getIntent().getStringExtra("pass_code");
		}
		
		// set up list path save for this style
		SharedPreferences sharedPreferences = getSharedPreferences("superlock",
				Context.MODE_PRIVATE);
		String json = sharedPreferences.getString("list_path_image_saved", "");
		Type type = new TypeToken<List<ImageSaveModel>>() {
		}.getType();
		// An empty string means no images were saved, which gives an empty list, so no key gets a
		// custom image.
		if (!json.equalsIgnoreCase("")) {
			listPath = new Gson().fromJson(json, type);
		} else {
			listPath = new ArrayList<ImageSaveModel>();
		}
		drawCirclePass();

	}

	/**
	 * Picks one of three background sources. A non-"0" imageid uses a preset drawable or an asset;
	 * otherwise a stored ImagePath is used, or a bundled default resource if there is none. Asset
	 * and resource images are blurred through BlurImage before display. The file-path image is
	 * shown unblurred and blurred by the overlay view instead.
	 */
	public void setupBackGroundLockScreen() {// set up background for screen
												// lock

		if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {

			// The default "nomal_top_center" matches none of color1 to color3, so when the key is
			// missing the asset branch runs.
			if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
				img_match.setImageResource(R.drawable.tim_drawable);
			} else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
				img_match.setImageResource(R.drawable.cam_hong_drawable);
			} else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
				img_match.setImageResource(R.drawable.xanh_cam_drawable);
			} else {
				String imageId = sharedPreferences.getString("imageid", "0");
				// The bitmap arrives later through the callback, so img_match shows nothing until
				// the task finishes.
				new LoadLockScreenFromAssetTask(this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {

					@Override
					public void onPostExecute(Bitmap bit) {
						mBitmap = bit;
						img_match.setImageBitmap(blurImage.blurImage(mBitmap));
						img_match.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}).execute(imageId);
			}

		} else {
			String imagePath = null;
			// A stored "" leaves imagePath null and a missing key yields "0". Either one falls
			// back to the default resource below.
			if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
				imagePath = sharedPreferences.getString("ImagePath", "0");
			}
			if (imagePath == null || imagePath.equals("0")) {
				new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
					@Override
					public void onPostExecute(Bitmap bit) {

						mBitmap = bit;
						img_match.setImageBitmap(blurImage.blurImage(mBitmap));
						img_match.setScaleType(ImageView.ScaleType.FIT_XY);

					}
				}).execute(R.drawable.icon_bg_lockscreen);

			} else {
				new LoadLockScreenStringPathTask(this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
					@Override
					public void onPostExecute(Bitmap bit) {
						mBitmap = bit;
						img_match.setImageBitmap(mBitmap);
						img_match.setScaleType(ImageView.ScaleType.FIT_XY);
						// The overlay is pointed at img_match again after the new bitmap is set,
						// then invalidated so it redraws with radius 15.
						blurring_view_inoty.setBlurredView(img_match);
						blurring_view_inoty.setBlurRadius(15);
						blurring_view_inoty.invalidate();
					}
				}).execute(imagePath);
			}
		}
	}

	/**
	 * Walks the ten key ids in the order 1 to 9, then 0. Index i gets the number i+1, except the
	 * last index, which keeps its layout default. A saved entry whose idImage equals i+1 sets that
	 * key's bitmap. For example, the "0" key at i=9 matches idImage 10. If several entries match,
	 * the last one wins.
	 */
	private void drawCirclePass() {
		int[] idImage = { R.id.btn_activity_setcpasscode_num1, R.id.btn_activity_setcpasscode_num2, R.id.btn_activity_setcpasscode_num3,
				R.id.btn_activity_setcpasscode_num4, R.id.btn_activity_setcpasscode_num5, R.id.btn_activity_setcpasscode_num6,
				R.id.btn_activity_setcpasscode_num7, R.id.btn_activity_setcpasscode_num8, R.id.btn_activity_setcpasscode_num9,
				R.id.btn_activity_setcpasscode_num0, };
		for (int i = 0; i < idImage.length; i++) {
			final CircleImageViewCustom img = (CircleImageViewCustom) findViewById(idImage[i]);
			if (i < idImage.length - 1) {
				img.setNumber(i + 1);
			}
			if (listPath != null) {
				for (int k = 0; k < listPath.size(); k++) {
					if (listPath.get(k).getIdImage() == i + 1) {
						// Decodes each matching file synchronously while the screen is being
						// built.
						final Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
						img.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	/**
	 * Fades out the pressed key as click feedback, with the animation start time set to 50.
	 */
	private void setAnimation(View v) {
		Animation logoMoveAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
		logoMoveAnimation.setStartTime(50);
		v.startAnimation(logoMoveAnimation);
	}

	/**
	 * setContentView calls this, so every view reference is ready before onCreate continues. The
	 * blur overlay is attached here before any bitmap has loaded.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();

		intent = getIntent();

		rllActivitySetcpasscodePass = (RelativeLayout) findViewById(R.id.rll_activity_setcpasscode_pass);
		imgActivitySetcpasscodeDot1 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot1);
		imgActivitySetcpasscodeDot2 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot2);
		imgActivitySetcpasscodeDot3 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot3);
		imgActivitySetcpasscodeDot4 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot4);
		txvActivitySetcpasscodeCancel = (TextView) findViewById(R.id.txv_activity_setcpasscode_cancel);
		img_match = (ImageView) findViewById(R.id.img_match);
		
		blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
		blurring_view_inoty.setBlurredView(img_match);
		blurring_view_inoty.setBlurRadius(15);
		blurring_view_inoty.invalidate();

		// setup button for pass code keyboard
		btn_activity_setcpasscode_num1 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num1);
		btn_activity_setcpasscode_num2 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num2);
		btn_activity_setcpasscode_num3 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num3);
		btn_activity_setcpasscode_num4 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num4);
		btn_activity_setcpasscode_num5 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num5);
		btn_activity_setcpasscode_num6 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num6);
		btn_activity_setcpasscode_num7 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num7);
		btn_activity_setcpasscode_num8 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num8);
		btn_activity_setcpasscode_num9 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num9);
		btn_activity_setcpasscode_num0 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num0);
		btn_activity_setcpasscode_num1.setOnClickListener(this);
		btn_activity_setcpasscode_num2.setOnClickListener(this);
		btn_activity_setcpasscode_num3.setOnClickListener(this);
		btn_activity_setcpasscode_num4.setOnClickListener(this);
		btn_activity_setcpasscode_num5.setOnClickListener(this);
		btn_activity_setcpasscode_num6.setOnClickListener(this);
		btn_activity_setcpasscode_num7.setOnClickListener(this);
		btn_activity_setcpasscode_num8.setOnClickListener(this);
		btn_activity_setcpasscode_num9.setOnClickListener(this);
		btn_activity_setcpasscode_num0.setOnClickListener(this);
		txvActivitySetcpasscodeCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each branch plays the fade animation and passes that key's digit as a one-character
		// string.
		if (v == btn_activity_setcpasscode_num1) {
			setAnimation(btn_activity_setcpasscode_num1);
			onClickedNum("1");
		} else if (v == btn_activity_setcpasscode_num2) {
			setAnimation(btn_activity_setcpasscode_num2);
			onClickedNum("2");
		} else if (v == btn_activity_setcpasscode_num3) {
			setAnimation(btn_activity_setcpasscode_num3);
			onClickedNum("3");
		} else if (v == btn_activity_setcpasscode_num4) {
			setAnimation(btn_activity_setcpasscode_num4);
			onClickedNum("4");
		} else if (v == btn_activity_setcpasscode_num5) {
			setAnimation(btn_activity_setcpasscode_num5);
			onClickedNum("5");
		} else if (v == btn_activity_setcpasscode_num6) {
			setAnimation(btn_activity_setcpasscode_num6);
			onClickedNum("6");
		} else if (v == btn_activity_setcpasscode_num7) {
			setAnimation(btn_activity_setcpasscode_num7);
			onClickedNum("7");
		} else if (v == btn_activity_setcpasscode_num8) {
			setAnimation(btn_activity_setcpasscode_num8);
			onClickedNum("8");
		} else if (v == btn_activity_setcpasscode_num9) {
			setAnimation(btn_activity_setcpasscode_num9);
			onClickedNum("9");
		} else if (v == btn_activity_setcpasscode_num0) {
			setAnimation(btn_activity_setcpasscode_num0);
			onClickedNum("0");
		} else if (v == txvActivitySetcpasscodeCancel) {
			setAnimation(txvActivitySetcpasscodeCancel);
			OnClickedCancel();
		}
	}

	/**
	 * Updates only the dot matching the current length, for example "72" fills dot 2. It relies on
	 * earlier calls having filled dots 1 to n-1. Length 0 resets all four dots.
	 */
	private void FeelDot(String passcode) {
		if (passcode.length() == 0) {

			Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
			imgActivitySetcpasscodeDot1.setImageBitmap(b);
			imgActivitySetcpasscodeDot2.setImageBitmap(b);
			imgActivitySetcpasscodeDot3.setImageBitmap(b);
			imgActivitySetcpasscodeDot4.setImageBitmap(b);
		}
		if (passcode.length() == 1) {
			Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetcpasscodeDot1.setImageBitmap(b);
		}
		if (passcode.length() == 2) {
			Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetcpasscodeDot2.setImageBitmap(b);
		}
		if (passcode.length() == 3) {
			Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetcpasscodeDot3.setImageBitmap(b);
		}
		if (passcode.length() == 4) {
			Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
			imgActivitySetcpasscodeDot4.setImageBitmap(b);

			// The code is checked as soon as the fourth dot fills; there is no separate confirm
			// button.
			onClickedDone();
		}
	}

	public void onClickedNum(String num) {

		// Rejects a fifth digit with a toast, so mCPasscode never grows past four characters.
		if (mCPasscode.length() > 3) {
			Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
			return;
		} else
			mCPasscode += num;

		FeelDot(mCPasscode);

	}

	/**
	 * In every mode a match performs that mode's effects and returns early. Any mismatch falls
	 * through to the shake, clear and redraw at the bottom. equalsIgnoreCase acts like equals
	 * here, since the input holds only digits.
	 */
	public void onClickedDone() {
		if(isQuestionPin){
			if(mCPasscode.equalsIgnoreCase(mPasscode)){
				// question_pin match: clears the stored passcode, sets SetPasscode false and Start
				// "Yes", rebuilds the PasscodeScreenLayout instance if one exists, then returns
				// result 11.
				savePreferences("change_pin","No");
				savePreferences("pass_code","");
				saveBooleanPreferences("SetPasscode", false);
				savePreferences("Start", "Yes");
				if(PasscodeScreenLayout.getInstance() != null){
					PasscodeScreenLayout.getInstance().buildData();
				}
				Toast.makeText(this, getResources().getString(R.string.pass_removed), Toast.LENGTH_SHORT).show();
				setResult(11,getIntent());
				finish();
				return;
			}
		}else if(isChangePass){
			if(mCPasscode.equalsIgnoreCase(mPasscode)){
				// change_pin match: opens SetPassCodeForIOSAddImageActivity to enter a new code
				// and finishes without setting a result.
				Intent i = new Intent(this, SetPassCodeForIOSAddImageActivity.class);
				startActivity(i);
				finish();
				return;
			}
		}else if(isEnableLock){
			if(mCPasscode.equalsIgnoreCase(mPasscode)){
				// enable_lock match: stops the lockscreen service, then clears islock,
				// enable_superlock, the passcode and SetPasscode; the last four are batched in one
				// editor. Returns result 11.
				savePreferences("Start", "No");
				LockscreenController.getInstance(this).stopLockscreenService();
				saveBooleanPreferences("islock", false);
				if(PasscodeScreenLayout.getInstance() != null){
					PasscodeScreenLayout.getInstance().buildData();
				}
				SharedPreferences mShared = getSharedPreferences("superlock",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mShared.edit();
				editor.putBoolean("enable_superlock", false);
				editor.putString("change_pin","No");
				editor.putString("pass_code","");
				editor.putBoolean("SetPasscode", false);
				editor.apply();
				setResult(11,getIntent());
				finish();
				return;
			}
		}else if(checkPass){
			if(mCPasscode.equalsIgnoreCase(mPasscode)){
				// checkPass match: only reports result 99 and leaves the preferences unchanged.
				setResult(99,getIntent());
				finish();
				return;
			}
		}else{
			if (mCPasscode.equalsIgnoreCase(mPasscode)) {
				// Confirmation match: stores the typed code and the SetPasscode flag. style_pin is
				// then written with commit, which writes synchronously, unlike apply in the
				// helpers.
				saveBooleanPreferences("SetPasscode", true);
				savePreferences("pass_code", mCPasscode);
				
				SharedPreferences.Editor edt = sharedPreferences.edit();
				edt.putString("style_pin", "IOSAddImage");
				edt.commit();
						
				if(PasscodeScreenLayout.getInstance() != null){
					PasscodeScreenLayout.getInstance().buildData();
				}
				setResult(11, getIntent());
				finish();
				return;
			}
		}

		// The shake targets the whole dot row, then the input and all four dots are reset for
		// another try.
		animShake(CheckPassCodeForIOSAddImageActivity.this, rllActivitySetcpasscodePass);
		mCPasscode = "";
		FeelDot(mCPasscode);
	}

	/**
	 * Each call opens its own editor and uses apply, so the new value can be read at once while
	 * the disk write finishes later.
	 */
	private void savePreferences(String key, String values) {


		SharedPreferences mPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(key, values);
		editor.apply();
	}
	private void saveBooleanPreferences(String key, boolean values) {

		SharedPreferences mPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(key, values);
		editor.apply();
	}

	/**
	 * Result 10 marks a cancel; onBackPressed uses 12, so the caller can tell the two apart.
	 */
	public void OnClickedCancel() {
		setResult(10, getIntent());
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(12, getIntent());
		finish();
	}

	/**
	 * Plays the shake animation on the view and vibrates the device through DeviceUtil.
	 */
	private void animShake(Context context, View v) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
		v.startAnimation(animation);
		DeviceUtil.runVibrate(context);
	}

}

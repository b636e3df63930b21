/*
 * Drives a nine-cell image pattern screen that checks, sets, confirms or removes a lock pattern
 * kept in the "superlock" preferences. Intent extras read at start pick the first mode in
 * stylePass and set flags. Each entered pattern becomes a digit string, and the listener moves
 * between modes, comparing it with the stored "pass_code". A newly confirmed pattern is saved with
 * style "pattern_people", while a match in enable-lock or question mode clears the stored pass.
 * Cell images come from a saved JSON list, and the background is picked from stored image settings
 * and loaded by asynchronous tasks.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.layouts.PasscodeScreenLayout;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.FontSanTextView;
import com.bcgdv.asia.lib.connectpattern.ConnectPatternView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CheckAndChangesPassWordPatternAddImageActivity extends Activity {
	private ConnectPatternView lock_pattern;
	private SharedPreferences sharedPreferences;
	private FontSanTextView txv_activity_setcpasscode_pass;
	private Intent intent;
	/**
	 * Current mode: "checkPass", "enterPass", "confirm" or "enable_lock"; the listener branches on
	 * it first, then on the two flags.
	 */
	private String stylePass = "checkPass";
	/**
	 * Digits of the pattern being handled; the listener appends to it, so every branch that
	 * expects a fresh attempt resets it to empty.
	 */
	private String strPasscode = "";
	/**
	 * First drawing kept in enterPass mode, which the confirm step compares against.
	 */
	private String passInput = "";
	private List<ImageSaveModel> listPath;
	private List<Drawable> listPeople;
	/**
	 * True when opened only to verify the current pattern; a match then returns result 99 instead
	 * of moving on to enterPass.
	 */
	private boolean checkStylePass;
	private boolean isQuestionPin;
	private BlurringViewiLockScreen blurring_view_inoty;
	private BlurImage blurImage;
	/**
	 * Last background bitmap, set by whichever load task finishes.
	 */
	private Bitmap mBitmap = null;
	private boolean isEnableLock;
	private ImageView img_match;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_passcode_pattern_addimage);
		// Binds views and runs all setup; it must follow setContentView, since it looks views up
		// in that layout.
		findViewById();

	}

	private void findViewById() {

		// Must be assigned before setupBackGroundLockScreen below, which reads these preferences.
		sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		img_match = (ImageView) findViewById(R.id.img_match);
		lock_pattern = (ConnectPatternView) findViewById(R.id.lock_pattern);
		blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
		txv_activity_setcpasscode_pass = (FontSanTextView) findViewById(R.id.txv_activity_setcpasscode_pass);
		// Overlay draws a blur of img_match with radius 15.
		blurring_view_inoty.setBlurredView(img_match);
		blurring_view_inoty.setBlurRadius(15);
		blurring_view_inoty.invalidate();
		blurImage = new BlurImage(CheckAndChangesPassWordPatternAddImageActivity.this);

		intent = getIntent();
		// Needs img_match and blurImage, both assigned above.
		setupBackGroundLockScreen();
		// Must exist before getImagePeople adds the nine cell drawables to it.
		listPeople = new ArrayList<Drawable>();
		getImagePeople();
		if (intent.getBooleanExtra(getResources().getString(R.string.checkpassToChanges), false)) {
			stylePass = "checkPass";
			strPasscode = "";
			checkStylePass = true;
		} else if (intent.getBooleanExtra("change_pin", false)) {
			stylePass = "checkPass";
			strPasscode = "";
			checkStylePass = false;
		} else if (intent.getStringExtra(getResources().getString(R.string.from_pass_fragment)) != null) {
			stylePass = "enterPass";
			strPasscode = "";
			txv_activity_setcpasscode_pass.setText(R.string.enter_pin);
		} else if (intent.getBooleanExtra("question_pin", false)) {
			// Mode "confirm" with passInput still empty, so a non-empty pattern skips the save
			// branch and reaches the isQuestionPin branch.
			isQuestionPin = true;
			stylePass = "confirm";
			strPasscode = "";
		} else if (intent.getBooleanExtra("isSet", false)) {
			stylePass = "enterPass";
			strPasscode = "";
			txv_activity_setcpasscode_pass.setText(R.string.enter_pin);
		} else if (intent.getBooleanExtra("enable_lock", false)) {
			// "enable_lock" matches none of the string branches, so every entry reaches the
			// isEnableLock branch.
			isEnableLock = true;
			stylePass = "enable_lock";
			txv_activity_setcpasscode_pass.setText(R.string.confirmpass);
		}
		lock_pattern.setOnConnectPatternListener(new ConnectPatternView.OnConnectPatternListener() {

			@Override
			public void onPatternEntered(ArrayList<Integer> result) {
				// Read on each entry; "" when no pattern is saved.
				String passOld = sharedPreferences.getString("pass_code", "");
				for (int i = 0; i < result.size(); i++) {
					// Each cell value is appended as decimal text, e.g. cells 1, 5, 9 give "159".
					strPasscode += String.valueOf(result.get(i));
				}
				if (stylePass.equalsIgnoreCase("checkPass")) {
					passInput = strPasscode;

					if (strPasscode.equalsIgnoreCase(passOld)) {
						// Verify-only callers get result 99 and the screen closes; otherwise the
						// user goes on to draw a new pattern.
						if (checkStylePass) {
							setResult(99, getIntent());
							finish();
						} else {
							stylePass = "enterPass";
							strPasscode = "";
							txv_activity_setcpasscode_pass.setText(R.string.enter_pin);
						}

					} else {
						strPasscode = "";
						UltilsMethod.animShake(CheckAndChangesPassWordPatternAddImageActivity.this, lock_pattern);
						Toast.makeText(CheckAndChangesPassWordPatternAddImageActivity.this, R.string.wrong, Toast.LENGTH_SHORT).show();
					}
				} else if (stylePass.equalsIgnoreCase("enterPass")) {
					// First drawing is held in passInput and the mode moves to confirm.
					txv_activity_setcpasscode_pass.setText(R.string.confirmpass);
					passInput = strPasscode;
					stylePass = "confirm";
					strPasscode = "";
				} else if (stylePass.equalsIgnoreCase("confirm") && passInput.equalsIgnoreCase(strPasscode)) {
					SharedPreferences.Editor editor = sharedPreferences.edit();

					editor.putString("pass_code", passInput);
					// SetPasscode and style_pin mark the pattern-with-images lock as active.
					editor.putBoolean("SetPasscode", true);
					editor.putString("style_pin", "pattern_people");
					editor.apply();
					onBackPressed();
					finish();
					strPasscode = "";
					DeviceUtil.runVibrate(CheckAndChangesPassWordPatternAddImageActivity.this);
					Toast.makeText(CheckAndChangesPassWordPatternAddImageActivity.this, R.string.succesfull_changes, Toast.LENGTH_SHORT).show();
				} else if(isEnableLock) {
						// A match turns off superlock and clears the stored pattern; a mismatch
						// shakes, resets and stays in this mode for another try.
						passInput = strPasscode;
						if (passInput.equalsIgnoreCase(passOld)){
							Toast.makeText(CheckAndChangesPassWordPatternAddImageActivity.this, R.string.disable_lock, Toast.LENGTH_SHORT).show();
							SharedPreferences sharedPreferences = CheckAndChangesPassWordPatternAddImageActivity.this.getSharedPreferences("superlock", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("enable_superlock", false);
							editor.putString("change_pin", "No");
							editor.putString("pass_code", "");
							editor.putBoolean("SetPasscode", false);
							editor.apply();
							finish();
						}else{
							strPasscode = "";
							UltilsMethod.animShake(CheckAndChangesPassWordPatternAddImageActivity.this, lock_pattern);
							Toast.makeText(CheckAndChangesPassWordPatternAddImageActivity.this, R.string.confirm_again, Toast.LENGTH_SHORT).show();
						}
				} else if (isQuestionPin) {
					// A match removes the stored pattern, refreshes any live PasscodeScreenLayout
					// and returns result 11; a mismatch resets for another try.
					passInput = strPasscode;
					if (strPasscode.equalsIgnoreCase(passOld)) {
						SharedPreferences sharedPreferences = CheckAndChangesPassWordPatternAddImageActivity.this.getSharedPreferences("superlock", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean("SetPasscode", false);
						editor.putString("change_pin", "No");
						editor.putString("pass_code", "");
						editor.apply();
						// getInstance may be null when no such layout exists, so buildData is
						// called only on a non-null instance.
						if (PasscodeScreenLayout.getInstance() != null) {
							PasscodeScreenLayout.getInstance().buildData();
						}
						Toast.makeText(CheckAndChangesPassWordPatternAddImageActivity.this, getResources().getString(R.string.pass_removed), Toast.LENGTH_SHORT).show();
						setResult(11, getIntent());
						finish();
					} else {
						strPasscode = "";
						UltilsMethod.animShake(CheckAndChangesPassWordPatternAddImageActivity.this, lock_pattern);
						Toast.makeText(CheckAndChangesPassWordPatternAddImageActivity.this, R.string.wrong, Toast.LENGTH_SHORT).show();
					}
				}else {
					UltilsMethod.animShake(CheckAndChangesPassWordPatternAddImageActivity.this, lock_pattern);
					strPasscode = "";
					Toast.makeText(CheckAndChangesPassWordPatternAddImageActivity.this, R.string.confirm_again, Toast.LENGTH_SHORT).show();
				}

			}

			// No other callbacks need handling here.
			@Override
			public void onPatternAbandoned() {

			}

			@Override
			public void animateInStart() {

			}

			@Override
			public void animateInEnd() {

			}

			@Override
			public void animateOutStart() {

			}

			@Override
			public void animateOutEnd() {

			}
		});

	}

	// Fills the nine pattern cells with the saved image for each id, or the add icon when none is saved
	private void getImagePeople() {
		// Saved entries pair a cell id with an image file path, stored as JSON.
		SharedPreferences sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		String json = sharedPreferences.getString("list_path_image_saved_pattern", "");
		Type type = new TypeToken<List<ImageSaveModel>>() {
		}.getType();
		Gson gson = new Gson();
		// An empty string means nothing was saved, so the list starts empty.
		if (json == "") {
			listPath = new ArrayList<ImageSaveModel>();
		} else {
			listPath = (List<ImageSaveModel>) gson.fromJson(json, type);
		}

		// A null result from Gson or an empty list gives nine add icons.
		if (listPath != null && listPath.size() != 0) {
			// Ids 1 to 9 map to cells in order; the first entry with a matching id wins, and dem
			// ends as 0 or 1, so exactly nine drawables are added. E.g. saved ids 2 and 5 fill
			// cells 2 and 5 with images and the rest with add icons.
			for (int i = 1; i < 10; i++) {
				int dem = 0;
				for (int k = 0; k < listPath.size(); k++) {

					if (i == listPath.get(k).getIdImage()) {
						listPeople.add(Drawable.createFromPath(listPath.get(k).getPathImage()));
						dem++;
						break;
					}

				}
				if (dem == 0) {
					listPeople.add(getResources().getDrawable(R.drawable.ic_add));
				}

			}
		} else {
			for (int i = 0; i < 9; i++) {
				listPeople.add(getResources().getDrawable(R.drawable.ic_add));
			}

		}
		// Passes the flower_02 background and the nine cell drawables to the pattern view.
		lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_02), listPeople);
	}
	/**
	 * Picks the screen background. A non-"0" imageid either selects one of three color drawables
	 * by position_datetime or loads that asset image; otherwise the ImagePath preference, or the
	 * default resource, is loaded. Bitmaps go through blurImage except the stored-path image,
	 * which is shown as is under the blurring overlay.
	 */
	public void setupBackGroundLockScreen() {
		if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
			if(sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")){
				img_match.setImageResource(R.drawable.tim_drawable);
			}else if(sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")){
				img_match.setImageResource(R.drawable.cam_hong_drawable);
			}else if(sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")){
				img_match.setImageResource(R.drawable.xanh_cam_drawable);
			}else{
				String imageId = sharedPreferences.getString("imageid", "0");
				// Asset loads run off the UI thread; the callback blurs the bitmap and stretches
				// it to fill the view.
				new LoadLockScreenFromAssetTask(CheckAndChangesPassWordPatternAddImageActivity.this,
						new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
							@Override
							public void onPostExecute(Bitmap bitmap) {

								mBitmap = bitmap;
								img_match.setImageBitmap(blurImage.blurImage(mBitmap));
								img_match.setScaleType(ImageView.ScaleType.FIT_XY);

							}

						}).execute(new String[] { imageId });
			}
		} else {
			// An empty ImagePath leaves imagePath null, which loads the default as "0" does.
			String imagePath = null;
			if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
				imagePath = sharedPreferences.getString("ImagePath", "0");
			}
			if (imagePath == null || imagePath.equals("0")) {
				new LoadPhotoFromResIdTask(CheckAndChangesPassWordPatternAddImageActivity.this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {

					@Override
					public void onPostExecute(Bitmap bitmap) {
						mBitmap = bitmap;
						img_match.setImageBitmap(blurImage.blurImage(mBitmap));
						img_match.setScaleType(ImageView.ScaleType.FIT_XY);
					}

				}).execute(new Integer[] { R.drawable.icon_bg_lockscreen });
			} else {
				// This image is set unblurred; the overlay is reattached and invalidated so its
				// blur is redrawn from the new bitmap.
				new LoadLockScreenStringPathTask(CheckAndChangesPassWordPatternAddImageActivity.this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {

					@Override
					public void onPostExecute(Bitmap bitmap) {

						mBitmap = bitmap;
						img_match.setImageBitmap(mBitmap);
						img_match.setScaleType(ImageView.ScaleType.FIT_XY);

						blurring_view_inoty.setBlurredView(img_match);
						blurring_view_inoty.setBlurRadius(15);
						blurring_view_inoty.invalidate();
					}

				}).execute(new String[] { imagePath });
			}

		}
	}

}

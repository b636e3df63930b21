/*
 * Shows the "people pattern" lock: a nine-node pattern view whose nodes can carry user photos,
 * drawn over a blurred copy of the lock-screen background. Saved photos are a Gson-encoded list of
 * ImageSaveModel under "list_path_image_saved_pattern". getImagePeople maps them to slots 1 to 9
 * on every resume, so changes made in EditAddPeoplePatternActivity appear on return. The done
 * button either switches the stored style to "pattern_people" when a pattern passcode already
 * exists, or opens the pattern-setting activity. findViews must run before
 * setupBackGroundLockScreen, which reads the sharedPreferences field and img_match.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.bcgdv.asia.lib.connectpattern.ConnectPatternView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SettingAddPeoplePatternActivity extends Activity implements View.OnClickListener {

	/** Init views */
	private ConnectPatternView lock_pattern;
	private ImageView imgEdit, imgDone;
	/**
	 * Holds one drawable per pattern node, in node order. It is rebuilt on each resume.
	 */
	private List<Drawable> listPeople;
	private BlurringViewiLockScreen blurring_view_inoty;
	private ImageView img_match;
	private BlurImage blurImage;

	/** Init */
	private Bitmap mBitmap = null;
	private SharedPreferences sharedPreferences;
	/**
	 * Holds the decoded saved photos. Each entry's idImage names the slot (1 to 9) it fills.
	 */
	private List<ImageSaveModel> listPath;

	private void findViews() {
		sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		this.imgEdit = (ImageView) findViewById(R.id.img_edit);
		this.imgDone = (ImageView) findViewById(R.id.img_done);
		this.lock_pattern = (ConnectPatternView) findViewById(R.id.lock_pattern);
		this.blurImage = new BlurImage(this);
		imgEdit.setOnClickListener(this);
		imgDone.setOnClickListener(this);
		img_match = (ImageView) findViewById(R.id.img_match);
		blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
		// The blurring view draws a blur of img_match with radius 15. invalidate() makes it redraw
		// with these settings.
		blurring_view_inoty.setBlurredView(img_match);
		blurring_view_inoty.setBlurRadius(15);
		blurring_view_inoty.invalidate();
		listPath = new ArrayList<>();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_people_pattern);
		findViews();
		setupBackGroundLockScreen();
		SharedPreferences sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		String json = sharedPreferences.getString("list_path_image_saved_pattern", "");

		Type type = new TypeToken<List<ImageSaveModel>>() {
		}.getType();

		// An empty string means nothing has been saved yet. This list is rebuilt again by
		// getImagePeople in onResume.
		if (!json.equalsIgnoreCase("")) {
			listPath = new Gson().fromJson(json, type);
		} else
			listPath = new ArrayList<>();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getImagePeople();
	}

	private void getImagePeople() {
		listPeople = new ArrayList<>();
		SharedPreferences sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
		String json = sharedPreferences.getString("list_path_image_saved_pattern", "");

		Type type = new TypeToken<List<ImageSaveModel>>() {
		}.getType();
		Gson gson = new Gson();

		if (json == "") {
			listPath = new ArrayList<>();
		} else
			listPath = gson.fromJson(json, type);
		// When there are no saved photos, all nine nodes show the add icon.
		if (listPath == null || listPath.size() == 0) {
			for (int i = 0; i < 9; i++) {
				listPeople.add(getResources().getDrawable(R.drawable.ic_add));
			}
		} else {
			int dem;
			// Slots 1..9: saved photo if present, otherwise the add icon
			for (int i = 1; i < 10; i++) {
				dem = 0;
				// The inner loop takes the first entry whose idImage equals the slot, and dem
				// records whether one matched. For example, saved ids 2 and 5 put photos on slots
				// 2 and 5 and add icons on the other seven.
				for (int k = 0; k < listPath.size(); k++) {
					if (i == listPath.get(k).getIdImage()) {
						listPeople.add(Drawable.createFromPath(listPath.get(k).getPathImage()));
						dem++;
						break;
					} else {
						continue;
					}
				}
				if (dem == 0)
					listPeople.add(getResources().getDrawable(R.drawable.ic_add));
			}
		}
		// The pattern view receives the flower background plus the nine node images.
		this.lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_02), listPeople);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_edit:
			// Results of editing show up when onResume rebuilds the node images.
			Intent intentEdit = new Intent(this, EditAddPeoplePatternActivity.class);
			startActivity(intentEdit);
			break;
		case R.id.img_done:
			String stylePass = "" + sharedPreferences.getString("style_pin", "ios");
			// This branch applies when a passcode is set and the stored style is one of the three
			// pattern styles. Only the style changes to "pattern_people", and the screen closes.
			if (sharedPreferences.getBoolean("SetPasscode", false)
					&& (stylePass.equalsIgnoreCase("pattern") || stylePass.equalsIgnoreCase("pattern_people")
							|| stylePass.equalsIgnoreCase("pattern_random"))) {
				Toast.makeText(SettingAddPeoplePatternActivity.this, getString(R.string.saved), Toast.LENGTH_SHORT)
						.show();
				SharedPreferences sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("SetPasscode", true);
				editor.putString("style_pin", "pattern_people");
				editor.apply();
				finish();
			} else {
				if (sharedPreferences.getBoolean("SetPasscode", false)
						&& !stylePass.equalsIgnoreCase("pattern_people")
						|| !stylePass.equalsIgnoreCase("pattern")
						|| !stylePass.equalsIgnoreCase("pattern_random")) {
					// Otherwise the pattern-setting activity is opened with the extra "isSet" set
					// to true.
					Intent intent = new Intent(SettingAddPeoplePatternActivity.this,
							CheckAndChangesPassWordPatternAddImageActivity.class);
					intent.putExtra("isSet", true);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}

	public void setupBackGroundLockScreen() {
		// An "imageid" other than "0" selects a built-in background. A "position_datetime" of
		// "color1", "color2" or "color3" picks a gradient drawable. Any other value loads the
		// asset named by imageid in the background and blurs it.
		if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
			if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
				img_match.setImageResource(R.drawable.tim_drawable);
			} else if (sharedPreferences.getString("position_datetime", "nomal_top_center")
					.equalsIgnoreCase("color2")) {
				img_match.setImageResource(R.drawable.cam_hong_drawable);
			} else if (sharedPreferences.getString("position_datetime", "nomal_top_center")
					.equalsIgnoreCase("color3")) {
				img_match.setImageResource(R.drawable.xanh_cam_drawable);
			} else {
				String imageId = sharedPreferences.getString("imageid", "0");
				LoadLockScreenFromAssetTask task = new LoadLockScreenFromAssetTask(SettingAddPeoplePatternActivity.this,
						new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {

							@Override
							public void onPostExecute(Bitmap result) {
								// The callback runs after the asset task finishes. The bitmap is
								// blurred before it is shown.
								mBitmap = result;
								img_match.setImageBitmap(blurImage.blurImage(mBitmap));
								img_match.setScaleType(ImageView.ScaleType.FIT_XY);
							}
						});
				task.execute(imageId);
			}
		} else {

			String imagePath = null;
			// An empty "ImagePath" leaves imagePath null, and the default "0" passes through. Both
			// cases fall to the bundled resource below.
			if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
				imagePath = sharedPreferences.getString("ImagePath", "0");
			}

			// The default "0" path, or an empty one, selects the bundled background resource.
			if (imagePath == null || imagePath.equals("0")) {
				LoadPhotoFromResIdTask load = new LoadPhotoFromResIdTask(SettingAddPeoplePatternActivity.this,
						new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {

							@Override
							public void onPostExecute(Bitmap result) {
								mBitmap = result;
								img_match.setImageBitmap(blurImage.blurImage(mBitmap));
								img_match.setScaleType(ImageView.ScaleType.FIT_XY);
							}
						});
				// The bundled background is decoded by resource id and blurred like an asset
				// image.
				load.execute(R.drawable.icon_bg_lockscreen);
			} else {
				LoadLockScreenStringPathTask task = new LoadLockScreenStringPathTask(
						SettingAddPeoplePatternActivity.this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {

							@Override
							public void onPostExecute(Bitmap result) {
								mBitmap = result;
								// A custom-path image is shown unblurred in img_match. The
								// blurring view on top is pointed at it again and redrawn so the
								// blur matches the new bitmap.
								img_match.setImageBitmap(mBitmap);
								img_match.setScaleType(ImageView.ScaleType.FIT_XY);
								blurring_view_inoty.setBlurredView(img_match);
								blurring_view_inoty.setBlurRadius(15);
								blurring_view_inoty.invalidate();
							}
						});
				task.execute(imagePath);
			}
		}
	}
}

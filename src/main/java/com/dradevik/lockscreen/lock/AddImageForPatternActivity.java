/*
 * Shows the current lock-screen background behind a view that blurs it, choosing the source from
 * the "superlock" preferences. If "imageid" is not "0", the values "color1" to "color3" of
 * "position_datetime" pick a fixed drawable, and any other value loads imageid through
 * LoadLockScreenFromAssetTask and blurs the result with BlurImage. If not, "ImagePath" decides: a
 * missing, empty or "0" path loads the default drawable and blurs it, and any other path is loaded
 * through LoadLockScreenStringPathTask and shown unblurred. Every loader callback stores the
 * bitmap in mBitmap and redraws the blurring view.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;

public class AddImageForPatternActivity extends Activity{
	private ImageView img_match;
	private BlurringViewiLockScreen blurring_view_inoty;
	private Intent intent;
	private BlurImage blurImage;
	private Bitmap mBitmap = null;
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_image_for_pattern);
		findView();
	}

	private void findView() {
		img_match = (ImageView) findViewById(R.id.img_match);
		blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
		// Links the overlay to img_match with a blur radius of 15, then redraws it.
		blurring_view_inoty.setBlurredView(img_match);
		blurring_view_inoty.setBlurRadius(15);
		blurring_view_inoty.invalidate();
	
		intent = getIntent();
		blurImage = new BlurImage(AddImageForPatternActivity.this);
		// Has to be assigned before setupBackGroundLockScreen, which reads it right away.
		sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
		
		setupBackGroundLockScreen();
	}

	public void setupBackGroundLockScreen() {
		// "0" is the default, so a missing imageid goes to the ImagePath branch; the match ignores
		// case.
		if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
			// The default "nomal_top_center" matches no color value and so falls through to the
			// asset loader.
			if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
					// The fixed drawables are set as they are, without BlurImage.
					img_match.setImageResource(R.drawable.tim_drawable);
			} else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
					img_match.setImageResource(R.drawable.cam_hong_drawable);
			} else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
					img_match.setImageResource(R.drawable.xanh_cam_drawable);
			} else {
					String imageCur = sharedPreferences.getString("imageid", "0");
					new LoadLockScreenFromAssetTask(AddImageForPatternActivity.this,
					new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
						@Override
						public void onPostExecute(Bitmap bm) {
							mBitmap = bm;
							// Shows the BlurImage result rather than the loaded bitmap, and FIT_XY
							// stretches it to the view's bounds.
							img_match.setImageBitmap(blurImage.blurImage(mBitmap) );
							img_match.setScaleType(ImageView.ScaleType.FIT_XY);
							blurring_view_inoty.invalidate();
						}
					}).execute(imageCur);
			}
		} else {
			String imagePath = null;
			// An empty stored path leaves imagePath null, which loads the default as "0" does.
			if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
				imagePath = sharedPreferences.getString("ImagePath", "0");
			}

			if (imagePath == null || imagePath.equals("0")) {
				new LoadPhotoFromResIdTask(AddImageForPatternActivity.this,
						new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
							@Override
							public void onPostExecute(Bitmap bm) {
								mBitmap = bm;
								img_match.setImageBitmap(blurImage.blurImage(mBitmap) );
								img_match.setScaleType(ImageView.ScaleType.FIT_XY);
								blurring_view_inoty.invalidate();
							}
						}).execute(R.drawable.icon_bg_lockscreen);
			} else {
					new LoadLockScreenStringPathTask(AddImageForPatternActivity.this,
							new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
								@Override
								public void onPostExecute(Bitmap bm) {
									mBitmap = bm;
									// Unlike the other two loaders, the bitmap is shown without
									// BlurImage, and the blurring view is linked again with radius
									// 15.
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

}

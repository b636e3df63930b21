package com.dradevik.lockscreen.lock.ultils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.CheckAndChangesPassWordCutBitmapActivity;
import com.dradevik.lockscreen.lock.CheckAndChangesPassWordPatternActivity;
import com.dradevik.lockscreen.lock.CheckAndChangesPassWordPatternAddImageActivity;
import com.dradevik.lockscreen.lock.CheckPassCodeActivity;
import com.dradevik.lockscreen.lock.CheckPassCodeForCircleAddImageActivity;
import com.dradevik.lockscreen.lock.CheckPassCodeForIOSAddImageActivity;
import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.models.StylePasswordModel;
import com.dradevik.lockscreen.lock.service.GenneralLockScreenService;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UltilsMethod {
    /**
     * Vertical gap in pixels between the real display height and the height the app may use. Only
     * hasSoftKeys writes it, and it stays 0 until that runs.
     */
    private static int sSoftKeyHeight = 0;

	/**
	 * Shows a completion toast. If the lock-screen service returns an instance, it then asks that
	 * service to reload its background.
	 */
	public static void onRunning(Context context, String resID) {
		Toast.makeText(context, "compeleted!", Toast.LENGTH_SHORT).show();
		if (GenneralLockScreenService.getInstance()!=null) {
			GenneralLockScreenService.getInstance().setupBackGroundLockScreen();
		}
	}

	/**
	 * Looks up the file path held in the MediaStore data column for the given URI.
	 */
	public static String getImagePathFromUri(Context context, Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		// A null cursor falls back to the URI's own path component.
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			// An empty cursor or one without the data column gives null.
			int column_index = cursor.getColumnIndex(proj[0]);
			String s = cursor.moveToFirst() && column_index != -1 ? cursor.getString(column_index) : null;
			cursor.close();
			return s;
		}
	}

	/**
	 * Builds six relative image paths under the wallpager folder. The index is shifted by one, so
	 * i = 0 yields wallpager/wallpaper1.jpg and i = 5 yields wallpaper6.jpg.
	 */
	public static List<String> getThumbs() {
		List<String> listSticker = new ArrayList<String>();
		for (int i = 0; i < 6; i++)
			listSticker.add("wallpager/wallpaper" + (i + 1) + ".jpg");
		return listSticker;
	}

	/**
	 * <b>public static int getScreenHeight()</b>
	 * <ul>
	 * <li>get Height Screen</li>
	 * </ul>
	 *
	 * @param context
	 * @return int
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		return display.heightPixels;
	}

	/**
	 * <b>public static int getScreenWidth()</b>
	 * <ul>
	 * <li>get Width Screen</li>
	 * </ul>
	 *
	 * @param context
	 * @return int
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		return display.widthPixels;
	}

	/**
	 * Opens the system chooser for a plain-text send. shareBody becomes the message text and the
	 * subject is fixed.
	 */
	public static void shareTextFunction(String shareBody, Context context) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Great app!");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		context.startActivity(Intent.createChooser(sharingIntent, "Share to..."));
	}

	/**
	 * Starts a mailto intent with a subject taken from string resources. startActivity throws
	 * ActivityNotFoundException when no app can handle it.
	 */
	public static void sendFeedbackToEmail(Context context) {
		Intent Email = new Intent(Intent.ACTION_SENDTO);
		Email.setType("text/html");
		Email.putExtra(Intent.EXTRA_EMAIL,
				"feedback@lockscreen.example");
		Email.putExtra(Intent.EXTRA_SUBJECT,
				context.getString(R.string.disciption_feedback));
		Email.setData(Uri.parse("mailto:feedback@lockscreen.example"));
		context.startActivity(Email);
	}

	/**
	 * Returns a new list on each call, holding the three pattern-style preview drawables in
	 * display order, so callers may modify it freely.
	 */
	public static List<StylePasswordModel> getListPatternPassCode(Context context) {
		List<StylePasswordModel> listStylePass = new ArrayList<StylePasswordModel>();
		listStylePass
				.add(new StylePasswordModel(R.drawable.style_pass_06));
		listStylePass
				.add(new StylePasswordModel(R.drawable.style_pass_07));
		listStylePass
				.add(new StylePasswordModel(R.drawable.style_pass_08));
		return listStylePass;
	}

	/**
	 * Same shape as the pattern list, but with the five PIN-style drawables 01 to 05.
	 */
	public static List<StylePasswordModel> getListPinPassCode(Context context) {
		List<StylePasswordModel> listStylePass = new ArrayList<StylePasswordModel>();
		listStylePass
				.add(new StylePasswordModel(R.drawable.style_pass_01));
		listStylePass
				.add(new StylePasswordModel(R.drawable.style_pass_02));
		listStylePass
				.add(new StylePasswordModel(R.drawable.style_pass_03));
		listStylePass
				.add(new StylePasswordModel(R.drawable.style_pass_04));
		listStylePass
				.add(new StylePasswordModel(R.drawable.style_pass_05));
		return listStylePass;
	}

	/**
	 * Returns the SIM operator name reported by the telephony system service.
	 */
	public static String getGSMMobile(Context activity) {

		TelephonyManager manager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getSimOperatorName();

	}

	// timestamp to datetime
	public static String getDate(long milliSeconds) {
		// hh is the 12-hour clock and a is the AM/PM marker, so 13:05 prints as 01:05 PM.
		// Formatting uses the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * A device has soft keys if the activity content does not take up the full
	 * height of the screen. When there are soft keys, the activity content is
	 * measured to be shorter.
	 */

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean hasSoftKeys(Context context, WindowManager windowManager) {
		// getRealMetrics reports the full panel, while getMetrics leaves out area the system
		// reserves. Any positive gap in either dimension therefore counts as soft keys. For
		// example, real 1080x1920 against usable 1080x1794 records 126 and returns true.
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics realMetrics = new DisplayMetrics();

		display.getRealMetrics(realMetrics);
		int realHeight = realMetrics.heightPixels;
		int realWidth = realMetrics.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;

		// Only the height gap is stored, so a bar on the side in landscape returns true while
		// storing 0.
		sSoftKeyHeight = realHeight - displayHeight;

		return (realWidth - displayWidth) > 0
				|| (realHeight - displayHeight) > 0;
	}

	/**
	 * Writes the system-wide brightness setting, which runs from 0 to 255. Without permission to
	 * write system settings, putInt throws SecurityException.
	 */
	public static void setBRIGHTNESS(Context mContext, int value) {
		Settings.System.putInt(mContext.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, value);
	}

	/**
	 * Treats px as a dp value and returns pixels truncated toward zero. For example, 3 at density
	 * 1.5 gives 4.5, returned as 4.
	 */
	public static int pxToDip(Context context, int px) {

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px,
				displayMetrics);
	}

	/**
	 * Same dp-to-pixel conversion without truncation, so 3 at density 1.5 returns 4.5.
	 */
	public static float dipToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Reads the EXIF orientation tag of the file at url and rotates image to match. url must be a
	 * file path, because ExifInterface opens it directly.
	 */
	public static Bitmap adjustImageOrientation(Bitmap image, String url) {
		Bitmap returnBitmap = null;
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(url);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotations are mapped. Mirrored, transposed, normal and absent
			// tags leave rotate at 0, so the input bitmap is returned unchanged.
			switch (orientation) {

				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
			if (rotate != 0) {
				int w = image.getWidth();
				int h = image.getHeight();
				Matrix mtx = new Matrix();
				mtx.preRotate(rotate);
				// createBitmap returns a new bitmap. For 90 or 270 degrees the sides swap, so
				// 4000x3000 becomes 3000x4000.
				image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);
			}
			returnBitmap = image;
		} catch (IOException e) {
			// unreadable EXIF data: no bitmap is returned
		}
		return returnBitmap;
	}

	/**
	 * Replaces the system wallpaper with the bitmap. An IOException is printed and reported with a
	 * toast rather than thrown.
	 */
	public static void setBackgroundScreen(Context mContext, Bitmap bitmap) {
		WallpaperManager wManager = WallpaperManager.getInstance(mContext);
		try {
			wManager.setBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "process fails", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Plays the shake animation on the view, then calls DeviceUtil.runVibrate, so the feedback is
	 * both visual and tactile.
	 */
	public static void animShake(Context context, View view) {
		Animation shake = AnimationUtils.loadAnimation(context,
				R.anim.anim_shake);
		view.startAnimation(shake);
        DeviceUtil.runVibrate(context);
	}

	/**
	 * Like getImagePathFromUri, but queries all columns.
	 */
	public static String getRealPathFromURI(Uri contentURI, Context context) {
		// A null projection asks for every column, and the data column is then found by name.
		Cursor cursor = context.getContentResolver().query(contentURI, null,
				null, null, null);
		if (cursor == null) {
			return contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			String path = cursor.getString(idx);
			cursor.close();
			return path;
		}
	}

	/**
	 * Starts the AppCompat fade-out animation on the view. The view's visibility is not changed
	 * here.
	 */
	public static void setAnimation(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.abc_fade_out);
		view.startAnimation(animation);
	}


	/**
	 * Starts the activity that verifies the current password for the stored style name, matched
	 * case-insensitively. Every branch uses request code 99. styleOld must not be null, and a name
	 * that matches no branch starts nothing.
	 */
	public static void checkStylePassOld(Activity context, String styleOld) {
		if (styleOld.equalsIgnoreCase("pattern")) {
			Intent intent = new Intent(context,
                    CheckAndChangesPassWordPatternActivity.class);
			intent.putExtra(
					context.getString(R.string.checkpassToChanges),
					true);
			context.startActivityForResult(intent, 99);
		} else if (styleOld.equalsIgnoreCase("CutBitmap")) {
			Intent intent = new Intent(context,
                    CheckAndChangesPassWordCutBitmapActivity.class);
			intent.putExtra(
					context.getString(R.string.checkpassToChanges),
					true);
			context.startActivityForResult(intent, 99);
		} else if (styleOld.equalsIgnoreCase("ios")) {
			// The ios and Circle branches both open CheckPassCodeActivity and differ only in the
			// style_new extra.
			Intent intent = new Intent(context,
					CheckPassCodeActivity.class);
			intent.putExtra("style_new", "ios");
			context.startActivityForResult(intent, 99);
		} else if (styleOld.equalsIgnoreCase("CircleAddImage")) {

			// The add-image passcode variants pass a literal checkPass extra, while the pattern
			// variants use a key read from string resources.
			Intent intent = new Intent(context,
					CheckPassCodeForCircleAddImageActivity.class);
			intent.putExtra("checkPass",
					true);
			context.startActivityForResult(intent, 99);

		} else if (styleOld.equalsIgnoreCase("Circle")) {
			Intent intent = new Intent(context,
					CheckPassCodeActivity.class);
			intent.putExtra("style_new",
					"Circle");
			context.startActivityForResult(intent, 99);

		} else if (styleOld
				.equalsIgnoreCase("IOSAddImage")) {
			Intent intent = new Intent(context,
					CheckPassCodeForIOSAddImageActivity.class);
			intent.putExtra("checkPass",
					true);
			context.startActivityForResult(intent, 99);
		}else if(styleOld.equalsIgnoreCase("pattern_people")){
            Intent intent = new Intent(context,
                    CheckAndChangesPassWordPatternAddImageActivity.class);
            intent.putExtra(
                    context.getString(R.string.checkpassToChanges),
                    true);
            context.startActivityForResult(intent, 99);

        }
	}

	public static void beginCrop(Uri source, Activity activity) {
        // The output folder sits under external storage at Android/data/<package>/Files and is
        // created on first use.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + activity.getApplicationContext().getPackageName() + "/Files");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is cropped_ followed by the current millisecond count, so each crop gets
        // its own file.
        Uri destination = Uri.fromFile(new File(file, "cropped_"
                + Calendar.getInstance().getTime().getTime()));
        // Starts the crop activity with a square aspect ratio. Its result returns to this
        // activity's onActivityResult.
        Crop.of(source, destination).asSquare().start(activity);
    }

}

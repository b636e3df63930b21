/*
 * Lets the user preview a lock-screen theme and pick a photo for its shaped picture frame.
 * onCreate builds a polygon image view whose look depends on the "name_shape" extra, fills the
 * clock and date labels through InitDataTask, and draws a background chosen from the "superlock"
 * preferences in setupBackGroundLockScreen. Tapping the frame starts the Crop flow:
 * onActivityResult hands the picked Uri to beginCrop and the cropped result to handleCrop, which
 * shows it as a circle in the frame and stores its path under "pathImage" for onResume to reload.
 * Tapping done stores the shape name under "position_datetime", the same key the background code
 * compares against.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.grobas.shapes.PaperPolygonShape;
import net.grobas.shapes.RegularPolygonShape;
import net.grobas.shapes.StarPolygonShape;
import net.grobas.view.PolygonImageView;

public class SettingThemeActivity extends Activity implements View.OnClickListener {

    private TextView tv_date_second, tv_date_thrid, tv_done, txv_layout_unlock_am, txv_layout_timeSpace,
            txv_layout_timeHour, txv_layout_timeMinuts, tv_mouthShow;
    private Typeface typefaceCircleFocus;
    /**
     * Blurs bitmaps in code for the asset and bundled-resource branches of
     * setupBackGroundLockScreen.
     */
    private BlurImage blurImage;
    /**
     * Live blur overlay drawn over img_match; radius 10 at start, raised to 15 when the background
     * comes from a stored file path.
     */
    private BlurringViewiLockScreen blurring_view;
    private Intent intent;
    /**
     * Shape name from the launching intent, saved as "position_datetime" on done; it stays null
     * when the extra is absent.
     */
    private String nameShape;
    private String pathImage = "";
    private ShimmerTextView stv_layout_unlock;
    private Shimmer shimmer;
    /**
     * These strings, with HourShow, MonthShow and DayShow below, are written by
     * InitDataTask.doInBackground on its worker thread and read back in its onPostExecute.
     */
    private String strHour, strMinuts, strAM, strDAY_OF_MONTH;
    private FrameLayout frameImage;
    private final int REQUEST_PICK_IMAGE = 1;
    /**
     * Last background bitmap delivered by a load task, before any blur is applied.
     */
    private Bitmap mBitmap = null;
    private ImageView img_match;
    /**
     * Handle to the "superlock" preferences, set in findViewById; onResume and
     * setupBackGroundLockScreen read through it.
     */
    private SharedPreferences sharedPreferences;
    private String HourShow, MonthShow, DayShow;
    /**
     * Shaped frame created in findViewById from the "name_shape" extra; both the crop result and
     * the saved "pathImage" bitmap are shown in it.
     */
    private PolygonImageView view;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws; the
        // fullscreen flag hides the status bar so the preview looks like the lock screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.setting_theme_activity);
        // No-argument overload, separate from the Activity lookup method of the same name, that
        // wires up every view once.
        findViewById();
    }

    private void findViewById() {
        blurImage = new BlurImage(this);
        sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
        txv_layout_timeHour = (TextView) findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextView) findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextView) findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextView) findViewById(R.id.txv_layout_unlock_am);
        tv_mouthShow = (TextView) findViewById(R.id.tv_mouthShow);
        tv_date_second = (TextView) findViewById(R.id.tv_date_second);
        tv_date_thrid = (TextView) findViewById(R.id.tv_date_thrid);
        frameImage = (FrameLayout) findViewById(R.id.frameImage);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);

        blurring_view = (BlurringViewiLockScreen) findViewById(R.id.blurring_view);
        img_match = (ImageView) findViewById(R.id.img_match);

        // Starts blurring whatever img_match shows even before a background bitmap arrives;
        // invalidate forces the first redraw.
        blurring_view.setBlurredView(img_match);
        blurring_view.setBlurRadius(10);
        blurring_view.invalidate();

        // One typeface is loaded from assets and shared by all seven clock and date labels.
        typefaceCircleFocus = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_LT_23_Ultra_Light_Extended.ttf");
        txv_layout_timeHour.setTypeface(typefaceCircleFocus);
        txv_layout_timeMinuts.setTypeface(typefaceCircleFocus);
        txv_layout_timeSpace.setTypeface(typefaceCircleFocus);
        txv_layout_unlock_am.setTypeface(typefaceCircleFocus);
        tv_mouthShow.setTypeface(typefaceCircleFocus);
        tv_date_second.setTypeface(typefaceCircleFocus);
        tv_date_thrid.setTypeface(typefaceCircleFocus);

        // Runs asynchronously, so the labels keep their layout text until the task's onPostExecute
        // fills them.
        new InitDataTask().execute();

        stv_layout_unlock = (ShimmerTextView) findViewById(R.id.stv_layout_unlock);
        shimmer = new Shimmer();
        // One shimmer sweep over the unlock hint takes 3000 ms.
        shimmer.setDuration(3000);
        shimmer.start(stv_layout_unlock);

        intent = getIntent();
        // Without this extra no shaped frame is added to frameImage.
        if (intent.getStringExtra("name_shape") != null) {
            nameShape = intent.getStringExtra("name_shape");

            // Names match ignoring case: "shape1" is a 24-vertex star with a black shadow,
            // "shape2" a 5-vertex paper shape with resource colors, "shape3" a regular 16-gon with
            // a red shadow, and any other name a 16-vertex star built with the false flag.
            if (nameShape.equalsIgnoreCase("shape1")) {

                view = new PolygonImageView(this);
                view.setImageResource(R.drawable.picture_add);
                view.addShadow(15.0f, 0, 0, Color.BLACK);
                view.addBorder(10.0f, Color.WHITE);
                view.setCornerRadius(10.0f);
                view.setVertices(24);
                view.setPolygonShape(new StarPolygonShape(0.8f, true));
                // The child gets the frame's own layout params, so it takes the same width and
                // height settings as the frame.
                frameImage.addView(view, frameImage.getLayoutParams());

            } else if (nameShape.equalsIgnoreCase("shape2")) {

                view = new PolygonImageView(this);
                view.setImageResource(R.drawable.picture_add);

                view.addShadowResource(10.0f, 0, 7.5f, R.color.color_a);
                view.addBorderResource(5.0f, R.color.color_b);

                view.setCornerRadius(2.0f);
                view.setVertices(5);
                view.setPolygonShape(new PaperPolygonShape(-15, 25));

                frameImage.addView(view, frameImage.getLayoutParams());

            } else if (nameShape.equalsIgnoreCase("shape3")) {

                view = new PolygonImageView(this);
                view.setImageResource(R.drawable.picture_add);
                view.addShadow(10.0f, 0, 0, Color.RED);
                view.addBorder(10.0f, Color.WHITE);
                view.setCornerRadius(10.0f);
                view.setVertices(16);
                view.setPolygonShape(new RegularPolygonShape());
                frameImage.addView(view, frameImage.getLayoutParams());

            } else {

                view = new PolygonImageView(this);
                view.setImageResource(R.drawable.picture_add);
                view.addShadow(10.0f, 0, 0, Color.RED);
                view.addBorder(10.0f, Color.WHITE);
                view.setCornerRadius(10.0f);
                view.setVertices(16);
                view.setPolygonShape(new StarPolygonShape(0.8f, false));
                frameImage.addView(view, frameImage.getLayoutParams());
            }
        }

        // Runs after the frame exists and reads the preferences handle set at the top of this
        // method.
        setupBackGroundLockScreen();
        // The whole frame, not just the shaped view inside it, starts the pick flow.
        frameImage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloads the cropped photo saved by handleCrop so it reappears when returning to this
        // screen; an empty path means none was chosen yet.
        String path = "" + sharedPreferences.getString("pathImage", "");
        if (!path.equalsIgnoreCase("")) {
            // Decodes the stored file at full size, with no sampling.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            view.setImageBitmap(bitmap);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Compares view identity; only the frame and the done label have this listener.
        if (v == frameImage) {

            // Opens the Crop library's image picker; its result returns through onActivityResult
            // with Crop.REQUEST_PICK.
            Crop.pickImage(this);

        } else if (v == tv_done) {

            Toast.makeText(this, "Selected", Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The shape name goes under "position_datetime", the key setupBackGroundLockScreen
            // compares with color1 to color3.
            editor.putString("position_datetime", nameShape);
            // apply writes asynchronously, so the activity can close right away.
            editor.apply();

            onBackPressed();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled pick does nothing, while the crop step forwards every result code, so
        // handleCrop also sees errors.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {

            beginCrop(result.getData());

        } else if (requestCode == Crop.REQUEST_CROP) {

            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {

        // Crops are written under Android/data/<package>/Files on external storage; mkdirs creates
        // any missing parent folders.
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName()
                        + "/Files");

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // The millisecond timestamp gives each crop its own file name, so earlier crops are not
        // overwritten.
        Uri destination = Uri
                .fromFile(new File(mediaStorageDir, "cropped_" + Calendar.getInstance().getTime().getTime()));
        // asSquare fixes a 1:1 crop box; the result returns with Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, final Intent result) {
        // A result code other than OK or RESULT_ERROR, such as a cancel, leaves the frame
        // unchanged.
        if (resultCode == RESULT_OK) {

            // Glide decodes the crop output as a center-cropped bitmap; the target wraps view, and
            // setResource is overridden to draw it as a circle instead of setting the bitmap
            // directly.
            Glide.with(this).load(Crop.getOutput(result)).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(view) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
                                    .create(SettingThemeActivity.this.getResources(), resource);

                            circularBitmapDrawable.setCircular(true);
                            view.setImageDrawable(circularBitmapDrawable);

                            // Saving inside the callback stores the path only once the image has
                            // loaded; onResume decodes it on later visits.
                            SharedPreferences sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("pathImage", UltilsMethod.getRealPathFromURI(Crop.getOutput(result), SettingThemeActivity.this));
                            editor.apply();
                        }
                    });

        } else if (resultCode == Crop.RESULT_ERROR) {

            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set Background for lockscreen .
     * */

    public void setupBackGroundLockScreen() {
        // An imageid other than "0" means a stock background was picked; "0" is also the default
        // when the key is missing.
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            // The three color names show fixed drawables with no blur; any other position_datetime
            // value, including the "nomal_top_center" default, loads the asset named by imageid.
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
                img_match.setImageResource(R.drawable.tim_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
                img_match.setImageResource(R.drawable.cam_hong_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
                img_match.setImageResource(R.drawable.xanh_cam_drawable);
            } else {
                String imageId = sharedPreferences.getString("imageid", "0");
                // The bitmap arrives in the callback and is blurred in code before display.
                new LoadLockScreenFromAssetTask(this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {

                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(imageId);
            }
        } else {
            String imagePath = null;
            // imagePath stays null only when "ImagePath" is stored as an empty string. That and
            // a missing key, which gives "0", both mean the built-in background.
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                imagePath = sharedPreferences.getString("ImagePath", "0");
            }
            if (imagePath == null || imagePath.equals("0")) {
                // Loads the bundled default background and blurs it in code.
                new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {

                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(R.drawable.icon_bg_lockscreen);
            } else {
                // A stored file path is shown sharp, and blurring_view blurs it on screen at
                // radius 15 instead of blurring it in code.
                new LoadLockScreenStringPathTask(this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {

                        mBitmap = bitmap;
                        img_match.setImageBitmap(mBitmap);
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                        blurring_view.setBlurredView(img_match);
                        blurring_view.setBlurRadius(15);
                        blurring_view.invalidate();
                    }
                }).execute(imagePath);
            }
        }
    }

    /**
     * Builds clock and date strings on a background thread, then writes them to the labels in
     * onPostExecute on the main thread.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.AM_PM);
            // HOUR is the 12-hour field, ranging 0 to 11.
            int crrHour = calendar.get(Calendar.HOUR);
            calendar.get(Calendar.DAY_OF_WEEK);
            strDAY_OF_MONTH = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            strHour = String.valueOf(crrHour);
            if (strDAY_OF_MONTH.length() < 2) {
                String paddedDay = "0" + strDAY_OF_MONTH;
            }
            Date date = new Date();

            // "h:mm" gives an unpadded hour, e.g. "9:05", which onPostExecute pads to "09".
            SimpleDateFormat formatHour_Show = new SimpleDateFormat("h:mm");
            HourShow = formatHour_Show.format(date);

            // "a" gives the locale's AM/PM marker.
            SimpleDateFormat formatAM = new SimpleDateFormat("a");
            strAM = formatAM.format(date);

            SimpleDateFormat formatMounth = new SimpleDateFormat("MMMM");
            // Full month name, kept in DayShow.
            DayShow = formatMounth.format(calendar.getTime());

            SimpleDateFormat formatDay = new SimpleDateFormat("EEEE");
            // Full weekday name, kept in MonthShow.
            MonthShow = formatDay.format(new Date());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A Handler made with no arguments binds to the current looper, which is the main one
            // because onPostExecute runs on the main thread.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // For a Vietnamese locale the day number is placed before the month
                            // name.
                            boolean isLang = Locale.getDefault().getLanguage().equals("vi");
                            // Example: "9:05" splits into "9" and "05", giving hour "09"; "mm"
                            // already yields two digits, so the minute check keeps "05".
                            String[] arrTime = HourShow.split(":");
                            String hour, minuts;
                            if (arrTime[0].length() < 2) {
                                hour = "0" + arrTime[0];
                            } else {
                                hour = arrTime[0];
                            }

                            if (arrTime[1].length() < 2) {
                                minuts = "0" + arrTime[1];
                            } else {
                                minuts = arrTime[1];
                            }
                            txv_layout_timeHour.setText(hour);
                            txv_layout_timeSpace.setText(":");
                            txv_layout_timeMinuts.setText(minuts);
                            txv_layout_unlock_am.setText(String.valueOf(strAM));
                            // Other locales read e.g. "Monday, " "March " "7"; Vietnamese reads
                            // "Monday, " "7 " "March".
                            if (!isLang) {
                                tv_mouthShow.setText(MonthShow + ", ");
                                tv_date_second.setText(DayShow + " ");
                                tv_date_thrid.setText(strDAY_OF_MONTH);
                            } else {
                                tv_mouthShow.setText(MonthShow + ", ");
                                tv_date_second.setText(strDAY_OF_MONTH + " ");
                                tv_date_thrid.setText(DayShow);
                            }

                        }
                    });
                    // run() executes the body on the current main thread rather than a new one, so
                    // the setText calls happen on the UI thread.
                    thread.run();
                }
            });
        }
    }
}

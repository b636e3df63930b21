/*
 * Lets the user put a picture on each key of a ring-shaped passcode keypad and save those pictures
 * as the CircleAddImage style. onCreate runs findViews first, which loads the saved key pictures
 * from the "superlock" preferences into listPath, and then drawCirclePass, which lays out the keys
 * and shows stored pictures; drawing reads listPath, so this order matters. Tapping a key records
 * it in keyNumber and imPress and opens the image picker. onActivityResult sends the picked image
 * to Crop and the crop result to handleCrop, which draws the result into imPress and updates
 * listPath in memory. Done writes listPath back as JSON and moves on to the passcode flow.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.CircleImageViewCustom;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddImageStylePassActivity extends Activity implements View.OnClickListener {

    /**
     * Overlay that draws a blurred copy of img_match, the background picture behind the keypad;
     * findViews attaches it with radius 15.
     */
    private BlurringViewiLockScreen blurring_view_inoty;
    private RelativeLayout rltCircle;
    private LinearLayout lnlFunction;
    private ImageView img_done, img_match;

    private SharedPreferences sharedPreferences;

    private CircleImageViewCustom imgCircleNumber1, imgCircleNumber2, imgCircleNumber3,
            imgCircleNumber4, imgCircleNumber5, imgCircleNumber6,
            imgCircleNumber7, imgCircleNumber8, imgCircleNumber9, imgCircleNumber0;
    /**
     * The circle the cropped result is drawn into. It is set on every key tap, before the picker
     * opens, so the crop callback knows which view to fill. It and keyNumber are kept across a
     * re-creation of this screen while the picker or Crop is open.
     */
    private CircleImageViewCustom imPress;
    /**
     * Key whose picture is being chosen: 1 to 9 for the ring digits and 10 for key 0, the same
     * numbers stored as idImage in listPath.
     */
    private int keyNumber;

    /**
     * Key pictures as ImageSaveModel entries, each pairing a key number with an absolute file
     * path; they stay in memory until savetoGson stores them as JSON under
     * "list_path_image_saved".
     */
    private List<ImageSaveModel> listPath;


    /**
     * Last background bitmap delivered by one of the load tasks in setupBackGroundLockScreen.
     */
    private Bitmap mBitmap = null;
    private BlurImage blurImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_style_pass);

        findViews();
        drawCirclePass();
        // Only the pending key is restored on re-creation; the views come back from the layout, so
        // the pressed circle is found again by its saved id.
        if (savedInstanceState != null) {
            keyNumber = savedInstanceState.getInt("keyNumber");
            imPress = (CircleImageViewCustom) findViewById(savedInstanceState.getInt("imPress"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("keyNumber", keyNumber);
        // The view id is saved, not the view itself; View.NO_ID marks that no key has been tapped
        // yet.
        outState.putInt("imPress", imPress != null ? imPress.getId() : View.NO_ID);
    }

    private void findViews() {
        blurImage = new BlurImage(AddImageStylePassActivity.this);

        sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
        rltCircle = (RelativeLayout) findViewById(R.id.rlt_Circle);

        rltCircle = (RelativeLayout) findViewById(R.id.rlt_Circle);

        imgCircleNumber1 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_1);
        imgCircleNumber2 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_2);
        imgCircleNumber3 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_3);
        imgCircleNumber4 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_4);
        imgCircleNumber5 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_5);
        imgCircleNumber6 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_6);
        imgCircleNumber7 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_7);
        imgCircleNumber8 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_8);
        imgCircleNumber9 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_9);
        imgCircleNumber0 = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_0);
        lnlFunction = (LinearLayout) findViewById(R.id.lnl_function);

        img_done = (ImageView) findViewById(R.id.img_done);

        img_match = (ImageView) findViewById(R.id.img_match);
        blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
        // The blur view renders a blurred copy of img_match, and invalidate makes it redraw with
        // the new radius.
        blurring_view_inoty.setBlurredView(img_match);

        blurring_view_inoty.setBlurRadius(15);
        blurring_view_inoty.invalidate();
        // Background loading starts here but finishes later, because the load tasks fill img_match
        // in their callbacks.
        setupBackGroundLockScreen();

        // Set click listener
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

        img_done.setOnClickListener(this);

        // List save path image
        String json = getSharedPreferences("superlock", MODE_PRIVATE).getString("list_path_image_saved", "");
        Type type = new TypeToken<List<ImageSaveModel>>() {
        }.getType();
        Gson gson = new Gson();
        if (json == "") {
            listPath = new ArrayList<>();
        } else {
            listPath = gson.fromJson(json, type);
        }
    }

    @Override
    public void onClick(View v) {
        // Each digit case stores its key number and circle and then opens the picker; the result
        // comes back through onActivityResult. Key 0 maps to 10, the number drawCirclePass looks
        // for when restoring its picture.
        switch (v.getId()) {
            case R.id.img_Circle_number_0:
                keyNumber = 10;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_0);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_Circle_number_1:
                keyNumber = 1;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_1);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_Circle_number_2:
                keyNumber = 2;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_2);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_Circle_number_3:
                keyNumber = 3;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_3);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_Circle_number_4:
                keyNumber = 4;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_4);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_Circle_number_5:
                keyNumber = 5;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_5);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_Circle_number_6:
                keyNumber = 6;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_6);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_Circle_number_7:
                keyNumber = 7;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_7);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_Circle_number_8:
                keyNumber = 8;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_8);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_Circle_number_9:
                keyNumber = 9;
                imPress = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_9);
                Crop.pickImage(AddImageStylePassActivity.this);
                break;
            case R.id.img_done:

                // "style_pin" falls back to "IOS" when nothing is stored, and that value matches
                // the first branch below.
                String stylePass = "" + sharedPreferences.getString("style_pin", "IOS");
                // When a passcode already exists and the current style is one of these, only the
                // style is switched to CircleAddImage. Otherwise, with a passcode set, the
                // passcode set-up screen opens, and the style changes only once the new code is
                // confirmed. In both cases savetoGson still runs afterwards, because finish() does
                // not stop the rest of this method.
                if (sharedPreferences.getBoolean("SetPasscode", false)
                        && (stylePass.equalsIgnoreCase("IOS")
                        || stylePass.equalsIgnoreCase("Circle")
                        || stylePass.equalsIgnoreCase("CircleAddImage")
                        || stylePass.equalsIgnoreCase("CutBitmap")
                        || stylePass.equalsIgnoreCase("IOSAddImage"))) {
                    Toast.makeText(AddImageStylePassActivity.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                    SharedPreferences prefs = getSharedPreferences("superlock", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("SetPasscode", true);
                    edit.putString("style_pin", "CircleAddImage");
                    edit.apply();
                    finish();
                } else if (sharedPreferences.getBoolean("SetPasscode", false) &&
                        !stylePass.equalsIgnoreCase("CircleAddImage")) {
                    Intent intentNormal = new Intent(AddImageStylePassActivity.this, SetPassCodeForCircleAddImageActivity.class);
                    intentNormal.putExtra("isSet", true);
                    startActivity(intentNormal);
                    finish();
                }

                savetoGson();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled or failed pick does nothing here. Every crop result, whether it succeeded or
        // not, goes to handleCrop, which tells the result codes apart.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {

        // Cropped images are written to an app folder on external storage, which is created on
        // first use.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // The file name carries the current time in milliseconds, so each crop gets its own file
        // and earlier key pictures are not overwritten. asSquare fixes a 1:1 crop, so the image
        // fills the round key evenly.
        Uri outputUri = Uri.fromFile(new File(mediaStorageDir, "cropped_" + Calendar.getInstance().getTime().getTime()));
        Crop.of(source, outputUri).asSquare().start(this);
    }

    private void handleCrop(int resultCode, final Intent result) {
        // Glide decodes the cropped file with centerCrop. setResource is overridden so the bitmap
        // is shown as a circular drawable instead of being set as it is.
        if (resultCode == RESULT_OK) {
            Glide.with(AddImageStylePassActivity.this)
                    .load(Crop.getOutput(result))
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(imPress) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imPress.setImageDrawable(circularBitmapDrawable);

                            // The crop output is turned into a plain file path, the form that
                            // drawCirclePass later passes to BitmapFactory.decodeFile.
                            File mFile = new File(getRealPathFromURI(Crop.getOutput(result)));

                            int count = 0;

                            // listPath changes only after Glide delivers the bitmap. Every entry
                            // for this key gets the new path, and a new entry is added only when
                            // none matched, so tapping key 3 again replaces its path instead of
                            // adding a second entry. An empty list takes the entry at index 0.
                            if (listPath != null && listPath.size() != 0) {
                                for (int i = 0; i < listPath.size(); i++) {

                                    if (listPath.get(i).getIdImage() == keyNumber) {
                                        listPath.get(i).setPathImage(mFile.getAbsolutePath());
                                        count++;
                                    }
                                }
                                if (count == 0) {
                                    listPath.add(new ImageSaveModel(keyNumber, mFile.getAbsolutePath()));
                                }

                            } else {
                                listPath.add(0, new ImageSaveModel(keyNumber, mFile.getAbsolutePath()));
                            }

                        }
                    });

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(AddImageStylePassActivity.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * commit() writes the list synchronously, before this screen finishes or hands over to the
     * passcode screen. With a passcode already set, the screen closes; onClick has already either
     * switched the style or opened the set-up screen. Without one, the user is sent to set a
     * passcode first.
     */
    private void savetoGson() {
        SharedPreferences mPrefs = getSharedPreferences("superlock", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listPath);

        prefsEditor.putString("list_path_image_saved", json);
        prefsEditor.commit();
        if (sharedPreferences.getBoolean("SetPasscode", false)) {
            // onBackPressed and then finish both close this screen.
            onBackPressed();
            finish();
        } else {
            Intent intent = new Intent(AddImageStylePassActivity.this, SetPassCodeForCircleAddImageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Places keys 1 to 9 evenly around a ring, nine steps of 40 degrees making a full turn, puts
     * key 0 in the centre, and shows each key's stored picture.
     */
    private void drawCirclePass() {

        int[] idImage = {R.id.img_Circle_number_1, R.id.img_Circle_number_2,
                R.id.img_Circle_number_3, R.id.img_Circle_number_4, R.id.img_Circle_number_5,
                R.id.img_Circle_number_6, R.id.img_Circle_number_7, R.id.img_Circle_number_8,
                R.id.img_Circle_number_9};

        // Half the screen width serves as the x coordinate of the ring's centre.
        int w = getResources().getDisplayMetrics().widthPixels / 2;


        int r = (int) getResources().getDimension(R.dimen.r_circle_add_image);


        // Place digits 1-9 on a ring of radius r, 40 degrees apart
        for (int i = 0; i < idImage.length; i++) {


            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image),
                    (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image));

            // The margins set each key's top-left corner. x shifts the centre by r·sin(angle) and
            // subtracts half the key size, and y is r·(1 − cos(angle)), so the ring's centre lies
            // r below the layout's top. With r 200 and a key size of 80, i 0 gives x w−40 and y 0
            // at the top, and i 3 (120 degrees) gives x about w+133 and y 300; rising i runs
            // clockwise on screen.
            int x = (int) (w + r * Math.sin(Math.toRadians(i * 40)) - getResources().getDimension(R.dimen.size_im_pass_circle_add_image) / 2);
            int y = (int) (r - r * Math.cos(Math.toRadians(i * 40)));


            paramsImage.setMargins(x, y, 0, 0);

            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(idImage[i]);
            // setNumber labels the view with its digit 1 to 9, the same number matched against
            // idImage below.
            img.setNumber(i + 1);
            img.setLayoutParams(paramsImage);
            if (listPath != null) {
                // If several entries share a key, the last one decoded is the one shown.
                for (int k = 0; k < listPath.size(); k++) {
                    if (listPath.get(k).getIdImage() == i + 1) {
                        Bitmap bm = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                        img.setImageBitmap(bm);
                    }
                }
            }
        }

        // Key 0 gets its centred layout and its picture only when listPath is not null.
        if (listPath != null) {
            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image),
                    (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image));
            // It centres key 0 inside the ring.
            paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_0);

            img.setLayoutParams(paramsImage);
            for (int k = 0; k < listPath.size(); k++) {
                // 10 is the key number that onClick assigns to key 0.
                if (listPath.get(k).getIdImage() == 10) {
                    Bitmap bm = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                    img.setImageBitmap(bm);
                }
            }
        }


    }

    /**
     * Chooses the background behind the keypad from the shared preferences. When imageid is not
     * "0", the color1, color2 and color3 values of position_datetime each pick a fixed drawable,
     * and any other value loads that asset asynchronously and blurs it with BlurImage. Otherwise
     * ImagePath chooses between the bundled default, which is also blurred, and a stored picture.
     * Each asynchronous load sets img_match only in its callback.
     */
    public void setupBackGroundLockScreen() {

        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
                img_match.setImageResource(R.drawable.tim_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
                img_match.setImageResource(R.drawable.cam_hong_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
                img_match.setImageResource(R.drawable.xanh_cam_drawable);
            } else {

                String imageId = sharedPreferences.getString("imageid", "0");
                new LoadLockScreenFromAssetTask(AddImageStylePassActivity.this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap rs) {
                        mBitmap = rs;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                            img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {

                            img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                            img_match.setScaleType(ImageView.ScaleType.FIT_XY);

                        }
                    }
                }).execute(imageId);

            }
        } else {

            String imagePath = null;
            // An empty ImagePath leaves imagePath null, which loads the default as "0" does.
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                imagePath = sharedPreferences.getString("ImagePath", "0");
            }
            // "0" or an empty path means no custom picture was stored.
            if (imagePath == null || imagePath.equals("0")) {
                new LoadPhotoFromResIdTask(AddImageStylePassActivity.this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap rs) {
                        mBitmap = rs;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                            img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {

                            img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                            img_match.setScaleType(ImageView.ScaleType.FIT_XY);

                        }
                    }
                }).execute(R.drawable.icon_bg_lockscreen);
            } else {
                new LoadLockScreenStringPathTask(AddImageStylePassActivity.this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap rs) {
                        mBitmap = rs;
                        // A stored picture is shown unblurred. The blurring view is attached to it
                        // again and invalidated, so its overlay is redrawn from the new bitmap.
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

    /**
     * Get real path from Uri output get from Crop lib
     */
    public String getRealPathFromURI(Uri contentURI) {
        String result;
        // Reads the MediaStore DATA column, which holds the file path, for this URI; a null cursor
        // falls back to the URI's own path.
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            // With no row or no DATA column the URI's own path is used as well.
            boolean hasRow = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = hasRow && idx >= 0 ? cursor.getString(idx) : contentURI.getPath();
            cursor.close();
        }
        return result;
    }

}

/*
 * Lets the user attach a cropped picture to each of the ten keys of a passcode keypad, drawn over
 * a blurred copy of the lock screen background, and stores which picture belongs to which key. A
 * key press records the key number and its view, then opens an image picker. The picked image goes
 * through a crop step, and the crop result is shown on that key as a circle while its file path is
 * written into an in-memory list. That list is read from preferences as JSON at start, used to
 * draw saved pictures onto the keys, and written back only when done is pressed. Done also uses
 * the stored passcode flag and style to choose whether to switch the style, open a passcode set-up
 * screen or close.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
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
import java.util.List;

public class EditIOSAddImageStylePassActivity extends Activity implements View.OnClickListener {
    /**
     * Preferences file "superlock"; the same file is opened again by name in findViews, onClick
     * and savetoGson, so every read and write here goes to one set of keys.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Overlay that blurs whatever img_match shows; it is pointed at img_match and invalidated
     * again after a path-loaded background arrives.
     */
    private BlurringViewiLockScreen blurring_view_inoty;
    private ImageView img_done;
    /**
     * Last background bitmap delivered by one of the load tasks; null until a task finishes.
     */
    private Bitmap mBitmap = null;
    private ImageView img_match;
    private BlurImage blurImage;
    private CircleImageViewCustom btn_activity_setcpasscode_num0,
            btn_activity_setcpasscode_num1, btn_activity_setcpasscode_num2,
            btn_activity_setcpasscode_num3, btn_activity_setcpasscode_num4,
            btn_activity_setcpasscode_num5, btn_activity_setcpasscode_num6,
            btn_activity_setcpasscode_num7, btn_activity_setcpasscode_num8,
            btn_activity_setcpasscode_num9;
    private RelativeLayout rltCircle;
    private LinearLayout lnlFunction;
    /**
     * Pairs of key number and image file path. Loaded in findViews, changed in handleCrop and
     * written back in savetoGson; handleCrop updates an existing entry for a key instead of adding
     * a second one.
     */
    private List<ImageSaveModel> listPath;
    /**
     * imPress and keyNumber name the key pressed last: onClick sets them before the picker opens,
     * and handleCrop reads them when the crop result returns, possibly after the activity was
     * re-created.
     */
    private CircleImageViewCustom imPress;
    private int keyNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_ios_addimage_stypeactivity);
        // findViews must run before drawCirclePass because it loads listPath; drawing first would
        // find listPath null and show no saved pictures.
        findViews();
        drawCirclePass();
        // The key being given a picture is kept across a re-creation while the picker or Crop is
        // open.
        if (savedInstanceState != null) {
            keyNumber = savedInstanceState.getInt("keyNumber");
            imPress = (CircleImageViewCustom) findViewById(savedInstanceState.getInt("imPress"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("keyNumber", keyNumber);
        // Saving the view id rather than the view lets onCreate look the key up again in the
        // rebuilt layout; with no key pressed yet, NO_ID is stored.
        outState.putInt("imPress", imPress != null ? imPress.getId() : View.NO_ID);
    }

    @SuppressWarnings("deprecation")
    private void findViews() {
        blurImage = new BlurImage(this);
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        rltCircle = (RelativeLayout) findViewById(R.id.rlt_Circle);
        rltCircle = (RelativeLayout) findViewById(R.id.rlt_Circle);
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
        lnlFunction = (LinearLayout) findViewById(R.id.lnl_function);
        img_done = (ImageView) findViewById(R.id.img_done);
        // Background image view that the blurring overlay reads from.
        img_match = (ImageView) findViewById(R.id.img_match);

        blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
        // The overlay is pointed at img_match before any background exists; radius 15 matches the
        // value used again when a path-loaded background arrives.
        blurring_view_inoty.setBlurredView(img_match);
        blurring_view_inoty.setBlurRadius(15);
        blurring_view_inoty.invalidate();
        // Starts an asynchronous background load whose result arrives after findViews has
        // returned.
        setupBackGroundLockScreen();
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
        img_done.setOnClickListener(this);
        SharedPreferences mPrefs = getSharedPreferences("superlock", MODE_PRIVATE);
        String json = mPrefs.getString("list_path_image_saved", "");

        // The anonymous TypeToken subclass carries the generic List<ImageSaveModel> type, which
        // Gson needs so that it builds ImageSaveModel elements rather than plain maps.
        Type type = new TypeToken<List<ImageSaveModel>>() {
        }.getType();
        Gson gson = new Gson();
        // An absent key yields the empty default, and the screen starts with an empty list; any
        // other stored text is parsed as a JSON array of ImageSaveModel.
        if (json == "") {
            listPath = new ArrayList<ImageSaveModel>();
        } else {
            listPath = gson.fromJson(json, type);
        }

    }

    @Override
    public void onClick(View v) {
        // Each digit case takes the same three steps: fade the key, note which key and view will
        // receive the picture, then launch the picker, whose result arrives in onActivityResult
        // under Crop.REQUEST_PICK.
        switch (v.getId()) {
            case R.id.btn_activity_setcpasscode_num1:
                setAnimation(btn_activity_setcpasscode_num1);
                keyNumber = 1;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num1);
                Crop.pickImage(this);
                break;
            case R.id.btn_activity_setcpasscode_num2:
                setAnimation(btn_activity_setcpasscode_num2);
                keyNumber = 2;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num2);
                Crop.pickImage(this);
                break;
            case R.id.btn_activity_setcpasscode_num3:
                setAnimation(btn_activity_setcpasscode_num3);
                keyNumber = 3;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num3);
                Crop.pickImage(this);
                break;
            case R.id.btn_activity_setcpasscode_num4:
                setAnimation(btn_activity_setcpasscode_num4);
                keyNumber = 4;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num4);
                Crop.pickImage(this);
                break;
            case R.id.btn_activity_setcpasscode_num5:
                setAnimation(btn_activity_setcpasscode_num5);
                keyNumber = 5;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num5);
                Crop.pickImage(this);
                break;
            case R.id.btn_activity_setcpasscode_num6:
                setAnimation(btn_activity_setcpasscode_num6);
                keyNumber = 6;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num6);
                Crop.pickImage(this);
                break;
            case R.id.btn_activity_setcpasscode_num7:
                setAnimation(btn_activity_setcpasscode_num7);
                keyNumber = 7;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num7);
                Crop.pickImage(this);
                break;
            case R.id.btn_activity_setcpasscode_num8:
                setAnimation(btn_activity_setcpasscode_num8);
                keyNumber = 8;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num8);
                Crop.pickImage(this);
                break;
            case R.id.btn_activity_setcpasscode_num9:
                setAnimation(btn_activity_setcpasscode_num9);
                keyNumber = 9;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num9);
                Crop.pickImage(this);
                break;
            case R.id.btn_activity_setcpasscode_num0:
                setAnimation(btn_activity_setcpasscode_num0);
                // The "0" key is stored under id 10
                keyNumber = 10;
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num0);
                Crop.pickImage(this);
                break;
            case R.id.img_done:
                // Concatenating with "" makes sure the comparisons below run on a non-null string;
                // an unset style reads as "ios".
                String stylePass = "" + sharedPreferences.getString("style_pin", "ios");
                // Example: with a passcode set and style "Circle", this branch keeps the existing
                // code, switches the style to IOSAddImage and finishes. With a passcode set and
                // any style outside these five, the next branch opens the set-up screen with isSet
                // true. With no passcode, neither branch runs.
                if (sharedPreferences.getBoolean("SetPasscode", false) && (stylePass.equalsIgnoreCase("ios") || stylePass.equalsIgnoreCase("Circle")
                        || stylePass.equalsIgnoreCase("CircleAddImage") || stylePass.equalsIgnoreCase("CutBitmap") || stylePass.equalsIgnoreCase("IOSAddImage"))) {
                    Toast.makeText(EditIOSAddImageStylePassActivity.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();

                    SharedPreferences prefs = getSharedPreferences("superlock", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("SetPasscode", true);
                    editor.putString("style_pin", "IOSAddImage");
                    editor.apply();
                    finish();
                } else if (sharedPreferences.getBoolean("SetPasscode", false) && !stylePass.equalsIgnoreCase("IOSAddImage")) {
                    Intent setPassIntent = new Intent(this, SetPassCodeForIOSAddImageActivity.class);
                    setPassIntent.putExtra("isSet", true);
                    startActivity(setPassIntent);
                }
                // This runs on every press of done, whichever branch ran above, so the picture
                // list is always written out. After the second branch the style changes only once
                // the new code is confirmed.
                savetoGson();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled pick does nothing, so the key keeps its old picture; a picked image goes on
        // to the crop step, whose result returns under Crop.REQUEST_CROP.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            UltilsMethod.beginCrop(result.getData(), this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void handleCrop(int resultCode, final Intent result) {
        if (resultCode == RESULT_OK) {
            // Glide loads the cropped file asynchronously, centre-cropped, into a target bound to
            // imPress, the key chosen before the picker opened.
            Glide.with(this).load(Crop.getOutput(result)).asBitmap().centerCrop().into(new BitmapImageViewTarget(imPress) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Overriding setResource replaces the target's plain bitmap display with a
                    // circular drawable, so the key shows a round picture.
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imPress.setImageDrawable(circularBitmapDrawable);
                    // Store or replace the image path for the pressed key
                    File file = new File(getRealPathFromURI(Crop.getOutput(result)));
                    int count = 0;
                    if (listPath == null || listPath.size() == 0) {
                        listPath.add(0, new ImageSaveModel(keyNumber, file.getAbsolutePath()));
                    } else {
                        // Example: with entries for keys 3 and 7, cropping for key 7 overwrites
                        // entry 7's path and count becomes 1, so nothing is appended; cropping for
                        // key 10 finds no match and appends a new entry.
                        for (int i = 0; i < listPath.size(); i++) {
                            if (listPath.get(i).getIdImage() == keyNumber) {
                                listPath.get(i).setPathImage(file.getAbsolutePath());
                                count++;
                            }
                        }
                        if (count == 0) {
                            listPath.add(new ImageSaveModel(keyNumber, file.getAbsolutePath()));
                        }
                    }

                }
            });

        } else if (resultCode == Crop.RESULT_ERROR) {
            // A cancelled crop matches neither branch and leaves the key unchanged.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setAnimation(View view) {
        // Plays the fade-out animation on the pressed key as press feedback while the picker
        // opens.
        Animation startAnim = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        startAnim.setStartTime(50);
        view.startAnimation(startAnim);
    }

    @SuppressWarnings("deprecation")
    public void setupBackGroundLockScreen() {
        // An imageid other than "0" means a built-in background was chosen; position_datetime then
        // selects one of three drawables, or, for any other value, the asset image loaded by
        // imageid.
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
                img_match.setImageResource(R.drawable.tim_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
                img_match.setImageResource(R.drawable.cam_hong_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
                img_match.setImageResource(R.drawable.xanh_cam_drawable);
            } else {
                String imageId = sharedPreferences.getString("imageid", "0");
                // The asset bitmap is blurred in code before display, so the overlay is not
                // pointed at img_match again here.
                new LoadLockScreenFromAssetTask(this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bm) {
                        mBitmap = bm;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(imageId);
            }
        } else {
            String imagePath = null;
            // A stored empty path leaves imagePath null and a missing key gives "0". Example:
            // ImagePath "" leaves null, so the default icon_bg_lockscreen drawable is loaded,
            // blurred, below.
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                imagePath = sharedPreferences.getString("ImagePath", "0");
            }
            if (imagePath == null || imagePath.equals("0")) {
                new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bm) {
                        mBitmap = bm;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                }).execute(R.drawable.icon_bg_lockscreen);
            } else {
                // A picture from a stored path is shown unblurred; the overlay is attached to
                // img_match again and invalidated so it redraws its blur over the new bitmap.
                new LoadLockScreenStringPathTask(this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bm) {
                        mBitmap = bm;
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

    private void savetoGson() {
        // Writes listPath as JSON under the same key that findViews reads, so the next opening of
        // this screen draws these pictures.
        SharedPreferences mPrefs = getSharedPreferences("superlock", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listPath);
        prefsEditor.putString("list_path_image_saved", json);
        // commit writes synchronously, so the list is stored before this screen closes or starts
        // the next one.
        prefsEditor.commit();
        // With a passcode already set, the screen closes: onClick has already either switched the
        // style or opened the set-up screen. Without one, the user is sent on to create a passcode.
        if (sharedPreferences.getBoolean("SetPasscode", false)) {
            onBackPressed();
            finish();
        } else {
            // No isSet extra is passed here, unlike the set-up screen started from onClick.
            Intent setPassIntent = new Intent(EditIOSAddImageStylePassActivity.this, SetPassCodeForIOSAddImageActivity.class);
            startActivity(setPassIntent);
        }

    }

    /**
     * Labels the keys and puts each saved picture onto its key, using the ids in keypad order from
     * 1 to 9 and then 0.
     */
    private void drawCirclePass() {
        int idImage[] = {
                R.id.btn_activity_setcpasscode_num1,
                R.id.btn_activity_setcpasscode_num2,
                R.id.btn_activity_setcpasscode_num3,
                R.id.btn_activity_setcpasscode_num4,
                R.id.btn_activity_setcpasscode_num5,
                R.id.btn_activity_setcpasscode_num6,
                R.id.btn_activity_setcpasscode_num7,
                R.id.btn_activity_setcpasscode_num8,
                R.id.btn_activity_setcpasscode_num9,
                R.id.btn_activity_setcpasscode_num0};
        for (int i = 0; i < idImage.length; i++) {
            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(idImage[i]);
            // The last id is the zero key, so only the first nine keys get a number, i + 1.
            if (i < idImage.length - 1) {
                img.setNumber(i + 1);
            }
            if (listPath != null) {
                for (int k = 0; k < listPath.size(); k++) {
                    // Position i matches stored key number i + 1, so the zero key at index 9
                    // matches id 10, the number onClick gives it; the file at the stored path is
                    // decoded directly onto the key.
                    if (listPath.get(k).getIdImage() == i + 1) {
                        Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                        img.setImageBitmap(bitmap);
                    }
                }
            }

        }
    }

    /**
     * When the resolver gives no cursor, or one with no row or no DATA column, the URI's own path
     * is returned. Otherwise the media DATA column of the first row is used.
     */
    public String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            boolean hasRow = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = hasRow && idx >= 0 ? cursor.getString(idx) : contentURI.getPath();
            // The cursor is closed on both outcomes of the row check, after the value has been
            // read.
            cursor.close();
        }
        return result;
    }
}

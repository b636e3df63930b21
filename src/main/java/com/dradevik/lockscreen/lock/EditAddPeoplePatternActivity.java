/*
 * Lets the user give each of nine numbered circles a cropped picture and keeps the chosen file
 * paths as a JSON list in the "superlock" preferences. onCreate binds the views, draws a
 * background chosen from stored preferences, then labels the circles and fills them from the saved
 * list. Tapping a circle stores its number in keyNumber and the circle in imPress, then opens the
 * picker; the picked image goes through Crop, and the cropped result is drawn into imPress and
 * recorded in listPath under keyNumber. Changes live only in memory until the done button writes
 * listPath back and leaves.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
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

/**
 * Serves as the click listener for all nine circles and the done button, so onClick tells them
 * apart by view id.
 */
public class EditAddPeoplePatternActivity extends Activity implements View.OnClickListener {

    // KHAI BAO VIEW
    private CircleImageViewCustom imPress;
    private ImageView img_done;
    /**
     * Circle views whose numbers 1 to 9 are set in drawCirclePass and match the idImage values
     * saved in listPath.
     */
    private CircleImageViewCustom btnActivitySetcpasscodeNum1, btnActivitySetcpasscodeNum2, btnActivitySetcpasscodeNum3,
            btnActivitySetcpasscodeNum4, btnActivitySetcpasscodeNum5, btnActivitySetcpasscodeNum6,
            btnActivitySetcpasscodeNum7, btnActivitySetcpasscodeNum8, btnActivitySetcpasscodeNum9;
    // DSDG CHI LUU PATH ANH VA ID ANH
    private List<ImageSaveModel> listPath;
    /**
     * Opened in findViewById, which must run before setupBackGroundLockScreen reads it.
     */
    private SharedPreferences sharedPreferences;
    // KHAI BAO BITMAP
    private Bitmap mBitmap = null;
    /**
     * Blurs the background bitmaps loaded from an asset or from the bundled drawable.
     */
    private BlurImage blurImage;
    private ImageView img_match;
    private BlurringViewiLockScreen blurring_view_inoty;
    /**
     * Number of the last tapped circle, 0 until one is tapped; handleCrop files the cropped image
     * under this number.
     */
    private int keyNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_add_people_pattern);
        findViewById();
        // Runs after findViewById because it needs sharedPreferences, img_match, blurImage and
        // blurring_view_inoty to be set.
        setupBackGroundLockScreen();
        drawCirclePass();
        // The circle being given a picture is kept across a re-creation while the picker or Crop
        // is open.
        if (savedInstanceState != null) {
            keyNumber = savedInstanceState.getInt("keyNumber");
            // When no circle had been tapped, View.NO_ID was saved, and a lookup by that id finds
            // no view, so imPress stays null.
            imPress = (CircleImageViewCustom) findViewById(savedInstanceState.getInt("imPress"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("keyNumber", keyNumber);
        // A view cannot go into a Bundle, so its id is stored and looked up again in onCreate.
        outState.putInt("imPress", imPress != null ? imPress.getId() : View.NO_ID);
    }

    /**
     * Binds every view, opens the preferences and creates the blur helper; img_match and the
     * blurring view get no click listener.
     */
    private void findViewById() {
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        btnActivitySetcpasscodeNum1 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num1);
        btnActivitySetcpasscodeNum2 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num2);
        btnActivitySetcpasscodeNum3 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num3);
        btnActivitySetcpasscodeNum4 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num4);
        btnActivitySetcpasscodeNum5 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num5);
        btnActivitySetcpasscodeNum6 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num6);
        btnActivitySetcpasscodeNum7 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num7);
        btnActivitySetcpasscodeNum8 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num8);
        btnActivitySetcpasscodeNum9 = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num9);
        img_done = (ImageView) findViewById(R.id.img_done);
        img_match = (ImageView) findViewById(R.id.img_match);
        blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
        blurImage = new BlurImage(EditAddPeoplePatternActivity.this);
        // CLICK
        img_done.setOnClickListener(this);
        btnActivitySetcpasscodeNum1.setOnClickListener(this);
        btnActivitySetcpasscodeNum2.setOnClickListener(this);
        btnActivitySetcpasscodeNum3.setOnClickListener(this);
        btnActivitySetcpasscodeNum4.setOnClickListener(this);
        btnActivitySetcpasscodeNum5.setOnClickListener(this);
        btnActivitySetcpasscodeNum6.setOnClickListener(this);
        btnActivitySetcpasscodeNum7.setOnClickListener(this);
        btnActivitySetcpasscodeNum8.setOnClickListener(this);
        btnActivitySetcpasscodeNum9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The picker starts inside btnClicked before imPress is set, but its result only arrives
        // later in onActivityResult, so imPress is already the tapped circle by then.
        switch (v.getId()) {
            case R.id.btn_activity_setcpasscode_num1:
                btnClicked(btnActivitySetcpasscodeNum1, 1);
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num1);

                break;

            case R.id.btn_activity_setcpasscode_num2:
                btnClicked(btnActivitySetcpasscodeNum2, 2);
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num2);

                break;
            case R.id.btn_activity_setcpasscode_num3:
                btnClicked(btnActivitySetcpasscodeNum3, 3);
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num3);

                break;
            case R.id.btn_activity_setcpasscode_num4:
                btnClicked(btnActivitySetcpasscodeNum4, 4);
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num4);

                break;
            case R.id.btn_activity_setcpasscode_num5:
                btnClicked(btnActivitySetcpasscodeNum5, 5);
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num5);
                break;

            case R.id.btn_activity_setcpasscode_num6:
                btnClicked(btnActivitySetcpasscodeNum6, 6);
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num6);

                break;
            case R.id.btn_activity_setcpasscode_num7:
                btnClicked(btnActivitySetcpasscodeNum7, 7);
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num7);

                break;
            case R.id.btn_activity_setcpasscode_num8:
                btnClicked(btnActivitySetcpasscodeNum8, 8);
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num8);

                break;
            case R.id.btn_activity_setcpasscode_num9:
                btnClicked(btnActivitySetcpasscodeNum9, 9);
                imPress = (CircleImageViewCustom) findViewById(R.id.btn_activity_setcpasscode_num9);

                break;

            case R.id.img_done:

                // Saves before leaving; pictures chosen in this visit are lost if the screen is
                // left any other way.
                savetoGson();
                onBackPressed();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Plays the press animation, remembers which numbered circle asked for a picture, and starts
     * the Crop picker, whose answer returns with Crop.REQUEST_PICK.
     */
    private void btnClicked(View btnClicked, int valuesKeyNumber) {
        UltilsMethod.setAnimation(this, btnClicked);
        this.keyNumber = valuesKeyNumber;
        Crop.pickImage(this);
    }

    /**
     * Rebuilds listPath from preferences and paints each circle with its saved file. For example,
     * an entry with idImage 4 is decoded into the circle at index 3. If several entries share a
     * number, the last one in the list is the one left showing.
     */
    private void drawCirclePass() {
        SharedPreferences mPrefs = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        String json = mPrefs.getString("list_path_image_saved_pattern", "");
        // The anonymous TypeToken subclass keeps the generic type List<ImageSaveModel>, so Gson
        // builds ImageSaveModel elements instead of plain maps.
        Type type = new TypeToken<List<ImageSaveModel>>() {
        }.getType();
        Gson gson = new Gson();
        if (json == "") {
            listPath = new ArrayList<>();
        } else {
            listPath = gson.fromJson(json, type);
        }

        // Index i in this array is the circle numbered i + 1, the same number btnClicked passes
        // for that circle.
        int[] idImage = new int[]{R.id.btn_activity_setcpasscode_num1, R.id.btn_activity_setcpasscode_num2, R.id.btn_activity_setcpasscode_num3,
                R.id.btn_activity_setcpasscode_num4, R.id.btn_activity_setcpasscode_num5, R.id.btn_activity_setcpasscode_num6,
                R.id.btn_activity_setcpasscode_num7, R.id.btn_activity_setcpasscode_num8, R.id.btn_activity_setcpasscode_num9};
        for (int i = 0; i < idImage.length; i++) {
            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(idImage[i]);
            if (i < idImage.length) {
                img.setNumber(i + 1);
            }
            // show the saved image for this circle, if any
            if (listPath != null) {
                for (int k = 0; k < listPath.size(); k++) {
                    if (listPath.get(k).getIdImage() == i + 1) {
                        // BitmapFactory.decodeFile returns null when the file is gone or
                        // unreadable, which leaves the circle without a picture.
                        Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                        img.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only a successful pick is forwarded to cropping; a cancelled pick ends the flow without
        // changing anything.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            UltilsMethod.beginCrop(result.getData(), EditAddPeoplePatternActivity.this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            // The crop result goes to handleCrop whatever its code, and handleCrop decides between
            // success, error and cancel.
            handleCrop(resultCode, result);
        }
    }

    /**
     * On success Glide loads the cropped output as a centre-cropped bitmap and calls setResource
     * when it is ready, which shows it as a circle and records the path. Example: with listPath
     * [(2, a)], keyNumber 5 finds no match, count stays 0 and (5, b) is appended; keyNumber 2
     * instead overwrites a with b and the size stays 1.
     */
    private void handleCrop(int resultCode, final Intent result) {
        if (resultCode == RESULT_OK) {

            Glide.with(this).load(Crop.getOutput(result)).asBitmap().centerCrop().into(new BitmapImageViewTarget(imPress) {

                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imPress.setImageDrawable(circularBitmapDrawable);
                    // The cropped URI is resolved to a file path, and that absolute path is what
                    // drawCirclePass decodes on later visits.
                    File file = new File(UltilsMethod.getRealPathFromURI(Crop.getOutput(result), EditAddPeoplePatternActivity.this));
                    int count = 0;
                    if (listPath != null && listPath.size() != 0) {

                        for (int i = 0; i < listPath.size(); i++) {

                            if (listPath.get(i).getIdImage() == keyNumber) {
                                listPath.get(i).setPathImage(file.getAbsolutePath());
                                count++;
                            }

                        }
                        if (count == 0) {
                            listPath.add(new ImageSaveModel(keyNumber, file.getAbsolutePath()));
                        }
                    } else {
                        // With an empty list the first entry is inserted at the front.
                        listPath.add(0, new ImageSaveModel(keyNumber, file.getAbsolutePath()));
                    }
                }
            });

        } else if (resultCode == Crop.RESULT_ERROR) {
            // A cancelled crop matches neither branch and is ignored.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // DOI HINH NEN MO VA NOTY
    public void setupBackGroundLockScreen() {
        // "0", the default for a missing key, means no preset background was chosen.
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
                img_match.setImageResource(R.drawable.tim_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
                img_match.setImageResource(R.drawable.cam_hong_drawable);

            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
                img_match.setImageResource(R.drawable.xanh_cam_drawable);

            } else {
                // Read again here because this branch hands the asset name to the loader task.
                String imageId = sharedPreferences.getString("imageid", "0");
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
            // When "ImagePath" is absent, imagePath becomes the "0" default. When it is stored as
            // an empty string, imagePath stays null.
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                imagePath = sharedPreferences.getString("ImagePath", "0");
            }
            // Either way no picture was chosen, so the bundled drawable is loaded.
            if (imagePath == null || imagePath.equals("0")) {
                new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                }).execute(R.drawable.icon_bg_lockscreen);
            } else {
                new LoadLockScreenStringPathTask(this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(mBitmap);
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);

                        // Only this branch shows the image sharp in img_match and lets the
                        // blurring view draw a blurred copy of it with radius 15.
                        blurring_view_inoty.setBlurredView(img_match);
                        blurring_view_inoty.setBlurRadius(15);
                        blurring_view_inoty.invalidate();
                    }

                }).execute(imagePath);
            }
        }
    }

    /**
     * Writes the whole listPath as JSON under the key drawCirclePass reads; commit saves at once,
     * before finish closes the activity.
     */
    private void savetoGson() {
        SharedPreferences mPrefs = getSharedPreferences("superlock", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listPath);
        prefsEditor.putString("list_path_image_saved_pattern", json);
        prefsEditor.commit();
    }
}

/*
 * Collects a four-digit passcode on a keypad whose buttons can show saved pictures, over a blurred
 * lock-screen background, then hands the code to CheckPassCodeForIOSAddImageActivity to be
 * confirmed. onCreate wires the keypad, reads the saved button pictures as JSON from the
 * "superlock" preferences and starts the background load. Each digit tap goes from onClick to
 * onClickedNum, which grows mPasscode, and then to FeelDot, which fills the matching dot and, at
 * four digits, calls onClickedNext. Result codes 10 and 11 from the check screen are passed back
 * to this screen's caller before it closes, and a back press returns 10.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.CircleImageViewCustom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SetPassCodeForIOSAddImageActivity extends Activity implements View.OnClickListener {
    /**
     * Keypad buttons, each mapped to one digit in onClick; drawCirclePass also puts a number and
     * possibly a saved picture on each.
     */
    private CircleImageViewCustom btn_activity_setcpasscode_num1, btn_activity_setcpasscode_num2, btn_activity_setcpasscode_num3, btn_activity_setcpasscode_num4,
            btn_activity_setcpasscode_num5, btn_activity_setcpasscode_num6, btn_activity_setcpasscode_num7, btn_activity_setcpasscode_num8, btn_activity_setcpasscode_num9, btn_activity_setcpasscode_num0;
    private TextView txvActivitySetpasscodeClear;
    private TextView txvActivitySetpasscodePass;
    private ImageView imgActivitySetpasscodeDot1, imgActivitySetpasscodeDot2, imgActivitySetpasscodeDot3, imgActivitySetpasscodeDot4;
    /**
     * Digits typed so far, appended one at a time; it holds at most four, because onClickedNum
     * refuses a fifth.
     */
    private String mPasscode = "";
    private Intent intent;
    private ImageView img_match;
    /**
     * Assigned in onContentChanged, which setContentView triggers, so it is ready before onCreate
     * calls setupBackGroundLockScreen.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Saved pictures for the keypad buttons, matched by getIdImage to button positions 1 to 10.
     */
    private List<ImageSaveModel> listPath;
    /**
     * Last background bitmap delivered by one of the load tasks.
     */
    private Bitmap mBitmap = null;
    private RelativeLayout include_style_ios, include_style_ioscircle;
    private BlurImage blurImage;
    private BlurringViewiLockScreen blurring_view_inoty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView also triggers onContentChanged, which sets sharedPreferences;
        // setupBackGroundLockScreen below reads that field, so this call must come first.
        setContentView(R.layout.layout_setpasscode_forioseaddimage_activity);
        blurImage = new BlurImage(this);
        include_style_ios = (RelativeLayout) findViewById(R.id.include_style_ios);
        include_style_ioscircle = (RelativeLayout) findViewById(R.id.include_style_ioscircle);
        intent = getIntent();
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
        txvActivitySetpasscodePass = (TextView) findViewById(R.id.txv_activity_setpasscode_pass);
        imgActivitySetpasscodeDot1 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot1);
        imgActivitySetpasscodeDot2 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot2);
        imgActivitySetpasscodeDot3 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot3);
        imgActivitySetpasscodeDot4 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot4);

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
        txvActivitySetpasscodeClear = (TextView) findViewById(R.id.txv_activity_setpasscode_clear);
        txvActivitySetpasscodeClear.setOnClickListener(this);
        img_match = (ImageView) findViewById(R.id.img_match);
        blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
        // The overlay is pointed at img_match with radius 15 here; the image-path branch of
        // setupBackGroundLockScreen does this again once its bitmap arrives.
        blurring_view_inoty.setBlurredView(img_match);
        blurring_view_inoty.setBlurRadius(15);
        blurring_view_inoty.invalidate();
        listPath = new ArrayList<>();
        SharedPreferences share = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key gives "", which stands for no button pictures saved yet.
        String json = share.getString("list_path_image_saved", "");
        Type type = new TypeToken<List<ImageSaveModel>>() {
        }.getType();
        if (json == "") {
            listPath = new ArrayList<ImageSaveModel>();
        } else {
            // Gson builds the list from the TypeToken's generic type, so each element is an
            // ImageSaveModel.
            listPath = gson.fromJson(json, type);
        }

        // drawCirclePass runs after listPath has been filled above, because it reads that list.
        setupBackGroundLockScreen();
        drawCirclePass();
    }

    /**
     * Labels the buttons with digits and lays saved pictures on them. Index i in idImage is button
     * i+1 for buttons 1 to 9, and the last entry, the 0 button, gets no number but still takes
     * saved entries whose getIdImage is 10. Example: an entry with idImage 3 decodes its file onto
     * button 3 (i = 2). If several entries share an id, the later entry's bitmap is the one left
     * showing.
     */
    private void drawCirclePass() {
        int idImage[] = {R.id.btn_activity_setcpasscode_num1, R.id.btn_activity_setcpasscode_num2, R.id.btn_activity_setcpasscode_num3, R.id.btn_activity_setcpasscode_num4,
                R.id.btn_activity_setcpasscode_num5, R.id.btn_activity_setcpasscode_num6, R.id.btn_activity_setcpasscode_num7
                , R.id.btn_activity_setcpasscode_num8, R.id.btn_activity_setcpasscode_num9, R.id.btn_activity_setcpasscode_num0};
        for (int i = 0; i < idImage.length; i++) {
            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(idImage[i]);
            // Skips the 0 button, which would otherwise be labelled 10.
            if (i < idImage.length - 1) {
                img.setNumber(i + 1);
            }
            if (listPath != null) {
                for (int k = 0; k < listPath.size(); k++) {
                    if (listPath.get(k).getIdImage() == i + 1) {
                        // Decodes on the UI thread, once for each matching entry.
                        Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                        img.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // This is the same "superlock" file that onCreate reads the button pictures from.
        sharedPreferences = this.getSharedPreferences("superlock", Context.MODE_PRIVATE);
    }

    /**
     * Plays the fade-out animation on the tapped key as touch feedback.
     */
    private void setAnimation(View view) {
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        fadeOut.setStartTime(50);
        view.startAnimation(fadeOut);

    }

    @Override
    public void onClick(View view) {

        // Views are compared by identity with the fields set in onCreate; a tap on any other view
        // does nothing.
        if (view == btn_activity_setcpasscode_num1) {
            setAnimation(btn_activity_setcpasscode_num1);
            onClickedNum("1");
        } else if (view == btn_activity_setcpasscode_num2) {
            setAnimation(btn_activity_setcpasscode_num2);
            onClickedNum("2");
        } else if (view == btn_activity_setcpasscode_num3) {
            setAnimation(btn_activity_setcpasscode_num3);
            onClickedNum("3");
        } else if (view == btn_activity_setcpasscode_num4) {
            setAnimation(btn_activity_setcpasscode_num4);
            onClickedNum("4");
        } else if (view == btn_activity_setcpasscode_num5) {
            setAnimation(btn_activity_setcpasscode_num5);
            onClickedNum("5");
        } else if (view == btn_activity_setcpasscode_num6) {
            setAnimation(btn_activity_setcpasscode_num6);
            onClickedNum("6");
        } else if (view == btn_activity_setcpasscode_num7) {
            setAnimation(btn_activity_setcpasscode_num7);
            onClickedNum("7");
        } else if (view == btn_activity_setcpasscode_num8) {
            setAnimation(btn_activity_setcpasscode_num8);
            onClickedNum("8");
        } else if (view == btn_activity_setcpasscode_num9) {
            setAnimation(btn_activity_setcpasscode_num9);
            onClickedNum("9");
        } else if (view == btn_activity_setcpasscode_num0) {
            setAnimation(btn_activity_setcpasscode_num0);
            onClickedNum("0");
        } else if (view == txvActivitySetpasscodeClear) {
            setAnimation(txvActivitySetpasscodeClear);
            onClickedClear();
        }
    }

    /**
     * Updates the four dots for the current passcode length. Length 0 empties all four dots.
     * Length n from 1 to 4 fills only dot n and relies on dots 1 to n-1 having been filled by
     * earlier calls as the digits were appended one by one. Example: typing 5 and then 2 fills dot
     * 1 and then dot 2, and Clear empties all four.
     */
    private void FeelDot(String passcode) {
        if (passcode.length() == 0) {
            Bitmap emptyDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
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

            // Reaching the fourth digit submits at once; there is no separate confirm step.
            onClickedNext();
        }
    }

    public void onClickedNum(String key) {

        // Once four digits are held, further taps only show the toast until Clear empties
        // mPasscode.
        if (mPasscode.length() > 3) {
            Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
        } else {
            mPasscode = mPasscode + key;
            FeelDot(mPasscode);

        }


    }

    public void onClickedClear() {
        mPasscode = "";
        FeelDot(mPasscode);
    }

    /**
     * Opens the check screen with the typed code as the extra "pass_code". The length guard
     * applies the four-digit rule to any caller of this public method.
     */
    public void onClickedNext() {
        if (mPasscode.length() < 4) {
            Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CheckPassCodeForIOSAddImageActivity.class);
            intent.putExtra("pass_code", mPasscode);
            // No window transition, so the check screen replaces this one without animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The check screen's result comes back to onActivityResult.
            startActivityForResult(intent, 11);
        }
    }

    private void setUpdata() {
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            String imageId = sharedPreferences.getString("imageid", "0");
            new LoadLockScreenFromAssetTask(SetPassCodeForIOSAddImageActivity.this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    img_match.setBackgroundDrawable(d);
                }
            }).execute(imageId);
        } else {
            new LoadPhotoFromResIdTask(SetPassCodeForIOSAddImageActivity.this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    img_match.setBackgroundDrawable(d);
                }
            }).execute(R.drawable.icon_bg_lockscreen);
        }
    }

    /**
     * Chooses the background for img_match from the preferences. An imageid other than "0" selects
     * either one of three preset drawables, when position_datetime is color1 to color3, or for any
     * other value the asset image loaded by imageid and blurred through BlurImage. Otherwise
     * ImagePath decides: a missing, "0" or empty path loads the default drawable
     * icon_bg_lockscreen and blurs it the same way, and any other path is shown unblurred while
     * the overlay view is pointed at it. Each load runs asynchronously, so img_match keeps its
     * layout content until the task's callback runs.
     */
    public void setupBackGroundLockScreen() {
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
                // The preset drawables are set directly, without going through BlurImage.
                img_match.setImageResource(R.drawable.tim_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
                img_match.setImageResource(R.drawable.cam_hong_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
                img_match.setImageResource(R.drawable.xanh_cam_drawable);
            } else {
                String imageId = sharedPreferences.getString("imageid", "0");
                new LoadLockScreenFromAssetTask(SetPassCodeForIOSAddImageActivity.this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        // mBitmap keeps the bitmap as delivered, and img_match shows what
                        // blurImage returns for it.
                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(imageId);
            }
        } else {
            String imagePath = null;
            // An empty saved path leaves imagePath null, which loads the default as "0" does.
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                imagePath = sharedPreferences.getString("ImagePath", "0");
            }
            if (imagePath == null || imagePath.equals("0")) {
                new LoadPhotoFromResIdTask(SetPassCodeForIOSAddImageActivity.this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(R.drawable.icon_bg_lockscreen);

            } else {
                new LoadLockScreenStringPathTask(SetPassCodeForIOSAddImageActivity.this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        // Shown as delivered; the overlay view is then pointed at img_match again
                        // and redrawn now that img_match has content.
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
        // Reports 10 to the caller with the intent this screen was started with, the same code
        // that is passed on when the check screen returns 10.
        setResult(10, getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the check screen's result unchanged, so the caller sees 10 or 11 as if it came
        // from this screen; the request code is not checked. Any other result code keeps this
        // screen open with the four digits still held, so digit taps only show the toast until
        // Clear.
        if (resultCode == 10) {
            setResult(10, getIntent());
            finish();
        } else if (resultCode == 11) {
            setResult(11, getIntent());
            finish();
        }
    }


}

/*
 * Checks a four-digit PIN typed on ten round digit buttons: nine sit evenly on a ring and the
 * tenth is in the middle, and each can show a saved photo. On creation the layout is inflated,
 * which fills the view fields through onContentChanged. setUpData then picks a mode from the
 * launching intent, loads the expected PIN, paints the background and lays out the buttons. Each
 * tap appends a digit and fills a dot, and the fourth digit triggers onClickedDone. On a match it
 * acts for the mode and finishes with a result code; on a mismatch it shakes the pad and clears
 * the entry.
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
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.CircleImageViewCustom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CheckPassCodeForCircleAddImageActivity extends Activity implements View.OnClickListener {
    /**
     * The four PIN dots, filled one per entered digit by FeelDot.
     */
    private ImageView imgActivitySetcpasscodeDot1, imgActivitySetcpasscodeDot2, imgActivitySetcpasscodeDot3,
            imgActivitySetcpasscodeDot4;
    private TextView txvActivitySetcpasscodeCancel;
    /**
     * mPasscode is the PIN to match, read from preferences in the four check modes or from the
     * intent otherwise; mCPasscode collects the digits typed so far and is emptied after each
     * wrong attempt.
     */
    private String mPasscode = "", mCPasscode = "";
    /**
     * setUpData sets at most one of these four mode flags, tested in the order question_pin,
     * enable_lock, change_pin, checkPass; with none set the screen confirms a PIN passed in by the
     * caller.
     */
    private boolean isQuestionPin = false;
    private ImageView img_match;
    private boolean isChangePass;
    private boolean isEnableLock = false;
    private boolean checkPass;
    private BlurImage blurImage;
    /**
     * Holds the most recent bitmap returned by one of the background load tasks.
     */
    private Bitmap mBitmap = null;
    private BlurringViewiLockScreen blurring_view_inoty;
    private SharedPreferences sharedPreferences;
    private RelativeLayout rllActivitySetcpasscodePass;
    private CircleImageViewCustom imgCircleNumber1, imgCircleNumber2, imgCircleNumber3, imgCircleNumber4, imgCircleNumber5, imgCircleNumber6, imgCircleNumber7, imgCircleNumber8, imgCircleNumber9, imgCircleNumber0;
    /**
     * Saved photo assignments, each pairing a button id (1 to 9, or 10 for the zero button) with
     * an image file path.
     */
    private List<ImageSaveModel> listPath;
    /**
     * Launching intent, captured in onContentChanged so it is ready before setUpData reads its
     * extras.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file that savePreferences and saveBooleanPreferences write, so reads
        // through this field see those writes.
        sharedPreferences = getSharedPreferences("superlock", MODE_PRIVATE);
        // setContentView triggers onContentChanged, which binds every view field; setUpData below
        // depends on that, since it uses img_match and the digit buttons.
        setContentView(R.layout.layout_checkpin_cirlceadddimage_activity);
        // Created before setUpData because the background callbacks blur through it.
        blurImage = new BlurImage(this);
        setUpData();
    }

    @SuppressWarnings("unchecked")
    private void setUpData() {
        // Background loading starts first; its tasks deliver bitmaps later through callbacks, so
        // the rest of setup does not wait for them.
        setupBackGroundLockScreen();
        // Only the first true flag counts: a caller that sets both question_pin and change_pin
        // gets the remove-PIN flow.
        if (intent.getBooleanExtra("question_pin", false)) {
            isQuestionPin = true;
            mPasscode = sharedPreferences.getString("pass_code", "");
        } else if (intent.getBooleanExtra("enable_lock", false)) {
            isEnableLock = true;
            mPasscode = sharedPreferences.getString("pass_code", "");
        } else if (intent.getBooleanExtra("change_pin", false)) {
            isChangePass = true;
            mPasscode = sharedPreferences.getString("pass_code", "");
        } else if (intent.getBooleanExtra(this.getResources().getString(R.string.checkPass), false)) {
            checkPass = true;
            mPasscode = sharedPreferences.getString("pass_code", "");
        } else {
            isQuestionPin = false;
            // Confirm mode: the expected PIN is the one the previous screen passed in the intent;
            // if that extra is absent mPasscode is null and no entry can match, because
            // equalsIgnoreCase returns false for a null argument.
            mPasscode = this.getIntent().getStringExtra("pass_code");
        }
        // The photo list is stored as a JSON array of ImageSaveModel; an empty string means
        // nothing was saved and yields an empty list.
        String json = getSharedPreferences("superlock",Context.MODE_PRIVATE).getString("list_path_image_saved", "");
        // TypeToken keeps the generic List<ImageSaveModel> type so Gson builds model objects
        // rather than generic maps.
        Type type = new TypeToken<List<ImageSaveModel>>() {
        }.getType();
        if (!json.equalsIgnoreCase("")) {
            listPath = new Gson().fromJson(json, type);
        } else {
            listPath = new ArrayList<>();
        }
        // Runs after listPath is set, because the buttons take their photos from it.
        drawCirclePass();

    }

    public void setupBackGroundLockScreen() {

        // A stored imageid other than "0" selects an asset image, or a fixed drawable when
        // position_datetime is color1, color2 or color3; otherwise the background comes from a
        // stored ImagePath file, falling back to a bundled drawable.
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
                img_match.setImageResource(R.drawable.tim_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
                img_match.setImageResource(R.drawable.cam_hong_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
                img_match.setImageResource(R.drawable.xanh_cam_drawable);
            } else {
                // Asset and bundled images are blurred in code before display; the file-path
                // branch below instead shows the image sharp and lets blurring_view_inoty do the
                // blurring.
                String imageid = sharedPreferences.getString("imageid", "0");
                new LoadLockScreenFromAssetTask(this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(imageid);

            }
        } else {
            String imagePath = null;
            // An empty ImagePath leaves imagePath null and a missing key gives "0"; both lead to
            // the bundled default, so a stored "" or no entry at all loads icon_bg_lockscreen.
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                imagePath = sharedPreferences.getString("ImagePath", "0");
            }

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
                        // The overlay is re-pointed and invalidated once the bitmap arrives, so it
                        // redraws from the new picture rather than the empty view it saw when
                        // first bound.
                        blurring_view_inoty.setBlurredView(img_match);
                        blurring_view_inoty.setBlurRadius(15);
                        blurring_view_inoty.invalidate();
                    }
                }).execute(imagePath);
            }

        }
    }

    private void drawCirclePass() {
        // Only digits 1 to 9 sit on the ring; the zero button is placed separately below.
        int idImage[] = {R.id.img_Circle_number_1, R.id.img_Circle_number_2, R.id.img_Circle_number_3, R.id.img_Circle_number_4, R.id.img_Circle_number_5, R.id.img_Circle_number_6, R.id.img_Circle_number_7, R.id.img_Circle_number_8, R.id.img_Circle_number_9};
        int w, r;
        // w is the horizontal centre of the screen and r the ring radius, both in pixels.
        w = getResources().getDisplayMetrics().widthPixels / 2;
        r = (int) getResources().getDimension(R.dimen.r_circle_add_image);
        for (int i = 0; i < idImage.length; i++) {
            RelativeLayout.LayoutParams paramsImage;
            paramsImage = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image), (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image));
            // Nine buttons 40 degrees apart cover the full 360, starting at the top with digit 1
            // and running clockwise, since x grows with sin and y shrinks with cos.
            int deg = 40 * i;
            // The left margin centres each button horizontally on the ring and the top margin is r
            // − r·cos(deg), so the ring spans 0 to 2r from the top. With w=540, r=300 and
            // size=100, digit 1 (0°) gets left 490 and top 0; digit 5 (160°) gets left
            // ≈540+103−50=593 and top ≈300+282=582.
            paramsImage.setMargins((int) ((double) w + (double) r * Math.sin(Math.toRadians(deg)) - getResources().getDimension(R.dimen.size_im_pass_circle_add_image) / 2), (int) (r - Math.cos(Math.toRadians(deg)) * r), 0, 0);
            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(idImage[i]);
            // Tells the custom view which digit it stands for.
            img.setNumber(i + 1);
            img.setLayoutParams(paramsImage);
            if (listPath != null) {
                // If several entries share an id, the last one decoded wins.
                for (int k = 0; k < listPath.size(); k++) {
                    if (listPath.get(k).getIdImage() == i + 1) {
                        // Decoding runs on the UI thread, once for each matching saved photo.
                        final Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                        img.setImageBitmap(bitmap);
                    }
                }
            }
        }

        if (listPath != null) {
            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image), (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image));
            // The zero button is centred in its parent rather than placed on the ring.
            paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_0);
            img.setLayoutParams(paramsImage);
            for (int k = 0; k < listPath.size(); k++) {
                // Id 10 is the key stored for the zero button.
                if (listPath.get(k).getIdImage() == 10) {
                    final Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                    img.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Khoi tao cac view cua ung dung
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs from setContentView, before setUpData, which is why the intent and
        // all views are fetched here rather than later in onCreate.
        intent = getIntent();
        rllActivitySetcpasscodePass = (RelativeLayout) findViewById(R.id.rll_activity_setcpasscode_pass);
        imgActivitySetcpasscodeDot1 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot1);
        imgActivitySetcpasscodeDot2 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot2);
        imgActivitySetcpasscodeDot3 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot3);
        imgActivitySetcpasscodeDot4 = (ImageView) findViewById(R.id.img_activity_setcpasscode_dot4);
        txvActivitySetcpasscodeCancel = (TextView) findViewById(R.id.txv_activity_setcpasscode_cancel);
        img_match = (ImageView) findViewById(R.id.img_match);
        blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
        // Initial overlay setup; setupBackGroundLockScreen repeats it when a file-path background
        // finishes loading.
        blurring_view_inoty.setBlurredView(img_match);
        blurring_view_inoty.setBlurRadius(15);
        blurring_view_inoty.invalidate();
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
        // All ten digit buttons and Cancel share the one onClick dispatcher.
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
        txvActivitySetcpasscodeCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; each digit button plays its tap animation and appends
        // its own digit, and Cancel ends the screen.
        if (v == imgCircleNumber1) {
            UltilsMethod.setAnimation(this, imgCircleNumber1);
            onClickedNum("1");
        } else if (v == imgCircleNumber2) {
            UltilsMethod.setAnimation(this, imgCircleNumber2);
            onClickedNum("2");
        } else if (v == imgCircleNumber3) {
            UltilsMethod.setAnimation(this, imgCircleNumber3);
            onClickedNum("3");
        } else if (v == imgCircleNumber4) {
            UltilsMethod.setAnimation(this, imgCircleNumber4);
            onClickedNum("4");
        } else if (v == imgCircleNumber5) {
            UltilsMethod.setAnimation(this, imgCircleNumber5);
            onClickedNum("5");
        } else if (v == imgCircleNumber6) {
            UltilsMethod.setAnimation(this, imgCircleNumber6);
            onClickedNum("6");
        } else if (v == imgCircleNumber7) {
            UltilsMethod.setAnimation(this, imgCircleNumber7);
            onClickedNum("7");
        } else if (v == imgCircleNumber8) {
            UltilsMethod.setAnimation(this, imgCircleNumber8);
            onClickedNum("8");
        } else if (v == imgCircleNumber9) {
            UltilsMethod.setAnimation(this, imgCircleNumber9);
            onClickedNum("9");
        } else if (v == imgCircleNumber0) {
            UltilsMethod.setAnimation(this, imgCircleNumber0);
            onClickedNum("0");
        } else if (v == txvActivitySetcpasscodeCancel) {
            UltilsMethod.setAnimation(this, txvActivitySetcpasscodeCancel);
            OnClickedCancel();
        }
    }

    /**
     * Lengths 1 to 4 fill only the dot for the newest digit and rely on earlier dots already being
     * filled; length 0 resets all four. Reaching 4 hands over to onClickedDone, so a PIN is
     * checked as soon as its last digit lands.
     */
    private void FeelDot(String passcode) {
        if (passcode.length() == 0) {
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
            imgActivitySetcpasscodeDot1.setImageBitmap(bitmap);
            imgActivitySetcpasscodeDot2.setImageBitmap(bitmap);
            imgActivitySetcpasscodeDot3.setImageBitmap(bitmap);
            imgActivitySetcpasscodeDot4.setImageBitmap(bitmap);
        }
        if (passcode.length() == 1) {
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetcpasscodeDot1.setImageBitmap(bitmap);
        }
        if (passcode.length() == 2) {
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetcpasscodeDot2.setImageBitmap(bitmap);
        }
        if (passcode.length() == 3) {
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetcpasscodeDot3.setImageBitmap(bitmap);
        }
        if (passcode.length() == 4) {
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetcpasscodeDot4.setImageBitmap(bitmap);
            onClickedDone();

        }
    }

    /**
     * Phuong thuc xu ly su kien khi an nut so
     */
    public void onClickedNum(String num) {
        // Caps entry at four digits: with "1234" already held, a fifth tap shows a toast and
        // leaves mCPasscode unchanged.
        if (mCPasscode.length() > 3) {
            Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
        } else {
            mCPasscode += num;
            FeelDot(mCPasscode);
        }
    }

    /**
     * Phuong thuc xu ly su kien khi nhap day du 4 so
     */
    public void onClickedDone() {
        // Each branch returns after a match; any mismatch falls through to the shake and reset at
        // the end.
        if (isQuestionPin) {
            if (mCPasscode.equalsIgnoreCase(mPasscode)) {
                // Correct PIN in question mode removes the PIN: pass_code and SetPasscode are
                // cleared, Start is set to Yes, and the caller gets result 11.
                savePreferences("change_pin", "No");
                savePreferences("pass_code", "");
                saveBooleanPreferences("SetPasscode", false);
                savePreferences("Start", "Yes");
                // The shared PasscodeScreenLayout, when one exists, rebuilds its data after the
                // preference writes.
                if (PasscodeScreenLayout.getInstance() != null)
                    PasscodeScreenLayout.getInstance().buildData();
                Toast.makeText(this, this.getResources().getString(R.string.pass_removed), Toast.LENGTH_SHORT).show();
                setResult(11, getIntent());
                finish();
                return;
            }
        } else if (isChangePass) {
            if (mCPasscode.equalsIgnoreCase(mPasscode)) {
                // Change mode hands over to the set-PIN screen without setting a result.
                Intent i = new Intent(CheckPassCodeForCircleAddImageActivity.this, SetPassCodeForCircleAddImageActivity.class);
                startActivity(i);
                finish();
                return;
            }
        } else if (isEnableLock) {
            if (mCPasscode.equalsIgnoreCase(mPasscode)) {
                // Disabling the lock stops the lockscreen service and clears the lock and PIN
                // settings before returning 11.
                savePreferences("Start", "No");
                LockscreenController.getInstance(this).stopLockscreenService();
                saveBooleanPreferences("islock", false);
                if (PasscodeScreenLayout.getInstance() != null)
                    PasscodeScreenLayout.getInstance().buildData();
                // A second editor batch on the same file; like savePreferences it uses apply, so
                // the writes are queued and the activity finishes without waiting for them.
                SharedPreferences mMainPrefs = this.getSharedPreferences("superlock", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mMainPrefs.edit();
                editor.putBoolean("enable_superlock", false);
                editor.putString("change_pin", "No");
                editor.putString("pass_code", "");
                editor.putBoolean("SetPasscode", false);
                editor.apply();
                setResult(11, getIntent());
                finish();
                return;
            }
        } else if (checkPass) {
            if (mCPasscode.equalsIgnoreCase(mPasscode)) {
                // Plain verification only: no settings change, and result 99 tells the caller the
                // PIN was right.
                setResult(99, getIntent());
                finish();
                return;
            }
        } else {
            // Confirm mode: the retyped PIN matched the one passed in, so it becomes the stored
            // PIN and the circle-image style is selected.
            if (mCPasscode.equalsIgnoreCase(mPasscode)) {
                saveBooleanPreferences("SetPasscode", true);
                savePreferences("pass_code", mCPasscode);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("style_pin", "CircleAddImage");
                // commit writes synchronously, unlike the apply calls in savePreferences.
                editor.commit();
                if (PasscodeScreenLayout.getInstance() != null)
                    PasscodeScreenLayout.getInstance().buildData();
                setResult(11, getIntent());
                finish();
                return;
            }
        }
        // Wrong PIN: shake the pad, then empty the entry so FeelDot resets all four dots.
        animShake(this, rllActivitySetcpasscodePass);
        mCPasscode = "";
        FeelDot(mCPasscode);
    }

    /**
     * Ham luu file cau hinh ung dung
     */
    private void savePreferences(String key, String values) {
        // Each call opens its own editor and applies one key asynchronously.
        SharedPreferences mMainPrefs = this.getSharedPreferences("superlock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mMainPrefs.edit();
        editor.putString(key, values);
        editor.apply();
    }

    private void saveBooleanPreferences(String key, boolean values) {
        SharedPreferences mMainPrefs = this.getSharedPreferences("superlock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mMainPrefs.edit();
        editor.putBoolean(key, values);
        editor.apply();
    }

    /**
     * Phuong thuc xu ly su kien khi an nut cancel
     */
    public void OnClickedCancel() {
        // Result codes: 10 for Cancel, 12 for the back button, and 11 or 99 on success.
        setResult(10, getIntent());
        finish();
    }

    /**
     * Phuong thuc xu ly su kien nut back cung
     */
    @Override
    public void onBackPressed() {
        setResult(12, getIntent());
        finish();
    }

    /**
     * Ham xu ly lac man hinh khi nhap sai passcode
     */
    private void animShake(Context context, View view) {
        // Plays the shake animation on the given view and calls DeviceUtil.runVibrate alongside
        // it.
        Animation shake =
                AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        view.startAnimation(shake);
        DeviceUtil.runVibrate(context);
    }


}

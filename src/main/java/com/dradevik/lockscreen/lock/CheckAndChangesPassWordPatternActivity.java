/*
 * Shows a pattern pad over a blurred lock-screen background and uses it to verify, set, confirm or
 * remove the pattern passcode kept in the "superlock" preferences. The launching intent picks a
 * starting mode. The pattern listener then moves the stylePass string through its states, usually
 * from checkPass or enterPass to confirm, and finally writes pass_code and its status flags or
 * clears them. Each drawn pattern becomes a string of node indices, and strPasscode and passInput
 * carry the current entry and the first entry between drawings. The background is chosen from the
 * same preferences and loaded by async tasks whose callbacks fill img_match.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.layouts.PasscodeScreenLayout;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.ultils.UltilsData;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.FontSanTextView;
import com.bcgdv.asia.lib.connectpattern.ConnectPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Result codes set before finishing are 99 after a successful check-only run and 11 after the
 * pattern is removed in the question_pin flow; the other flows finish without setting one.
 */
public class CheckAndChangesPassWordPatternActivity extends Activity {

    private BlurringViewiLockScreen blurring_view;
    private SharedPreferences sharedPreferences;
    private Intent intent;
    private ConnectPatternView lockPattern;
    /**
     * Digits of the pattern being drawn. onPatternEntered appends to it, so every branch that
     * keeps the screen open resets it to "", or the next pattern would be glued onto the old one.
     */
    private String strPasscode = "";
    private ImageView img_match;
    private List<Drawable> listDrawble;
    private Bitmap mBitmap = null;
    private BlurImage blurImage;
    /**
     * When true, a correct pattern in checkPass mode only returns result 99; when false the screen
     * goes on to take a new pattern.
     */
    private boolean checkStylePass;//click nút settings để đổi pin pass
    private boolean isEnableLock;
    /**
     * Current mode: checkPass, enterPass, confirm or enable_lock, compared case-insensitively.
     * enable_lock matches none of the mode branches and is handled through the isEnableLock flag
     * instead.
     */
    private String stylePass = "checkPass";
    private boolean isQuestionPin;
    /**
     * First drawing of a new code, held while stylePass is confirm so the second drawing can be
     * compared with it.
     */
    private String passInput = "";
    private FontSanTextView tv_layout_enter_passcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_and_change_pass_pattern_activity);
        findViewById();
    }

    private void findViewById() {
        intent = getIntent();
        blurImage = new BlurImage(this);
        // pass_code, SetPasscode, style_pin and the background keys are all read from and written
        // to this one preferences file.
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        lockPattern = (ConnectPatternView) findViewById(R.id.lock_pattern);
        blurring_view = (BlurringViewiLockScreen) findViewById(R.id.blurring_view);
        img_match = (ImageView) findViewById(R.id.img_match);
        // The overlay blurs img_match with radius 15. It is set before the background loads, and
        // the path branch of setupBackGroundLockScreen attaches it again once its bitmap arrives.
        blurring_view.setBlurredView(img_match);
        blurring_view.setBlurRadius(15);
        blurring_view.invalidate();
        setupBackGroundLockScreen();

        tv_layout_enter_passcode = (FontSanTextView) findViewById(R.id.tv_layout_enter_passcode);

        listDrawble = new ArrayList<>();
        // drawable_pattern holds either a code from 1 to 4 for a themed set drawn at random, or a
        // drawable resource id used for the nodes. The default, flower_13, is a resource id and so
        // lands in the else branch.
        int drawable = sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13);

        if (drawable == 1) {
            listDrawble.clear();
            listDrawble.addAll(UltilsData.listFlowerRandom(this));
            lockPattern.setBackgroundbalaba(getResources().getDrawable(R.drawable
                    .flower_13), listDrawble);
        } else if (drawable == 2) {
            listDrawble.clear();
            listDrawble.addAll(UltilsData.listCatRandom(this));
            lockPattern.setBackgroundbalaba(getResources().getDrawable(R.drawable
                    .flower_13), listDrawble);
        } else if (drawable == 3) {
            listDrawble.clear();
            listDrawble.addAll(UltilsData.listBirdRandom(this));
            lockPattern.setBackgroundbalaba(getResources().getDrawable(R.drawable
                    .flower_13), listDrawble);
        } else if (drawable == 4) {
            listDrawble.clear();
            listDrawble.addAll(UltilsData.listAnimalRandom(this));
            lockPattern.setBackgroundbalaba(getResources().getDrawable(R.drawable
                    .flower_13), listDrawble);
        } else {

            // The stored value is used as a resource id, so the node list holds that single
            // drawable, which is also passed as the base drawable.
            listDrawble.add(getResources().getDrawable(sharedPreferences.getInt
                    ("drawable_pattern", R.drawable.flower_13)));
            lockPattern.setBackgroundbalaba(getResources().getDrawable(sharedPreferences.getInt
                    ("drawable_pattern", R.drawable.flower_13)), listDrawble);

        }

        if (intent.getBooleanExtra(getResources().getString(R.string.checkpassToChanges), false)) {
            stylePass = "checkPass";
            strPasscode = "";
            checkStylePass = true;
        } else if (intent.getBooleanExtra("change_pin", false)) {
            stylePass = "checkPass";
            strPasscode = "";
            checkStylePass = false;
        } else if (intent.getStringExtra(getResources().getString(R.string
                .from_pass_fragment)) != null) {
            stylePass = "enterPass";
            strPasscode = "";
            tv_layout_enter_passcode.setText(R.string.enter_pin);
        } else if (intent.getBooleanExtra("question_pin", false)) {
            isQuestionPin = true;
            stylePass = "confirm";
            strPasscode = "";
        } else if (intent.getBooleanExtra("isSet", false)) {
            stylePass = "enterPass";
            strPasscode = "";
            tv_layout_enter_passcode.setText(R.string.enter_pin);
        } else if (intent.getBooleanExtra("enable_lock", false)) {
            isEnableLock = true;
            stylePass = "enable_lock";
            tv_layout_enter_passcode.setText(R.string.confirmpass);
        }

        lockPattern.setOnConnectPatternListener(new ConnectPatternView.OnConnectPatternListener
                () {
            @Override
            public void onPatternEntered(ArrayList<Integer> result) {
                String passOld = sharedPreferences.getString("pass_code", "");
                // Each node index is appended as decimal text, so nodes 0, 4, 8 give "048";
                // pass_code is saved in this same form.
                for (int i = 0; i < result.size(); i++) {
                    strPasscode = strPasscode + String.valueOf(result.get(i));
                }
                if (stylePass.equalsIgnoreCase("checkPass")) {
                    passInput = strPasscode;
                    if (strPasscode.equalsIgnoreCase(passOld)) {
                        if (checkStylePass) {
                            setResult(99, getIntent());
                            finish();
                        } else {
                            stylePass = "enterPass";
                            strPasscode = "";
                            tv_layout_enter_passcode.setText(R.string.enter_pin);
                        }
                    } else {
                        strPasscode = "";
                        UltilsMethod.animShake(CheckAndChangesPassWordPatternActivity.this, lockPattern);
                        Toast.makeText(CheckAndChangesPassWordPatternActivity.this, R.string.wrong, Toast.LENGTH_SHORT).show();
                    }
                } else if (stylePass.equalsIgnoreCase("enterPass")) {
                    // The first drawing of a new code is accepted without checks and held in
                    // passInput until the confirm drawing.
                    tv_layout_enter_passcode.setText(R.string.confirmpass);
                    passInput = strPasscode;
                    stylePass = "confirm";
                    strPasscode = "";
                } else if (stylePass.equalsIgnoreCase("confirm")
                        && passInput.equalsIgnoreCase(strPasscode)) {
                    // Saves the code with SetPasscode true and style_pin pattern. apply() writes
                    // asynchronously while the screen closes right after.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // save pin
                    editor.putString("pass_code", passInput);
                    // save status "setpass"
                    editor.putBoolean("SetPasscode", true);
                    // save status type pass
                    editor.putString("style_pin", "pattern");
                    editor.apply();

                    onBackPressed();
                    finish();
                    strPasscode = "";
                    DeviceUtil.runVibrate(CheckAndChangesPassWordPatternActivity.this);
                    Toast.makeText(CheckAndChangesPassWordPatternActivity.this, R.string.succesfull_changes, Toast.LENGTH_SHORT).show();
                } else if (isEnableLock) {
                    passInput = strPasscode;
                    if (passInput.equalsIgnoreCase(passOld)) {
                        Toast.makeText(CheckAndChangesPassWordPatternActivity.this, R.string.disable_lock, Toast
                                .LENGTH_SHORT).show();
                        SharedPreferences sharedPreferences = getSharedPreferences
                                ("superlock", Context
                                        .MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("enable_superlock", false);
                        editor.putString("change_pin", "No");
                        editor.putString("pass_code", "");
                        editor.putBoolean("SetPasscode", false).apply();
                        finish();
                    } else {
                        strPasscode = "";
                        UltilsMethod.animShake(CheckAndChangesPassWordPatternActivity.this, lockPattern);
                        Toast.makeText(CheckAndChangesPassWordPatternActivity.this, R.string.confirm_again, Toast.LENGTH_SHORT).show();
                    }
                } else if (isQuestionPin) {
                    passInput = strPasscode;
                    if (strPasscode.equalsIgnoreCase(passOld)) {
                        SharedPreferences sharedPreferences = getSharedPreferences
                                ("superlock", Context
                                        .MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("SetPasscode", false);
                        editor.putString("change_pin", "No");
                        editor.putString("pass_code", "").apply();

                        // The live PasscodeScreenLayout, if any, is asked to rebuild its data
                        // after the code is cleared; this is skipped when getInstance() returns
                        // null.
                        if (PasscodeScreenLayout.getInstance() != null) {
                            PasscodeScreenLayout.getInstance().buildData();
                        }

                        Toast.makeText(CheckAndChangesPassWordPatternActivity.this, getResources().getString(R.string.pass_removed), Toast.LENGTH_SHORT).show();
                        // 11 tells the caller the code was removed.
                        setResult(11, getIntent());
                        finish();
                    } else {
                        // stylePass is "confirm" here: a kept passInput would let the same wrong
                        // pattern drawn again pass as a new code.
                        passInput = "";
                        strPasscode = "";
                        UltilsMethod.animShake(CheckAndChangesPassWordPatternActivity.this, lockPattern);
                        Toast.makeText(CheckAndChangesPassWordPatternActivity.this, R.string.confirm_again, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Mismatched confirmation: only strPasscode is cleared, so passInput still
                    // holds the first entry and the next drawing is compared with it again.
                    UltilsMethod.animShake(CheckAndChangesPassWordPatternActivity.this, lockPattern);
                    strPasscode = "";
                    Toast.makeText(CheckAndChangesPassWordPatternActivity.this, R.string.confirm_again, Toast.LENGTH_SHORT).show();
                }

            }

            // Abandoned patterns and the animation callbacks need no handling, since strPasscode
            // is built only in onPatternEntered.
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

    /**
     * Picks the background in order. A non-"0" imageid uses position_datetime to choose one of
     * three colour drawables, or else loads that id from assets and blurs it. Otherwise a stored
     * ImagePath is loaded as is, and with no path the bundled icon_bg_lockscreen is loaded and
     * blurred. Loads finish in task callbacks, so img_match stays empty until then.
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
                final String imageId = sharedPreferences.getString("imageid", "0");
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
            String pathimage = null;
            // An empty ImagePath leaves pathimage null, which is treated like the "0" default
            // below.
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                pathimage = sharedPreferences.getString("ImagePath", "0");
            }
            if (pathimage == null || pathimage.equals("0")) {
                new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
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
                // The picture from a path is shown unblurred; blurring_view is attached and
                // invalidated again here so the overlay blurs the new bitmap.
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
                }).execute(pathimage);
            }

        }
    }

    /**
     * Delegates to the default back handling; the confirm branch calls it before finish().
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

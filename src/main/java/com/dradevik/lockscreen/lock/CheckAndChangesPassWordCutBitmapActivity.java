/*
 * Shows a 3 by 4 keypad cut from a picture and runs one of several four-digit PIN flows on it:
 * check the stored PIN, set a new one, change it, remove it, or turn the lock off. onCreate builds
 * the keypad and picks the flow from the launching intent's extras. It then starts an asynchronous
 * load of a blurred background. Each tile tap goes through numberClicked, which appends to
 * strPasscode and calls checkPassInput. checkPassInput redraws the four progress dots and, at the
 * fourth digit, acts according to styleInput and the mode flags. Results are written to the
 * "superlock" preferences and reported through result codes 99 and 11.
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
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.adapters.ImageCutBitmapAdapter;
import com.dradevik.lockscreen.lock.layouts.PasscodeScreenLayout;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;
import com.dradevik.lockscreen.lock.models.LayoutBitmapModel;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.FontSanTextView;

import java.util.ArrayList;

public class CheckAndChangesPassWordCutBitmapActivity extends Activity implements View.OnClickListener {
    private FontSanTextView txv_layout_passcode_emergency, txv_layout_passcode_clear, tv_layout_enter_passcode;
    private ImageView img_layout_passcode_shape1, img_layout_passcode_shape2, img_layout_passcode_shape3,
            img_layout_passcode_shape4;
    private RelativeLayout rlt_bigLayout, rlt_layout_show_passcode_pass;

    private BlurImage blurImage;
    private GridView grvCutBitmap;
    private Bitmap mBitmap;

    /**
     * strPasscode holds the digits typed so far, zero to four of them. styleInput names the
     * current step: "checkPass", "enterPass", "confirm", or "" when no such step was chosen.
     * passInput keeps the first entry of a new PIN until it is confirmed.
     */
    private String strPasscode = "", styleInput, passInput;
    private boolean isSet, checkStylePass, isQuestionPin,isEnableLock;
    private SharedPreferences sharedPreferences;
    private Intent intent;
    private ImageView img_match;
    private BlurringViewiLockScreen blurring_view_inoty;
    /**
     * The Handler is created while the activity is constructed, on the main thread, so every
     * runnable that checkPassInput posts runs there and may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the lookups in findViewById() run, or every view
        // lookup would return null.
        setContentView(R.layout.layout_check_and_change_pass_cutbitmap_activity);

        findViewById();
    }

    /**
     * Overloads Activity.findViewById(int) with no arguments; the calls inside it pass an id, so
     * they resolve to the framework lookup. It wires the views, builds the keypad, sets the mode
     * and loads the background.
     */
    private void findViewById() {
        intent = getIntent();
        styleInput = "";
        passInput = "";
        mBitmap = null;
        blurImage = new BlurImage(CheckAndChangesPassWordCutBitmapActivity.this);
        // Every preference read and write in this class uses this same "superlock" file, including
        // the editors opened later under other variable names.
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        grvCutBitmap = (GridView) findViewById(R.id.grv_cutbitmap);
        txv_layout_passcode_emergency = (FontSanTextView) findViewById(R.id.txv_layout_passcode_emergency);
        txv_layout_passcode_clear = (FontSanTextView) findViewById(R.id.txv_layout_passcode_clear);
        tv_layout_enter_passcode = (FontSanTextView) findViewById(R.id.tv_layout_enter_passcode);
        rlt_bigLayout = (RelativeLayout) findViewById(R.id.rlt_bigLayout);
        img_match = (ImageView) findViewById(R.id.img_match);
        blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);

        // Uses the picture saved under "image_cut_bitmap" for the keypad when a path is stored and
        // the file still decodes. Otherwise it uses the bundled lock screen drawable.
        if (!sharedPreferences.getString("image_cut_bitmap", "").equalsIgnoreCase("")) {
            Bitmap bitmap = BitmapFactory.decodeFile(sharedPreferences.getString("image_cut_bitmap", ""));
            splitImage(bitmap != null ? bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_lockscreen));
        } else {
            splitImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_lockscreen));
        }

        txv_layout_passcode_emergency.setOnClickListener(this);
        txv_layout_passcode_clear.setOnClickListener(this);

        img_layout_passcode_shape1 = (ImageView) findViewById(R.id.img_layout_passcode_shape1);
        img_layout_passcode_shape2 = (ImageView) findViewById(R.id.img_layout_passcode_shape2);
        img_layout_passcode_shape3 = (ImageView) findViewById(R.id.img_layout_passcode_shape3);
        img_layout_passcode_shape4 = (ImageView) findViewById(R.id.img_layout_passcode_shape4);
        rlt_layout_show_passcode_pass = (RelativeLayout) findViewById(R.id.rlt_layout_show_passcode_pass);

        // "confirmpass" stays as the prompt for every mode except "isSet", which replaces it with
        // the enter-PIN text.
        tv_layout_enter_passcode.setText(R.string.confirmpass);
        // Only the first matching extra is used, in this order. For example, an intent with both
        // "isSet" and "change_pin" gets the set-PIN flow. With none of these extras, styleInput
        // stays "" and every four-digit entry falls to the final reset branch in checkPassInput.
        if (intent.getBooleanExtra(getResources().getString(R.string.checkpassToChanges), false)) {
            styleInput = "checkPass";
            strPasscode = "";
            checkStylePass = true;
        } else if (intent.getBooleanExtra("isSet", false)) {
            isSet = true;
            styleInput = "enterPass";
            tv_layout_enter_passcode.setText(R.string.enter_pin);
            strPasscode = "";
        } else if (intent.getBooleanExtra("change_pin", false)) {
            styleInput = "checkPass";
            strPasscode = "";
            checkStylePass = false;
        } else if (intent.getBooleanExtra("question_pin", false)) {
            isQuestionPin = true;
            styleInput = "confirm";
            strPasscode = "";
        }else if (intent.getBooleanExtra("enable_lock", false)) {
            isEnableLock = true;
        }
        // Points the blurring overlay at img_match. It is redrawn once here and again when a
        // picture loaded from a path arrives.
        blurring_view_inoty.setBlurredView(img_match);
        blurring_view_inoty.setBlurRadius(15);
        blurring_view_inoty.invalidate();
        setupBackGroundLockScreen();

        grvCutBitmap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped tile's model supplies the string that is appended to the PIN. Tiles
                // with an empty string add nothing.
                LayoutBitmapModel layoutBitmapModel = (LayoutBitmapModel) parent.getItemAtPosition(position);
                numberClicked(layoutBitmapModel.getNumberBitmap());

                // Plays a fade-out on the tapped tile as touch feedback; it does not affect the
                // entry logic.
                Animation logoMoveAnimation = AnimationUtils.loadAnimation(CheckAndChangesPassWordCutBitmapActivity.this, R.anim.abc_fade_out);
                logoMoveAnimation.setStartTime(50);
                view.startAnimation(logoMoveAnimation);
            }
        });
    }

    /**
     * Chooses the background behind the keypad. When "imageid" is set to something other than its
     * default "0", a "position_datetime" value of color1, color2 or color3 picks a bundled
     * drawable. Any other value loads the asset for imageId. Without an imageid, the image comes
     * from "ImagePath" or falls back to the bundled lock screen drawable.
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
                // The asset loads asynchronously; the callback stores it in mBitmap and shows a
                // blurred copy stretched to the view.
                LoadLockScreenFromAssetTask taskLoadPhotoFromAsset = new LoadLockScreenFromAssetTask(CheckAndChangesPassWordCutBitmapActivity.this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {

                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                });
                taskLoadPhotoFromAsset.execute(imageId);
            }
        } else {
            // A stored empty string leaves imagePath null, and a missing key yields "0". Both
            // cases use the bundled drawable branch below.
            String imagePath = null;
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                imagePath = sharedPreferences.getString("ImagePath", "0");
            }
            if (imagePath == null || imagePath.equals("0")) {
                LoadPhotoFromResIdTask mLoadPhotoFromID = new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {

                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                });
                // Loads the bundled drawable by resource id, then blurs it with BlurImage like the
                // asset branch.
                mLoadPhotoFromID.execute(R.drawable.icon_bg_lockscreen);
            } else {
                // A picture from a stored path is shown without the BlurImage pass. Instead, the
                // blurring overlay is re-pointed at img_match and redrawn once the bitmap arrives.
                LoadLockScreenStringPathTask mLoadPhotoFromPath = new LoadLockScreenStringPathTask(this,
                        new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {

                            @Override
                            public void onPostExecute(Bitmap bitmap) {
                                mBitmap = bitmap;
                                img_match.setImageBitmap(mBitmap);
                                img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                                blurring_view_inoty.setBlurredView(img_match);
                                blurring_view_inoty.setBlurRadius(15);
                                blurring_view_inoty.invalidate();
                            }
                        });
                mLoadPhotoFromPath.execute(imagePath);
            }
        }
    }

    /**
     * Only the clear and emergency labels register this listener; keypad taps arrive through the
     * grid's item listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_layout_passcode_clear:
                onClickedClear();
                break;
            case R.id.txv_layout_passcode_emergency:
                OnClickedEmergency();
                break;
            default:
                break;
        }
    }

    /**
     * Accepts at most four characters; a fifth tap only shows the four-digit toast. Appending an
     * empty tile string keeps the length the same. For example, "12" plus tile 10 stays "12", so
     * checkPassInput just redraws dot two.
     */
    public void numberClicked(String num) {
        if (strPasscode.length() > 3) {
            Toast.makeText(CheckAndChangesPassWordCutBitmapActivity.this, getResources().getString(R.string.Digit_Only_4),
                    Toast.LENGTH_SHORT).show();
        } else {
            strPasscode += num;
            checkPassInput(strPasscode);

            // Vibration follows the "enable_vibrate" preference, which defaults to off.
            if (sharedPreferences.getBoolean("enable_vibrate", false))
                DeviceUtil.runVibrateDot(CheckAndChangesPassWordCutBitmapActivity.this);
        }
    }

    /**
     * Resetting to "" makes checkPassInput restore all four empty dots.
     */
    private void onClickedClear() {
        strPasscode = "";
        checkPassInput(strPasscode);
        if (sharedPreferences.getBoolean("enable_vibrate", false))
            DeviceUtil.runVibrate(CheckAndChangesPassWordCutBitmapActivity.this);
    }

    @SuppressWarnings({ "unused", "deprecation" })
    private void OnClickedEmergency() {
        if (ControllOrStartSystemActivity.getInstance() != null) {
            ControllOrStartSystemActivity.getInstance().buildEmergencyDialer();
        } else {
            Intent intent = new Intent(CheckAndChangesPassWordCutBitmapActivity.this, ControllOrStartSystemActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_start", "emergency");
            startActivity(intent);
        }
    }

    /**
     * Posts the work to mHandler, so the dots and any decision happen after the current event
     * finishes. The decision branches read the fields strPasscode, styleInput and passInput at
     * that later time. Each reset inside calls this method again with "", which posts one more
     * pass to clear the dots.
     */
    private void checkPassInput(final String passcode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Thread inputThread = new Thread(new Runnable() {
                    @SuppressWarnings("deprecation")
					@Override
                    public void run() {
                        // An empty entry restores all four dots. The other lengths fill only their
                        // own dot, so the dots stay correct only while digits are added one at a
                        // time and cleared all at once.
                        if (passcode.length() == 0) {
                            Bitmap inputBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin))
                                    .getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(inputBitmap);
                            img_layout_passcode_shape2.setImageBitmap(inputBitmap);
                            img_layout_passcode_shape3.setImageBitmap(inputBitmap);
                            img_layout_passcode_shape4.setImageBitmap(inputBitmap);
                        }
                        if (passcode.length() == 1) {
                            Bitmap inputBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape1.setImageBitmap(inputBitmap);
                        }
                        if (passcode.length() == 2) {
                            Bitmap inputBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape2.setImageBitmap(inputBitmap);
                        }
                        if (passcode.length() == 3) {
                            Bitmap inputBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape3.setImageBitmap(inputBitmap);
                        }
                        // The fourth dot is filled first; then the full entry is judged. The
                        // branches are tested in order, and "confirm" is checked before the
                        // isEnableLock and isQuestionPin flags.
                        if (passcode.length() == 4) {
                            Bitmap inputBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
                            img_layout_passcode_shape4.setImageBitmap(inputBitmap);

                            // The branches below compare the field strPasscode, not passcode.
                            // Comparison is case-insensitive, which for digit strings is the same
                            // as exact equality.
                            if (styleInput.equalsIgnoreCase("checkPass")) {
                                if (strPasscode.equalsIgnoreCase(sharedPreferences.getString("pass_code", ""))) {
                                    if (checkStylePass) {
                                        setResult(99, getIntent());
                                        finish();
                                    } else {
                                        // In the change-PIN flow, a correct old PIN switches to
                                        // the "enterPass" step with a blank entry, so the next
                                        // four digits become the new PIN.
                                        styleInput = "enterPass";
                                        tv_layout_enter_passcode.setText(R.string.enter_pin);
                                        strPasscode = "";
                                        checkPassInput(strPasscode);

                                        if (sharedPreferences.getBoolean("enable_vibrate", false))
                                            DeviceUtil.runVibrate(CheckAndChangesPassWordCutBitmapActivity.this);
                                    }
                                } else {
                                    // A wrong PIN shakes the dot row, vibrates if enabled, clears
                                    // the entry and keeps the "checkPass" step, so the user may
                                    // retry as often as they like.
                                    try {
                                        UltilsMethod.animShake(CheckAndChangesPassWordCutBitmapActivity.this,
                                                rlt_layout_show_passcode_pass);
                                        if (sharedPreferences.getBoolean("enable_vibrate", false))
                                            DeviceUtil.runVibrate(CheckAndChangesPassWordCutBitmapActivity.this);
                                        strPasscode = "";
                                        checkPassInput(strPasscode);
                                    } catch (Exception e) {
                                    }
                                    UltilsMethod.animShake(CheckAndChangesPassWordCutBitmapActivity.this,
                                            rlt_layout_show_passcode_pass);
                                }
                            } else if (styleInput.equalsIgnoreCase("enterPass")) {
                                // Saves the first entry of the new PIN in passInput and asks for
                                // it again under the "confirm" step.
                                styleInput = "confirm";
                                tv_layout_enter_passcode.setText(R.string.confirmpass);
                                passInput = strPasscode;
                                strPasscode = "";
                                checkPassInput(strPasscode);

                                if (sharedPreferences.getBoolean("enable_vibrate", false))
                                    DeviceUtil.runVibrate(CheckAndChangesPassWordCutBitmapActivity.this);
                            } else if (styleInput.equalsIgnoreCase("confirm") && passInput.equalsIgnoreCase(strPasscode)) {
                                // Runs only when the second entry equals passInput. It stores the
                                // PIN, marks a PIN as set and records "CutBitmap" as the PIN
                                // style. A mismatch skips this branch and, with both mode flags
                                // false, reaches the final reset branch; styleInput stays
                                // "confirm" and passInput is kept, so the user retypes the
                                // confirmation.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("pass_code", passInput);
                                editor.putBoolean("SetPasscode", true);
                                editor.putString("style_pin", "CutBitmap");
                                editor.apply();
                                // The new PIN is written with apply() before the screen closes, so
                                // it is saved even though the activity finishes here.
                                onBackPressed();
                                finish();
                                strPasscode = "";
                                checkPassInput(strPasscode);

                                if (sharedPreferences.getBoolean("enable_vibrate", false))
                                    DeviceUtil.runVibrate(CheckAndChangesPassWordCutBitmapActivity.this);

                                Toast.makeText(CheckAndChangesPassWordCutBitmapActivity.this, R.string.succesfull_changes,
                                        Toast.LENGTH_SHORT).show();
                            } else if (isEnableLock) {
                                // A correct PIN turns "enable_superlock" off and clears the stored
                                // PIN and its flags. It then closes without setting a result.
                                if (strPasscode.equalsIgnoreCase(sharedPreferences.getString("pass_code", ""))) {
                                	SharedPreferences mSharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                                    editor.putBoolean("enable_superlock", false);
                                    editor.putString("change_pin", "No");
                                    editor.putString("pass_code", "");
                                    editor.putBoolean("SetPasscode", false);
                                    editor.apply();
                                    finish();
                                } else {
                                	strPasscode = "";
                                    checkPassInput(strPasscode);
                                    // This wrong-PIN path vibrates whatever "enable_vibrate"
                                    // holds. It also shows the confirm-again toast, which the
                                    // other wrong-PIN paths do not.
                                    DeviceUtil.runVibrate(CheckAndChangesPassWordCutBitmapActivity.this);
                                    UltilsMethod.animShake(CheckAndChangesPassWordCutBitmapActivity.this,
                                            rlt_layout_show_passcode_pass);

                                    Toast.makeText(CheckAndChangesPassWordCutBitmapActivity.this, R.string.confirm_again,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (isQuestionPin) {
                                // Removes the PIN when the entry matches the stored one. Result
                                // code 11 reports the removal. A wrong entry is reset with a
                                // shake.
                                String passOld = sharedPreferences.getString("pass_code", "");
                                if (strPasscode.equalsIgnoreCase(passOld)) {
                                    SharedPreferences mSharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();

                                    editor.putBoolean("SetPasscode", false);
                                    editor.putString("change_pin", "No");
                                    editor.putString("pass_code", "");
                                    editor.apply();
                                    // When a PasscodeScreenLayout instance exists, it is told to
                                    // rebuild its data after the PIN is removed.
                                    if (PasscodeScreenLayout.getInstance() != null)
                                    PasscodeScreenLayout.getInstance().buildData();
                                    Toast.makeText(CheckAndChangesPassWordCutBitmapActivity.this, getResources().getString(R.string.pass_removed),
                                            Toast.LENGTH_SHORT).show();
                                    setResult(11, getIntent());
                                    finish();
                                } else {
                                    strPasscode = "";
                                    checkPassInput(strPasscode);

                                    if (sharedPreferences.getBoolean("enable_vibrate", false))
                                        DeviceUtil.runVibrate(CheckAndChangesPassWordCutBitmapActivity.this);

                                    UltilsMethod.animShake(CheckAndChangesPassWordCutBitmapActivity.this, rlt_layout_show_passcode_pass);
                                }
                            } else {
                            	// Reached by a mismatched confirmation and by intents that set no
                            	// mode. It only clears the entry, vibrates if enabled and shakes.
                            	strPasscode = "";
                                checkPassInput(strPasscode);

                                if (sharedPreferences.getBoolean("enable_vibrate", false))
                                    DeviceUtil.runVibrate(CheckAndChangesPassWordCutBitmapActivity.this);

                                UltilsMethod.animShake(CheckAndChangesPassWordCutBitmapActivity.this, rlt_layout_show_passcode_pass);
                            }
                        }
                    }
                });
                // run() executes the body on the current thread, which is mHandler's thread, so no
                // new thread is started and the view updates stay on the UI thread.
                inputThread.run();
            }
        });

    }

    /**
     * Cuts the picture into 12 equal tiles in row-major order: three per row, four rows. Tiles 1
     * to 9 carry their own digit, tile 11 carries "0", and tiles 10 and 12 carry "" so they add
     * nothing to the PIN.
     */
    private void splitImage(Bitmap bitmap) {
        ArrayList<LayoutBitmapModel> imgs = new ArrayList<LayoutBitmapModel>(12);//12 is grid length
        int rows, cols;

        // Scaling to the same width and height yields a bitmap of unchanged size, which the tiles
        // are then cut from.
        Bitmap bitmaptmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(),
                true);
        cols = 3;//fixed 3 x 4 grid
        rows = 4;
        // Integer division drops any remainder. A 1000x1922 image gives 333x480 tiles, so the last
        // pixel column and last two rows are never shown. An image under 3 pixels wide or 4 pixels
        // high gives a zero tile size, which Bitmap.createBitmap rejects with an exception.
        int chunkHeight = bitmap.getHeight() / rows;
        int chunkWidth = bitmap.getWidth() / cols;
        int yCoord = 0, number = 0;
        for (int x = 0; x < rows; x++) {
            int xCoord = 0;
            for (int y = 0; y < cols; y++) {
                Bitmap bm = Bitmap.createBitmap(bitmaptmp, xCoord, yCoord, chunkWidth, chunkHeight);
                number += 1;
                // The tile number and its string are handed to the model. Only the string reaches
                // numberClicked through the grid listener.
                if (number == 10) {
                    imgs.add(new LayoutBitmapModel(number, "", bm));
                } else if (number == 11) {
                    imgs.add(new LayoutBitmapModel(number, "0", bm));
                } else if (number == 12) {
                    imgs.add(new LayoutBitmapModel(number, "", bm));
                } else {
                    imgs.add(new LayoutBitmapModel(number, number + "", bm));
                }

                xCoord += chunkWidth;
            }
            yCoord += chunkHeight;
        }
        // Replaces the grid adapter with the new tile list, so the keypad shows the 12 pieces in
        // the same order as the numbering.
        grvCutBitmap.setAdapter(new ImageCutBitmapAdapter(this, imgs));
    }
}

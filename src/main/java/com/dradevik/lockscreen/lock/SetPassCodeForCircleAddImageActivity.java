/*
 * Runs a passcode-setting screen whose ten digit buttons sit on a circle, and each button can show
 * a picture saved for that digit. onCreate reads the saved digit-to-image list from the
 * "superlock" preferences, lays out the buttons and loads a lock-screen background into img_match,
 * which the blurring view draws from. Each digit tap appends to mPasscode, and FeelDot lights one
 * dot per digit. The fourth digit triggers onClickedNext, which opens the confirmation screen for
 * a result. Result codes 10 and 11 from that screen, and 10 on back press, are passed on to this
 * screen's caller before it finishes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.ultils.UltilsMethod;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.CircleImageViewCustom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SetPassCodeForCircleAddImageActivity extends Activity implements View.OnClickListener {

    private TextView txvActivitySetpasscodePass;
    private TextView txvActivitySetpasscodeClear;
    private ImageView imgActivitySetpasscodeDot1;
    private ImageView imgActivitySetpasscodeDot2;
    private ImageView imgActivitySetpasscodeDot3;
    private ImageView imgActivitySetpasscodeDot4;
    private ImageView img_match;
    private Intent intent;

    /**
     * Digits entered so far. onClickedNum keeps the length between 0 and 4 characters, and only
     * onClickedClear empties it.
     */
    private String mPasscode = "";

    /**
     * Assigned in onContentChanged rather than in onCreate, and read by setupBackGroundLockScreen
     * and setUpdata.
     */
    private SharedPreferences sharedPreferences;
    private CircleImageViewCustom imgCircleNumber1;
    private CircleImageViewCustom imgCircleNumber2;
    private CircleImageViewCustom imgCircleNumber3;
    private CircleImageViewCustom imgCircleNumber4;
    private CircleImageViewCustom imgCircleNumber5;
    private CircleImageViewCustom imgCircleNumber6;
    private CircleImageViewCustom imgCircleNumber7;
    private CircleImageViewCustom imgCircleNumber8;
    private CircleImageViewCustom imgCircleNumber9;
    private CircleImageViewCustom imgCircleNumber0;
    private RelativeLayout include_style_ios;
    private RelativeLayout include_style_ioscircle;
    /**
     * Last unblurred bitmap handed back by a loader in setupBackGroundLockScreen; null until one
     * of them finishes.
     */
    private Bitmap mBitmap = null;
    private BlurImage blurImage;
    private BlurringViewiLockScreen blurring_view_inoty;
    /**
     * Saved pictures per digit: idImage 1 to 9 match those digits and idImage 10 matches digit 0.
     */
    private List<ImageSaveModel> listPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView also fires onContentChanged, which opens sharedPreferences. The
        // setupBackGroundLockScreen call at the end of this method depends on that having
        // happened.
        setContentView(R.layout.layout_setpasscode_forcircleaddimage_activity);
        blurImage=new BlurImage(this);

        include_style_ios = (RelativeLayout) findViewById(R.id.include_style_ios);
        include_style_ioscircle = (RelativeLayout) findViewById(R.id.include_style_ioscircle);
        intent = getIntent();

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


        txvActivitySetpasscodePass = (TextView) findViewById(R.id.txv_activity_setpasscode_pass);
        imgActivitySetpasscodeDot1 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot1);
        imgActivitySetpasscodeDot2 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot2);
        imgActivitySetpasscodeDot3 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot3);
        imgActivitySetpasscodeDot4 = (ImageView) findViewById(R.id.img_activity_setpasscode_dot4);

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

        txvActivitySetpasscodeClear = (TextView) findViewById(R.id.txv_activity_setpasscode_clear);
        txvActivitySetpasscodeClear.setOnClickListener(this);

        img_match = (ImageView) findViewById(R.id.img_match);

        blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view);
        // The blurring view draws a blurred copy of img_match at radius 15.
        // setupBackGroundLockScreen points it at img_match again after a path-loaded image
        // arrives.
        blurring_view_inoty.setBlurredView(img_match);
        blurring_view_inoty.setBlurRadius(15);
        blurring_view_inoty.invalidate();

        listPath=new ArrayList<ImageSaveModel>();
        SharedPreferences prefs = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("list_path_image_saved", "");
        // The anonymous TypeToken subclass keeps the generic List<ImageSaveModel> type, so Gson
        // builds ImageSaveModel elements and not plain maps.
        Type type = new TypeToken<List<ImageSaveModel>>() {
        }.getType();
        if (json ==  "") {
            listPath=new ArrayList<ImageSaveModel>();
        } else {
            listPath=gson.fromJson(json, type);
        }
        // Background loading starts before the digit layout. Its loaders deliver bitmaps through
        // onPostExecute callbacks, which update img_match when they run.
        setupBackGroundLockScreen();
        drawCirclePass();
    }

    // Places digits 1-9 on a circle, 40 degrees apart, and digit 0 in the centre.
    private void drawCirclePass() {
        // Index i holds the view for digit i + 1, so the order of this array sets the angle of
        // each digit.
        int idImage[] = {R.id.img_Circle_number_1, R.id.img_Circle_number_2, R.id.img_Circle_number_3, R.id.img_Circle_number_4, R.id.img_Circle_number_5, R.id.img_Circle_number_6, R.id.img_Circle_number_7, R.id.img_Circle_number_8, R.id.img_Circle_number_9};
        // w is the horizontal centre of the screen and r is the circle radius, both in pixels.
        int w = getResources().getDisplayMetrics().widthPixels / 2;
        int r = (int) getResources().getDimension(R.dimen.r_circle_add_image);

        for (int i = 0; i < idImage.length; i++) {
            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image), (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image));
            // Nine steps of 40 degrees cover the full 360. They start at the top (0 degrees) and
            // go clockwise, because sin adds to the left margin while cos reduces the top margin.
            int deg = i * 40;
            // The left margin centres the button on w + r·sin(deg), and the top margin is r·(1 −
            // cos(deg)), which ranges from 0 to 2r. Example with r = 100, a button size of 60 and
            // w = 540: digit 1 (0°) gets left 510 and top 0. Digit 4 (120°) gets left 540 + 86.6 −
            // 30 ≈ 596 and top 100 + 50 = 150.
            paramsImage.setMargins((int) ((w + r * Math.sin(Math.toRadians(deg))) - getResources().getDimension(R.dimen.size_im_pass_circle_add_image) / 2), (int) (r - Math.cos(Math.toRadians(deg)) * r), 0, 0);
            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(idImage[i]);
            img.setNumber(i + 1);
            img.setLayoutParams(paramsImage);
            if (listPath != null) {
                // Every matching entry is decoded in turn, so when ids repeat, the picture from
                // the last entry stays on the button. With no match, the button is left as the
                // layout set it.
                for (int k=0;k<listPath.size();k++){
                    if (listPath.get(k).getIdImage()==i+1){
                        // BitmapFactory.decodeFile returns null when the file cannot be read or
                        // decoded, and that result goes to the view as is.
                        Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                        img.setImageBitmap(bitmap);
                    }
                }

            }

        }

        // Digit 0 is centred in the parent and takes the picture saved under id 10.
        if (listPath != null) {
            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image), (int) getResources().getDimension(R.dimen.size_im_pass_circle_add_image));
            paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            CircleImageViewCustom img = (CircleImageViewCustom) findViewById(R.id.img_Circle_number_0);
            img.setLayoutParams(paramsImage);
            for (int k=0;k<listPath.size();k++){
                if (listPath.get(k).getIdImage()==10){
                    Bitmap bitmap = BitmapFactory.decodeFile(listPath.get(k).getPathImage());
                    img.setImageBitmap(bitmap);
                }
            }


        }

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // The framework calls this from setContentView, so the preferences are open before the
        // rest of onCreate runs. This is the same "superlock" file that onCreate reads the image
        // list from.
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields. Each branch runs
        // UltilsMethod.setAnimation on the tapped view before handling the tap.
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
        } else if (v == txvActivitySetpasscodeClear) {
            UltilsMethod.setAnimation(this, txvActivitySetpasscodeClear);
            onClickedClear();
        }
    }

    /**
     * Works because it is called once per change. For lengths 1 to 4 it fills only the newest dot
     * and leaves earlier dots as previous calls set them. Length 0 resets all four dots to the
     * empty shape.
     */
    private void FeelDot(String passCode) {
        if (passCode.length() == 0) {
            Bitmap emptyDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.shape_circle_pin)).getBitmap();
            imgActivitySetpasscodeDot1.setImageBitmap(emptyDotBitmap);
            imgActivitySetpasscodeDot2.setImageBitmap(emptyDotBitmap);
            imgActivitySetpasscodeDot3.setImageBitmap(emptyDotBitmap);
            imgActivitySetpasscodeDot4.setImageBitmap(emptyDotBitmap);
        }
        if (passCode.length() == 1) {
            Bitmap filledDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot1.setImageBitmap(filledDotBitmap);
        }
        if (passCode.length() == 2) {
            Bitmap filledDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot2.setImageBitmap(filledDotBitmap);
        }
        if (passCode.length() == 3) {
            Bitmap filledDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot3.setImageBitmap(filledDotBitmap);
        }
        // Reaching the fourth digit moves straight to the confirmation screen, with no separate
        // Next tap.
        if (passCode.length() == 4) {
            Bitmap filledDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.input_number)).getBitmap();
            imgActivitySetpasscodeDot4.setImageBitmap(filledDotBitmap);
            onClickedNext();
        }
    }

    public void onClickedNum(String num) {

        // Once four digits are stored, further taps only show a toast, so mPasscode never exceeds
        // four characters. For example, "1234" followed by a tap on 5 stays "1234".
        if (mPasscode.length() > 3) {
            Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mPasscode = mPasscode + num;
            FeelDot(mPasscode);
        }


    }

    public void onClickedClear() {

        // Emptying the code makes FeelDot reset all four dots, so entry restarts at the first dot.
        mPasscode ="";
        FeelDot(mPasscode);

    }

    /**
     * Passes the new code to the confirmation screen; its result comes back to onActivityResult.
     */
    public void onClickedNext() {
        // Repeats the four-digit rule for any caller that arrives with fewer digits. The call from
        // FeelDot always passes this check.
        if (mPasscode.length() < 4) {
            Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
            return;
        }else {

            Intent checkIntent = new Intent(SetPassCodeForCircleAddImageActivity.this, CheckPassCodeForCircleAddImageActivity.class);
            // The check screen receives the entered code under "pass_code". Request code 11 is not
            // examined in onActivityResult, which acts on result codes only.
            checkIntent.putExtra("pass_code",mPasscode);
            checkIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(checkIntent,11);
        }

    }


    private void setUpdata() {
        // An imageid other than "0" loads an image by that id through LoadLockScreenFromAssetTask.
        // Otherwise the icon_bg_lockscreen drawable is used. Either bitmap becomes img_match's
        // background, unblurred, whereas setupBackGroundLockScreen sets the image content.
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            final String imageId = sharedPreferences.getString("imageid", "0");
            new LoadLockScreenFromAssetTask(SetPassCodeForCircleAddImageActivity.this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    img_match.setBackgroundDrawable(d);
                }
            }).execute(imageId);

        } else {
            new LoadPhotoFromResIdTask(SetPassCodeForCircleAddImageActivity.this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    img_match.setBackgroundDrawable(d);
                }

            }).execute(R.drawable.icon_bg_lockscreen);
        }
    }
    public void setupBackGroundLockScreen() {
        // An imageid other than "0" picks among fixed choices. The position_datetime values
        // color1, color2 and color3 each select a fixed drawable. Any other value, including the
        // default, loads the image by id and blurs it with BlurImage.
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
                img_match.setImageResource(R.drawable.tim_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
                img_match.setImageResource(R.drawable.cam_hong_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
                img_match.setImageResource(R.drawable.xanh_cam_drawable);
            } else {

                final String imageId = sharedPreferences.getString("imageid", "0");
                new LoadLockScreenFromAssetTask(SetPassCodeForCircleAddImageActivity.this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        // img_match shows the blurred copy, while mBitmap keeps the unblurred
                        // bitmap. FIT_XY stretches the image to fill the view.
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);

                    }
                }).execute(imageId);
            }
        } else {
            // ImagePath decides between the bundled default and a stored file path. A stored empty
            // string leaves imagePathDefault null, and a missing key yields the "0" default. Both
            // cases choose icon_bg_lockscreen, blurred like the asset case.
            String imagePathDefault = null;
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                imagePathDefault = sharedPreferences.getString("ImagePath", "0");
            }
            if (imagePathDefault == null || imagePathDefault.equals("0")) {
                new LoadPhotoFromResIdTask(SetPassCodeForCircleAddImageActivity.this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);

                    }

                }).execute(R.drawable.icon_bg_lockscreen);
            } else {
                // A stored path is shown unblurred. Here the blurring view is pointed at img_match
                // again and invalidated, so it redraws its blur from the newly set bitmap.
                new LoadLockScreenStringPathTask(SetPassCodeForCircleAddImageActivity.this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(mBitmap);
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                        blurring_view_inoty.setBlurredView(img_match);
                        blurring_view_inoty.setBlurRadius(15);
                        blurring_view_inoty.invalidate();

                    }
                }).execute(imagePathDefault);
            }

        }
    }

    @Override
    public void onBackPressed() {

        // Back returns result code 10, with this screen's own launch intent as the data. That is
        // the same code onActivityResult forwards from the check screen.
        setResult(10, getIntent());
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 10 and 11 are relayed to this screen's caller, after which the screen
        // closes. Any other code, such as a cancel, keeps this screen open with four digits still
        // in mPasscode. Further digit taps then only show the toast until Clear is pressed.
        if (resultCode==10){
            setResult(10, getIntent());
            this.finish();

        }else if(resultCode==11){
            setResult(11, getIntent());
            this.finish();

        }
    }
}

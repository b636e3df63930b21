/*
 * Previews the saved pattern-lock style over the blurred lock-screen background and lets the user
 * edit or confirm it. Each onResume reads "drawable_pattern" from the "superlock" preferences and
 * feeds the pattern view either one sticker or a random category set, so choices saved by
 * SettingParternOneShapeActivity show on return. The edit button opens that activity with the same
 * "settingPattern" mode. The done button either saves "pattern" as the lock style or sends the
 * user to DrawNewPassCodeActivity, and the back button closes the screen.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.ultils.UltilsData;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.bcgdv.asia.lib.connectpattern.ConnectPatternView;

import java.util.ArrayList;
import java.util.List;

public class SettingStylePatternActivity extends Activity implements View.OnClickListener {
    private ConnectPatternView lock_pattern;
    private BlurringViewiLockScreen blurring_view;
    private ImageView img_match, imgEdit, imgDone;
    private SharedPreferences sharedPreferences;
    private BlurImage blurImage;
    /**
     * Mode from the "settingPattern" extra, refreshed in onResume and forwarded unchanged to the
     * edit screen.
     */
    private String from;
    /**
     * Rebuilt on every onResume so drawables from an earlier pass are not kept.
     */
    private List<Drawable> listDrawble;
    private Intent intent;
    private Bitmap mBitmap = null;
    private RelativeLayout rltTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_style_pattern_activity);
        findViews();
    }

    private void findViews() {
        intent = getIntent();
        blurImage = new BlurImage(this);
        rltTitle = (RelativeLayout) findViewById(R.id.rlt_title);
        lock_pattern = (ConnectPatternView) findViewById(R.id.lock_pattern);
        imgEdit = (ImageView) findViewById(R.id.img_edit);
        imgDone = (ImageView) findViewById(R.id.img_done);
        // Back button, handled in onClick like the edit and done buttons.
        findViewById(R.id.img_back).setOnClickListener(this);
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        blurring_view = (BlurringViewiLockScreen) findViewById(R.id.blurring_view);
        img_match = (ImageView) findViewById(R.id.img_match);
        blurring_view.setBlurredView(img_match);
        blurring_view.setBlurRadius(15);
        blurring_view.invalidate();
        // Called only after img_match and blurring_view are bound, because the loaders' callbacks
        // write into them.
        setupBackGroundLockScreen();
        lock_pattern.setOnConnectPatternListener(new ConnectPatternView.OnConnectPatternListener() {
            @Override
            public void onPatternEntered(ArrayList<Integer> result) {
                // Drawing a pattern only animates the view out. animateOutEnd is empty, so unlike
                // the edit screen no animateIn follows.
                lock_pattern.animateOut();
            }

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
        imgEdit.setOnClickListener(this);
        imgDone.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after returning from the edit screen, so the preview
        // follows the stored value.
        listDrawble = new ArrayList<>();
        // The extra must be present, because from is dereferenced on the next line.
        from = intent.getStringExtra("settingPattern");
        if(from.equalsIgnoreCase("pattern")) {
            // Entry at index 0 that is replaced by the stored sticker in the else branch, or kept
            // when the stored value is a set index.
            listDrawble.add(getResources().getDrawable(R.drawable.flower_06));
            // In "pattern" mode a stored value below 5 is a random-set index, not a drawable id,
            // so it falls back to flower_13. Passing 1 to 4 to getDrawable would fail.
            if(sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13)<5) {
                lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13), listDrawble);
            }else{
                // A stored sticker id replaces index 0 and also becomes the base drawable, so the
                // list and the base show the same sticker.
                listDrawble.set(0, getResources().getDrawable(sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13)));
                lock_pattern.setBackgroundbalaba(getResources().getDrawable(sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13)), listDrawble);
            }
        }else{
            // values 1-4 select a random sticker set, anything else is a drawable id
            int drawable = sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13);
            // Indexes follow the values the edit screen writes: 1 flower, 2 cat, 3 bird, 4 animal.
            // Each branch passes flower_13 as the base drawable.
            if(drawable == 1){
                listDrawble.clear();
                listDrawble.addAll(UltilsData.listFlowerRandom(this));
                lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13), listDrawble);
            }else if(drawable == 2){
                listDrawble.clear();
                listDrawble.addAll(UltilsData.listCatRandom(this));
                lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13), listDrawble);
            }else if(drawable == 3){
                listDrawble.clear();
                listDrawble.addAll(UltilsData.listBirdRandom(this));
                lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13), listDrawble);
            }else if(drawable == 4){
                listDrawble.clear();
                listDrawble.addAll(UltilsData.listAnimalRandom(this));
                lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13), listDrawble);
            }else{
                // Random mode with a plain drawable id, for example the key not yet written so the
                // flower_13 default applies; the fresh list then holds that single drawable.
                listDrawble.add(getResources().getDrawable(sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13)));
                lock_pattern.setBackgroundbalaba(getResources().getDrawable(sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13)), listDrawble);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_edit:
                // A local Intent shadows the field. The current mode is forwarded so the edit
                // screen saves the kind of value this screen reads back.
                Intent intent = new Intent(SettingStylePatternActivity.this, SettingParternOneShapeActivity.class);
                intent.putExtra("settingPattern", from);
                startActivity(intent);
                break;
            case R.id.img_done:
                // checkPass tells whether a passcode was set; stylePin defaults to "IOS" when no
                // style is stored.
                boolean checkPass = sharedPreferences.getBoolean("SetPasscode", false);
                String stylePin = sharedPreferences.getString("style_pin", "IOS") + "";
                // "pattern" is saved directly only if a passcode exists and the style is already
                // pattern or "pattern_people". Otherwise the user must draw a new pattern first.
                if (checkPass && (stylePin.equalsIgnoreCase("PATTERN") || stylePin.equalsIgnoreCase("pattern_people"))) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("style_pin", "pattern");
                    editor.apply();
                    Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    finish();
                } else if ((checkPass && !stylePin.equalsIgnoreCase("pattern")) || (!stylePin.equalsIgnoreCase("pattern_people")) || !checkPass) {
                    startActivity(new Intent(SettingStylePatternActivity.this, DrawNewPassCodeActivity.class));
                    finish();
                }
                break;
            case R.id.img_back:
                onBackPressed();
                finish();
                break;
        }
    }
    /*===========LAY VA SET BACKGROUND==========*/// setupBackGroundLockScreen
    public void setupBackGroundLockScreen() {
        // Same background choice as the edit screen: a non-"0" imageid picks a colour drawable or
        // a blurred asset, otherwise "ImagePath" picks the default resource or a custom image.
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
                img_match.setImageResource(R.drawable.tim_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
                img_match.setImageResource(R.drawable.cam_hong_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
                img_match.setImageResource(R.drawable.xanh_cam_drawable);
            } else {
                String imageId = sharedPreferences.getString("imageid", "0");
                new LoadLockScreenFromAssetTask(this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap result) {
                        mBitmap = result;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(imageId);
            }
        } else {
            String imagePath = null;
            // An empty stored path leaves imagePath null, which takes the path-loader branch
            // because it is not "0".
            if (sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("") == false) {
                imagePath = sharedPreferences.getString("ImagePath", "0");
            }
            Log.d("lockdebug", "path image: " + imagePath);
            if ("0".equals(imagePath)) {
                new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap result) {
                        mBitmap = result;
                        // On JELLY_BEAN and later a failing blur is caught and its stack trace
                        // printed, so img_match keeps no new bitmap; below that level the same
                        // call runs unguarded.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                            try {
                                img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                        }else {

                            img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                            img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                }).execute(R.drawable.icon_bg_lockscreen);
            } else {
                new LoadLockScreenStringPathTask(this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap result) {
                        mBitmap = result;
                        // The custom image is shown unblurred, and the blurring view is re-pointed
                        // at img_match and redrawn once the bitmap has arrived.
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
}

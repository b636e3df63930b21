/*
 * Records a new unlock pattern, which must be drawn twice the same way, and saves it to the
 * "superlock" preferences with a blurred background behind the grid. onCreate inflates the layout,
 * wires the views and the pattern listener, then starts the background load. The listener keeps
 * state across calls in pass1 and pass2: the first entry fills pass1, and each later entry fills
 * pass2 and is compared against it. Background bitmaps come from async tasks whose callbacks
 * update img_match.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.ultils.DeviceUtil;
import com.dradevik.lockscreen.lock.ultils.UltilsData;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.FontSanTextView;
import com.bcgdv.asia.lib.connectpattern.ConnectPatternView;

import java.util.ArrayList;
import java.util.List;

public class DrawNewPassCodeActivity extends Activity {
    private BlurringViewiLockScreen blurring_view_inoty;
    private FontSanTextView tv_title;
    private ConnectPatternView lock_pattern;
    /**
     * Empty until the first pattern is drawn, so an empty pass1 marks the first stage of the
     * two-step entry.
     */
    private String pass1 = "";
    private String pass2 = "";
    private List<Drawable> listDrawble;
    private SharedPreferences sharedPreferences;
    private BlurImage blurImage;
    private ImageView img_match;
    /**
     * Holds the most recently loaded background bitmap, set by whichever load task's callback
     * runs.
     */
    private Bitmap mBitmap = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_new_passcode_activity);
        // Must run before setupBackGroundLockScreen, which reads sharedPreferences, blurImage,
        // img_match and blurring_view_inoty as assigned here.
        findViewById();
        setupBackGroundLockScreen();

    }

    /**
     * Beyond looking up views, this opens the preferences, picks the node images for the pattern
     * grid from "drawable_pattern", and installs the listener that drives the two-entry
     * confirmation.
     */
    private void findViewById() {
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        blurImage = new BlurImage(this);
        tv_title = (FontSanTextView) findViewById(R.id.tv_title);
        lock_pattern = (ConnectPatternView) findViewById(R.id.lock_pattern);
        img_match = (ImageView) findViewById(R.id.img_match);
        blurring_view_inoty = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_inoty);
        // The overlay takes img_match as its source with radius 15, before any background is
        // loaded.
        blurring_view_inoty.setBlurredView(img_match);
        blurring_view_inoty.setBlurRadius(15);
        blurring_view_inoty.invalidate();
        listDrawble = new ArrayList<>();
        // Values 1-4 select a random image set; anything else is a drawable resource id
        int drawable = sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13);
        if (drawable == 1){
            listDrawble.clear();
            listDrawble.addAll(UltilsData.listFlowerRandom(this));
            lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13),listDrawble);
        }else if  (drawable == 2){
            listDrawble.clear();
            listDrawble.addAll(UltilsData.listCatRandom(this));
            lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13),listDrawble);
        }else if (drawable == 3){
            listDrawble.clear();
            listDrawble.addAll(UltilsData.listBirdRandom(this));
            lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13),listDrawble);
        }else if (drawable == 4){
            listDrawble.clear();
            listDrawble.addAll(UltilsData.listAnimalRandom(this));
            lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_13),listDrawble);
        }else {
            // Here the stored value is used directly as a drawable resource id, for example the
            // default R.drawable.flower_13, and the grid gets a one-item list with that image.
            listDrawble.add(getResources().getDrawable(sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13)));
            lock_pattern.setBackgroundbalaba(getResources().getDrawable(sharedPreferences.getInt("drawable_pattern", R.drawable.flower_13)),listDrawble);
        }

        lock_pattern.setOnConnectPatternListener(new ConnectPatternView.OnConnectPatternListener() {
            @Override
            public void onPatternEntered(ArrayList<Integer> result) {
                // Node indices are joined with no separator, so a result of [0, 4, 8] becomes
                // "048"; an empty result leaves pass1 empty, so the next entry is again treated as
                // the first.
                if (pass1.equals("")) {
                    for (int i = 0; i < result.size(); i++) {
                        pass1 = pass1 + String.valueOf(result.get(i));
                    }
                    // Animating out triggers animateOutEnd, which animates the grid back in,
                    // clearing it for the confirmation drawing.
                    lock_pattern.animateOut();
                    tv_title.setText(R.string.Draw_again_);
                } else {
                    for (int i = 0; i < result.size(); i++) {
                        pass2 = pass2 + String.valueOf(result.get(i));
                    }
                    // Both strings hold only digits, so ignoring case has no effect and this is a
                    // plain equality test of the two encoded patterns.
                    if (pass2.equalsIgnoreCase(pass1)) {
                        finish();
                        tv_title.setTextColor(Color.WHITE);
                        tv_title.setText(R.string.success);
                        // Stores a flag that a passcode exists, the encoded pattern and the style
                        // "pattern"; apply writes to disk in the background.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("SetPasscode", true);
                        editor.putString("pass_code", pass2);
                        editor.putString("style_pin", "pattern");
                        editor.apply();
                        Toast.makeText(DrawNewPassCodeActivity.this, getString(R.string.pass_saved), Toast.LENGTH_SHORT).show();
                    } else {
                        tv_title.setTextColor(Color.RED);
                        tv_title.setText(R.string.try_again);
                        // Only the confirmation is cleared, so pass1 stays and the user redraws
                        // just the second pattern to compare against it.
                        pass2 = "";
                        animShake(DrawNewPassCodeActivity.this, lock_pattern);
                    }
                }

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
                // Paired with animateOut after the first entry, so the grid reappears ready for
                // the second drawing.
                lock_pattern.animateIn();
            }
        });
    }

    /**
     * Gives failure feedback by playing the shake animation on the view and vibrating the device.
     */
    private void animShake(Context context, View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        view.startAnimation(anim);
        DeviceUtil.runVibrate(context);
    }

    /**
     * Picks one background source. If "imageid" is not "0", a "position_datetime" value of color1,
     * color2 or color3 selects a fixed drawable, and any other value loads the asset named by
     * imageId. If "imageid" is "0", a stored "ImagePath" loads an image from that path, and
     * otherwise the default resource icon_bg_lockscreen is loaded.
     */
    public void setupBackGroundLockScreen() {
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")){
                img_match.setImageResource(R.drawable.tim_drawable);
            }else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")){
                img_match.setImageResource(R.drawable.cam_hong_drawable);
            }else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")){
                img_match.setImageResource(R.drawable.xanh_cam_drawable);
            }else {
                String imageId = sharedPreferences.getString("imageid", "0");
                // The asset bitmap is blurred through BlurImage before display and stretched to
                // fill the view.
                new LoadLockScreenFromAssetTask(DrawNewPassCodeActivity.this, new LoadLockScreenFromAssetTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(imageId);
            }
        } else {
            String path = null;
            // An empty "ImagePath" leaves path null, which loads the default as "0" does.
            if (!sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("")) {
                path = sharedPreferences.getString("ImagePath", "0");
            }
            if (path == null || path.equals("0")) {
                new LoadPhotoFromResIdTask(DrawNewPassCodeActivity.this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                            img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                            img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                }).execute(R.drawable.icon_bg_lockscreen);
            } else {
                // This bitmap is shown without going through BlurImage; the overlay is pointed at
                // img_match again and invalidated so it redraws from the new image.
                new LoadLockScreenStringPathTask(DrawNewPassCodeActivity.this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        img_match.setImageBitmap(mBitmap);
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                        blurring_view_inoty.setBlurredView(img_match);
                        blurring_view_inoty.setBlurRadius(15);
                        blurring_view_inoty.invalidate();
                    }
                }).execute(path);
            }
        }
    }
}

/*
 * Lets the user pick the sticker drawn on the pattern-lock dots and saves the choice to the
 * "superlock" preferences under "drawable_pattern". Four category buttons swap the sticker list
 * shown in the grid and highlight the chosen button, and tapping a grid cell previews that sticker
 * on the ConnectPatternView. The "settingPattern" extra sets the mode. In "pattern" mode the
 * chosen drawable id is saved. In "pattern_random" mode the grid is hidden and a category index
 * 1-4 is saved instead. The blurred lock-screen background is loaded from the same preferences,
 * and drawing a pattern only plays an out-and-in animation.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.adapters.ListStickerSelectedAdapter;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenFromAssetTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadLockScreenStringPathTask;
import com.dradevik.lockscreen.lock.loadasyntask.LoadPhotoFromResIdTask;
import com.dradevik.lockscreen.lock.models.StickerPatternModel;
import com.dradevik.lockscreen.lock.ultils.UltilsData;
import com.dradevik.lockscreen.lock.views.BlurImage;
import com.dradevik.lockscreen.lock.views.BlurringViewiLockScreen;
import com.dradevik.lockscreen.lock.views.FontSanTextView;
import com.bcgdv.asia.lib.connectpattern.ConnectPatternView;

import java.util.ArrayList;
import java.util.List;

public class SettingParternOneShapeActivity extends Activity implements View.OnClickListener {
    private ConnectPatternView lock_pattern;
    private GridView grvStickerPattern;
    private Intent intent;
    private ImageView imgFlower, imgCat, imgBird, imgAnimal;
    private ImageView img_match;
    private FontSanTextView tv_ok;
    private BlurringViewiLockScreen blurring_view;
    private SharedPreferences sharedPreferences;
    private BlurImage blurImage;
    /**
     * Sticker list of the current category. The adapter shows it and grid clicks index into it, so
     * onClick must replace both together.
     */
    private List<StickerPatternModel> listFlower;
    /**
     * Drawables handed to the pattern view together with a base drawable: one sticker after a grid
     * tap, or a whole category set in random mode.
     */
    private List<Drawable> listDrawble;
    private ListStickerSelectedAdapter listStickerSelectedAdapter;
    /**
     * Current category name, read by the OK button in random mode to choose the saved index;
     * "flower" matches the button highlighted in onCreate.
     */
    private String areSticker = "flower";
    private List<ImageView> listImage;
    /**
     * Resource id saved in "pattern" mode; it stays flower_06 if OK is pressed before any grid
     * tap.
     */
    private int drawableSave = R.drawable.flower_06;
    private Bitmap mBitmap = null;
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_icon_pattern);
        findViews();
        getData();
        // getData must run first so listFlower is filled before the adapter takes it.
        listStickerSelectedAdapter = new ListStickerSelectedAdapter(listFlower, this);
        grvStickerPattern.setAdapter(listStickerSelectedAdapter);
        // Created before flowerClicked below, which fills it in random mode.
        listDrawble = new ArrayList<>();
        grvStickerPattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listDrawble.clear();
                // The list is reset to hold only the tapped sticker, and the same drawable is
                // passed as the base, so the preview shows just this one shape.
                listDrawble.add(getResources().getDrawable(listFlower.get(i).getImg_sticker()));
                lock_pattern.setBackgroundbalaba(getResources().getDrawable(listFlower.get(i).getImg_sticker()), listDrawble);
                // Position i indexes listFlower, which onClick keeps equal to the adapter's list;
                // e.g. after the cat button, i = 0 picks the first entry of UltilsData.listCat().
                drawableSave = listFlower.get(i).getImg_sticker();
            }
        });
        // The extra must be present, because from is dereferenced right after in flowerClicked and
        // the checks below, and again when OK is pressed.
        from = intent.getStringExtra("settingPattern");
        // Highlights the flower button as the starting category; it must follow getData, since it
        // walks listImage, and the line above, since it reads from.
        flowerClicked(imgFlower);
        if(from.equalsIgnoreCase("pattern")){
        }else if(from.equalsIgnoreCase("pattern_random")){
            // Random mode saves only a category, so the single-sticker grid is hidden and only the
            // four category buttons stay in use.
            grvStickerPattern.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        // Cached for onCreate, which reads the "settingPattern" extra after this method returns.
        intent = getIntent();
        blurImage = new BlurImage(this);
        lock_pattern = (ConnectPatternView) findViewById(R.id.lock_pattern);
        imgFlower = (ImageView) findViewById(R.id.flower);
        imgCat = (ImageView) findViewById(R.id.img_cat);
        imgBird = (ImageView) findViewById(R.id.img_bird);
        imgAnimal = (ImageView) findViewById(R.id.img_animal);
        grvStickerPattern = (GridView) findViewById(R.id.grv_sticker_pattern);
        tv_ok = (FontSanTextView) findViewById(R.id.tv_ok);
        // Same "superlock" store that the OK button writes and setupBackGroundLockScreen reads.
        sharedPreferences = getSharedPreferences("superlock", Context.MODE_PRIVATE);
        blurring_view = (BlurringViewiLockScreen) findViewById(R.id.blurring_view);
        img_match = (ImageView) findViewById(R.id.img_match);
        // Points the blurring view at img_match with radius 15 and invalidates it so it redraws;
        // the path-based loader repeats this once its bitmap arrives.
        blurring_view.setBlurredView(img_match);
        blurring_view.setBlurRadius(15);
        blurring_view.invalidate();
        // Runs only after img_match and blurring_view are bound, because the loaders' callbacks
        // write into them.
        setupBackGroundLockScreen();
        imgFlower.setOnClickListener(this);
        imgCat.setOnClickListener(this);
        imgBird.setOnClickListener(this);
        imgAnimal.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        if (intent.getStringExtra(getResources().getString(R.string.checkpassToChanges)) != null) {
        }
        lock_pattern.setOnConnectPatternListener(new ConnectPatternView.OnConnectPatternListener() {
            @Override
            public void onPatternEntered(ArrayList<Integer> password) {
                String pass = "";
                for (int i = 0; i < password.size(); i++) pass += String.valueOf(password.get(i));
                // Entering a pattern only replays the animation: animateOutEnd hides the view and
                // brings it back, so the user can draw again to preview the sticker.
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
                lock_pattern.setVisibility(View.GONE);
                // After 1000 ms the view is animated back in; postDelayed runs the Runnable on the
                // UI thread.
                lock_pattern.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lock_pattern.animateIn();
                    }
                }, 1000);
            }
        });
    }

    /*===========LAY VA SET BACKGROUND==========*/// setupBackGroundLockScreen
    public void setupBackGroundLockScreen() {
        // An "imageid" other than "0" selects a built-in background: "position_datetime" values
        // color1 to color3 pick a fixed drawable, and any other value loads the asset for that id.
        if (!sharedPreferences.getString("imageid", "0").equalsIgnoreCase("0")) {
            if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color1")) {
                img_match.setImageResource(R.drawable.tim_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color2")) {
                img_match.setImageResource(R.drawable.cam_hong_drawable);
            } else if (sharedPreferences.getString("position_datetime", "nomal_top_center").equalsIgnoreCase("color3")) {
                img_match.setImageResource(R.drawable.xanh_cam_drawable);
            } else {
                String imageId = sharedPreferences.getString("imageid", "0");
                // The task hands its bitmap to onPostExecute, which keeps it in mBitmap and shows
                // a blurred copy stretched with FIT_XY.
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
            // An empty stored path leaves imagePath null; a missing key yields the default "0".
            if (sharedPreferences.getString("ImagePath", "0").equalsIgnoreCase("") == false) {
                imagePath = sharedPreferences.getString("ImagePath", "0");
            }
            // Only the literal "0" means no custom image, and then the icon_bg_lockscreen resource
            // is loaded and blurred. A null path is not "0", so it goes to the path loader.
            if ("0".equals(imagePath)) {
                new LoadPhotoFromResIdTask(this, new LoadPhotoFromResIdTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap result) {
                        mBitmap = result;
                        img_match.setImageBitmap(blurImage.blurImage(mBitmap));
                        img_match.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }).execute(R.drawable.icon_bg_lockscreen);
            } else {
                new LoadLockScreenStringPathTask(this, new LoadLockScreenStringPathTask.CommunicatorLoadPhoto() {
                    @Override
                    public void onPostExecute(Bitmap result) {
                        mBitmap = result;
                        // The custom image is shown unblurred, and the blurring view is re-pointed
                        // at img_match and redrawn after the new bitmap is in place.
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

    private void getData() {
        listFlower = new ArrayList<>();
        listImage = new ArrayList<>();
        listFlower = UltilsData.listFlower();
        // listImage holds all four category buttons; flowerClicked matches them by reference, so
        // their order here does not matter.
        listImage.add(imgAnimal);
        listImage.add(imgBird);
        listImage.add(imgCat);
        listImage.add(imgFlower);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flower:
                areSticker = "flower";
                listFlower = UltilsData.listFlower();
                // The adapter list and listFlower are replaced together, so grid positions keep
                // matching the list the item-click handler reads.
                listStickerSelectedAdapter.changeModelList(listFlower);
                flowerClicked(imgFlower);
                break;
            case R.id.img_cat:
                areSticker = "cat";
                listFlower = UltilsData.listCat();
                listStickerSelectedAdapter.changeModelList(listFlower);
                flowerClicked(imgCat);
                break;
            case R.id.img_bird:
                areSticker = "bird";
                listFlower = UltilsData.listBird();
                listStickerSelectedAdapter.changeModelList(listFlower);
                flowerClicked(imgBird);
                break;
            case R.id.img_animal:
                areSticker = "animal";
                listFlower = UltilsData.listAnimal();
                listStickerSelectedAdapter.changeModelList(listFlower);
                flowerClicked(imgAnimal);
                break;
            case R.id.tv_ok:
                SharedPreferences.Editor editor =sharedPreferences.edit();
                if(from.equalsIgnoreCase("pattern")){
                    editor.putInt("drawable_pattern", drawableSave);
                }else if(from.equalsIgnoreCase("pattern_random")){
                    // random mode stores the sticker set index (1-4) instead of a drawable id
                    if(areSticker.equalsIgnoreCase("flower")){
                        editor.putInt("drawable_pattern", 1);
                    }else if(areSticker.equalsIgnoreCase("cat")){
                        editor.putInt("drawable_pattern", 2);
                    }else if(areSticker.equalsIgnoreCase("bird")){
                        editor.putInt("drawable_pattern", 3);
                    }else if(areSticker.equalsIgnoreCase("animal")){
                        editor.putInt("drawable_pattern", 4);
                    }
                }
                // apply writes in the background, and SettingStylePatternActivity reads
                // "drawable_pattern" again in its onResume. If from is neither mode, nothing was
                // put and no value changes.
                editor.apply();
                onBackPressed();
                finish();
                break;
        }
    }

    /**
     * Marks the selected category button light blue (#64B5F6) and the other three white, comparing
     * ImageView references. In "pattern_random" mode it also replaces listDrawble with that
     * category's random set and passes it with flower_01 as the base drawable. In "pattern" mode
     * the preview is left as it was.
     */
    private void flowerClicked(ImageView imgSelected) {
        for (int k = 0; k < listImage.size(); k++) {
            if (listImage.get(k) == imgSelected) {
                listImage.get(k).setBackgroundColor(Color.parseColor("#64B5F6"));
                if(from.equalsIgnoreCase("pattern_random")) {
                    if (imgSelected == imgFlower) {
                        listDrawble.clear();
                        listDrawble.addAll(UltilsData.listFlowerRandom(this));
                        lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_01), listDrawble);
                    } else if (imgSelected == imgCat) {
                        listDrawble.clear();
                        listDrawble.addAll(UltilsData.listCatRandom(this));
                        lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_01), listDrawble);
                    } else if (imgSelected == imgAnimal) {
                        listDrawble.clear();
                        listDrawble.addAll(UltilsData.listAnimalRandom(this));
                        lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_01), listDrawble);
                    } else if (imgSelected == imgBird) {
                        listDrawble.clear();
                        listDrawble.addAll(UltilsData.listBirdRandom(this));
                        lock_pattern.setBackgroundbalaba(getResources().getDrawable(R.drawable.flower_01), listDrawble);
                    }
                }
            }else{
                listImage.get(k).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }
}

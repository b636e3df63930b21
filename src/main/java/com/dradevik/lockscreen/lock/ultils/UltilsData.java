/*
 * Supplies fixed lists of sticker images and lock-screen themes built from drawable resource ids.
 * Each method builds a new list on every call, so a caller may change the result without affecting
 * later calls. The methods without a Context only wrap resource ids in models and load nothing.
 * The ...Random methods take a Context and load every Drawable at once, so they cost more per call
 * and need a valid Context. listTheme pairs each preview drawable with a type number, a category
 * word, a name such as "top_left" and an image path.
 */
package com.dradevik.lockscreen.lock.ultils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.models.StickerPatternModel;
import com.dradevik.lockscreen.lock.models.ThemeLockScreenModel;

import java.util.ArrayList;
import java.util.List;

public class UltilsData {

    /**
     * Returns 22 models: flower_18 to flower_22 first, then flower_01 to flower_17. Index 0 is
     * flower_18 and index 5 is flower_01, so any stored position depends on this order.
     */
    public static List<StickerPatternModel> listFlower() {
        List<StickerPatternModel> listFlower = new ArrayList<>();
        listFlower.add(new StickerPatternModel(R.drawable.flower_18));
        listFlower.add(new StickerPatternModel(R.drawable.flower_19));
        listFlower.add(new StickerPatternModel(R.drawable.flower_20));
        listFlower.add(new StickerPatternModel(R.drawable.flower_21));
        listFlower.add(new StickerPatternModel(R.drawable.flower_22));

        // Continues with flower_01 to flower_05, which sit at indices 5 to 9.
        listFlower.add(new StickerPatternModel(R.drawable.flower_01));
        listFlower.add(new StickerPatternModel(R.drawable.flower_02));
        listFlower.add(new StickerPatternModel(R.drawable.flower_03));
        listFlower.add(new StickerPatternModel(R.drawable.flower_04));
        listFlower.add(new StickerPatternModel(R.drawable.flower_05));

        // flower_06 to flower_17 fill indices 10 to 21, making the list size 22.
        listFlower.add(new StickerPatternModel(R.drawable.flower_06));
        listFlower.add(new StickerPatternModel(R.drawable.flower_07));
        listFlower.add(new StickerPatternModel(R.drawable.flower_08));
        listFlower.add(new StickerPatternModel(R.drawable.flower_09));
        listFlower.add(new StickerPatternModel(R.drawable.flower_10));
        listFlower.add(new StickerPatternModel(R.drawable.flower_11));
        listFlower.add(new StickerPatternModel(R.drawable.flower_12));
        listFlower.add(new StickerPatternModel(R.drawable.flower_13));
        listFlower.add(new StickerPatternModel(R.drawable.flower_14));
        listFlower.add(new StickerPatternModel(R.drawable.flower_15));
        listFlower.add(new StickerPatternModel(R.drawable.flower_16));
        listFlower.add(new StickerPatternModel(R.drawable.flower_17));

        return listFlower;
    }

    /**
     * Loads nine flower drawables, a subset of listFlower: flower_18 to flower_22, then flower_13,
     * flower_14, flower_16 and flower_17. Valid indices are 0 to 8.
     */
    public static List<Drawable> listFlowerRandom(Context context) {
        List<Drawable> listFlower = new ArrayList<>();
        // Each call goes through Resources.getDrawable, which creates the Drawable at once and
        // throws Resources.NotFoundException for an id that does not exist.
        listFlower.add(context.getResources().getDrawable(R.drawable.flower_18));
        listFlower.add(context.getResources().getDrawable(R.drawable.flower_19));
        listFlower.add(context.getResources().getDrawable(R.drawable.flower_20));
        listFlower.add(context.getResources().getDrawable(R.drawable.flower_21));
        listFlower.add(context.getResources().getDrawable(R.drawable.flower_22));

        // After the five high numbers the list skips to 13, 14, 16 and 17, leaving out flower_15
        // and every id from 01 to 12.
        listFlower.add(context.getResources().getDrawable(R.drawable.flower_13));

        listFlower.add(context.getResources().getDrawable(R.drawable.flower_14));

        listFlower.add(context.getResources().getDrawable(R.drawable.flower_16));
        listFlower.add(context.getResources().getDrawable(R.drawable.flower_17));

        return listFlower;
    }

    /**
     * Loads nine animal drawables in the order 12, 14, 15, 17, 18, 13, 19, 20, 21, so index 5 is
     * animal_13, not animal_18.
     */
    public static List<Drawable> listAnimalRandom(Context context) {

        List<Drawable> listAnimalRandom = new ArrayList<>();

        listAnimalRandom.add(context.getResources().getDrawable(R.drawable.animal_12));
        listAnimalRandom.add(context.getResources().getDrawable(R.drawable.animal_14));

        listAnimalRandom.add(context.getResources().getDrawable(R.drawable.animal_15));
        listAnimalRandom.add(context.getResources().getDrawable(R.drawable.animal_17));

        listAnimalRandom.add(context.getResources().getDrawable(R.drawable.animal_18));
        listAnimalRandom.add(context.getResources().getDrawable(R.drawable.animal_13));

        listAnimalRandom.add(context.getResources().getDrawable(R.drawable.animal_19));
        listAnimalRandom.add(context.getResources().getDrawable(R.drawable.animal_20));

        listAnimalRandom.add(context.getResources().getDrawable(R.drawable.animal_21));

        return listAnimalRandom;
    }

    /**
     * Loads cat_01 through cat_09 as nine drawables, so index i holds cat number i + 1.
     */
    public static List<Drawable> listCatRandom(Context context) {
        List<Drawable> listCat = new ArrayList<>();
        listCat.add(context.getResources().getDrawable(R.drawable.cat_01));
        listCat.add(context.getResources().getDrawable(R.drawable.cat_02));
        listCat.add(context.getResources().getDrawable(R.drawable.cat_03));
        listCat.add(context.getResources().getDrawable(R.drawable.cat_04));
        listCat.add(context.getResources().getDrawable(R.drawable.cat_05));
        listCat.add(context.getResources().getDrawable(R.drawable.cat_06));
        listCat.add(context.getResources().getDrawable(R.drawable.cat_07));
        listCat.add(context.getResources().getDrawable(R.drawable.cat_08));
        listCat.add(context.getResources().getDrawable(R.drawable.cat_09));
        return listCat;
    }


    /**
     * Loads bird_03 through bird_11 as nine drawables; index i holds bird number i + 3, so index 0
     * is bird_03.
     */
    public static List<Drawable> listBirdRandom(Context context) {
        List<Drawable> listBird = new ArrayList<>();
        listBird.add(context.getResources().getDrawable(R.drawable.bird_03));
        listBird.add(context.getResources().getDrawable(R.drawable.bird_04));
        listBird.add(context.getResources().getDrawable(R.drawable.bird_05));
        listBird.add(context.getResources().getDrawable(R.drawable.bird_06));
        listBird.add(context.getResources().getDrawable(R.drawable.bird_07));
        listBird.add(context.getResources().getDrawable(R.drawable.bird_08));
        listBird.add(context.getResources().getDrawable(R.drawable.bird_09));
        listBird.add(context.getResources().getDrawable(R.drawable.bird_10));
        listBird.add(context.getResources().getDrawable(R.drawable.bird_11));
        return listBird;
    }


    /**
     * Returns ten models, cat_01 to cat_09 and then cat_11, so index 9 is cat_11 and cat_10 is not
     * listed.
     */
    public static List<StickerPatternModel> listCat() {
        List<StickerPatternModel> listCat = new ArrayList<>();
        listCat.add(new StickerPatternModel(R.drawable.cat_01));
        listCat.add(new StickerPatternModel(R.drawable.cat_02));
        listCat.add(new StickerPatternModel(R.drawable.cat_03));
        listCat.add(new StickerPatternModel(R.drawable.cat_04));
        listCat.add(new StickerPatternModel(R.drawable.cat_05));
        listCat.add(new StickerPatternModel(R.drawable.cat_06));
        listCat.add(new StickerPatternModel(R.drawable.cat_07));
        listCat.add(new StickerPatternModel(R.drawable.cat_08));
        listCat.add(new StickerPatternModel(R.drawable.cat_09));
        listCat.add(new StickerPatternModel(R.drawable.cat_11));

        return listCat;
    }

    /**
     * Returns all eleven ids, bird_01 to bird_11, in order, with index i holding bird number i +
     * 1. The first two are absent from listBirdRandom.
     */
    public static List<StickerPatternModel> listBird() {
        List<StickerPatternModel> listBird = new ArrayList<>();
        listBird.add(new StickerPatternModel(R.drawable.bird_01));
        listBird.add(new StickerPatternModel(R.drawable.bird_02));
        listBird.add(new StickerPatternModel(R.drawable.bird_03));
        listBird.add(new StickerPatternModel(R.drawable.bird_04));
        listBird.add(new StickerPatternModel(R.drawable.bird_05));
        listBird.add(new StickerPatternModel(R.drawable.bird_06));
        listBird.add(new StickerPatternModel(R.drawable.bird_07));
        listBird.add(new StickerPatternModel(R.drawable.bird_08));
        listBird.add(new StickerPatternModel(R.drawable.bird_09));
        listBird.add(new StickerPatternModel(R.drawable.bird_10));
        listBird.add(new StickerPatternModel(R.drawable.bird_11));
        return listBird;
    }

    /**
     * Returns 21 models, animal_01 to animal_21, in order, so index i holds animal number i + 1.
     * listAnimalRandom draws its nine from the 12 to 21 part of this range.
     */
    public static List<StickerPatternModel> listAnimal() {
        List<StickerPatternModel> listAnimal = new ArrayList<>();
        listAnimal.add(new StickerPatternModel(R.drawable.animal_01));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_02));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_03));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_04));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_05));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_06));

        listAnimal.add(new StickerPatternModel(R.drawable.animal_07));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_08));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_09));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_10));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_11));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_12));

        listAnimal.add(new StickerPatternModel(R.drawable.animal_13));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_14));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_15));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_16));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_17));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_18));

        listAnimal.add(new StickerPatternModel(R.drawable.animal_19));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_20));
        listAnimal.add(new StickerPatternModel(R.drawable.animal_21));

        return listAnimal;
    }

    /**
     * Returns 14 themes grouped by the first argument: seven of type 1, four of type 2 and three
     * of type 3, in that order, so index 7 is the first shape theme.
     */
    public static List<ThemeLockScreenModel> listTheme() {
        List<ThemeLockScreenModel> listTheme = new ArrayList<>();
        // The category words "classis", "shape" and "color" are written as literals but equal
        // Constant.CLASSIS, Constant.SHAPE and Constant.COLOR, so a change on one side does not
        // carry over to the other.
        listTheme.add(new ThemeLockScreenModel(1, "classis", R.drawable.theme_1_icon, "nomal_top_center", "wallpager/wallpaper1.jpg"));
        listTheme.add(new ThemeLockScreenModel(1, "classis", R.drawable.theme_2_icon, "top_left", "wallpager/wallpaper2.jpg"));
        listTheme.add(new ThemeLockScreenModel(1, "classis", R.drawable.theme_3_icon, "center_top", "wallpager/wallpaper3.jpg"));
        listTheme.add(new ThemeLockScreenModel(1, "classis", R.drawable.theme_4_icon, "center_center", "wallpager/wallpaper4.jpg"));
        listTheme.add(new ThemeLockScreenModel(1, "classis", R.drawable.theme_5_icon, "left_bottom", "wallpager/wallpaper5.jpg"));
        listTheme.add(new ThemeLockScreenModel(1, "classis", R.drawable.theme_6_icon, "bottom_center", "wallpager/wallpaper6.jpg"));
        listTheme.add(new ThemeLockScreenModel(1, "classis", R.drawable.theme_7_icon, "right_top", "wallpager/wallpaper7.jpg"));
        // Shape themes point to .png images and the classic themes to .jpg images, all under
        // "wallpager/".
        listTheme.add(new ThemeLockScreenModel(2, "shape", R.drawable.shape_1, "shape1", "wallpager/wallpagershape_1.png"));
        listTheme.add(new ThemeLockScreenModel(2, "shape", R.drawable.shape_2, "shape2", "wallpager/wallpagershape_2.png"));
        listTheme.add(new ThemeLockScreenModel(2, "shape", R.drawable.shape_3, "shape3", "wallpager/wallpagershape_3.png"));
        listTheme.add(new ThemeLockScreenModel(2, "shape", R.drawable.shape_4, "shape4", "wallpager/wallpagershape_4.png"));
        // The three color themes pass an empty image path, unlike every entry above, and use their
        // color drawable as the preview.
        listTheme.add(new ThemeLockScreenModel(3, "color", R.drawable.color1, "color1", ""));
        listTheme.add(new ThemeLockScreenModel(3, "color", R.drawable.color2, "color2", ""));
        listTheme.add(new ThemeLockScreenModel(3, "color", R.drawable.color3, "color3", ""));
        return listTheme;
    }
}

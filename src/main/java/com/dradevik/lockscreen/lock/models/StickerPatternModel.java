package com.dradevik.lockscreen.lock.models;

/**
 * Wraps a single int sticker value, set in the constructor and changeable through its setter.
 */
public class StickerPatternModel {
    private int img_sticker;

    public StickerPatternModel(int img_sticker) {
        this.img_sticker = img_sticker;
    }

    public int getImg_sticker() {
        return img_sticker;
    }

    public void setImg_sticker(int img_sticker) {
        this.img_sticker = img_sticker;
    }
}

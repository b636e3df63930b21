package com.dradevik.lockscreen.lock.models;

/**
 * Pairs an int thumbnail value with a checked flag; the flag starts false and changes only through
 * setIsChecked.
 */
public class StylePasswordModel {
    private int imgThumStyle;

    public StylePasswordModel(int imgThum) {
        this.imgThumStyle = imgThum;
    }

    public int getImgThumStyle() {
        return imgThumStyle;
    }

    public void setImgThumStyle(int imgThumStyle) {
        this.imgThumStyle = imgThumStyle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    private boolean isChecked;
}

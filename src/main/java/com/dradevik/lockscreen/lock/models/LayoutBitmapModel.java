/*
 * Holds a bitmap together with an int id and a string label, all passed in at construction; each
 * of the three can be replaced later through its setter.
 */
package com.dradevik.lockscreen.lock.models;

import android.graphics.Bitmap;

public class LayoutBitmapModel {
    private Bitmap bitmap;
    private  int idBitmap;
    private String numberBitmap;

    /**
     * Arguments are stored as given with no checks, so a null bitmap or label stays null until a
     * setter replaces it.
     */
    public LayoutBitmapModel(int idBitmap, String numberBitmap, Bitmap bitmap){
        this.idBitmap = idBitmap;
        this.numberBitmap = numberBitmap;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIdBitmap() {
        return idBitmap;
    }

    public void setIdBitmap(int idBitmap) {
        this.idBitmap = idBitmap;
    }

    public String getNumberBitmap() {
        return numberBitmap;
    }

    public void setNumberBitmap(String numberBitmap) {
        this.numberBitmap = numberBitmap;
    }
}

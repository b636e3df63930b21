package com.dradevik.lockscreen.lock.models;

/**
 * One picture chosen for a pass key: the key id and the image file path. Stored as JSON with Gson,
 * so the field names are the keys.
 */
public class ImageSaveModel {
    /**
     * Field names are the JSON keys, so renaming a field stops saved entries from loading into it.
     */
    private int idImage;
    private String pathImage;

    public ImageSaveModel(int idImage, String pathImage) {
        this.idImage = idImage;
        this.pathImage = pathImage;
    }

    public int getIdImage() {
        return idImage;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }
}

package com.dradevik.lockscreen.lock.models;

/**
 * Bundles the values describing one theme: an int id, a string key, an int drawable value, a
 * string position and a string for a demo wallpaper. The constructor sets all five at once, and
 * each has its own getter and setter with no checks or derived values.
 */
public class ThemeLockScreenModel {
    private int id_theme;
    private String key_theme;
    private int drawable;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    private String position;
    private String wallpagerDemo;

    /**
     * Arguments are stored unchanged; nothing is validated, so null strings stay null until a
     * setter replaces them.
     */
    public ThemeLockScreenModel(int id_theme, String key_theme, int drawable, String position,
                                String wallpagerDemo) {
        this.id_theme = id_theme;
        this.key_theme = key_theme;
        this.drawable = drawable;
        this.position = position;
        this.wallpagerDemo = wallpagerDemo;
    }

    public String getWallpagerDemo() {
        return wallpagerDemo;
    }

    public void setWallpagerDemo(String wallpagerDemo) {
        this.wallpagerDemo = wallpagerDemo;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }


    public int getId_theme() {
        return id_theme;
    }

    public void setId_theme(int id_theme) {
        this.id_theme = id_theme;
    }


    public String getKey_theme() {
        return key_theme;
    }

    public void setKey_theme(String key_theme) {
        this.key_theme = key_theme;
    }

}

package com.dradevik.lockscreen.lock.models;

/**
 * The full-size picture found on a wallpaper page: its title and download link.
 */
public class ItemDownload {
    private String title;
    private String link;

    /**
     * Both values are kept as given. Null is not checked.
     */
    public ItemDownload(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}

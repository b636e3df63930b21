package com.dradevik.lockscreen.lock.models;

/**
 * One wallpaper in a category grid: its title, thumbnail image link and the link of its page.
 */
public class ItemWallpaper {
    private String title;
    private String linkImg;
    private String linkweb;

    /**
     * Stored as given with no checks; linkImg is the thumbnail and linkweb the page it opens.
     */
    public ItemWallpaper(String title, String linkImg, String linkweb) {
        this.title = title;
        this.linkImg = linkImg;
        this.linkweb = linkweb;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public String getLinkweb() {
        return linkweb;
    }
}

package com.dradevik.lockscreen.lock.models;

/**
 * One wallpaper category from the site menu: its title, item count and page link.
 */
public class ItemMenu {
    private String title;
    /**
     * The count is kept as text, exactly as given.
     */
    private String count;
    private String link;

    /**
     * Values are stored as given, with no checks, so any of them may be null.
     */
    public ItemMenu(String title, String count, String link) {
        this.title = title;
        this.count = count;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}

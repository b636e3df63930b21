package com.dradevik.lockscreen.lock;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import standin.WallpaperSite;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in wallpaper site, started once, and a step of the phone's time for background work. */
public class WallpaperSiteHelper {
    private static String site;

    public static String site() throws IOException {
        if (site == null) {
            site = "http://127.0.0.1:" + WallpaperSite.start(0).getAddress().getPort() + "/";
        }
        return site;
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}

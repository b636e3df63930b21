/*
 * Robolectric tests of the picture screen against a local HTTP wallpaper site. Each test builds
 * the activity from an intent holding the picture page link and, where given, the thumbnail link.
 * It then waits for loading and clicks the download, set-wallpaper or share button. The outcome is
 * read from the latest toast, the shadow WallpaperManager or the next started activity.
 */
package com.dradevik.lockscreen.lock;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.dradevik.lockscreen.lock.ultils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.WallpaperSite;

import static com.dradevik.lockscreen.lock.WallpaperSiteHelper.idle;
import static com.dradevik.lockscreen.lock.WallpaperSiteHelper.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySetBackgroundTest {

    /**
     * Polls up to 100 idle rounds until the loading wheel is GONE, meaning the page has been read.
     * After that the activity is returned even if the wheel still shows.
     */
    private ActivitySetBackground open(String site) throws Exception {
        Intent intent = new Intent().putExtra(Constant.SHARE_LINK, site + "picture/City/city-02.png/")
                .putExtra(Constant.LINK_IMG, site + "image/City/city-02.png?size=90x160");
        ActivitySetBackground activity = Robolectric.buildActivity(ActivitySetBackground.class, intent).setup().get();
        View wheel = activity.findViewById(R.id.proWheelLoadImage);
        for (int i = 0; i < 100 && wheel.getVisibility() != View.GONE; i++) idle();
        return activity;
    }

    @Test
    public void downloadSetsAndSharesTheWholePicture() throws Exception {
        ActivitySetBackground activity = open(site());

        activity.findViewById(R.id.btn_download).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) idle();
        // The toast reads "Saved to " followed by the file path, so removing the prefix leaves the
        // saved file.
        File saved = new File(ShadowToast.getTextOfLatestToast().replace("Saved to ", ""));
        assertTrue(saved.isFile());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());

        activity.findViewById(R.id.btn_setwallpp).performClick();
        WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
        Bitmap set = null;
        for (int i = 0; i < 100 && (set = shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM)) == null; i++) idle();
        // The width is not the 90 of the thumbnail link, so the wallpaper is set from the full
        // picture.
        assertEquals(135, set.getWidth());

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && (chooser = shadowOf(activity).getNextStartedActivity()) == null; i++) idle();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A content scheme means the picture is passed through a content provider, not as a plain
        // file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void pictureLinkWithABarLeavesTheButtonsInert() throws Exception {
        String links = "";
        // Builds eleven links, each with a bar in its href, inside a row div.
        for (int i = 0; i < 11; i++) links += "<a href=\"http://127.0.0.1:1/a|" + i + ".png\">" + i + "</a>";
        Intent intent = new Intent().putExtra(Constant.SHARE_LINK, site("<div class=\"row\">" + links + "</div>"));
        ActivitySetBackground activity = Robolectric.buildActivity(ActivitySetBackground.class, intent).setup().get();
        // A fixed ten rounds, since this page may never hide the wheel.
        for (int i = 0; i < 10; i++) idle();
        activity.findViewById(R.id.btn_download).performClick();
        idle();
        // No toast at all shows that the download button did nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siteGoneBeforeDownloadSaysItFailed() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server
        // address.
        HttpServer server = WallpaperSite.start(0);
        ActivitySetBackground activity = open("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The server stops after the page has loaded, so only the download request meets a dead
        // site.
        server.stop(0);
        activity.findViewById(R.id.btn_download).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) idle();
        assertEquals("process fails", ShadowToast.getTextOfLatestToast());
    }
}

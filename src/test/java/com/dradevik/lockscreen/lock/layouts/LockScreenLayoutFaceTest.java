/*
 * Checks the lock face against stored preferences: where the clock frame sits for each
 * position_datetime value, how the hour, AM field and slide text are formatted and coloured, and
 * which picture fills the background. Each case commits its preferences, calls lock() again and
 * inspects the returned view. Native graphics mode and a fixed 360x640 dp screen give real layout
 * sizes and real bitmap pixels to compare.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;

import net.grobas.view.PolygonImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static com.dradevik.lockscreen.lock.service.LockOverlayKit.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LockScreenLayoutFaceTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();
    // position_datetime, then where its clock sits: Left/Centre/Right, Top/Bottom half, Polygon picture
    private static final String[][] FACES = {{"nomal_top_center", "CT"}, {"color3", "CT"}, {"top_left", "LT"},
            {"center_top", "CT"}, {"center_center", "CT"}, {"left_bottom", "LB"}, {"bottom_center", "CB"},
            {"right_top", "RT"}, {"shape1", "CTP"}, {"shape4", "CTP"}};

    @Test
    public void clockSitsWhereThePositionSays() {
        SharedPreferences p = prefs();
        for (String[] face : FACES) {
            p.edit().putString("position_datetime", face[0]).commit();
            View o = lock();
            View clock = o.findViewById(R.id.frame_imageCustom);
            int[] at = new int[2];
            clock.getLocationInWindow(at);
            int w = o.getWidth();
            // L means the clock's left edge lies in the first tenth of the face width, R means its
            // right edge passes into the last tenth, and C is anything else. T means its vertical
            // centre is above half the height, otherwise B. P is added when frameImage's first
            // child is a PolygonImageView. With w 360, x 20 is L and a clock from 300 to 350 is R.
            String seen = (at[0] < w / 10 ? "L" : at[0] + clock.getWidth() > w - w / 10 ? "R" : "C")
                    + (at[1] + clock.getHeight() / 2 < o.getHeight() / 2 ? "T" : "B")
                    + (((ViewGroup) o.findViewById(R.id.frameImage)).getChildAt(0) instanceof PolygonImageView ? "P" : "");
            // The position name is the failure message, so a mismatch says which face failed.
            assertEquals(face[0], face[1], seen);
        }
    }

    @Test
    public void onlyTheShownFaceListensForTheTime() {
        lock();
        lock();
        // Locking twice must leave only one ACTION_TIME_TICK receiver, so the replaced face no
        // longer listens.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
    }

    @Test
    public void timeFormatColoursAndSlideText() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now twenty past midnight
        int offset = (int) ((20 * 60000 - System.currentTimeMillis() % 86400000L + 86400000L) % 86400000L);
        // Offsets over 12 hours are moved back a day, so 66,000,000 becomes −20,400,000 ms
        // (UTC−5:40), keeping the zone within ±12 hours.
        TimeZone.setDefault(new SimpleTimeZone(offset > 43200000 ? offset - 86400000 : offset, "lock"));
        try {
            SharedPreferences p = prefs();
            p.edit().putString("time_color", "#ff8800").putString("name", "Open up").putString("color_text_slide", "#00ff00").commit();
            // At 00:20, 24h shows "00" with an empty AM field, while 12h shows "12" with "AM".
            for (String[] format : new String[][]{{"24h", "00", ""}, {"12h", "12", "AM"}}) {
                p.edit().putString("timeformat", format[0]).commit();
                View o = lock();
                TextView hour = (TextView) o.findViewById(R.id.txv_layout_timeHour);
                assertEquals(format[1], hour.getText().toString());
                assertEquals(format[2], ((TextView) o.findViewById(R.id.txv_layout_unlock_am)).getText().toString());
                assertEquals(Color.parseColor("#ff8800"), hour.getCurrentTextColor());
                TextView slide = (TextView) o.findViewById(R.id.stv_layout_unlock);
                assertEquals("Open up", slide.getText().toString());
                assertEquals(Color.GREEN, slide.getCurrentTextColor());
            }
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void backgroundFromThemeAssetOrColourThemeElseChosenFileElseDefault() throws Exception {
        SharedPreferences p = prefs();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wall.png");
        // A solid 90x160 PNG written to the app's files gives the chosen-file case a known centre
        // pixel.
        Bitmap picked = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.rgb(200, 180, 20));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // imageid, position_datetime, ImagePath, then the picture expected behind the lock
        Object[][] cases = {{"wallpager/wallpaper3.jpg", "center_top", "0", BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("wallpager/wallpaper3.jpg"))},
                {"wallpager/wallpaper1.jpg", "color2", "0", res(R.drawable.cam_hong_drawable)},
                {"0", "color2", file.getPath(), picked}, {"0", "color2", "0", res(R.drawable.icon_bg_lockscreen)}};
        // Cases: a theme asset with a normal position shows that asset; color2 shows
        // cam_hong_drawable even though imageid names an asset; imageid "0" uses the ImagePath
        // file; with both "0" the icon_bg_lockscreen default appears.
        for (Object[] c : cases) {
            p.edit().putString("imageid", (String) c[0]).putString("position_datetime", (String) c[1]).putString("ImagePath", (String) c[2]).commit();
            ImageView bg = (ImageView) lock().findViewById(R.id.img_backgroundLockScreen);
            Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
            // Only the pixel at each bitmap's centre is compared, and the message names the
            // failing case's imageid and ImagePath.
            assertEquals((String) c[0] + c[2], centre((Bitmap) c[3]), centre(shown));
        }
    }

    private static Bitmap res(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    private static int centre(Bitmap b) {
        // Integer division picks the centre, so the 90x160 file gives pixel (45, 80).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}

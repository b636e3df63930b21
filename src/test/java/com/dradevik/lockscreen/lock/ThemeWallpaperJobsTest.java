/*
 * Follows pictures from the theme, shape and wallpaper screens to the lock face by comparing
 * centre pixels. Screens are built with Robolectric and results are returned through the activity
 * shadows. After each step, idle() lets background loading finish, and the test reads the
 * preferences written by the apply and done buttons. Native graphics mode at a 360x640 dp screen
 * makes draw() render real pixels, which are checked against assets, drawables or the
 * single-colour PNGs that picture() writes. Slide screens are compared with assertNear, and the
 * lock face with exact equality.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.layouts.LockScreenLayout;
import com.dradevik.lockscreen.lock.service.LockOverlayKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.dradevik.lockscreen.lock.service.LockOverlayKit.lock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ThemeWallpaperJobsTest {
    @Rule
    public final LockOverlayKit phone = new LockOverlayKit();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = LockOverlayKit.prefs();

    @Test
    public void themeTabAppliesPictureAndColourThemesToTheLockFace() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.grv_theme);
        // Grid position 4 opens the fifth theme, counted as 5/14, whose picture is wallpaper5.
        grid.performItemClick(null, 4, 4);
        Activity slide = Robolectric.buildActivity(ScreenSlideThemeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("5/14", text(slide, R.id.tv_numberPicture));
        // The slide screen's centre matches the picture's centre within assertNear's tolerance.
        assertNear(centre(asset("wallpager/wallpaper5.jpg")), centre(draw(slide.getWindow().getDecorView())));
        assertTrue(text(slide, R.id.txv_layout_timeHour).matches("\\d\\d"));
        slide.findViewById(R.id.tv_applyTheme).performClick();
        // Applying stores the asset path and the left_bottom clock position, then shows the
        // Selected toast.
        assertEquals("Selected", ShadowToast.getTextOfLatestToast());
        assertEquals("wallpager/wallpaper5.jpg", prefs.getString("imageid", null));
        assertEquals("left_bottom", prefs.getString("position_datetime", null));
        View face = lock();
        // The lock face is compared exactly, unlike the slide screen.
        assertEquals(centre(asset("wallpager/wallpaper5.jpg")), centre(background(face)));
        View clock = LockScreenLayout.getInstance().findViewById(R.id.frame_imageCustom);
        // Top plus bottom is twice the clock's centre, so this holds when the clock's centre is in
        // the lower half: on a 640 px face, top 400 and bottom 500 give 900 > 640.
        assertTrue(clock.getTop() + clock.getBottom() > face.getHeight());

        // Position 11 then one step right reaches 13/14, a colour theme stored as color2 whose
        // background is the cam_hong_drawable resource.
        grid.performItemClick(null, 11, 11);
        slide = Robolectric.buildActivity(ScreenSlideThemeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        slide.findViewById(R.id.img_nextRight).performClick();
        idle();
        assertEquals("13/14", text(slide, R.id.tv_numberPicture));
        assertTrue(text(slide, R.id.txv_layout_timeHour).matches("\\d\\d"));
        slide.findViewById(R.id.tv_applyTheme).performClick();
        assertEquals("color2", prefs.getString("position_datetime", null));
        assertEquals(centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.cam_hong_drawable)),
                centre(background(lock())));
    }

    @Test
    public void shapeThemesShowTheCroppedPhotoInTheirPolygon() throws Exception {
        // Position 7 ends as shape1 and position 10 as shape4, as done() checks.
        Activity setting = applyShape(7);
        setting.findViewById(R.id.frameImage).performClick();
        IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returning a blue photo makes the screen ask for a crop; the test then writes a red
        // picture at the crop's output path, so red on screen proves the cropped file is shown,
        // not the picked one.
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(new File(app.getCacheDir(), "photo.png"), Color.BLUE))));
        IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()), Color.RED);
        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        idle();
        assertEquals(Color.RED, centre(draw(((ViewGroup) setting.findViewById(R.id.frameImage)).getChildAt(0))));
        // The crop output path is stored and reused.
        assertEquals(out.getPath(), prefs.getString("pathImage", null));
        done(setting, "shape1");

        setting = applyShape(10);
        // A second shape screen shows the stored red crop without a new pick.
        assertEquals(Color.RED, centre(draw(((ViewGroup) setting.findViewById(R.id.frameImage)).getChildAt(0))));
        done(setting, "shape4");
    }

    @Test
    public void wallpaperRowAppliesBuiltInAndGalleryPictures() throws Exception {
        // left by a colour theme
        prefs.edit().putString("imageid", "").putString("position_datetime", "color1").commit();
        Activity settings = Robolectric.buildActivity(SettingSuperLockActivity.class).setup().get();
        settings.findViewById(R.id.rlt_wallpager).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_wallpager).performClick();
        Activity grid = Robolectric.buildActivity(SetWallpagerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((GridView) grid.findViewById(R.id.grv_wallpager)).performItemClick(null, 1, 1);
        Activity slide = Robolectric.buildActivity(ScreenSlideWallpaperActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        idle();
        // Position 1 of the wallpaper grid shows the second of six pictures, wallpaper2.
        assertEquals("2/6", text(slide, R.id.tv_numberPicture));
        assertNear(centre(asset("wallpager/wallpaper2.jpg")), centre(draw(slide.getWindow().getDecorView())));
        slide.findViewById(R.id.tv_applyTheme).performClick();
        assertEquals("wallpager/wallpaper2.jpg", prefs.getString("imageid", null));
        // Applying again after one step right replaces the first choice: the toast reads Done and
        // the lock face shows wallpaper3.
        slide.findViewById(R.id.img_nextRight).performClick();
        slide.findViewById(R.id.tv_applyTheme).performClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        View face = lock();
        assertEquals(centre(asset("wallpager/wallpaper3.jpg")), centre(background(face)));

        settings.findViewById(R.id.rlt_wallpager).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wallpager_from_gallery).performClick();
        IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        File photo = picture(new File(app.getCacheDir(), "gallery.png"), Color.MAGENTA);
        // The gallery result stores the file path and sets imageid to 0, and the face from the
        // earlier lock() turns magenta without locking again.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertEquals(photo.getPath(), prefs.getString("ImagePath", null));
        assertEquals("0", prefs.getString("imageid", null));
        assertEquals(Color.MAGENTA, centre(background(face)));
    }

    @Test
    public void galleryPickReachingARecreatedSettingsScreenBeforeResumeIsSaved() throws Exception {
        // The activity is only created and started, never resumed, to check that a result arriving
        // before resume is still saved; request code 1 goes straight to onActivityResult.
        Activity settings = Robolectric.buildActivity(SettingSuperLockActivity.class).create().start().get();
        File photo = picture(new File(app.getCacheDir(), "gallery.png"), Color.MAGENTA);
        shadowOf(settings).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(photo.getPath(), prefs.getString("ImagePath", null));
    }

    @Test
    public void shapeScreenShowsTheBuiltInBackgroundForAPathOfZero() throws Exception {
        // a value read back from the preferences file is a string object of its own
        prefs.edit().putString("ImagePath", new String("0")).commit();
        Activity setting = applyShape(7);
        ImageView background = (ImageView) setting.findViewById(R.id.img_match);
        // The built-in background loads when the stored path equals 0 by value, so the drawable
        // holds a bitmap.
        assertNotNull(((BitmapDrawable) background.getDrawable()).getBitmap());
    }

    @Test
    public void emptySavedPicturePathShowsTheDefaultBackground() throws Exception {
        // An empty path falls back to the icon_bg_lockscreen drawable on the lock face.
        prefs.edit().putString("ImagePath", "").commit();
        View face = lock();
        idle();
        assertEquals(centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.icon_bg_lockscreen)), centre(background(face)));
    }

    /**
     * Opens the theme slide at a position, keyed by the position_theme string, and applies it. It
     * then builds the SettingThemeActivity that the finishing slide starts, idling so its pictures
     * load.
     */
    private Activity applyShape(int position) throws Exception {
        Activity slide = Robolectric.buildActivity(ScreenSlideThemeActivity.class, new Intent()
                .putExtra(app.getString(R.string.position_theme), position)).setup().get();
        slide.findViewById(R.id.tv_applyTheme).performClick();
        assertTrue(slide.isFinishing());
        Activity setting = Robolectric.buildActivity(SettingThemeActivity.class,
                shadowOf(slide).getNextStartedActivity()).setup().get();
        idle();
        return setting;
    }

    /**
     * Taps done and checks the stored shape name, then locks and expects the frame's last child,
     * drawn on top, to show the red crop.
     */
    private void done(Activity setting, String shape) throws Exception {
        setting.findViewById(R.id.tv_done).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(shape, prefs.getString("position_datetime", null));
        lock();
        ViewGroup frame = (ViewGroup) LockScreenLayout.getInstance().findViewById(R.id.frameImage);
        assertEquals(Color.RED, centre(draw(frame.getChildAt(frame.getChildCount() - 1))));
    }

    /**
     * Throws ClassCastException when the background holds anything but a BitmapDrawable.
     */
    private static Bitmap background(View face) {
        return ((BitmapDrawable) ((ImageView) face.findViewById(R.id.img_backgroundLockScreen)).getDrawable()).getBitmap();
    }

    private Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(app.getAssets().open(path));
    }

    /**
     * Writes a 90x60 PNG of one colour, so its centre pixel (45, 30) is that colour.
     */
    private static File picture(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * The view must be laid out; a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Glide shows pictures in RGB_565. */
    private static void assertNear(int expected, int actual) {
        // Shifts of 0, 8 and 16 test blue, green and red and skip alpha; each channel may differ
        // by at most 8, e.g. 0x80 against 0x88 passes and against 0x89 fails.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 9);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Twenty-five rounds of idle and a 40 ms sleep give about 1 s of real time.
     */
    private static void idle() throws InterruptedException {
        // Glide and AsyncTask work on other threads
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }
}

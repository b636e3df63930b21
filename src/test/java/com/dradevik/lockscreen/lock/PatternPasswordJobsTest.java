/*
 * End-to-end Robolectric tests for the pattern-lock flows: a people pattern with pictures on its
 * dots, a plain pattern with a sticker, and checking an old pattern before changing or removing
 * it. Each screen is started from the intent the previous one fired. Its controller is kept in
 * SCREENS, so leaving a screen pauses it and returning resumes it, which mimics the activity
 * stack. Touches are synthesised at node centres computed from the view's size. Outcomes are read
 * from the superlock preferences, pixel colours the pattern view draws, toasts and finishing
 * state. Native graphics and a fixed 360x640 dp screen make the pixel reads and node positions
 * repeatable.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PatternPasswordJobsTest {

    /**
     * Maps each activity started through start to its controller so next and back can pause and
     * resume it. The map is static, so entries from earlier tests remain, but lookups are by
     * activity instance.
     */
    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The name must match the file the app writes, or every preference
        // assertion reads only defaults.
        return RuntimeEnvironment.getApplication().getSharedPreferences("superlock", 0);
    }

    /**
     * Drains the main looper ten times with 30 ms real sleeps in between, about 300 ms per call.
     * This gives work on other threads time to post its results back to the main thread.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Every flow begins on a fresh MainActivity with the password tab selected.
     */
    private static MainActivity passwordTab() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.rdo_password).performClick();
        idle();
        return main;
    }

    private static void tap(Activity a, int grid, int position) {
        GridView g = (GridView) a.findViewById(grid);
        // The position is passed as both position and row id. getChildAt(position) only finds the
        // item while that item is laid out on screen.
        g.performItemClick(g.getChildAt(position), position, position);
        idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Checks the target of the intent that from started, pauses from as if it went to the back
     * stack, then starts the target with that same intent so its extras arrive. It fails with a
     * NullPointerException if from started nothing.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // from must have been launched through start, otherwise SCREENS holds no controller for
        // it.
        SCREENS.get(from).pause();
        return start(type, intent);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        SCREENS.put(c.get(), c);
        idle();
        return c.get();
    }

    /** The user is back on this screen. */
    private static void back(Activity a) {
        // Only resumes the screen; anything a closed screen saved must already be in the
        // preferences by now.
        SCREENS.get(a).resume();
        idle();
    }

    /** The centre of a node (0-8) in the pattern view, as it lays out its 3x3 grid. */
    private static float[] centre(View v, int node) {
        // For a 360x400 view, cell is 120, so the grid has no horizontal margin and a 20 px
        // vertical margin. Node 5 (column 2, row 1) lands at x = 2.5*120 = 300 and y = 20 +
        // 1.5*120 = 200.
        float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
        return new float[]{(v.getWidth() - 3 * cell) / 2 + (node % 3 + 0.5f) * cell,
                (v.getHeight() - 3 * cell) / 2 + (node / 3 + 0.5f) * cell};
    }

    /** Drags across the given nodes of the activity's pattern view. */
    private static void draw(Activity a, int... nodes) {
        View v = a.findViewById(R.id.lock_pattern);
        long t = SystemClock.uptimeMillis();
        // Sends nodes.length + 1 events 20 ms apart: DOWN on the first node, MOVE on each later
        // node, and UP on the last node again. For nodes 0, 4, 8 that is DOWN@0, MOVE@4, MOVE@8,
        // UP@8.
        for (int i = 0; i <= nodes.length; i++) {
            float[] p = centre(v, nodes[Math.min(i, nodes.length - 1)]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event keeps the same down time t while its event time advances, so the view
            // sees a single gesture.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, p[0], p[1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The colour the pattern view draws at the centre of a node. */
    private static int nodeColor(Activity a, int node) {
        View v = a.findViewById(R.id.lock_pattern);
        // The whole view is rendered offscreen and one pixel is sampled at the node centre. The
        // assertion therefore sees whatever is drawn there: a picture, a sticker or the plain dot.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        float[] p = centre(v, node);
        return b.getPixel((int) p[0], (int) p[1]);
    }

    /**
     * Writes a 40x40 single-colour PNG; the quality argument has no effect on lossless PNG.
     */
    private static File picture(File f, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps a dot, picks a picture in the system picker and crops it as the crop screen would. */
    private static void putPicture(Activity edit, int dot, int color) throws Exception {
        // The dot click must start ACTION_GET_CONTENT. The chosen file comes back as a file URI.
        // The screen must then start the crop activity with an EXTRA_OUTPUT URI, which this helper
        // fills with a same-colour picture before answering OK.
        click(edit, dot);
        ShadowActivity s = shadowOf(edit);
        Intent pick = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File chosen = picture(new File(edit.getCacheDir(), "chosen" + dot), color);
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Intent crop = s.getNextStartedActivity();
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()), color);
        s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        ImageView iv = (ImageView) edit.findViewById(dot);
        // Polls for up to 50 idle rounds, about 15 s, until the dot shows a RoundedBitmapDrawable.
        // It does not fail if that never happens; the later colour checks catch that case.
        for (int i = 0; i < 50 && !(iv.getDrawable() instanceof RoundedBitmapDrawable); i++) {
            idle();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void peoplePatternGetsPicturesOnItsDotsAndIsSaved() throws Exception {
        MainActivity main = passwordTab();
        // Position 2 of the pattern grid is expected to open the people-pattern setup.
        tap(main, R.id.grv_patternPass, 2);
        SettingAddPeoplePatternActivity people = next(main, SettingAddPeoplePatternActivity.class);
        click(people, R.id.img_edit);
        EditAddPeoplePatternActivity edit = next(people, EditAddPeoplePatternActivity.class);
        // Dots num1 and num9 correspond to nodes 0 and 8 in the later colour checks. The saved
        // JSON must hold an entry with idImage 9.
        putPicture(edit, R.id.btn_activity_setcpasscode_num1, Color.RED);
        putPicture(edit, R.id.btn_activity_setcpasscode_num9, Color.GREEN);
        click(edit, R.id.img_done);
        assertTrue(edit.isFinishing());
        assertTrue(prefs().getString("list_path_image_saved_pattern", "").contains("\"idImage\":9"));
        // Back on the setup screen, node 0 must now draw the red picture.
        back(people);
        assertEquals(Color.RED, nodeColor(people, 0));

        click(people, R.id.img_done);
        CheckAndChangesPassWordPatternAddImageActivity set = next(people, CheckAndChangesPassWordPatternAddImageActivity.class);
        assertTrue(set.getIntent().getBooleanExtra("isSet", false));
        assertEquals(Color.RED, nodeColor(set, 0));
        assertEquals(Color.GREEN, nodeColor(set, 8));
        // The first drawing, 0-4-8, asks for confirmation. A shorter 0-4 shows confirm_again and
        // saves nothing. Repeating 0-4-8 stores the node digits "048" with style pattern_people.
        draw(set, 0, 4, 8);
        assertEquals(set.getString(R.string.confirmpass), text(set, R.id.txv_activity_setcpasscode_pass));
        draw(set, 0, 4);
        assertEquals(set.getString(R.string.confirm_again), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("SetPasscode", false));
        draw(set, 0, 4, 8);
        assertEquals("048", prefs().getString("pass_code", ""));
        assertEquals("pattern_people", prefs().getString("style_pin", ""));
        assertTrue(prefs().getBoolean("SetPasscode", false));
        assertTrue(set.isFinishing());
    }

    @Test
    public void plainPatternGetsAStickerIsDrawnTwiceAndSaved() {
        MainActivity main = passwordTab();
        tap(main, R.id.grv_patternPass, 0);
        SettingStylePatternActivity style = next(main, SettingStylePatternActivity.class);
        click(style, R.id.img_edit);
        SettingParternOneShapeActivity shape = next(style, SettingParternOneShapeActivity.class);
        // Sticker position 2 must store flower_20. The colour drawn at the centre node is kept and
        // compared on later screens instead of a fixed value.
        tap(shape, R.id.grv_sticker_pattern, 2);
        int sticker = nodeColor(shape, 4);
        click(shape, R.id.tv_ok);
        assertEquals(R.drawable.flower_20, prefs().getInt("drawable_pattern", 0));
        assertTrue(shape.isFinishing());
        back(style);
        assertEquals(sticker, nodeColor(style, 4));

        click(style, R.id.img_done);
        DrawNewPassCodeActivity draw = next(style, DrawNewPassCodeActivity.class);
        // 0-1-2-5 is the first drawing. 0-1-2 then mismatches, shows try_again and starts an
        // animation on the view. Redrawing 0-1-2-5 saves "0125" with a pass_saved toast.
        draw(draw, 0, 1, 2, 5);
        assertEquals(draw.getString(R.string.Draw_again_), text(draw, R.id.tv_title));
        assertEquals(sticker, nodeColor(draw, 8));
        draw(draw, 0, 1, 2);
        assertEquals(draw.getString(R.string.try_again), text(draw, R.id.tv_title));
        assertNotNull(draw.findViewById(R.id.lock_pattern).getAnimation());
        assertFalse(prefs().getBoolean("SetPasscode", false));
        draw(draw, 0, 1, 2, 5);
        assertEquals("0125", prefs().getString("pass_code", ""));
        assertEquals("pattern", prefs().getString("style_pin", ""));
        assertTrue(prefs().getBoolean("SetPasscode", false));
        assertEquals(draw.getString(R.string.pass_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(draw.isFinishing());
    }

    @Test
    public void patternAfterARemovedPeoplePatternMustBeDrawn() {
        // A leftover pattern_people style with no passcode set must not let done save in place.
        // Done must still lead to drawing a new pattern.
        prefs().edit().putBoolean("SetPasscode", false).putString("pass_code", "").putString("style_pin", "pattern_people").apply();
        MainActivity main = passwordTab();
        tap(main, R.id.grv_patternPass, 0);
        SettingStylePatternActivity style = next(main, SettingStylePatternActivity.class);
        click(style, R.id.img_done);
        next(style, DrawNewPassCodeActivity.class);
    }

    /**
     * apply updates the in-memory preferences at once, so screens started afterwards in the same
     * test read these values.
     */
    private static void savedPattern(String code, String style) {
        prefs().edit().putBoolean("SetPasscode", true).putString("pass_code", code).putString("style_pin", style).apply();
    }

    /** On the check screen main opened: a wrong old pattern, then the right one, whose result goes back to main. */
    private static void checkOld(MainActivity main, Class<? extends Activity> type, int[] wrong, int... right) {
        Activity check = next(main, type);
        assertTrue(check.getIntent().getBooleanExtra(check.getString(R.string.checkpassToChanges), false));
        draw(check, wrong);
        assertEquals(check.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        draw(check, right);
        assertTrue(check.isFinishing());
        shadowOf(main).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        back(main);
    }

    @Test
    public void changingPatternToStickerSetChecksTheOldPatternFirst() {
        savedPattern("0125", "pattern");
        MainActivity main = passwordTab();
        tap(main, R.id.grv_patternPass, 1);
        // Position 1 first requires the old pattern. Only after a correct check does main open the
        // style screen with settingPattern set to pattern_random.
        checkOld(main, CheckAndChangesPassWordPatternActivity.class, new int[]{0, 1, 2}, 0, 1, 2, 5);
        SettingStylePatternActivity style = next(main, SettingStylePatternActivity.class);
        assertEquals("pattern_random", style.getIntent().getStringExtra("settingPattern"));
        click(style, R.id.img_edit);
        SettingParternOneShapeActivity shape = next(style, SettingParternOneShapeActivity.class);
        // Picking the bird stores 3 in drawable_pattern. Done then toasts "Saved", starts no
        // screen, and leaves the saved code and style as they were.
        click(shape, R.id.img_bird);
        click(shape, R.id.tv_ok);
        assertEquals(3, prefs().getInt("drawable_pattern", 0));
        back(style);
        click(style, R.id.img_done);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(style).getNextStartedActivity());
        assertEquals("pattern", prefs().getString("style_pin", ""));
        assertEquals("0125", prefs().getString("pass_code", ""));
    }

    @Test
    public void removingAPatternAfterAWrongOneTakesTheRightPattern() {
        savedPattern("0125", "pattern");
        SettingSuperLockActivity settings = start(SettingSuperLockActivity.class, null);
        click(settings, R.id.sw_activatePass);
        // Advances the looper clock 300 ms so delayed work posted by the switch click runs before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        CheckAndChangesPassWordPatternActivity check = next(settings, CheckAndChangesPassWordPatternActivity.class);
        // Each wrong 0-1-2 drawing shows confirm_again and animates the view, and the stored code
        // survives both. The right drawing then clears SetPasscode and finishes with pass_removed.
        for (int i = 0; i < 2; i++) {
            draw(check, 0, 1, 2);
            assertEquals(check.getString(R.string.confirm_again), ShadowToast.getTextOfLatestToast());
            assertNotNull(check.findViewById(R.id.lock_pattern).getAnimation());
        }
        assertEquals("0125", prefs().getString("pass_code", ""));
        draw(check, 0, 1, 2, 5);
        assertFalse(prefs().getBoolean("SetPasscode", true));
        assertEquals(check.getString(R.string.pass_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());
    }

    @Test
    public void changingPeoplePatternToPinChecksTheOldPeoplePatternFirst() {
        savedPattern("048", "pattern_people");
        MainActivity main = passwordTab();
        // Choosing PIN position 1 while a people pattern is saved first checks that pattern.
        // style_pin stays pattern_people until a PIN is set, and the PIN screen receives "ios"
        // under the from_pass_fragment key.
        tap(main, R.id.grv_PinPasscode, 1);
        checkOld(main, CheckAndChangesPassWordPatternAddImageActivity.class, new int[]{0, 4}, 0, 4, 8);
        assertEquals("pattern_people", prefs().getString("style_pin", ""));
        Activity pin = next(main, SetPassCodeActivity.class);
        assertEquals("ios", pin.getIntent().getStringExtra(pin.getString(R.string.from_pass_fragment)));
    }
}

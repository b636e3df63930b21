/*
 * Robolectric tests for the PIN flows: circle and iOS PINs, pictures placed on keypad keys, a
 * picture cut into tiles that act as keys, and checking the old code before a style change, a code
 * change or removal. Screens are chained by hand. start asserts an intent's target and launches a
 * fresh activity from it, and returnResult relays a finished screen's result code and data to its
 * caller. enter types a code on whichever keypad a screen has. pickAndCrop answers the picker and
 * the crop screen with a generated picture whose red corner shows which tile or key got which
 * part. Outcomes are read from the superlock preferences, toasts, animations, vibration and
 * finishing state.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dradevik.lockscreen.lock.models.ImageSaveModel;
import com.dradevik.lockscreen.lock.models.LayoutBitmapModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinPasswordJobsTest {

    /**
     * Assigned by tapPin. choosingAnotherStyleFirstChecksTheOldCode reads it to see what main
     * started and to deliver the check result.
     */
    private MainActivity main;

    @Test
    public void circleAndIosPinsAreSetAndConfirmed() {
        // Each run is {PIN grid position, code, expected style_pin}. Preferences are cleared at
        // the start of each run so the runs stay independent.
        String[][] runs = {{"0", "1234", "Circle"}, {"1", "9050", "IOS"}};
        for (String[] run : runs) {
            prefs().edit().clear().commit();
            Activity set = start(SetPassCodeActivity.class, tapPin(Integer.parseInt(run[0])));
            // A fifth digit, as in "12347", is refused with Digit_Only_4. The first four digits
            // still lead to a confirmation request with code 11, and "1234" is what gets saved.
            enter(set, run[1] + "7");
            assertEquals(set.getString(R.string.Digit_Only_4), ShadowToast.getTextOfLatestToast());
            IntentForResult toCheck = shadowOf(set).getNextStartedActivityForResult();
            assertEquals(11, toCheck.requestCode);
            Activity check = start(CheckPassCodeActivity.class, toCheck.intent);
            // A wrong confirmation animates the code row, does not finish, and writes no
            // SetPasscode at all.
            enter(check, "5555");
            assertNotNull(check.findViewById(R.id.rll_activity_setcpasscode_pass).getAnimation());
            assertFalse(check.isFinishing() || prefs().contains("SetPasscode"));
            enter(check, run[1]);
            returnResult(set, toCheck.intent, check);
            assertTrue(set.isFinishing() && check.isFinishing());
            assertSaved(run[1], run[2]);
        }
    }

    @Test
    public void picturesOnKeysAreSavedShownAndTheCodeConfirmed() throws Exception {
        // Each run is {grid position, editor, key id, set screen, check screen, code, style}. Key
        // 10 is pressed as the 0 key through key % 10, while the saved idImage keeps 10.
        Object[][] runs = {
                {4, AddImageStylePassActivity.class, 3, SetPassCodeForCircleAddImageActivity.class,
                        CheckPassCodeForCircleAddImageActivity.class, "3039", "CircleAddImage"},
                {2, EditIOSAddImageStylePassActivity.class, 10, SetPassCodeForIOSAddImageActivity.class,
                        CheckPassCodeForIOSAddImageActivity.class, "0501", "IOSAddImage"}};
        for (Object[] run : runs) {
            prefs().edit().clear().commit();
            Activity editor = start((Class) run[1], tapPin((Integer) run[0]));
            int key = (Integer) run[2];
            ImageView shown = (ImageView) digitKey(editor, key % 10);
            Drawable before = shown.getDrawable();
            shown.performClick();
            File picture = pickAndCrop(editor);
            // Waits up to 100 rounds of 50 ms for the key's drawable to change from what it showed
            // before the tap.
            for (int i = 0; i < 100 && (shown.getDrawable() == before || shown.getDrawable() == null); i++) idle(50);
            editor.findViewById(R.id.img_done).performClick();
            List<ImageSaveModel> saved = new Gson().fromJson(prefs().getString("list_path_image_saved", ""),
                    new TypeToken<List<ImageSaveModel>>() {}.getType());
            assertEquals(1, saved.size());
            assertEquals(key, saved.get(0).getIdImage());
            assertEquals(picture.getAbsolutePath(), saved.get(0).getPathImage());

            Activity set = start((Class) run[3], shadowOf(editor).getNextStartedActivity());
            // The set screen shows the picture on the key. Its centre pixel is green because only
            // the 10x10 top-left corner is red.
            assertEquals(Color.GREEN, centre(digitKey(set, key % 10)));
            enter(set, (String) run[5]);
            Intent toCheck = shadowOf(set).getNextStartedActivityForResult().intent;
            assertFalse(set.isFinishing());
            Activity check = start((Class) run[4], toCheck);
            enter(check, "1111");
            assertNotNull(check.findViewById(R.id.rll_activity_setcpasscode_pass).getAnimation());
            enter(check, (String) run[5]);
            // Code 11 set by the check screen is relayed to the set screen, which must then finish
            // with code 11 too.
            assertEquals(11, shadowOf(check).getResultCode());
            returnResult(set, toCheck, check);
            assertTrue(set.isFinishing());
            assertEquals(11, shadowOf(set).getResultCode());
            assertSaved((String) run[5], (String) run[6]);
        }
    }

    @Test
    public void aPictureCroppedAfterTheEditorIsRecreatedGoesOnTheTappedKey() throws Exception {
        // Each run pairs an editor with the preference key its picture list is saved under.
        Object[][] runs = {{AddImageStylePassActivity.class, "list_path_image_saved"},
                {EditIOSAddImageStylePassActivity.class, "list_path_image_saved"},
                {EditAddPeoplePatternActivity.class, "list_path_image_saved_pattern"}};
        for (Object[] run : runs) {
            prefs().edit().clear().commit();
            ActivityController<? extends Activity> editor = Robolectric.buildActivity((Class<? extends Activity>) run[0]).setup();
            digitKey(editor.get(), 3).performClick();
            // The editor is recreated after key 3 is tapped and before the picture results are
            // answered. The picture must still land on key 3.
            Activity again = editor.recreate().get();
            File picture = pickAndCrop(again);
            ImageView key = (ImageView) digitKey(again, 3);
            for (int i = 0; i < 100 && !(key.getDrawable() instanceof RoundedBitmapDrawable); i++) idle(50);
            again.findViewById(R.id.img_done).performClick();
            List<ImageSaveModel> saved = new Gson().fromJson(prefs().getString((String) run[1], ""),
                    new TypeToken<List<ImageSaveModel>>() {}.getType());
            assertEquals(3, saved.get(0).getIdImage());
            assertEquals(picture.getAbsolutePath(), saved.get(0).getPathImage());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGoneOrEmptyPicturePathFallsBackToTheBundledPicture() {
        // An empty ImagePath and a cut path to a missing file must still produce the 12-tile grid.
        prefs().edit().putString("ImagePath", "").putString("image_cut_bitmap", "/gone/cut.png").commit();
        Activity cut = start(CheckAndChangesPassWordCutBitmapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckAndChangesPassWordCutBitmapActivity.class).putExtra("isSet", true));
        assertEquals(12, ((AdapterView<?>) cut.findViewById(R.id.grv_cutbitmap)).getCount());
        // Each of these screens must load some bitmap into img_match even with those two paths
        // unusable.
        Class<?>[] screens = {CheckPassCodeForIOSAddImageActivity.class, EditAddPeoplePatternActivity.class, SetPassCodeActivity.class};
        for (Class<?> type : screens) {
            ImageView background = (ImageView) Robolectric.buildActivity((Class<? extends Activity>) type).setup().get().findViewById(R.id.img_match);
            for (int i = 0; i < 100 && background.getDrawable() == null; i++) idle(50);
            assertNotNull(type.getSimpleName(), ((BitmapDrawable) background.getDrawable()).getBitmap());
        }
    }

    @Test
    public void cutPicturePinIsEnteredConfirmedAndSaved() throws Exception {
        Activity editor = start(EditCutBitmapActivity.class, tapPin(3));
        editor.findViewById(R.id.img_cutBitmap).performClick();
        pickAndCrop(editor);
        editor.findViewById(R.id.img_done).performClick();
        Activity pin = start(CheckAndChangesPassWordCutBitmapActivity.class, shadowOf(editor).getNextStartedActivity());
        AdapterView<?> grid = (AdapterView<?>) pin.findViewById(R.id.grv_cutbitmap);
        assertEquals(12, grid.getCount());
        // The 30x40 picture cut into a 3x4 grid gives 10x10 tiles. So at (5,5) tile 0 is red and
        // tile 1 is green.
        assertEquals(Color.RED, ((LayoutBitmapModel) grid.getItemAtPosition(0)).getBitmap().getPixel(5, 5));
        assertEquals(Color.GREEN, ((LayoutBitmapModel) grid.getItemAtPosition(1)).getBitmap().getPixel(5, 5));
        // "1 059" includes the blank tile and "1509" is wrong. After both, the device vibrates and
        // nothing is saved; only "1059" finishes and saves with style CutBitmap.
        enter(pin, "1 059");
        enter(pin, "1509");
        assertTrue(shadowOf((Vibrator) pin.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(pin.isFinishing() || prefs().contains("SetPasscode"));
        enter(pin, "1059");
        assertTrue(pin.isFinishing());
        assertEquals(pin.getString(R.string.succesfull_changes), ShadowToast.getTextOfLatestToast());
        assertSaved("1059", "CutBitmap");
    }

    @Test
    public void removingACutPicturePinResetsAWrongCode() {
        setPin("CutBitmap", "1059");
        Activity settings = Robolectric.buildActivity(SettingSuperLockActivity.class).setup().get();
        settings.findViewById(R.id.sw_activatePass).performClick();
        // Lets delayed work from the switch click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Activity check = start(CheckAndChangesPassWordCutBitmapActivity.class, shadowOf(settings).getNextStartedActivity());
        enter(check, "1111");
        assertTrue(shadowOf((Vibrator) check.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        enter(check, "1059");
        assertTrue(check.isFinishing());
        assertFalse(prefs().getBoolean("SetPasscode", true));
        // Removal leaves pass_code as an empty string, not missing, since the null default is not
        // returned.
        assertEquals("", prefs().getString("pass_code", null));
    }

    @Test
    public void choosingAnotherStyleFirstChecksTheOldCode() {
        // Tapping the style already in use toasts "Selected" and starts nothing, so tapPin returns
        // null.
        for (int position = 0; position < 2; position++) {
            setPin(position == 0 ? "Circle" : "IOS", "1234");
            assertNull(tapPin(position));
            assertEquals("Selected", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // Each run is {current style, code, position tapped, expected check screen, screen main
        // opens after a correct check}.
        Object[][] runs = {
                {"Circle", "1234", 1, CheckPassCodeActivity.class, SetPassCodeActivity.class},
                {"IOSAddImage", "0501", 3, CheckPassCodeForIOSAddImageActivity.class, EditCutBitmapActivity.class},
                {"CutBitmap", "1059", 4, CheckAndChangesPassWordCutBitmapActivity.class, AddImageStylePassActivity.class}};
        for (Object[] run : runs) {
            setPin((String) run[0], (String) run[1]);
            Intent toCheck = tapPin((Integer) run[2]);
            // main starts the check for a result with request code 99.
            assertEquals(99, shadowOf(main).getNextStartedActivityForResult().requestCode);
            Activity check = start((Class) run[3], toCheck);
            enter(check, "9999");
            assertFalse(check.isFinishing());
            // A wrong code leaves the stored code and style unchanged.
            assertSaved((String) run[1], (String) run[0]);
            enter(check, (String) run[1]);
            returnResult(main, toCheck, check);
            assertEquals(((Class) run[4]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void changingAnIosPicturePinKeepsItsStyle() {
        setPin("IOSAddImage", "0501");
        Activity settings = Robolectric.buildActivity(SettingSuperLockActivity.class).setup().get();
        // The change flow checks the old code, sets a new one and confirms it, keeping IOSAddImage
        // as the style.
        settings.findViewById(R.id.rlt_changesPass).performClick();
        Activity check = start(CheckPassCodeForIOSAddImageActivity.class, shadowOf(settings).getNextStartedActivity());
        enter(check, "0501");
        Activity set = start(SetPassCodeForIOSAddImageActivity.class, shadowOf(check).getNextStartedActivity());
        enter(set, "8642");
        Activity confirm = start(CheckPassCodeForIOSAddImageActivity.class, shadowOf(set).getNextStartedActivityForResult().intent);
        enter(confirm, "8642");
        assertSaved("8642", "IOSAddImage");
    }

    /**
     * Builds a fresh main on each call, taps the given PIN grid position on the password tab, and
     * returns what that tap started, or null.
     */
    private Intent tapPin(int position) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this, intents started while main was being set up would be returned instead of
        // the tap's intent.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rdo_password).performClick();
        idle(0);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grv_PinPasscode);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails at once when the intent targets another screen, and with a NullPointerException
        // when intent is null.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the digits on whichever keypad the screen wired; on the cut picture ' ' is a blank tile. */
    private static void enter(Activity screen, String code) {
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.grv_cutbitmap);
        for (char c : code.toCharArray()) {
            if (grid != null) {
                // Maps '1'-'9' to positions 0-8, '0' to 10 and ' ' to 11. For example, "1059" taps
                // positions 0, 10, 4, 8.
                int p = c == '0' ? 10 : c == ' ' ? 11 : c - '1';
                grid.performItemClick(grid.getChildAt(p), p, p);
                idle(0);
            } else {
                // Screens without the tile grid use per-digit key views, found by digitKey.
                digitKey(screen, c - '0').performClick();
            }
        }
    }

    /**
     * Uses img_Circle_number_N when that view exists and has a click listener, otherwise
     * btn_activity_setcpasscode_numN.
     */
    private static View digitKey(Activity screen, int digit) {
        View key = screen.findViewById(id(screen, "img_Circle_number_" + digit));
        return key != null && key.hasOnClickListeners() ? key
                : screen.findViewById(id(screen, "btn_activity_setcpasscode_num" + digit));
    }

    private static int id(Activity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    /** Answers the picker and then Crop as they return, writing the cropped picture Crop would. */
    private static File pickAndCrop(Activity screen) throws Exception {
        // The screen must have started ACTION_GET_CONTENT for a result, and after the picked file
        // URI is returned, the crop activity with an EXTRA_OUTPUT file URI. That output file is
        // written before crop is answered OK.
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File source = picture(new File(screen.getCacheDir(), "picked.png"));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = picture(new File(output.getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        return cropped;
    }

    /** A 3x4-tile green picture whose top-left tile is red. */
    private static File picture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // i runs 0-99 with x = i % 10 and y = i / 10, so exactly the 10x10 top-left block turns
        // red.
        for (int i = 0; i < 100; i++) bitmap.setPixel(i % 10, i / 10, Color.RED);
        // The parent directory of the crop output path may not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static int centre(View key) {
        // The key must hold a BitmapDrawable, or the cast fails.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) key).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void returnResult(Activity caller, Intent request, Activity called) {
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(),
                shadowOf(called).getResultIntent());
    }

    /**
     * idle(0) only drains the main looper. Larger values also give other threads real time to
     * finish.
     */
    private static void idle(long sleepMs) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(sleepMs);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("superlock", 0);
    }

    private static void setPin(String style, String code) {
        // commit writes synchronously, so the saved state exists before the next screen reads it.
        prefs().edit().putBoolean("SetPasscode", true).putString("pass_code", code).putString("style_pin", style).commit();
    }

    private static void assertSaved(String code, String style) {
        assertTrue(prefs().getBoolean("SetPasscode", false));
        assertEquals(code, prefs().getString("pass_code", null));
        assertEquals(style, prefs().getString("style_pin", null));
    }
}

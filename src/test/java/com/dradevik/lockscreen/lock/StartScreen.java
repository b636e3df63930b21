/*
 * Starts one activity as the phone would, lets its background work settle, renders its window to a
 * PNG and prints the text it shows. The activity class comes from the activity system property, or
 * from the package's launch intent when that is empty, and is built through the full setup. The
 * decor view is drawn in native graphics mode at a 360x640 dp screen, then walked depth first for
 * its texts.
 */
package com.dradevik.lockscreen.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the launcher activity, or -Dactivity=Name, as the phone
 * would, saves the screen to target/screen-Name.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartScreen {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            // A bare simple name is taken to be in the app package, e.g. MainActivity becomes
            // com.dradevik.lockscreen.lock.MainActivity; any name with a dot is used as given.
            if (!name.contains(".")) name = "com.dradevik.lockscreen.lock." + name;
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Thirty rounds of idle and a 100 ms sleep give about 3 s of real time.
        for (int i = 0; i < 30; i++) {
            // lets background loads (Glide, AsyncTask) finish and post back
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view, so the window must already have been measured by
        // setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist, the stream
        // constructor throws FileNotFoundException.
        File png = new File("target/screen-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + ", screen saved to " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Pre-order walk: a view that is not VISIBLE, including an INVISIBLE one, is skipped along
     * with all its children, and empty texts print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Checks the weather settings screen's city and degree rows by opening their dialogs, answering
 * them, and then reading both the "superlock" preferences and the row labels. The activity and
 * preference handle are built in field initialisers, and JUnit makes a new instance for each test
 * method, so each test gets a fresh screen. enterCity and pickDegree each idle the main looper
 * afterwards, so posted updates reach the views before the asserts.
 */
package com.dradevik.lockscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.ultils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingActivityTest {
    private final WeatherSettingActivity activity =
            Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
    /**
     * The tests read the same private "superlock" file the activity is expected to write to.
     */
    private final SharedPreferences prefs = activity.getSharedPreferences("superlock", Context.MODE_PRIVATE);

    private void enterCity(String name) {
        activity.findViewById(R.id.lnl_SelectCity).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDegree(int radio) {
        activity.findViewById(R.id.lnl_Degree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A degree choice must also close its dialog.
        assertFalse(dialog.isShowing());
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cityRowStoresTheNameAndAnEmptyNameChangesNothing() {
        // Surrounding spaces are trimmed before saving, and the label capitalises the first
        // letter: " paris " is stored as "paris" and shown as "Paris".
        enterCity(" paris ");
        assertEquals("paris", prefs.getString(Constant.NAME_CITY, null));
        assertEquals("Paris", shown(R.id.tvNameCity));

        // A blank name trims to empty and leaves both the stored value and the label as they were.
        enterCity("   ");
        assertEquals("paris", prefs.getString(Constant.NAME_CITY, null));
        assertEquals("Paris", shown(R.id.tvNameCity));
    }

    @Test
    public void degreeRowStoresFahrenheitOrCelsius() {
        pickDegree(R.id.rdo_degreen_f);
        // The preference stores only the letter, while the label adds the degree sign.
        assertEquals("F", prefs.getString(Constant.DEGREE, null));
        assertEquals("°F", shown(R.id.tvNameDegree));

        pickDegree(R.id.rdo_degreen_c);
        assertEquals("C", prefs.getString(Constant.DEGREE, null));
        assertEquals("°C", shown(R.id.tvNameDegree));
    }
}

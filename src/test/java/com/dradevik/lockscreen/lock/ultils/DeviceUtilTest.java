package com.dradevik.lockscreen.lock.ultils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void unlockFeedbackVibratesLongAndKeyTapsShort() {
        Context context = RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        DeviceUtil.runVibrate(context);
        assertTrue(Shadows.shadowOf(vibrator).isVibrating());
        assertEquals(500, Shadows.shadowOf(vibrator).getMilliseconds());

        DeviceUtil.runVibrateDot(context);
        assertEquals(50, Shadows.shadowOf(vibrator).getMilliseconds());
    }
}

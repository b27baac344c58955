/*
 * Drives the clock activity under Robolectric and checks it through the drawables its digit views
 * show. The tests cover drawing the launch time, drawing given digits, toggling the seconds row on
 * tap, advancing and blinking on each timer tick, wrapping at midnight, and stopping once
 * destroyed. Each test launches a fresh activity, then reads or sets its views and fields
 * directly. The shown helper turns a row of views back into a digit string, so the assertions
 * compare plain text.
 */
package com.rentazo.pasz.papertime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaperTimeTest {
    // Starts the activity that the manifest names for the launcher, as the launcher does.
    static PaperTime launch() throws Exception {
        // Resolving the launch intent fails with a null pointer below if the manifest declares no
        // launcher activity for this package.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rentazo.pasz.papertime");
        // setup() moves the activity through create, start and resume, so its views already hold
        // their first drawn digits when the test reads them.
        return (PaperTime) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(PaperTime.class), intent).setup().get();
    }

    // The digits that the views show, read from the names of their drawables ("n7" is 7).
    static String shown(ImageView... views) {
        String digits = "";
        for (ImageView v : views) {
            // substring(1) drops the one-letter prefix, so a drawable named n0 adds "0". With no
            // views the result is an empty string.
            digits += v.getResources().getResourceEntryName(
                    shadowOf(v.getDrawable()).getCreatedFromResId()).substring(1);
        }
        return digits;
    }

    @Test
    public void launchShowsCurrentTimeWithSecondsHidden() throws Exception {
        Calendar cal = Calendar.getInstance();
        PaperTime a = launch();
        assertEquals(String.format("%02d%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)),
                shown(a.hours1, a.hours2, a.minute1, a.minute2));
        assertEquals(View.GONE, a.second1.getVisibility());
    }

    @Test
    public void writeTimeDrawsEachDigit() throws Exception {
        PaperTime a = launch();
        // The arguments run seconds, minutes, hours: 9, 5, 7 reads back as 07:05:09.
        a.writeTime(9, 5, 7);
        assertEquals("070509", shown(a.hours1, a.hours2, a.minute1, a.minute2, a.second1, a.second2));
        a.writeTime(48, 59, 23);
        assertEquals("235948", shown(a.hours1, a.hours2, a.minute1, a.minute2, a.second1, a.second2));
    }

    @Test
    public void tapShowsThenHidesSeconds() throws Exception {
        PaperTime a = launch();
        a.main.performClick();
        assertEquals(View.VISIBLE, a.dots2.getVisibility());
        assertEquals(View.VISIBLE, a.second1.getVisibility());
        assertEquals(View.VISIBLE, a.second2.getVisibility());
        a.main.performClick();
        assertEquals(View.GONE, a.dots2.getVisibility());
        assertEquals(View.GONE, a.second1.getVisibility());
        assertEquals(View.GONE, a.second2.getVisibility());
    }

    @Test
    public void firstTickShowsNextSecondAndBlinksDots() throws Exception {
        PaperTime a = launch();
        int launched = Integer.parseInt(shown(a.second1, a.second2));
        a.new MyTimerTask().run();
        // The modulo makes a launch second of 59 expect 00 rather than 60.
        assertEquals(String.format("%02d", (launched + 1) % 60), shown(a.second1, a.second2));
        // The dots alternate per tick: hidden (alpha 0) after the first tick, shown again (alpha
        // 1) after the second.
        assertEquals(0f, a.dots1.getAlpha(), 0f);
        assertEquals(0f, a.dots2.getAlpha(), 0f);
        a.new MyTimerTask().run();
        assertEquals(1f, a.dots1.getAlpha(), 0f);
        assertEquals(1f, a.dots2.getAlpha(), 0f);
    }

    @Test
    public void ticksRollOverMidnight() throws Exception {
        PaperTime a = launch();
        // Setting the fields directly avoids waiting for a real midnight.
        a.h = 23;
        a.m = 59;
        a.s = 59;
        // The first tick still shows 23:59:59, and only the next tick wraps all three fields to
        // zero.
        a.new MyTimerTask().run();
        assertEquals("235959", shown(a.hours1, a.hours2, a.minute1, a.minute2, a.second1, a.second2));
        a.new MyTimerTask().run();
        assertEquals("000000", shown(a.hours1, a.hours2, a.minute1, a.minute2, a.second1, a.second2));
    }

    @Test
    public void destroyStopsTicks() throws Exception {
        ActivityController<PaperTime> c = Robolectric.buildActivity(PaperTime.class).setup();
        String launched = shown(c.get().second1, c.get().second2);
        c.destroy();
        // Sleeping past a second gives a still-running timer the chance to fire, and idling the
        // main looper then runs anything it posted. An unchanged seconds display therefore means
        // destroy cancelled the ticks.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(launched, shown(c.get().second1, c.get().second2));
    }
}

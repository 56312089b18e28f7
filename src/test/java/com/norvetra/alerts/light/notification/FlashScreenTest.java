/*
 * Drives Touchtoclose with Robolectric's paused main looper, moving its clock forward in steps so
 * each blink toggle can be checked against the expected delay. The helpers are static so
 * IncomingBrodcastTest can reuse idleFor.
 */
package com.norvetra.alerts.light.notification;

import static com.norvetra.alerts.light.notification.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The flash screen, and the Setting and NightMode screens that set how it flashes. */
@RunWith(RobolectricTestRunner.class)
public class FlashScreenTest {

    static ActivityController<Touchtoclose> flash() {
        // busy is static and outlives a test, so it is reset here; otherwise the first blink would
        // close the screen.
        IncomingBrodcast.busy = false;
        return Robolectric.buildActivity(Touchtoclose.class, new Intent().putExtra("msg", "call")).setup();
    }

    static int colour(Touchtoclose t) {
        return ((ColorDrawable) t.flash.getBackground()).getColor();
    }

    static void idleFor(int millis) {
        // Moves the looper's clock forward, running every post that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void flashesAtTheMiddleSpeedUntilTouched() {
        ActivityController<Touchtoclose> screen = flash();
        Touchtoclose t = screen.get();
        assertTrue(t.msg.getText().toString().startsWith("call\n"));
        assertEquals(Color.WHITE, colour(t));
        // At speed 5 the delay is 600 ms, so after 500 ms the colour has not changed, and at 600
        // ms it turns black.
        idleFor(500);
        assertEquals(Color.WHITE, colour(t));
        idleFor(100);
        assertEquals(Color.BLACK, colour(t));
        idleFor(600);
        assertEquals(Color.WHITE, colour(t));
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(t.isFinishing());
        // After destroy, a further 600 ms leaves the colour white, which shows that the pending
        // blink was removed.
        screen.destroy();
        idleFor(600);
        assertEquals(Color.WHITE, colour(t));
    }

    @Test
    public void closesWhenTheCallEnds() {
        Touchtoclose t = flash().get();
        IncomingBrodcast.busy = true;
        // The flag is read only on the next blink, 600 ms after the first.
        idleFor(600);
        assertTrue(t.isFinishing());
    }

    @Test
    public void speedIsStoredShownAgainAndSetsTheBlink() {
        // setProgress from code also fires the listener, so 10 is stored and shown by a fresh
        // Setting. The flash then toggles to black after 1100 − 10 × 100 = 100 ms.
        Robolectric.setupActivity(Setting.class).speed.setProgress(10);
        assertEquals(10, Robolectric.setupActivity(Setting.class).speed.getProgress());
        Touchtoclose t = flash().get();
        idleFor(100);
        assertEquals(Color.BLACK, colour(t));
    }

    @Test
    public void nightModeIsStoredShownAgainAndDimsTheFlash() {
        Robolectric.setupActivity(NightMode.class).night_check.performClick();
        NightMode again = Robolectric.setupActivity(NightMode.class);
        assertTrue(again.night_check.isChecked());
        assertEquals(Color.DKGRAY, colour(flash().get()));
        again.night_check.performClick();
        // Unchecking clears the whole file, and with night_key gone the flash is white again.
        assertTrue(prefs("status6").getAll().isEmpty());
        assertEquals(Color.WHITE, colour(flash().get()));
    }
}

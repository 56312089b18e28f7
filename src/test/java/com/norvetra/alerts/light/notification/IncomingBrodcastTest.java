/*
 * Sends phone-state broadcasts to the IncomingBrodcast receiver and checks what it does. On
 * ringing, it opens Touchtoclose one second later when call flash is on, and it puts audio in call
 * mode when the ringing option is on. On idle, it holds busy true for one second, then clears it
 * and restores normal audio.
 */
package com.norvetra.alerts.light.notification;

import static com.norvetra.alerts.light.notification.FlashScreenTest.idleFor;
import static com.norvetra.alerts.light.notification.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IncomingBrodcastTest {
    Application app = RuntimeEnvironment.getApplication();
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    /** Sends the phone state to the receiver that the manifest registers. */
    void phone(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // Delivery is queued on the main looper; idle runs it without moving the clock, which
        // leaves the delayed work for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingWithCallFlashOnOpensTheFlashScreenASecondLater() {
        // 2 under key in status is what the call flash box stores, unlike the other flags, which
        // store 1.
        prefs("status").edit().putInt("key", 2).commit();
        // Set beforehand to show that opening the flash screen clears it.
        IncomingBrodcast.busy = true;
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // At 999 ms nothing has started; the start lands exactly at 1000 ms.
        idleFor(999);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(1);
        Intent flash = shadowOf(app).getNextStartedActivity();
        assertEquals(Touchtoclose.class.getName(), flash.getComponent().getClassName());
        assertEquals("call", flash.getStringExtra("msg"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, flash.getFlags());
        assertFalse(IncomingBrodcast.busy);
    }

    @Test
    public void ringingWithBothOptionsOffOpensNothingAndLeavesAudioAlone() {
        // No preferences are stored, so both options read as off.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        idleFor(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void ringingOptionPutsAudioInCallMode() {
        prefs("status2").edit().putInt("ringing_key", 1).commit();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
    }

    @Test
    public void idleSetsBusyForASecondThenRestoresNormalAudio() {
        // Starting in call mode makes the restore to normal audio observable.
        audio.setMode(AudioManager.MODE_IN_CALL);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        idleFor(999);
        assertTrue(IncomingBrodcast.busy);
        idleFor(1);
        assertFalse(IncomingBrodcast.busy);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}

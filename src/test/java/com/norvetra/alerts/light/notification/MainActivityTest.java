/*
 * Checks MainActivity through Robolectric. It covers the option labels with their shared typeface
 * and banner, the checkboxes that store flags in several preference files, the buttons that start
 * other screens or store pages, and the back key's exit dialog. The prefs helper reads the same
 * files the app writes and is shared with the other test classes. Robolectric gives each test
 * fresh preferences.
 */
package com.norvetra.alerts.light.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.Permission;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static MainActivity open() {
        // setup runs create, start and resume, so the screen is laid out and its stored flags have
        // been read.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensWithEveryOptionInTheFontTheBannerAndTheStoredFlags() {
        // Flags stored before opening must show as checked boxes; 2 is the call box's stored
        // value.
        prefs("status").edit().putInt("key", 2).commit();
        prefs("status3").edit().putInt("onvol_key", 1).commit();
        MainActivity a = open();
        TextView[] texts = {a.call_flash, a.sms_flash, a.ringtone, a.texttone, a.onvol, a.batlow,
                a.call_flash_des, a.sms_flash_des, a.ringtone_des, a.texttone_des, a.onvol_des, a.batlow_des,
                a.setting, a.setting_des, a.nightmode, a.nightmode_des, a.flshforim, a.flshforim_des,
                a.share, a.more, a.rate};
        for (TextView t : texts) {
            assertTrue(t.isShown());
            assertFalse(t.getText().toString().isEmpty());
            // assertSame needs every label to use the one Typeface instance held in ttf, not
            // merely an equal font.
            assertSame(a.ttf, t.getTypeface());
        }
        // With the AdView stub the banner is a plain view, but it must still be the first child of
        // linearLayout.
        assertTrue(((LinearLayout) a.findViewById(R.id.linearLayout)).getChildAt(0) instanceof AdView);
        assertTrue(a.call_check.isChecked());
        assertTrue(a.onvol_check.isChecked());
        assertFalse(a.sms_check.isChecked() || a.ringing_check.isChecked()
                || a.texttone_check.isChecked() || a.batlow_check.isChecked());
    }

    @Test
    public void eachBoxStoresItsFlagShowsItOnReopenAndDropsItWhenUnchecked() {
        // Each row holds the box id, the preference file, the key and the value a check stores.
        // The call box stores 2; the rest store 1.
        Object[][] boxes = {{R.id.call_check, "status", "key", 2}, {R.id.sms_check, "status1", "service_key", 1},
                {R.id.ringing_check, "status2", "ringing_key", 1}, {R.id.texttone_check, "status2", "texttone_key", 1},
                {R.id.onvol_check, "status3", "onvol_key", 1}, {R.id.batlow_check, "status4", "batlow_key", 1}};
        MainActivity a = open();
        for (Object[] b : boxes) {
            a.findViewById((Integer) b[0]).performClick();
            // getInt falls back to 0, so a missing write fails the assertion.
            assertEquals(b[3], prefs((String) b[1]).getInt((String) b[2], 0));
        }
        MainActivity again = open();
        for (Object[] b : boxes) {
            CheckBox box = again.findViewById((Integer) b[0]);
            assertTrue(box.isChecked());
            box.performClick();
            // Unchecking removes the key rather than storing 0, so contains is false.
            assertFalse(prefs((String) b[1]).contains((String) b[2]));
        }
    }

    @Test
    public void uncheckingRingingOrTextToneKeepsTheOtherInTheSharedFile() {
        MainActivity a = open();
        a.ringing_check.performClick();
        a.texttone_check.performClick();
        a.ringing_check.performClick();
        assertEquals(1, prefs("status2").getInt("texttone_key", 0));
        a.ringing_check.performClick();
        a.texttone_check.performClick();
        assertEquals(1, prefs("status2").getInt("ringing_key", 0));
    }

    @Test
    public void settingAndNightModeOpenTheirScreens() {
        MainActivity a = open();
        a.setting.performClick();
        // getNextStartedActivity takes each intent off the queue, so the second check sees only
        // the night mode intent.
        assertEquals(Setting.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.nightmode.performClick();
        assertEquals(NightMode.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAndMoreOpenTheStorePages() {
        MainActivity a = open();
        a.rate.performClick();
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norvetra.alerts.light.notification",
                rate.getDataString());
        a.more.performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void shareOffersTheRecommendationThroughAChooser() {
        MainActivity a = open();
        a.share.performClick();
        // The send intent is wrapped inside the chooser as its EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.choose), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text must match exactly, including the blank line and the trailing newline.
        assertEquals(a.getString(R.string.app_recomnended) + "\n\n"
                + "https://play.google.com/store/apps/details?id=com.norvetra.alerts.light.notification\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void flashForMessagesOpensAccessibilitySettingsForAResult() {
        MainActivity a = open();
        a.flshforim.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", settings.intent.getAction());
        assertEquals(0, settings.requestCode);
    }

    @Test
    public void backAsksBeforeExitingNoStaysAndYesEndsTheApp() {
        MainActivity a = open();
        // A down and up pair of the back key reaches onBackPressed, which shows the exit dialog.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.exit_alert), shadowOf(dialog).getTitle().toString());
        assertEquals(a.getString(R.string.exit_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal queued by the button click run before the checks.
        shadowOf(a.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        // Yes ends the process: a security manager turns System.exit into an exception here.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turning the exit into an exception keeps the test JVM alive and carries the
                // status for the check below.
                throw new SecurityException("exit " + status);
            }
        });
        // A fresh dialog is shown, and getLatestAlertDialog returns it rather than the dismissed
        // one.
        a.onBackPressed();
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(a.getMainLooper()).idle();
            // Reached only if the Yes button did not call System.exit.
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so that later tests in the same JVM can exit normally.
            System.setSecurityManager(null);
        }
    }
}

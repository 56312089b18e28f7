/*
 * Reacts to phone-state broadcasts using flags that MainActivity's checkboxes store. When ringing
 * starts, it reads "key" from "status" and opens Touchtoclose with msg "call" one second later if
 * that key is 2. If "ringing_key" in "status2" is 1, it also switches audio to in-call mode and
 * solos the voice-call stream at once. On idle it sets busy, and one second later clears busy and
 * undoes the solo and mode.
 */
package com.norvetra.alerts.light.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

public class IncomingBrodcast extends BroadcastReceiver {

    /**
     * Static, so the value is shared by every receiver instance in the process: set true on idle,
     * then back to false by the delayed tasks.
     */
    static boolean busy = false;
    String outgoing_number,user_number;

    int callKey;

    String MyPREFERENCES = "transparent";
    SharedPreferences sp1;
    SharedPreferences sharedpreferences;


    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d("IncomingBroadcastReceiver: onReceive: ","flag1");
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // "status2" holds ringing_key, and "status" holds the call-flash "key"; both are written
        // by MainActivity.
        sp1 = context.getSharedPreferences("status2", Context.MODE_PRIVATE);
        sharedpreferences = context.getSharedPreferences("status", Context.MODE_PRIVATE);

        user_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        outgoing_number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // MainActivity stores 2 when call flash is checked and clears the file otherwise, so a
            // missing key reads as 0, meaning off.
            callKey = sharedpreferences.getInt("key", 0);
            Log.i("xxxxrtytrhtxxx", callKey + "");
            // open the flash screen shortly after ringing starts, if call flash is enabled
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Uses the value read when ringing began, so toggling the checkbox during the
                    // one-second delay changes nothing.
                    if (callKey == 2) {
                        busy = false;
                        Intent i2 = new Intent(context, Touchtoclose.class);
                        // NEW_TASK is needed because a receiver's Context is not an Activity, and
                        // starting an activity from it without this flag throws.
                        i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i2.putExtra("msg", "call");
                        context.startActivity(i2);
                    }
                }
            }, 1000);
            int ringing_key = sp1.getInt("ringing_key", 0);
            if (ringing_key == 1) {
                // switch to in-call mode and solo the voice call stream
                AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                amanager.setMode(AudioManager.MODE_IN_CALL);
                amanager.setStreamSolo(AudioManager.STREAM_VOICE_CALL, true);
            }
        }
        // Runs on every idle broadcast, whether or not audio was changed while ringing.
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            try {
                busy = true;
                // onReceive runs on the main thread, so this Handler binds to the main looper and
                // the task runs there one second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        busy = false;

                        // restore normal audio after the call
                        AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        amanager.setStreamSolo(AudioManager.STREAM_VOICE_CALL, false);
                        amanager.setMode(AudioManager.MODE_NORMAL);

                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

/*
 * Shows a seek bar set from speed_key in status5 and writes every new position back at once.
 * Touchtoclose turns that value into its blink delay when it opens.
 */
package com.norvetra.alerts.light.notification;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;

/**
 * Flash speed screen. The bar's position is stored as "speed_key" in "status5", which the flash
 * screen reads.
 */
public class Setting extends Activity {
    SeekBar speed;
    SharedPreferences sp5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        speed = findViewById(R.id.speed);
        sp5 = getSharedPreferences("status5", MODE_PRIVATE);
        // 5, the middle of the bar, is the speed the flash screen uses when nothing is stored.
        speed.setProgress(sp5.getInt("speed_key", 5));
        // The listener is attached after the stored value is restored, so opening the screen
        // writes nothing.
        speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, from a drag or from setProgress in code, and commits each
                // step synchronously, so the last position reached is what stays stored.
                SharedPreferences.Editor edit = sp5.edit();
                edit.putInt("speed_key", progress);
                edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}

/*
 * Keeps one checkbox in step with the night_key flag in the status6 preferences. onCreate sets the
 * box from the flag, and each click writes the new state at once. Touchtoclose reads the flag only
 * when it opens.
 */
package com.norvetra.alerts.light.notification;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * Night mode screen. While the box is checked, "night_key" is 1 in "status6" and the flash screen
 * flashes dimly.
 */
public class NightMode extends Activity {
    CheckBox night_check;
    SharedPreferences sp6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.night_mode);
        night_check = findViewById(R.id.night_check);
        sp6 = getSharedPreferences("status6", MODE_PRIVATE);
        if (sp6.getInt("night_key", 0) == 1) {
            night_check.setChecked(true);
        } else {
            night_check.setChecked(false);
        }
        night_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked here is already
                // the state the user chose.
                if (night_check.isChecked()) {
                    SharedPreferences.Editor edit = sp6.edit();
                    edit.putInt("night_key", 1);
                    edit.commit();
                } else {
                    SharedPreferences.Editor edit = sp6.edit();
                    // clear empties all of status6, not only night_key. A missing key reads as 0,
                    // so this means off both here and in Touchtoclose.
                    edit.clear();
                    edit.commit();
                }
            }
        });
    }
}

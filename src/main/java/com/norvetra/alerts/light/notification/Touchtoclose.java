/*
 * Shows the caller's message over a background that blink toggles between a light colour and black
 * on the main thread. onCreate reads the speed and night flags once, so later changes need the
 * screen reopened. blink re-posts itself every delay ms and checks IncomingBrodcast.busy to close
 * the screen. onDestroy removes the pending post.
 */
package com.norvetra.alerts.light.notification;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The flash screen that IncomingBrodcast opens while a call rings. It alternates between light and
 * dark until it is touched, or until IncomingBrodcast.busy turns true when the call ends.
 */
public class Touchtoclose extends Activity {
    LinearLayout flash;
    TextView msg;
    Handler handler = new Handler();
    boolean on = false;
    int delay;
    int light;

    Runnable blink = new Runnable() {
        @Override
        public void run() {
            // busy is checked before toggling, so the screen closes within one delay of the flag
            // turning true, with no last toggle.
            if (IncomingBrodcast.busy) {
                finish();
                return;
            }
            on = !on;
            flash.setBackgroundColor(on ? light : Color.BLACK);
            handler.postDelayed(this, delay);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touchtoclose);
        flash = findViewById(R.id.flash);
        msg = findViewById(R.id.msg);
        // A missing msg extra shows as the text null, since string concatenation turns a null into
        // that word.
        msg.setText(getIntent().getStringExtra("msg") + "\n" + getResources().getString(R.string.touch_to_close));
        // Setting stores the speed from 0 to 10, higher is faster; 5 when nothing is stored.
        delay = 1100 - getSharedPreferences("status5", MODE_PRIVATE).getInt("speed_key", 5) * 100;
        // NightMode stores 1 while night mode is on: the light is then dim.
        if (getSharedPreferences("status6", MODE_PRIVATE).getInt("night_key", 0) == 1) {
            light = Color.DKGRAY;
        } else {
            light = Color.WHITE;
        }
        // The first run toggles on from false, so the screen starts light. At the default speed 5
        // the delay is 1100 − 5 × 100 = 600 ms; at 10 it is 100 ms.
        handler.post(blink);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Without this, the posted blink would keep running against the finished activity.
        handler.removeCallbacks(blink);
        super.onDestroy();
    }
}

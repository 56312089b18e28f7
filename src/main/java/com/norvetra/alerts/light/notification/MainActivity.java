/*
 * Main settings screen: it loads banner and interstitial ads, applies a bundled typeface to its
 * labels, and mirrors six feature toggles between checkboxes and SharedPreferences files. At
 * creation each checkbox is set from its stored int. Each click either writes the flag (2 for call
 * flash, 1 for the rest) or erases it. IncomingBrodcast reads "key" and "ringing_key" from these
 * files when a call comes in. Other buttons open Setting, NightMode, store pages, a share chooser
 * or the accessibility settings, most followed by an interstitial if one has loaded.
 */
package com.norvetra.alerts.light.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity {
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private AdView adView;
    TextView batlow;
    CheckBox batlow_check;
    TextView batlow_des;
    CheckBox call_check;
    TextView call_flash;
    TextView call_flash_des;
    Button flshforim;
    TextView flshforim_des;
    /**
     * Requested once in onCreate; displayInterstitial shows it only once that request has finished
     * loading.
     */
    private InterstitialAd interstitial;
    Button more;
    Button nightmode;
    TextView nightmode_des;
    TextView onvol;
    CheckBox onvol_check;
    TextView onvol_des;
    SharedPreferences preferences;
    Button rate;
    CheckBox ringing_check;
    TextView ringtone;
    TextView ringtone_des;
    Button setting;
    TextView setting_des;
    Button share;
    CheckBox sms_check;
    TextView sms_flash;
    TextView sms_flash_des;
    SharedPreferences sp;
    /**
     * sp1 and sp2 open the same "status2" file, so ringing_key and texttone_key sit side by side
     * in it. Their listeners therefore remove single keys instead of clearing the file.
     */
    SharedPreferences sp1;
    SharedPreferences sp2;
    SharedPreferences sp3;
    SharedPreferences sp4;
    private StartAppAd startAppAd;
    TextView texttone;
    CheckBox texttone_check;
    TextView texttone_des;
    Typeface ttf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);
        setContentView(R.layout.activity_main);
        startAppAd = new StartAppAd(this);
        // The banner is built in code and appended to the linearLayout container, not declared in
        // the layout. Its lifecycle is forwarded in onResume, onPause and onDestroy below.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        LinearLayout layout = findViewById(R.id.linearLayout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Requested now, so it may be ready by the time a button calls displayInterstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
        call_check = findViewById(R.id.call_check);
        sms_check = findViewById(R.id.sms_check);
        ringing_check = findViewById(R.id.ringing_check);
        texttone_check = findViewById(R.id.texttone_check);
        onvol_check = findViewById(R.id.onvol_check);
        batlow_check = findViewById(R.id.batlow_check);
        call_flash = findViewById(R.id.call_flash);
        sms_flash = findViewById(R.id.sms_flash);
        ringtone = findViewById(R.id.ringing);
        texttone = findViewById(R.id.texttone);
        onvol = findViewById(R.id.onvol);
        batlow = findViewById(R.id.batlow);
        call_flash_des = findViewById(R.id.call_flash_des);
        sms_flash_des = findViewById(R.id.sms_flash_des);
        ringtone_des = findViewById(R.id.ringing_des);
        texttone_des = findViewById(R.id.texttone_des);
        onvol_des = findViewById(R.id.onvol_des);
        batlow_des = findViewById(R.id.batlow_des);
        setting_des = findViewById(R.id.setting_des);
        nightmode_des = findViewById(R.id.nightmode_des);
        flshforim_des = findViewById(R.id.flashforim_des);
        setting = findViewById(R.id.setting);
        nightmode = findViewById(R.id.nightmode);
        share = findViewById(R.id.share);
        more = findViewById(R.id.more);
        rate = findViewById(R.id.rate);
        flshforim = findViewById(R.id.flashforim);
        // One Typeface object is loaded from the assets and shared by every label and button
        // below.
        ttf = Typeface.createFromAsset(getAssets(), "Capsuula.ttf");
        call_flash.setTypeface(ttf);
        sms_flash.setTypeface(ttf);
        ringtone.setTypeface(ttf);
        texttone.setTypeface(ttf);
        onvol.setTypeface(ttf);
        batlow.setTypeface(ttf);
        setting.setTypeface(ttf);
        call_flash_des.setTypeface(ttf);
        sms_flash_des.setTypeface(ttf);
        ringtone_des.setTypeface(ttf);
        texttone_des.setTypeface(ttf);
        onvol_des.setTypeface(ttf);
        batlow_des.setTypeface(ttf);
        setting_des.setTypeface(ttf);
        nightmode.setTypeface(ttf);
        nightmode_des.setTypeface(ttf);
        flshforim_des.setTypeface(ttf);
        share.setTypeface(ttf);
        more.setTypeface(ttf);
        rate.setTypeface(ttf);
        flshforim.setTypeface(ttf);
        // "status" is the file IncomingBrodcast reads for call flash; each other file backs one
        // checkbox, except "status2", which backs two.
        preferences = getSharedPreferences("status", MODE_PRIVATE);
        sp = getSharedPreferences("status1", MODE_PRIVATE);
        sp1 = getSharedPreferences("status2", MODE_PRIVATE);
        sp2 = getSharedPreferences("status2", MODE_PRIVATE);
        sp3 = getSharedPreferences("status3", MODE_PRIVATE);
        sp4 = getSharedPreferences("status4", MODE_PRIVATE);
        // A box is checked only when its key holds the exact "on" value. A missing key gives the
        // default 0, so a fresh install shows every box unchecked.
        if (preferences.getInt("key", 0) == 2) {
            call_check.setChecked(true);
        } else {
            call_check.setChecked(false);
        }
        if (sp.getInt("service_key", 0) == 1) {
            sms_check.setChecked(true);
        } else {
            sms_check.setChecked(false);
        }
        if (sp1.getInt("ringing_key", 0) == 1) {
            ringing_check.setChecked(true);
        } else {
            ringing_check.setChecked(false);
        }
        if (sp2.getInt("texttone_key", 0) == 1) {
            texttone_check.setChecked(true);
        } else {
            texttone_check.setChecked(false);
        }
        if (sp3.getInt("onvol_key", 0) == 1) {
            onvol_check.setChecked(true);
        } else {
            onvol_check.setChecked(false);
        }
        if (sp4.getInt("batlow_key", 0) == 1) {
            batlow_check.setChecked(true);
        } else {
            batlow_check.setChecked(false);
        }
        // A CheckBox toggles itself before onClick runs, so isChecked here already tells whether
        // the user just turned the option on.
        call_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call_check.isChecked()) {
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("key", 2);
                    // commit writes synchronously, so the flag is on disk before the handler
                    // returns, and a call that rings right afterwards sees it.
                    edit.commit();
                } else {
                    SharedPreferences.Editor edit = preferences.edit();
                    // clear empties the whole "status" file. "key" is the only key this class
                    // writes there, so here it amounts to removing that key.
                    edit.clear();
                    edit.commit();
                }
            }
        });
        sms_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sms_check.isChecked()) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putInt("service_key", 1);
                    edit.commit();
                } else {
                    SharedPreferences.Editor edit = sp.edit();
                    // Clearing "status1" drops service_key, the only key this class writes to that
                    // file.
                    edit.clear();
                    edit.commit();
                }
            }
        });
        ringing_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ringing_check.isChecked()) {
                    SharedPreferences.Editor edit = sp1.edit();
                    edit.putInt("ringing_key", 1);
                    edit.commit();
                } else {
                    SharedPreferences.Editor edit = sp1.edit();
                    // Only this key goes: "status2" also holds texttone_key.
                    edit.remove("ringing_key");
                    edit.commit();
                }
            }
        });
        texttone_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (texttone_check.isChecked()) {
                    SharedPreferences.Editor edit = sp2.edit();
                    edit.putInt("texttone_key", 1);
                    edit.commit();
                } else {
                    SharedPreferences.Editor edit = sp2.edit();
                    // Only this key goes, so ringing_key, which shares "status2", stays.
                    edit.remove("texttone_key");
                    edit.commit();
                }
            }
        });
        onvol_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onvol_check.isChecked()) {
                    SharedPreferences.Editor edit = sp3.edit();
                    edit.putInt("onvol_key", 1);
                    edit.commit();
                } else {
                    SharedPreferences.Editor edit = sp3.edit();
                    // Clearing "status3" drops onvol_key, the only key this class writes there.
                    edit.clear();
                    edit.commit();
                }
            }
        });
        batlow_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (batlow_check.isChecked()) {
                    SharedPreferences.Editor edit = sp4.edit();
                    edit.putInt("batlow_key", 1);
                    edit.commit();
                } else {
                    SharedPreferences.Editor edit = sp4.edit();
                    // Clearing "status4" drops batlow_key, the only key this class writes there.
                    edit.clear();
                    edit.commit();
                }
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen starts first, and displayInterstitial is a no-op if no ad is
                // loaded, so navigation never waits on the ad.
                startActivity(new Intent(MainActivity.this, Setting.class));
                displayInterstitial();
            }
        });
        nightmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NightMode.class));
                displayInterstitial();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own store listing through a generic VIEW intent, handled by
                // whichever app claims the link.
                String url = "https://play.google.com/store/apps/details?id=com.norvetra.alerts.light.notification";
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(url));
                startActivity(i);
                displayInterstitial();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as rate, but it points at the publisher's page of apps.
                String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(url));
                startActivity(i);
                displayInterstitial();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or launching the share is caught and its text
                // dropped, so on failure the click does nothing and no interstitial is shown.
                try {
                    Intent i = new Intent("android.intent.action.SEND");
                    i.setType("text/plain");
                    i.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                    // The shared text is the recommendation string, a blank line, then the store
                    // link and a newline.
                    String sAux = getResources().getString(R.string.app_recomnended) + "\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.norvetra.alerts.light.notification\n";
                    i.putExtra("android.intent.extra.TEXT", sAux);
                    // createChooser makes the app picker appear every time instead of reusing a
                    // remembered default.
                    startActivity(Intent.createChooser(i, getResources().getString(R.string.choose)));
                    displayInterstitial();
                } catch (Exception e) {
                    e.toString();
                }
            }
        });
        flshforim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the flash for incoming messages relies on an accessibility service
                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Shows the ad only if the single request from onCreate has finished loading; otherwise it
     * returns without retrying or requesting again.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming and pausing the banner with the activity keeps it from doing work while the
        // screen is in the background.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy, while the activity it was built with is
        // still alive.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never closes the activity directly; only
        // the dialog's Yes button ends it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.exit_alert));
        alertDialog.setIcon(R.drawable.icon);
        alertDialog.setMessage(getResources().getString(R.string.exit_msg));
        alertDialog.setButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends the whole process rather than only this activity.
                System.exit(0);
                finish();
            }
        });
        alertDialog.setButton2(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only dismisses the dialog and leaves the activity as it was.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}

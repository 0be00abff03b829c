/*
 * Settings screen where each switch starts from the stored boolean and writes back to PelnoVio on
 * every toggle, with no separate save step.
 */
package com.garrezo.sxvideoplayer.Splash;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.garrezo.sxvideoplayer.R;

import common.BaseActivity;
import pelnovio.PelnoVio;

/**
 * The menu's screen: the app's name and a switch for each setting that the screens read, with
 * the same defaults as their readers.
 */
public class InfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Used here only for the key names; bindSwitch fetches PelnoVio itself.
        PelnoVio prefs = PelnoVio.getInstance(this);
        bindSwitch(R.id.swShowNames, prefs.showVideoNameKey, true);
        bindSwitch(R.id.swHistory, prefs.showingVideoHistoryKey, true);
        bindSwitch(R.id.swResume, prefs.resumeWhereStoppedKey, true);
        bindSwitch(R.id.swGestures, prefs.gestureOperationKey, true);
        bindSwitch(R.id.swContinuousPlay, prefs.continuesPlayKey, true);
        // Night mode is the one setting that is off by default.
        bindSwitch(R.id.swNightMode, prefs.nightModeKey, false);
    }

    public void bindSwitch(int id, final String key, boolean defaultValue) {
        SwitchCompat toggle = findViewById(id);
        // The checked state is set before the listener is attached, so the initial value is not
        // written back as a change.
        toggle.setChecked(PelnoVio.getInstance(this).getBoolean(key, defaultValue));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The key is captured as final, so each switch writes only its own setting.
                PelnoVio.getInstance(InfoActivity.this).putBoolean(key, checked);
            }
        });
    }
}

/*
 * Hosts the preferences from R.xml.preferences in a framework PreferenceFragment placed in
 * settings_container, under a toolbar whose up arrow acts as Back.
 */
package com.melnebex.bestbrain.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melnebex.bestbrain.R;

/**
 * The settings screen: sound and vibration on answering. They are kept in the default shared
 * preferences, where the exam screens read them.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on a first creation: after recreation the fragment manager restores the fragment it
        // already holds, and replacing again would build a second one needlessly.
        if (savedInstanceState == null) {
            // The platform fragment manager is used, not the support one, because
            // PreferenceFragment is a framework fragment.
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}

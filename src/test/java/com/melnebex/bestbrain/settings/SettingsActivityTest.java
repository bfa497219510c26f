/*
 * Opens the settings screen, finds the list inside the fragment held in settings_container, taps
 * both of its two rows and checks the default shared preferences that the exam screens read.
 */
package com.melnebex.bestbrain.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.melnebex.bestbrain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: sound and vibration, stored where the exam screens read them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void tappingSoundAndVibrationStoresThemForTheExams() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs whatever the activity left queued on the main looper, so the fragment's view and
        // its list exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getFragmentManager().findFragmentById(R.id.settings_container).getView().findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // QuestionController reads the default preferences: sound defaults off, vibration on.
        SharedPreferences read = PreferenceManager.getDefaultSharedPreferences(settings);
        // Each default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails the check.
        assertTrue(read.getBoolean(settings.getString(R.string.key_sound), false));
        assertFalse(read.getBoolean(settings.getString(R.string.key_vibration), true));
    }
}

/*
 * Robolectric test that starts the splash screen on a fresh Firestore and checks the first dialog
 * it shows: its title, and its first two items "JHS" then "SHS" in that order.
 */
package com.melnebex.bestbrain.splash_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Before
    public void setUp() {
        FirebaseFirestore.clearAll();
    }

    @Test
    public void firstStartWithNetworkShowsTheExamLevelDialog() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Idling the main looper runs the work the screen posted during setup, so the dialog
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Choose your exam level", dialog.getTitleView().getText().toString());
        List<CharSequence> levels = dialog.getItems();
        // Only the first two items are compared, and in order; any further items are not checked.
        assertEquals(Arrays.asList("JHS", "SHS"), Arrays.asList(levels.get(0).toString(), levels.get(1).toString()));
    }
}

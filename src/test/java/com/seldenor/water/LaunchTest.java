/*
 * Launches the app through Start.launch while the StandInRule field serves network requests, then
 * checks that the chain of activities ends on LoginActivity. It also checks that the listed views
 * are shown and that the button's text appears in Start.describe's output.
 */
package com.seldenor.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.seldenor.water.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void launcherWithoutSavedLoginReachesTheLoginScreen() {
        Activity screen = Start.launch();

        assertEquals(LoginActivity.class, screen.getClass());
        // isShown is true only when the view and all its ancestors are visible. The resource entry
        // name labels a failure.
        for (int id : new int[]{R.id.et_name_id, R.id.et_psd_id, R.id.read, R.id.bt_ok_id, R.id.yszc}) {
            assertTrue(screen.getResources().getResourceEntryName(id) + " shown",
                    screen.findViewById(id).isShown());
        }
        // describe lists the texts of visible TextViews, so this confirms the button's label is on
        // the screen.
        assertTrue(Start.describe(screen).contains(((TextView) screen.findViewById(R.id.bt_ok_id)).getText()));
    }
}

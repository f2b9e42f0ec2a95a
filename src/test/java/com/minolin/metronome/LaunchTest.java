/*
 * Launches the app with default settings and checks the tempo and beats text and that the window
 * keeps the screen on.
 */
package com.minolin.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void launcherActivityShowsDefaultTempoAndBeatsWithScreenKeptOn() throws Exception {
        launch();

        assertEquals("120", ((TextView) activity.findViewById(R.id.bpmTextView)).getText().toString());
        // Beats show as the beat count, "#", then the sub-beat count, with one sub beat shown as
        // "-".
        assertEquals("4 # -", ((TextView) activity.findViewById(R.id.beatsTextView)).getText().toString());
        assertNotEquals(0, activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

/*
 * Gives the Robolectric tests one base: before each test the shared settings go back to their
 * defaults, after each one playback stops and the notification is hidden, and launch() starts
 * whatever activity the manifest names as launcher. Subclasses call launch() inside a test, then
 * use controller and activity.
 */
package com.minolin.metronome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minolin.metronome.activities.MainActivity;
import com.minolin.metronome.state.State;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the app's launcher activity from the manifest. App statics (Container, State) outlive a
 * test, so each test starts from the default settings and ends stopped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Both are set only by launch(), so they stay null in tests that never call it.
     */
    protected ActivityController<? extends Activity> controller;
    protected MainActivity activity;

    @Before
    public void resetState() {
        State.INSTANCE.setIsPlaying(false);
        State.BPM.setCurrentValue(120);
        State.BEATS_COUNT.setCurrentValue(4);
        State.SUB_BEATS_COUNT.setCurrentValue(1);
    }

    @After
    public void stopPlaying() {
        State.INSTANCE.setIsPlaying(false);
        Container.NOTIFICATION_MANAGER.hide();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected void launch() throws ClassNotFoundException {
        // The intent comes from the package manager, so launch() fails if the manifest declares no
        // launcher for the package.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(launcherClass, launcher).setup();
        // The cast requires the launcher to be MainActivity; any other class throws
        // ClassCastException.
        activity = (MainActivity) controller.get();
    }
}

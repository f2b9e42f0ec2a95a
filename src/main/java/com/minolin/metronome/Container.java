/*
 * Holds app-wide singletons built once in the static initializer, plus the current MainActivity
 * behind a lock. Sounds are loaded into SOUND_REGISTRY before the grid, player, sample pool and
 * notification manager are constructed. The activity reference is read by other classes, such as
 * the broadcast receiver, to reach the running screen.
 */
package com.minolin.metronome;

import com.minolin.metronome.activities.MainActivity;

public class Container {

    private static MainActivity mainActivity;
    private static final Object mainActivitySynch = new Object();

    public static final SoundRegistry SOUND_REGISTRY = new SoundRegistry();
    public static final SoundGrid SOUND_GRID;
    public static final Player PLAYER;
    public static final SamplePool SAMPLE_LOOP;
    public static final NPMNotificationManager NOTIFICATION_MANAGER;

    static {
        loadSounds();

        SOUND_GRID = new SoundGrid();
        PLAYER = new Player();
        SAMPLE_LOOP = new SamplePool();
        NOTIFICATION_MANAGER = new NPMNotificationManager();
    }

    private static void loadSounds() {
        for (WellKnownSounds sound : WellKnownSounds.values()) {
            // Only sounds not yet in the registry are loaded, so none is read twice.
            if (SOUND_REGISTRY.notContains(sound)) {
                SOUND_REGISTRY.put(sound, new WavFile(sound.getResourceId()));
            }
        }
    }

    public static void setMainActivity(MainActivity activity) {
        // Reads and writes share one lock, so a thread calling getMainActivity sees the latest
        // activity set here.
        synchronized (mainActivitySynch) {
            mainActivity = activity;
        }
    }

    public static MainActivity getMainActivity() {
        synchronized (mainActivitySynch) {
            return mainActivity;
        }
    }
}

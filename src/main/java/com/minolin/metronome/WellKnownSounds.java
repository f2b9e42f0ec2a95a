/*
 * The three built-in click sounds, each bound to its raw audio resource; SoundGrid assigns them to
 * rows 0 to 2.
 */
package com.minolin.metronome;

public enum WellKnownSounds {
    ACCENT(R.raw.accentsound),
    REGULAR(R.raw.regularsound),
    SUB(R.raw.subsound);

    private final int resourceId;

    WellKnownSounds(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}

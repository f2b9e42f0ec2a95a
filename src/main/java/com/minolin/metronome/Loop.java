/*
 * Holds the composed beat-by-sub-beat table of sound entries; exists() checks a position against
 * the table's bounds before get() is used.
 */
package com.minolin.metronome;

public class Loop {

    private final SoundEntry[][] samples;

    public Loop(SoundEntry[][] samples) {
        this.samples = samples;
    }

    public SoundEntry get(int beat, int subBeat) {
        return samples[beat][subBeat];
    }

    public boolean exists(int beat, int subBeat) {
        if (beat >= samples.length) {
            return false;
        }

        return subBeat < samples[beat].length;
    }
}

/*
 * Steps a (beat, sub-beat) position through the counts in State, wrapping the sub-beat and
 * advancing the beat only when the sub-beat wraps back to zero.
 */
package com.minolin.metronome;

import com.minolin.metronome.state.State;

public class BeatIterator {
    /**
     * Both start at -1 so the first next() yields (0, 0).
     */
    private int subBeatsCount = -1;
    private int beatsCount = -1;

    void next() {
        if (++subBeatsCount >= State.SUB_BEATS_COUNT.getCurrentValue()) {
            subBeatsCount = 0;
        }

        if (subBeatsCount == 0) {
            if (++beatsCount >= State.BEATS_COUNT.getCurrentValue()) {
                beatsCount = 0;
            }
        }
    }

    public int getSubBeatsCount() {
        return subBeatsCount;
    }

    public int getBeatsCount() {
        return beatsCount;
    }
}

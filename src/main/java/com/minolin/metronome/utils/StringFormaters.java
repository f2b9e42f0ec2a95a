/*
 * Formats the beat settings as "beats # subBeats", so 4 and 2 give "4 # 2"; 0 beats or 1 sub-beat
 * shows "-".
 */
package com.minolin.metronome.utils;

import com.minolin.metronome.state.State;

public class StringFormaters {
    public static String beats() {
        int subBeats = State.SUB_BEATS_COUNT.getCurrentValue();
        int beats = State.BEATS_COUNT.getCurrentValue();

        return(beats == 0?"-":beats) +" # "+(subBeats ==1?"-":subBeats);
    }
}

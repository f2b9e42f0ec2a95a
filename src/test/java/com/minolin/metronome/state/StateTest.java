/*
 * Unit-tests the three setting states without Android: how each clamps values, that observers hear
 * only real changes, and that a later observer of the same class replaces an earlier one.
 */
package com.minolin.metronome.state;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.minolin.metronome.listeners.BpmStateListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StateTest {

    private final List<Integer> heard = new ArrayList<>();

    @Test
    public void bpmClampsToEvenBoundsAndEvenOnlyRaisesAnOddValue() {
        BpmState bpm = new BpmState();
        bpm.addObserver(heard::add);

        // 500 clamps to 300 and notifies; 300 again is no change and stays silent; 0 clamps to 2.
        bpm.setCurrentValue(500);
        bpm.setCurrentValue(300);
        bpm.setCurrentValue(0);
        // With even-only off, 121 is kept; turning it back on raises it to 122 and notifies.
        bpm.setEvenOnly(false);
        bpm.setCurrentValue(121);
        bpm.setEvenOnly(true);

        assertEquals(asList(300, 2, 121, 122), heard);
    }

    @Test
    public void beatsAndSubBeatsClampToTheirRangesAndNotifyOnlyOnChange() {
        BeatsCountState beats = new BeatsCountState();
        beats.addObserver(heard::add);
        SubBeatsCountState subBeats = new SubBeatsCountState();
        // Sub-beat values are negated so the shared list tells the two states apart.
        subBeats.addObserver(value -> heard.add(-value));

        // Beats clamp 20 to 12 and -1 to 0; sub beats clamp 20 to 16 and 0 to 1, and the final 1
        // is no change, so it stays silent.
        beats.setCurrentValue(20);
        beats.setCurrentValue(12);
        beats.setCurrentValue(-1);
        subBeats.setCurrentValue(20);
        subBeats.setCurrentValue(0);
        subBeats.setCurrentValue(1);

        assertEquals(asList(12, 0, -16, -1), heard);
    }

    @Test
    public void laterObserverOfTheSameClassReplacesTheEarlier() {
        class Heard implements BpmStateListener {
            final List<Integer> values = new ArrayList<>();

            @Override
            public void onBpmChanged(int value) {
                values.add(value);
            }
        }
        Heard earlier = new Heard();
        Heard later = new Heard();
        BpmState bpm = new BpmState();
        // Both observers are the same local class, so the second takes the first one's place.
        bpm.addObserver(earlier);
        bpm.addObserver(later);

        bpm.setCurrentValue(140);

        assertEquals(Collections.emptyList(), earlier.values);
        assertEquals(Collections.singletonList(140), later.values);
    }
}

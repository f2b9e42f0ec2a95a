/*
 * Rebuilds the metronome pattern when the beat count, sub-beat count or tempo changes. Count
 * changes first rewrite SOUND_GRID and then recompose, because compose reads the grid. A tempo
 * change only recomposes, since the grid does not depend on BPM. The constructor runs both steps
 * once so a loop exists before any change arrives.
 */
package com.minolin.metronome;

import com.minolin.metronome.listeners.BeatsCountStateListener;
import com.minolin.metronome.listeners.BpmStateListener;
import com.minolin.metronome.listeners.SubBeatsCountStateListener;
import com.minolin.metronome.state.State;

public class ChangeHandler
        implements SubBeatsCountStateListener, BeatsCountStateListener, BpmStateListener {

    private final int accentSoundIndex = 0;
    private final int regularSoundIndex = 1;
    private final int subSoundIndex = 2;

    public ChangeHandler() {
        onBeatsChanged();
    }

    @Override
    public void onSubBeatsCountChanged(int newValue) {
        onBeatsChanged();
    }

    @Override
    public void onBeatsCountChanged(int newValue) {
        onBeatsChanged();
    }

    @Override
    public void onBpmChanged(int newValue) {
        compose();
    }

    private void onBeatsChanged() {
        prepareSoundGrid();
        compose();
    }

    private void prepareSoundGrid() {
        Container.SOUND_GRID.reset();

        int beatsCount = State.BEATS_COUNT.getCurrentValue();
        int offset = 0;
        // A beat count of 0 is laid out as one beat, and offset moves the first sound from the
        // accent index to the regular one; with 2 sub-beats, index 0 gets sound 1 and index 1 gets
        // sound 2.
        if (beatsCount == 0) {
            offset = 1;
            ++beatsCount;
        }

        Container.SOUND_GRID.setSize(beatsCount * State.SUB_BEATS_COUNT.getCurrentValue());

        for (int beat = 0; beat < beatsCount; ++beat) {
            for (int subBeat = 0; subBeat < State.SUB_BEATS_COUNT.getCurrentValue(); ++subBeat) {
                int index = beat * State.SUB_BEATS_COUNT.getCurrentValue() + subBeat;

                int soundIndex;

                // This holds only at index 0; with 4 beats and 2 sub-beats, index 0 is accented,
                // 2, 4 and 6 are regular, and the odd indices are sub-beats.
                if (beat == subBeat && index == 0) {
                    soundIndex = accentSoundIndex + offset;
                }
                else if (subBeat == 0) {
                    soundIndex = regularSoundIndex;
                }
                else {
                    soundIndex = subSoundIndex;
                }

                Container.SOUND_GRID.on(index, soundIndex);
            }
        }
    }

    private void compose() {
        Container.SAMPLE_LOOP.setLoop(Composer.compose());
    }
}

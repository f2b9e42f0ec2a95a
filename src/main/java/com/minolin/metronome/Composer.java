/*
 * Turns the current tempo and SOUND_GRID into a Loop: a beats-by-sub-beats table of SoundEntry,
 * each sized to one sub-beat of samples. Every cell starts as a shared silent entry. Cells whose
 * grid node is on are replaced by the entry for that node's sound. A BeatIterator walks the grid
 * indices in the same order ChangeHandler filled them.
 */
package com.minolin.metronome;

import com.minolin.metronome.state.State;

import java.util.HashMap;
import java.util.Map;

public class Composer {
    public static Loop compose() {
        int bpm = State.BPM.getCurrentValue();

        int beatsCount = State.BEATS_COUNT.getCurrentValue() == 0 ? 1 : State.BEATS_COUNT.getCurrentValue();
        int subBeatsCount = State.SUB_BEATS_COUNT.getCurrentValue();

        // Samples per beat, then scaled to samples per sub-beat; at 120 BPM and 44100 Hz with 4
        // beats and 2 sub-beats: 22050 * 4 = 88200, / 8 = 11025.
        int samplePoolSize = (int) ((60f / bpm) * State.INSTANCE.getSampleRate());
        samplePoolSize *= beatsCount;
        samplePoolSize /= beatsCount * subBeatsCount;

        SoundEntry[][] samples = initSoundEntriesGrid(beatsCount, subBeatsCount, samplePoolSize);

        Map<WellKnownSounds, SoundEntry> soundEntryMap = new HashMap<>();

        // One entry per sound, shared by every cell that plays that sound.
        for (WellKnownSounds sound : WellKnownSounds.values()) {
            soundEntryMap.put(sound, new SoundEntry(samplePoolSize, Container.SOUND_REGISTRY.get(sound).getSamples()));
        }

        BeatIterator beatIterator = new BeatIterator();

        for (int i = 0; i < Container.SOUND_GRID.getSize(); ++i) {
            // Advancing before reading makes grid index 0 map to position (0, 0).
            beatIterator.next();
            for (SoundGrid.Node node : Container.SOUND_GRID.getRows(i)) {
                if (node.isOn()) {
                    samples[beatIterator.getBeatsCount()][beatIterator.getSubBeatsCount()] = soundEntryMap.get(node.getSoundKey());
                }
            }
        }

        return new Loop(samples);
    }

    private static SoundEntry[][] initSoundEntriesGrid(int beatsCount, int subBeatsCount, int samplePoolSize) {
        SoundEntry[][] samples = new SoundEntry[beatsCount][subBeatsCount];
        // A single silent entry is shared by every empty cell.
        SoundEntry emptySound = new SoundEntry(samplePoolSize);

        for (int i = 0; i < samples.length; i++) {
            for (int j = 0; j < samples[i].length; j++) {
                samples[i][j] = emptySound;
            }
        }

        return samples;
    }
}

/*
 * Thread-safe map from sound keys to loaded WavFiles. ConcurrentHashMap rejects null keys and
 * values, so put with either throws.
 */
package com.minolin.metronome;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundRegistry {

    private final Map<Object, WavFile> sounds = new ConcurrentHashMap<>();

    public void put(Object soundKey, WavFile value) {
        sounds.put(soundKey, value);
    }

    public WavFile get(Object soundKey) {
        return sounds.get(soundKey);
    }

    public boolean notContains(Object soundKey) {
        return !sounds.containsKey(soundKey);
    }
}

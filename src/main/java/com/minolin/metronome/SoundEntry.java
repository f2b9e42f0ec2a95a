/*
 * Fixed-length sample buffer that hands out copies of consecutive slices.
 */
package com.minolin.metronome;

public class SoundEntry {

    private final short[] samples;

    public SoundEntry(int length) {
        samples = new short[length];
    }

    public SoundEntry(int length, short[] samples) {
        this(length);
        // A shorter source leaves the rest zero-filled and a longer one is cut to length.
        System.arraycopy(samples, 0, this.samples, 0, Math.min(samples.length, this.samples.length));
    }

    /**
     * Returns a copy of at most size samples starting at from, or null once from reaches the end.
     */
    public short[] getChunkSamples(int from, int size) {
        int availableSamples = samples.length - from;
        if (availableSamples > 0) {
            size = Math.min(size, availableSamples);
            short[] samplesChunk = new short[size];
            System.arraycopy(samples, from, samplesChunk, 0, size);
            return samplesChunk;
        }
        return null;
    }
}

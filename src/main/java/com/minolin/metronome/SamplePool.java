/*
 * Holds the current Loop and hands out iterators that cut its sounds into chunks no larger than
 * the player's buffer. Each Iterator walks beats through a BeatIterator, reads the SoundEntry at
 * the current beat and sub-beat, and advances readFrames until that entry runs out before moving
 * on. The loop is volatile, so setLoop from another thread takes effect at the next lookup.
 */
package com.minolin.metronome;

public class SamplePool {

    private volatile Loop loop;

    public Iterator iterator() {
        return new Iterator();
    }

    public void setLoop(Loop loop) {
        this.loop = loop;
    }

    public class Iterator {

        private short[] audioData;
        private int size;
        private int readFrames = 0;
        private boolean isMainBeat = false;
        private final BeatIterator beatIterator = new BeatIterator();

        public int size(){
            return this.size;
        }

        public int getBeatCount(){
            return beatIterator.getBeatsCount();
        }

        public short[] getAudioData() {
            return this.audioData;
        }

        public void next() {
            audioData = nextChunk();
        }

        public boolean isMainBeat() {
            return isMainBeat;
        }

        private short[] nextChunk() {
            if (readFrames == 0) {
                beatIterator.next();
            }

            SoundEntry soundEntry = getSoundEntry();
            // A main beat is the first chunk of sub-beat 0, so one main beat is reported per beat
            // and not for its later chunks.
            isMainBeat = beatIterator.getSubBeatsCount() == 0 && readFrames == 0;

            // Example: with a 20000-sample entry and an 8000-frame buffer, calls return 8000,
            // 8000, then 4000 samples, then null.
            short[] chunkSamples = soundEntry.getChunkSamples(readFrames, Container.PLAYER.getBufferSizeInFrames());

            if (chunkSamples != null) {
                readFrames += chunkSamples.length;
                size = chunkSamples.length;
                return chunkSamples;
            }
            // The entry is used up: resetting the offset makes the recursive call advance the beat
            // iterator at its start.
            readFrames = 0;
            return nextChunk();
        }

        /**
         * Skips positions that have no sound, advancing at most 100 times; after that loop.get is
         * called at wherever the iterator stopped.
         */
        private SoundEntry getSoundEntry() {
            int attempts = 0;
            while (!loop.exists(beatIterator.getBeatsCount(), beatIterator.getSubBeatsCount())
                    && attempts < 100) {
                beatIterator.next();
                attempts++;
            }
            return loop.get(beatIterator.getBeatsCount(), beatIterator.getSubBeatsCount());
        }
    }
}

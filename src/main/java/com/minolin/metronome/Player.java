/*
 * Streams metronome audio into an NPAudioTrack on one background thread. play() submits a task
 * that takes chunks from Container.SAMPLE_LOOP's iterator and writes them while State.INSTANCE
 * reports playing, then pauses and flushes the track. On each main beat it sets a notification
 * marker, so the PlayerPositionListener fires when playback reaches that beat. beatCount is
 * volatile so other threads can read the playback thread's latest value.
 */
package com.minolin.metronome;

import android.media.AudioTrack;

import com.minolin.metronome.state.State;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Player {

    private static final int MIN_BUFFER_SIZE = 8000;
    private static final State STATE = State.INSTANCE;
    /**
     * A single thread serializes playback tasks, so a second play() queues behind the running loop
     * instead of writing to the track at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile int beatCount = 0;
    private final NPAudioTrack audioTrack;
    private final int bufferSizeInFrames;
    private final PlayerPositionListener positionListener;

    public Player() {
            this.positionListener = new PlayerPositionListener();
            this.audioTrack = new AudioTrackSupplier().get();
            this.bufferSizeInFrames = audioTrack.getBufferSizeInFrames();
            this.audioTrack.setPlaybackPositionUpdateListener(positionListener);
            audioTrack.play(); /* Start and immediately pause the track */
            audioTrack.pause();
        }

    public int getBufferSizeInFrames() {
        return bufferSizeInFrames;
    }

    public void pause() {
    }

    public int getBeatCount() {
        return beatCount;
    }

    public void play() {
        createPlaybackThread();
    }

    private void createPlaybackThread() {
        // Each play() takes a new iterator, so chunk offsets are not carried over from an earlier
        // run.
        SamplePool.Iterator sampleLoopIterator = Container.SAMPLE_LOOP.iterator();
        executor.execute(new Runnable() {
            /** Frames written since the last flush, which restarts the playback position at 0. */
            private int writtenFrames = 0;

            @Override
            public void run() {
                // One chunk is written before play() so the track has data the moment it starts.
                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    write();
                    audioTrack.play();
                }

                while (STATE.isPlaying()) {
                    write();
                }
                // flush drops queued audio and resets the playback head to 0, which is why a fresh
                // task can count writtenFrames from 0 again.
                audioTrack.pause();
                audioTrack.flush();
            }

            private void write() {
                sampleLoopIterator.next();
                // One-based: an iterator beat count of 0 gives beatCount 1.
                beatCount = sampleLoopIterator.getBeatCount() + 1;
                if (sampleLoopIterator.isMainBeat()) {
                    setPositionNotification();
                }
                audioTrack.write(sampleLoopIterator.getAudioData(), sampleLoopIterator.size());
                writtenFrames += sampleLoopIterator.size();
            }

            /** The marker sits one frame into the beat about to be written. */
            private void setPositionNotification() {
                // Example: after 8000 frames have been written, the marker goes to 8001, the first
                // frame of the main beat written next.
                audioTrack.setNotificationMarkerPosition(writtenFrames + 1);
            }
        });
    }

    public PlayerPositionListener getPositionListener() {
        return positionListener;
    }
}

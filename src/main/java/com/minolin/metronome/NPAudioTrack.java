/*
 * Thin wrapper around an AudioTrack that passes each call straight through and also keeps the
 * buffer size in frames.
 */
package com.minolin.metronome;

import android.media.AudioTrack;

public class NPAudioTrack {

    private final AudioTrack audioTrack;
    private final int bufferSizeInFrames;

    public NPAudioTrack(AudioTrack audioTrack, int minBufferSizeInBytes) {
        this.audioTrack = audioTrack;
        // Two bytes per frame, matching the 16-bit mono format AudioTrackSupplier builds, so 8000
        // bytes become 4000 frames.
        this.bufferSizeInFrames = minBufferSizeInBytes / 2;
    }

    public int getBufferSizeInFrames() {
        return bufferSizeInFrames;
    }

    public void setPlaybackPositionUpdateListener(PlayerPositionListener listener) {
        audioTrack.setPlaybackPositionUpdateListener(listener);
    }

    public void play() {
        audioTrack.play();
    }

    public void pause() {
        audioTrack.pause();
    }

    public int getPlayState() {
        return audioTrack.getPlayState();
    }

    /**
     * Writes the first size shorts of pcm. For mono, size is also the frame count.
     */
    public void write(short[] pcm, int size) {
        audioTrack.write(pcm, 0, size);
    }

    public void flush() {
        audioTrack.flush();
    }

    /**
     * Returns AudioTrack's status code; the listener set through setPlaybackPositionUpdateListener
     * is notified when playback reaches this frame.
     */
    public int setNotificationMarkerPosition(int markerPositionFrames) {
        return audioTrack.setNotificationMarkerPosition(markerPositionFrames);
    }
}

/*
 * Builds a mono, 16-bit PCM AudioTrack at the sample rate held in State and wraps it, with its
 * buffer size, in an NPAudioTrack. On API 23 and up, get() uses the builders. It adds the
 * low-latency performance mode on API 26 and up, or the low-latency attribute flag on API 24 and
 * 25. Below API 23 it falls back to the stream-type constructor. Each call creates a new track and
 * overwrites the stored audioTrack field.
 */
package com.minolin.metronome;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.minolin.metronome.state.State;

public class AudioTrackSupplier {

    /**
     * Floor for the buffer in bytes; at two bytes per mono 16-bit frame this is 4000 frames.
     */
    private static final int MIN_BUFFER_SIZE = 8000;

    private AudioTrack audioTrack;

    NPAudioTrack get() {

        int sampleRate = State.INSTANCE.getSampleRate();
        int minBufferSizeInBytes = calculateMinBufferSizeInBytes(sampleRate);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioTrack.Builder builder = new AudioTrack.Builder();

            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

            AudioFormat.Builder formatBuilder = new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(sampleRate)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO);


            // The performance mode and the attribute flag are alternatives for different API
            // levels, so only one of them is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                attributesBuilder.setFlags(AudioAttributes.FLAG_LOW_LATENCY);
            }

            // The same byte count goes to the track and to NPAudioTrack, so the wrapper's frame
            // size matches the requested buffer.
            audioTrack = builder
                            .setAudioAttributes(attributesBuilder.build())
                            .setAudioFormat(formatBuilder.build())
                            .setBufferSizeInBytes(minBufferSizeInBytes)
                            .build();

        } else {
            // MODE_STREAM means samples reach the track only through later write() calls.
            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSizeInBytes,
                    AudioTrack.MODE_STREAM);
        }

        return new NPAudioTrack(audioTrack, minBufferSizeInBytes);
    }

    /**
     * Takes the larger of the platform minimum and MIN_BUFFER_SIZE; if the platform reports 3528
     * bytes, 8000 is used, and a negative error code from getMinBufferSize is also replaced by
     * 8000.
     */
    private int calculateMinBufferSizeInBytes(int sampleRate) {
        return Math.max(
                MIN_BUFFER_SIZE,

                AudioTrack.getMinBufferSize(
                        sampleRate,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT
                )
        );
    }
}

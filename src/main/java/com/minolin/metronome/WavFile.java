/*
 * Loads a raw resource as a WAV file, reads format fields from a fixed 44-byte header and turns
 * the data section into little-endian shorts. The offsets follow the canonical header layout:
 * channels at 22, sample rate at 24-27, bits per sample at 34 and data length at 40-43.
 */
package com.minolin.metronome;

import com.minolin.metronome.activities.MainActivity;
import com.minolin.metronome.utils.Streams;

import java.util.Arrays;

public class WavFile {

    private static final int HEADER_SIZE = 44;
    private short[] samples;
    private int bitDepth;
    private int sampleRate;
    private int channels;
    private int byteRate;

    public WavFile(int res) {
        byte[] sBytes = Streams.toByteArray(MainActivity.getAppContext().getResources().openRawResource(res));
        setHeaderAndProperties(sBytes);
        setSamples(sBytes);
    }

    private void setHeaderAndProperties(byte[] sBytes) {
        byte[] headers = Arrays.copyOfRange(sBytes, 0, HEADER_SIZE);
        byte[] sampleRate = Arrays.copyOfRange(headers, 24, 24 + 4);
        // Little-endian 32-bit value
        this.sampleRate = (sampleRate[0] & 0xff) | (sampleRate[1] & 0xff) << 8
                | (sampleRate[2] & 0xff) << 16 | sampleRate[3] << 24;
        // Only the low byte of the 16-bit bit-depth and channel fields is read.
        this.bitDepth = headers[34];
        this.channels = headers[22];
        // Example: 44100 Hz, 16 bits, 1 channel gives 44100 * 16 * 1 / 8 = 88200 bytes per second.
        this.byteRate = this.sampleRate * this.bitDepth * this.channels / 8;
    }

    private void setSamples(byte[] sBytes) {
        // The header's data length counts bytes, so with 16-bit data the sample count is half of
        // it.
        byte[] size = Arrays.copyOfRange(sBytes, 40, 44);
        // Little-endian 32-bit value
        int length = (size[0] & 0xff) | (size[1] & 0xff) << 8
                | (size[2] & 0xff) << 16 | size[3] << 24;
        this.samples = com.minolin.metronome.utils.Arrays.toShortLittleEndianOrder(
                Arrays.copyOfRange(sBytes, HEADER_SIZE, HEADER_SIZE + length));
    }

    public short[] getSamples() {
        return samples;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getChannels() {
        return channels;
    }

    public int getByteRate() {
        return byteRate;
    }
}

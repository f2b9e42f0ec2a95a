/*
 * Checks the audio that feeds the player. Each sound's samples must match the PCM data of its WAV
 * resource. The sample loop must lay out one cell per beat or sub beat, and each cell is read back
 * in the chunks the player writes.
 */
package com.minolin.metronome;

import static com.minolin.metronome.WellKnownSounds.ACCENT;
import static com.minolin.metronome.WellKnownSounds.REGULAR;
import static com.minolin.metronome.WellKnownSounds.SUB;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.minolin.metronome.state.State;
import com.minolin.metronome.utils.Streams;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ClickLoopTest extends AppTest {

    @Test
    public void soundsDecodeTheWholeDataChunkOfTheirWavResource() throws Exception {
        launch();

        for (WellKnownSounds sound : WellKnownSounds.values()) {
            byte[] file = Streams.toByteArray(context().getResources().openRawResource(sound.getResourceId()));
            // Skips a 44-byte header and reads two bytes per 16-bit sample; integer division drops
            // an odd last byte.
            short[] data = new short[(file.length - 44) / 2];
            ByteBuffer.wrap(file, 44, data.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data);

            // The registry's samples must equal the raw data, and the failure message names the
            // sound.
            assertArrayEquals(sound.name(), data, Container.SOUND_REGISTRY.get(sound).getSamples());
        }
        // An odd data chunk ends in half a sample, read as silence.
        assertArrayEquals(new short[] {0x0201, 0},
                com.minolin.metronome.utils.Arrays.toShortLittleEndianOrder(new byte[] {1, 2, 3}));
    }

    @Test
    public void loopPlaysAccentThenRegularBeatsWithSubBeatsBetweenBarAfterBar() throws Exception {
        launch();
        State.SUB_BEATS_COUNT.setCurrentValue(2);
        SamplePool.Iterator player = Container.SAMPLE_LOOP.iterator();
        // With 4 beats and 2 sub beats a bar has 8 cells: the accent first, and a sub click after
        // each beat.
        WellKnownSounds[] bar = {ACCENT, SUB, REGULAR, SUB, REGULAR, SUB, REGULAR, SUB};

        for (int i = 0; i < 2 * bar.length; i++) {
            // 60 × 44100 / 120 = 22050 frames a beat, halved to 11025 per cell; even cells are
            // main beats, and running two bars shows the pattern repeats.
            assertCell(player, 60 * 44100 / 120 / 2, bar[i % bar.length], i % 2 == 0);
        }
    }

    @Test
    public void zeroBeatsLoopsTheRegularSound() throws Exception {
        launch();
        // Zero beats gives no accent: each cell is a full 22050-frame beat of the regular sound,
        // and each is a main beat.
        State.BEATS_COUNT.setCurrentValue(0);
        SamplePool.Iterator player = Container.SAMPLE_LOOP.iterator();

        assertCell(player, 60 * 44100 / 120, REGULAR, true);
        assertCell(player, 60 * 44100 / 120, REGULAR, true);
    }

    /** Reads one cell in chunks, as the player writes them, and compares it to the sound padded with silence. */
    private void assertCell(SamplePool.Iterator player, int length, WellKnownSounds sound, boolean mainBeat) {
        short[] played = new short[length];
        int chunks = 0;
        // Each next() yields player.size() frames; the last chunk must end exactly at length or
        // arraycopy overflows played.
        for (int read = 0; read < length; read += player.size(), chunks++) {
            player.next();
            // Only the first chunk of a main-beat cell reports a main beat.
            assertEquals(read == 0 && mainBeat, player.isMainBeat());
            System.arraycopy(player.getAudioData(), 0, played, read, player.size());
        }
        int bufferSize = Container.PLAYER.getBufferSizeInFrames();
        // Ceiling division: with a buffer of 8000 frames, a 22050-frame cell takes (22050 + 7999)
        // / 8000 = 3 chunks.
        assertEquals((length + bufferSize - 1) / bufferSize, chunks);
        // copyOf pads the sound with zeros up to the cell length, or cuts it if the sound is
        // longer.
        assertArrayEquals(sound.name(), Arrays.copyOf(Container.SOUND_REGISTRY.get(sound).getSamples(), length), played);
    }
}

package com.minolin.metronome;

import static org.junit.Assert.assertArrayEquals;

import com.minolin.metronome.utils.Streams;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ClickLoopTest extends AppTest {

    @Test
    public void soundsDecodeTheWholeDataChunkOfTheirWavResource() throws Exception {
        launch();

        for (WellKnownSounds sound : WellKnownSounds.values()) {
            byte[] file = Streams.toByteArray(context().getResources().openRawResource(sound.getResourceId()));
            short[] data = new short[(file.length - 44) / 2];
            ByteBuffer.wrap(file, 44, data.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data);

            assertArrayEquals(sound.name(), data, Container.SOUND_REGISTRY.get(sound).getSamples());
        }
    }
}

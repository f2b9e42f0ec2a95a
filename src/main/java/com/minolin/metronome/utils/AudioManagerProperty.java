/*
 * Reads audio output properties as ints from the system AudioManager, which it gets through a
 * Context, and falls back to defaults where a property can't be read.
 */
package com.minolin.metronome.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioManagerProperty {

    private final AudioManager audioManager;

    private AudioManagerProperty(AudioManager audioManager){
        this.audioManager = audioManager;
    }

    public static AudioManagerProperty from(Context context){
        return new AudioManagerProperty((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * getProperty needs API 17, so older devices, and devices without the property, get
     * fallbackValue.
     */
    public int getInt(String key, int fallbackValue){
        String value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? get(key) : null;
        return value != null ? Integer.parseInt(value) : fallbackValue;
    }

    public int getInt(String key){
        // There is no fallback here: the property must exist and hold a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        return Integer.parseInt(get(key));
    }

    private String get(String property) {
        return audioManager.getProperty(property);
    }

    public int getTheBestSampleRate(Context c){
        // Reads through a new instance built from c rather than this one's AudioManager, and gives
        // 44100 Hz when the property is absent.
        return AudioManagerProperty.from(c).getInt(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE, 44100);
    }

    public int getTheBestBufferSize(Context c){
        // Uses the same pattern for output frames per buffer, with 512 frames as the fallback.
        return AudioManagerProperty.from(c).getInt(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER, 512);
    }
}

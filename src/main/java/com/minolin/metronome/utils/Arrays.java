package com.minolin.metronome.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Arrays{

    /**
     * Splits b into shorts read in the given byte order, two bytes per short; 4 bytes give 2
     * shorts. An odd last byte leaves the last short 0.
     */
    public static short[] toShort(byte []b, ByteOrder order){
        //ensure it will fit
        short[] s = new short[java.lang.Math.round(b.length/2)+b.length%2];
        int i = 0;
        ByteBuffer bb = ByteBuffer.wrap(b).order(order);
        while(bb.remaining() > 1){
            s[i++] = bb.getShort();
        }
        return s;
    }

    /**
     * The low byte comes first, so bytes 0x01, 0x02 give 0x0201.
     */
    public static short[] toShortLittleEndianOrder(byte[] b){
        return toShort(b, ByteOrder.LITTLE_ENDIAN);
    }
}

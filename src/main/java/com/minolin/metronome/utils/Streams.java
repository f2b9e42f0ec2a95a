/*
 * Drains an InputStream into a byte array in 1024-byte chunks until read returns -1.
 */
package com.minolin.metronome.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Streams {

    public static byte[] toByteArray(InputStream i){
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] arr = new byte[1024];
        while(true){
            try {
                int len = i.read(arr, 0, arr.length);
                if(len == -1)
                    break;
                os.write(arr, 0, len);
            } catch (IOException e) {
                // An IOException ends the loop, and the bytes read before it are still returned.
                e.printStackTrace();
                break;
            }
        }

        try{
            os.flush();
        }catch(IOException e){
            e.printStackTrace();
        }

        return os.toByteArray();
    }
}

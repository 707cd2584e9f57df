/*
 * Byte-stream helpers that close the streams they are given once done. copyStream copies in 8 KB
 * chunks and closes both streams even when copying fails, and still closes the output if closing
 * the input throws. readBytes collects a whole stream into a byte array through copyStream.
 */
package com.quasatia.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {
    
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        try {
            // The test is >= 0, so a zero-byte read keeps looping and only -1 ends the copy.
            while((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }

            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
    
    public static void writeBytes(OutputStream out, byte[] b) throws IOException {
        try {
            out.write(b);
        } finally {
            out.close();
        }
    }
    
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        in.close();
        out.close();
        return out.toByteArray();
        
    }
}

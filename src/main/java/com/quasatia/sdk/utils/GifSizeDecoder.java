/*
 * Reads a whole GIF stream into memory and parses only its header with Glide's GifHeaderParser to
 * get the width and height as a Point. It returns null if reading or parsing throws, and closes
 * the stream on both paths.
 */
package com.quasatia.sdk.utils;

import android.graphics.Point;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class GifSizeDecoder {
    
    public static Point getGifSize(InputStream in) {
	try {

	    // All bytes are buffered because the parser takes a byte array, not a stream.
	    ByteArrayOutputStream out = new ByteArrayOutputStream(16384);

	    byte[] buffer = new byte[16384];
	    int nRead;
	    while ((nRead = in.read(buffer, 0, buffer.length)) != -1) {
		out.write(buffer, 0, nRead);
	    }

	    out.flush();
	    
	    in.close();

		GifHeaderParser decoder = new GifHeaderParser();
		decoder.setData(out.toByteArray());
		GifHeader header = decoder.parseHeader();

	    return new Point(header.getWidth(), header.getHeight());
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		in.close();
	    } catch (Exception ignored) {
	    }
	}

	return null;
    }
    
}

/*
 * Extracts every entry of a zip file under a destination folder, creating parent directories as
 * needed. As soon as an entry's canonical path would fall outside that folder, for example a name
 * containing "../", the whole extraction stops with an IOException. Entries written before that
 * point stay on disk.
 */
package com.quasatia.sdk.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    
    public static void extract(File zipFile, String dest) throws IOException {
	ZipFile zip = new ZipFile(zipFile);
	try {
	// base is made canonical so that isInside compares resolved paths on both sides.
	File base = new File(dest + "/").getCanonicalFile();
	Enumeration<? extends ZipEntry> entries = zip.entries();
	while(entries.hasMoreElements()) {
	    
	    ZipEntry en = entries.nextElement();
	    File target = new File(dest + "/" + en.getName());
	    if(!isInside(base, target)) {
		zip.close();
		throw new IOException("Zip entry outside target folder: " + en.getName());
	    }
	    
	    if(en.isDirectory()) {
		target.mkdirs();
	    } else {
		File f = target;
		
		File dir = f.getParentFile();
		if(!dir.exists())
		    dir.mkdirs();
		
		StreamUtil.copyStream(zip.getInputStream(en), new FileOutputStream(f));
		Log.i("zip", f.getAbsolutePath());
	    }
	}
	
	} finally {
	    zip.close();
	}
    }
    
    private static boolean isInside(File base, File f) throws IOException {
	String basePath = base.getPath();
	String path = f.getCanonicalPath();
	// The separator is appended so that a sibling such as "/data/pages2" is not taken as inside
	// "/data/pages".
	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
	return path.equals(basePath) || path.startsWith(prefix);
    }
    
}

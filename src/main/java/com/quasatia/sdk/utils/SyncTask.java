/*
 * Runnable that keeps a local pages folder in step with a remote copy for appId. It downloads a
 * remote timestamp file and compares it with timestamp.txt in the pages folder. Only when they
 * differ does it download the pages zip to a temp file, extract it over the folder and save the
 * new timestamp. The result is posted to callback on handler's thread: CODE_UNKNOWN after an
 * up-to-date check or a successful update, and CODE_CANCELLED with the exception on any failure.
 * appId, context, handler and callback must be set before run.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.os.Handler;

import com.quasatia.sdk.StoragePaths;
import com.quasatia.sdk.utils.callback.Callback;
import com.quasatia.sdk.utils.callback.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

final class SyncTask implements Runnable {
    String appId;
    Context context;
    Handler handler;
    Callback callback;

    @Override
    public void run() {
	try {
	    File file = new File(StoragePaths.pagesPath(context));
	    if (!file.exists())
		file.mkdirs();

	    InputStream in = HttpUtils.openStream(TemplateFiller.fillIndexed("https://cdn.example/timestamp_#{1}.txt", appId));
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    StreamUtil.copyStream(in, out);
	    String timestamp = new String(out.toByteArray());

	    String savedTimestamp = null;
	    File ff = new File(StoragePaths.pagesPath(context), "timestamp.txt");
	    if (ff.exists()) {
		FileInputStream in2 = new FileInputStream(ff);
		ByteArrayOutputStream out2 = new ByteArrayOutputStream();
		StreamUtil.copyStream(in2, out2);
		savedTimestamp = new String(out2.toByteArray());

	    }

	    // A missing local timestamp leaves null, which never equals the downloaded text, so the
	    // first run always downloads.
	    if (!timestamp.equals(savedTimestamp)) {
		URL uri = new URL(TemplateFiller.fillIndexed("https://cdn.example/pages_#{1}.zip", appId));
		File tmpFile = new File(file, "tmp" + UUID.randomUUID().toString());

		HttpUtils.download(uri.toString(), tmpFile);

		ZipExtractor.extract(tmpFile, file.getAbsolutePath());
		tmpFile.delete();

		// The timestamp is written only after extraction succeeds, so a failed update is retried
		// on the next run.
		FileOutputStream fos = new FileOutputStream(ff);
		fos.write(timestamp.getBytes());
		fos.flush();
		fos.close();
	    }
	} catch (final Exception ex) {
	    Logger.error(ex);
	    handler.post(new Runnable() {
		@Override
		public void run() {
		    callback.onResult(new Result(Result.CODE_CANCELLED, ex));
		}
	    });
	    return;
	}

	handler.post(new Runnable() {
	    @Override
	    public void run() {
		callback.onResult(new Result(Result.CODE_UNKNOWN));
	    }
	});
    }
};

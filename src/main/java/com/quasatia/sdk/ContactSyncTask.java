/*
 * Sends a list of phone numbers to the server in one multipart POST and returns the response body
 * line by line. run is meant for a worker thread, and numbers, handler and callback must be set
 * before it starts. The outcome is posted to handler, so callback runs on that handler's thread.
 * On success it gets the list of lines with Result.CODE_UNKNOWN; on failure it gets the exception
 * with Result.CODE_CANCELLED.
 */
package com.quasatia.sdk;

import android.os.Handler;

import com.quasatia.sdk.utils.HttpUtils;
import com.quasatia.sdk.utils.Logger;
import com.quasatia.sdk.utils.callback.Callback;
import com.quasatia.sdk.utils.callback.Result;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

class ContactSyncTask implements Runnable {

    /**
     * Raw list whose elements are cast to String while joining; a non-String element raises
     * ClassCastException, which ends in the CODE_CANCELLED path.
     */
    List numbers;
    Handler handler;
    Callback callback;

    @Override
    public void run() {
        try {
            List<String> result;
            StringBuilder nums = new StringBuilder();
            // Joins the numbers with ';' and puts no separator before the first, so ["111","222"]
            // becomes "111;222" and an empty list sends an empty string.
            boolean first = true;
            Iterator numIterator = this.numbers.iterator();
            while (numIterator.hasNext()) {
                String number = (String) numIterator.next();
                if (first) {
                    first = false;
                } else {
                    nums.append(";");
                }
                nums.append(number);
            }
            HttpPost httpRequest = new HttpPost(HttpUtils.resolve("https://business.quasatia.com/sfactor-ws/um"));
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("action", new StringBody("sync_contacts"));
            entity.addPart("numbers", new StringBody(nums.toString()));
            httpRequest.setEntity(entity);
            HttpResponse response = new DefaultHttpClient().execute(httpRequest);
            // Any status other than 200 is turned into an IOException so it takes the same failure
            // path as network errors.
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new IOException("HTTP error: " + response.getStatusLine().getReasonPhrase() + " (" + response.getStatusLine().getStatusCode() + ")");
            }
            result = new ArrayList<>();
            InputStream instream = response.getEntity().getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(instream));
            try {
            while (true) {
                // Each line of the body becomes one list element without its line terminator, so
                // an empty body yields an empty list.
                String successResponse = br.readLine();
                if (successResponse != null) {
                    result.add(successResponse);
                } else {
                    br.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new Result(Result.CODE_UNKNOWN, result));
                        }
                    });
                    return;
                }
            }
            } finally {
                br.close();
            }
        } catch (final Exception e2) {
            // Catches everything above, including cast and I/O errors, and reports it on the
            // handler thread.
            Logger.error("sync_contacts", e2);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(new Result(Result.CODE_CANCELLED, e2));
                }
            });
        }
    }
}

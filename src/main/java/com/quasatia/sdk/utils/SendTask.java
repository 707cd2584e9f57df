/*
 * Uploads a pressage's image bytes as a multipart POST, together with sender, target, token, logo
 * name and optional text fields, then reports the outcome through the callback on the manager's
 * handler. The fields are assigned directly before the task runs on a worker thread. A non-200
 * status or an I/O or JSON failure ends in a cancelled Result that carries the exception. A JSON
 * body with an error key gives a cancelled Result with that message; any other body gives a
 * CODE_UNKNOWN Result with the id field.
 */
package com.quasatia.sdk.utils;

import com.quasatia.sdk.utils.callback.Callback;
import com.quasatia.sdk.utils.callback.Result;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

class SendTask implements Runnable {
    Callback callback;
    String sender;
    Pressage pressage;
    String token;
    PressageManager manager;

    @Override
    public void run() {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(HttpUtils.resolve("https://business.acme.example/sfactor-ws/fs"));
            ByteArrayInputStream content = new ByteArrayInputStream(this.pressage.data);
            MultipartEntity reqEntity = new MultipartEntity();
            // The bytes are always sent under the name image.jpg, whatever their actual format.
            reqEntity.addPart("image", new InputStreamBody(content, "image.jpg"));
            reqEntity.addPart("sender", new StringBody(this.sender));
            reqEntity.addPart("target", new StringBody(this.pressage.targetNumber));
            reqEntity.addPart("token", new StringBody(this.token));
            reqEntity.addPart("logo_name", new StringBody(this.pressage.logoName));
            // pos is sent only together with text. extra_text is independent, and po is sent as 1
            // only when it is true.
            if (this.pressage.text != null) {
                reqEntity.addPart("text", new StringBody(this.pressage.text));
                reqEntity.addPart("pos", new StringBody(Float.toString(this.pressage.pos)));
            }
            if (this.pressage.extra_text != null) {
                reqEntity.addPart("extra_text", new StringBody(this.pressage.extra_text));
            }
            if (this.pressage.po) {
                reqEntity.addPart("po", new StringBody("1"));
            }
            post.setEntity(reqEntity);
            HttpResponse resp = client.execute(post);

            // Any status other than 200 becomes an IOException, which the catch below reports as a
            // cancelled Result.
            if(resp.getStatusLine().getStatusCode() != 200) {
                throw new IOException("HTTP error: " + resp.getStatusLine().getReasonPhrase() + " (" + resp.getStatusLine().getStatusCode() + ")");
            }

            // get response body
            InputStream in = resp.getEntity().getContent();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] b = new byte[8192];
            int i;

            // Copies the body in 8 KB chunks until the stream ends.
            while ((i = in.read(b)) > 0) {
                bos.write(b, 0, i);
            }
            in.close();
            bos.close();

            // get JSON object from response body
            final JSONObject result = new JSONObject(new String(bos.toByteArray()));
            Logger.debug("sendPressage result", result.toString());

            // The callback runs on the handler's thread; when the callback is null, the result is
            // dropped.
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (result.has("error")) {
                            callback.onResult(new Result(Result.CODE_CANCELLED, null, result.optString("error")));
                            return;
                        }
                        callback.onResult(new Result(Result.CODE_UNKNOWN, null, result.optString("id")));
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("post pressage", e);
            // Copied into a final local so the anonymous runnable can capture it.
            final Exception exception = e;
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(new Result(Result.CODE_CANCELLED, exception));
                    }
                }
            });
        } finally {
            // Runs after both outcomes; the posted callbacks only use the parsed result or the
            // exception, not the client.
            client.getConnectionManager().shutdown();
        }
    }
}

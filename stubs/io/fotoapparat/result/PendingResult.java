// Stand-in for the Fotoapparat camera library (not served; the camera is a device): a result computed when it
// is asked for, delivered on the main thread (null when computing it failed).
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function1;

public class PendingResult<T> {
    public interface Callback<T> {
        void onResult(T result);
    }

    private final Callable<T> source;

    public PendingResult(Callable<T> source) {
        this.source = source;
    }

    public <R> PendingResult<R> transform(Function1<? super T, ? extends R> transformer) {
        return new PendingResult<>(() -> transformer.invoke(source.call()));
    }

    public void whenAvailable(Callback<? super T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            T result = null;
            try {
                result = source.call();
            } catch (Exception e) {
                Log.e("Fotoapparat", "result failed", e);
            }
            callback.onResult(result);
        });
    }
}

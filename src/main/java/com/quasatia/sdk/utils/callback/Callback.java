package com.quasatia.sdk.utils.callback;

/**
 * Receives the outcome of an SDK call (see Result for the codes).
 */
public interface Callback {
    void onResult(Result result);
}

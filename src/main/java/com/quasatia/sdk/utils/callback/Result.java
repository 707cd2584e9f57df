/*
 * Carries an outcome as one of the status codes below, plus an optional payload that only the
 * Object constructor fills in.
 */
package com.quasatia.sdk.utils.callback;

public class Result {
    public static int CODE_CANCELLED = 4;
    public static int CODE_SUCCESS = 1;
    public static int CODE_FAILURE = 2;
    public static int CODE_PENDING = 3;
    /**
     * This field is left unassigned, so it holds 0, which differs from the other codes.
     */
    public static int CODE_UNKNOWN;

    public int status;
    public Object payload;

    public Result(int st) {
        this.status = st;
    }

    public Result(int st, Exception ex) {
        this.status = st;
    }

    public Result(int st, Exception ex, String msg) {
        this.status = st;
    }

    public Result(int st, Object payload) {
        this.status = st;
        this.payload = payload;
    }
}

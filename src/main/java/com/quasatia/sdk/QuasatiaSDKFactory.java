/*
 * Creates one QuasatiaSDKImpl when the class is initialized and returns that same object on every
 * call.
 */
package com.quasatia.sdk;

public class QuasatiaSDKFactory {

    private static QuasatiaSDK instance = new QuasatiaSDKImpl();

    public static QuasatiaSDK getInstance() {
        return instance;
    }

}

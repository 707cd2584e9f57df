/*
 * Declares two empty listener interfaces and an empty nested Builder.
 */
package de.rensavo.bvbandroid.bvb.utils;

public class PermissionCheck {

    public interface OnPermissionGrantedListener {
    }

    public interface OnPermissionDeniedListener {
    }


    public static class Builder {
    }
}

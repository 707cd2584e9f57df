// Stand-in for the Fotoapparat camera library (not served; the camera is a device): focus modes.
package io.fotoapparat.parameter;

public enum FocusMode {
    FIXED, AUTO, CONTINUOUS_FOCUS_PICTURE
}

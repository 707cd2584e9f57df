// Stand-in for the Fotoapparat camera library (not served; the camera is a device): the lens a camera sits behind.
package io.fotoapparat.characteristic;

public enum LensPosition {
    BACK, FRONT
}

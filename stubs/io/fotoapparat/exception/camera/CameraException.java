// Stand-in for the Fotoapparat camera library (not served; the camera is a device): a camera failure.
package io.fotoapparat.exception.camera;

public class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }
}

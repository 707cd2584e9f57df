// Stand-in for the Fotoapparat camera library (not served; the camera is a device): receiver of camera failures.
package io.fotoapparat.error;

import io.fotoapparat.exception.camera.CameraException;

public interface CameraErrorListener {
    void onError(CameraException e);
}

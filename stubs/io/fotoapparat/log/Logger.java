// Stand-in for the Fotoapparat camera library (not served; the camera is a device): a log sink.
package io.fotoapparat.log;

public interface Logger {
    void log(String message);
}

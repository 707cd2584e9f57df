// Stand-in for the Fotoapparat camera library (not served; the camera is a device): a preview frame (the stand-in camera delivers none).
package io.fotoapparat.preview;

public class Frame {
}

// Stand-in for the Fotoapparat camera library (not served; the camera is a device): receiver of preview frames.
package io.fotoapparat.preview;

public interface FrameProcessor {
    void process(Frame frame);
}

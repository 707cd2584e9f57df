// Stand-in for the Fotoapparat camera library (not served; the camera is a device): a preview frame-rate range (frames per second times 1000).
package io.fotoapparat.parameter;

public class FpsRange {
    public final int min;
    public final int max;

    public FpsRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}

// Stand-in for the Fotoapparat camera library (not served; the camera is a device): what the camera supports.
package io.fotoapparat.capability;

import io.fotoapparat.parameter.Flash;

import java.util.Set;

public class Capabilities {
    private final Set<Flash> flashModes;

    public Capabilities(Set<Flash> flashModes) {
        this.flashModes = flashModes;
    }

    public Set<Flash> getFlashModes() {
        return flashModes;
    }
}
